/*
 * Base activity whose onCreate runs the initBird hook before the platform onCreate. It also keeps
 * one static point total that every instance and subclass shares.
 */
package com.android.qinglvqinin;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	Activity mthis = this;

	void initBird() {
		
	}

	void afterInit() {

	}


	static float nowPoints = 0;

	void milePoints(int points) {
		nowPoints -= points;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initBird();
		super.onCreate(savedInstanceState);
	}
}
