/*
 * Screen that only shows the message_tab layout and holds no state or logic.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.os.Bundle;

public class MessageTab extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_tab);
	}
}
