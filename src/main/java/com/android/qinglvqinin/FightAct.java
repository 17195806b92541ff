/*
 * Fight screen showing the chosen opponent's name from the "user_name" extra. Each tap on the
 * attack button shakes a picture and starts a thread that, under a lock on the activity, advances
 * ticks to 20. Every 250 ms it draws on FightView and lowers the seek bar by one. The thread then
 * clears FightView.
 */
package com.android.qinglvqinin;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velronex.view.FightView;

import java.util.Random;

public class FightAct extends BaseActivity {
	int ticks;
	int yourhp = 100;
	FightView fightView;
	TextView heart;
	SeekBar seekBar;
	Animation heartAnim;
	ImageView pic, pic2;
	Random random;
	Animation butanimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fight);
		String oname = getIntent().getStringExtra("user_name");
		TextView ahp = (TextView) findViewById(R.id.ahp);
		ahp.setText(oname);
		Button bt = (Button) findViewById(R.id.att);
		pic = (ImageView) findViewById(R.id.user_pic);
		pic2 = (ImageView) findViewById(R.id.user_pic2);
		butanimation = AnimationUtils.loadAnimation(mthis, R.anim.shake);
		heart = (TextView) findViewById(R.id.heart);
		seekBar = (SeekBar) findViewById(R.id.aseekbar);
		heartAnim = AnimationUtils.loadAnimation(mthis, R.anim.pocket_in_anim);
		fightView = (FightView) findViewById(R.id.fvl);
		// ticks is reset only here. After one full round, a further tap skips the loop and only
		// clears.
		ticks = 0;
		bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v	) {
				pic2.startAnimation(butanimation);
				random = new Random();
				random.nextInt(3);
				new Thread() {
					@Override
					public void run() {
						// Locking the activity makes overlapping taps run one after another, so
						// ticks is never raised by two threads at once.
						synchronized (FightAct.this) {
							// Twenty steps of 250 ms take about 5 seconds. Starting from 100, the
							// bar is set to 100, 99, down to 81, and yourhp ends at 80.
							while (ticks < 20) {
								ticks++;
								try {
									Thread.sleep(250);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// SeekBar and FightView are touched only on the UI thread, so each
								// step is posted there.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										fightView.drawB();
										seekBar.setProgress(yourhp--);
									}
								});
							}
						}
						// Posted outside the lock, so the clear runs on every tap, even one that
						// found ticks already at 20.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								fightView.ClearB();
							}
						});
						super.run();
					}
				}.start();
			}
		});

	}

}
