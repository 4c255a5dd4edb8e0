/*
 * Shows two buttons: one starts SettingsTab, the other ActivityDelayedSending; nothing else
 * happens on this screen.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Settings screen: opens the general settings (notifications, vibrate, sound, tone) or the delayed
 * sending choices.
 */
public class Settings extends Activity {
	Button generalSettings, delaySettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		// Both ids must exist in the settings layout, or the listener calls below fail on a null
		// view.
		generalSettings = (Button) findViewById(R.id.btn_general_settings);
		delaySettings = (Button) findViewById(R.id.btn_delay_msg_settings);

		generalSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Settings.this is needed here because this refers to the listener.
				startActivity(new Intent(Settings.this, SettingsTab.class));
			}
		});
		delaySettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Settings.this, ActivityDelayedSending.class));
			}
		});
	}
}
