/*
 * Draws a white horizontal stroke at a random height with a red "-10" label, or skips both once
 * cleared. drawB and ClearB set the shared coordinate fields and clear flag, then request a redraw
 * that draw reads.
 */
package com.velronex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class FightView extends View {

	public FightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	int startX;
	int startY;
	int stopX;
	int stopY;

	boolean clear = false;

	Random random = new Random();
	Random randomTxt = new Random();


	public void drawB() {
		clear = false;
		// startY falls in 300 to 499, and the line runs from x 200 to 500.
		startY = random.nextInt(200) + 300;
		startX = 200;
		stopY = startY;
		stopX = startX + 300;

		Canvas canvas = new Canvas();
		draw(canvas);
		// postInvalidate is usable off the UI thread and schedules a later redraw there.
		postInvalidate();
	}

	public void ClearB() {
		clear = true;

		Canvas canvas = new Canvas();
		draw(canvas);
		postInvalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		if (!clear) {
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			// Stroke width lands in 10 to 17.
			paint.setStrokeWidth(randomTxt.nextInt(8) + 10);

			canvas.drawLine(startX, startY, stopX, stopY, paint);

			paint.setColor(Color.RED);
			paint.setTextSize(randomTxt.nextInt(20) + 10);
			String txt = "-" + 10;
			// The text's x comes from startY, so it shifts with the line's height.
			canvas.drawText(txt, startY, 200, paint);
		}

		super.draw(canvas);
	}
}
