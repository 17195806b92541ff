/*
 * Activity that only runs the base onCreate and sets no layout.
 */
package com.android.qinglvqinin;

import android.app.Activity;
import android.os.Bundle;

public class RegistAct extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
