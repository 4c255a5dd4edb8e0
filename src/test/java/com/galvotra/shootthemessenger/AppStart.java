/*
 * Drives the first run end to end under Robolectric with native graphics. It seeds the fake phone,
 * accepts the import, clicks through each tutorial page and reaches the main screen. Each move to
 * a new screen is taken through Host.next, so the click order must match the order of screens.
 */
package com.galvotra.shootthemessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.galvotra.shootthemessenger.host.Host;
import com.galvotra.shootthemessenger.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): a fresh install with two messages and a contact on the phone, the
 * launcher activity, Yes to the import, both tutorials, then the main screen. Prints each screen
 * and saves it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Host.freshInstall();
		Phone.contact("Alice", "0123456789");
		// The inbox message is a minute older than the sent one, so the two keep a fixed order.
		long now = System.currentTimeMillis();
		Phone.sms("inbox", "0123456789", "Are you coming tonight?", now - 60000, false);
		Phone.sms("sent", "0987654321", "See you at eight.", now, true);

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs the activity through resume; the import prompt is the latest dialog it has
		// shown.
		Activity splash = Robolectric.buildActivity(Mysplash.class, launch).setup().get();
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		show(prompt.getWindow().getDecorView(), "1-import-prompt");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Activitytutorial tutorial = Host.next(splash, Activitytutorial.class);
		// View id names clicked in turn, one per tutorial page and looked up at run time; their
		// images are numbered 2 to 7.
		String[] screens = { "tut2", "screen1", "screen2", "screen3", "screen4", "screen5" };
		for (int i = 0; i < screens.length; i++) {
			show(tutorial.getWindow().getDecorView(), (2 + i) + "-tutorial");
			tutorial.findViewById(tutorial.getResources().getIdentifier(screens[i], "id",
					tutorial.getPackageName())).performClick();
			Host.idle();
		}
		// After the last tutorial click, the conversation tutorial is the next started activity,
		// and its con button leads on to the main screen.
		ActivityConversationtutorial conversationTutorial = Host.next(tutorial,
				ActivityConversationtutorial.class);
		show(conversationTutorial.getWindow().getDecorView(), "8-conversation-tutorial");
		conversationTutorial.findViewById(R.id.con).performClick();

		ActivityBase main = Host.next(conversationTutorial, ActivityBase.class);
		Host.idle();
		show(main.getWindow().getDecorView(), "9-main-screen");
	}

	/**
	 * Idles first so pending UI work is done before the texts are printed and the image is saved.
	 */
	private static void show(View screen, String name) throws Exception {
		Host.idle();
		System.out.println("== " + name + "\n" + Host.texts(screen));
		Host.save(screen, name);
	}
}
