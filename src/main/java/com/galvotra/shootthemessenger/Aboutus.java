package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity that only shows the about layout with the app's name.
 */
public class Aboutus extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity sets no listeners of its own.
		setContentView(R.layout.about);
	}
}
