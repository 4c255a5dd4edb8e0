/*
 * Robolectric tests of the settings screens: the settings tab's two buttons, the three
 * notification ticks, the message tone picker, the delayed-sending choice and its effect on the
 * send countdown, and the about screen. Every test starts from Host.freshInstall, and stored()
 * reads the notification settings back from the app store after each step. The delay test drives a
 * real send through ConversationTest's helpers, so it also depends on the SmsManager shadow those
 * helpers read.
 */
package com.galvotra.shootthemessenger;

import static com.galvotra.shootthemessenger.ConversationTest.later;
import static com.galvotra.shootthemessenger.ConversationTest.row;
import static com.galvotra.shootthemessenger.ConversationTest.send;
import static com.galvotra.shootthemessenger.ConversationTest.smsManager;
import static com.galvotra.shootthemessenger.ConversationTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Runs before each test so that the ticks and stored values start from the install defaults
	 * that the first assertions of each test rely on.
	 */
	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	/**
	 * Opens the store through Host.db, copies out the notification array and closes the store
	 * before returning, so each call sees what the screen last wrote.
	 */
	static String[] stored() {
		DBHelper db = Host.db();
		String[] settings = db.getNotification();
		db.close();
		return settings;
	}

	@Test
	public void settingsOpensGeneralSettingsAndDelayedSending() {
		ActivityBase main = Robolectric.buildActivity(ActivityBase.class).setup().get();
		// Tab 4 holds the settings screen; getCurrentActivity returns the activity that the
		// group's LocalActivityManager started for it, which TabActivityManagerShadow creates and
		// resumes.
		main.getTabHost().setCurrentTab(4);
		Activity settings = main.getCurrentActivity();

		settings.findViewById(R.id.btn_general_settings).performClick();
		// getNextStartedActivity removes the intent it returns, so the second check sees only the
		// start caused by the second click.
		assertEquals(SettingsTab.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.btn_delay_msg_settings).performClick();
		assertEquals(ActivityDelayedSending.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ticksShowAndToggleTheStoredSettings() {
		SettingsTab tab = Robolectric.buildActivity(SettingsTab.class).setup().get();
		int[] ticks = { R.id.imageViewtick1, R.id.imageViewtick2, R.id.imageViewtick3 };
		// On a fresh install all three ticks are shown.
		for (int tick : ticks)
			assertEquals(View.VISIBLE, tab.findViewById(tick).getVisibility());

		tab.findViewById(R.id.chkbox1).performClick();
		// Traced from these arrays: chkbox1 toggles index 0, chkbox2 toggles index 3 and chkbox3
		// toggles index 1; index 2 is left for the tone and stays null until one is picked.
		assertArrayEquals(new String[] { "0", "1", null, "1" }, stored());
		tab.findViewById(R.id.chkbox2).performClick();
		assertArrayEquals(new String[] { "0", "1", null, "0" }, stored());
		tab.findViewById(R.id.chkbox3).performClick();
		assertArrayEquals(new String[] { "0", "0", null, "0" }, stored());
		// Once all three toggles read "0", no tick is shown.
		for (int tick : ticks)
			assertEquals(View.GONE, tab.findViewById(tick).getVisibility());
		tab.findViewById(R.id.chkbox1).performClick();
		assertEquals("1", stored()[0]);

		// A second instance must show the state the first one left: index 0 is "1", so only the
		// first tick is visible.
		SettingsTab again = Robolectric.buildActivity(SettingsTab.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.imageViewtick1).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.imageViewtick2).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.imageViewtick3).getVisibility());
	}

	@Test
	public void theChosenToneIsStored() {
		SettingsTab tab = Robolectric.buildActivity(SettingsTab.class).setup().get();
		tab.findViewById(R.id.selectmsgtone).performClick();
		// The tone button must start the ringtone picker for a result, not as a plain activity.
		Intent picker = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// receiveResult delivers the picked URI as the picker would; its string form lands at
		// index 2 of the notification settings.
		shadowOf(tab).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(tone.toString(), stored()[2]);
		assertEquals("Message Tone set. ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theChosenDelayIsTickedStoredAndUsedByTheCountdown() {
		// The first delay option is ticked by default.
		ActivityDelayedSending delays = Robolectric.buildActivity(ActivityDelayedSending.class).setup().get();
		assertEquals(View.VISIBLE, delays.findViewById(R.id.imageViewtick1).getVisibility());

		// Choosing the third option moves the tick and writes two places: preferences get
		// DelayTime 5 and DelaySeq 2 (the third option counted from zero), and element 4 of the
		// delayed row in the store becomes "2".
		delays.findViewById(R.id.imageViewDelay3).performClick();
		assertEquals(View.VISIBLE, delays.findViewById(R.id.imageViewtick3).getVisibility());
		assertEquals(View.GONE, delays.findViewById(R.id.imageViewtick1).getVisibility());
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(delays).getInt("DelayTime", -1));
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(delays).getInt("DelaySeq", -1));
		DBHelper db = DBHelper.getInstance(delays);
		db.open();
		assertEquals("2", db.getDelayed()[4]);
		db.close();
		// A reopened screen must tick the stored choice, not the default.
		ActivityDelayedSending reopened = Robolectric.buildActivity(ActivityDelayedSending.class).setup().get();
		assertEquals(View.VISIBLE, reopened.findViewById(R.id.imageViewtick3).getVisibility());

		ActivitySms sms = ConversationTest.open("", "5550123");
		send(sms, "Soon");
		Host.idle();
		// With a delay of 5 the row already shows 4 after the first idle.
		assertEquals(" Sending in.. 4 secs", text(row(sms, 0), R.id.textViewMessageSend));
		later(5);
		// After later(5) the countdown is still holding the message; two more later(2) steps
		// release it through the multipart send.
		assertNull(smsManager().getLastSentMultipartTextMessageParams());
		later(2);
		assertNotNull(smsManager().getLastSentMultipartTextMessageParams());
	}

	@Test
	public void aboutUsShowsTheAppsName() {
		Aboutus about = Robolectric.buildActivity(Aboutus.class).setup().get();
		// Host.texts lists each shown non-empty text or hint on its own line, so the about screen
		// must show exactly this one text.
		assertEquals("Shoot the messenger\n", Host.texts(about.getWindow().getDecorView()));
	}
}
