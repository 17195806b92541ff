/*
 * A Gallery subclass that adds no behaviour: each of its three constructors only passes its
 * arguments on to the matching Gallery constructor.
 */
package com.android.qinglvqinin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 游戏画面的图片画廊（布局 main 中的 zuichun_gridView）
 */
public class MyGally extends Gallery {

	public MyGally(Context context) {
		super(context);
	}

	public MyGally(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGally(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
