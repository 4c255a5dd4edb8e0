/*
 * Checks that launching the splash activity after Host.freshInstall, which runs before each test,
 * at once shows an import dialog with the expected message and Yes and No buttons.
 */
package com.galvotra.shootthemessenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.galvotra.shootthemessenger.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MysplashTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	@Test
	public void firstLaunchAsksToImportConversations() {
		Robolectric.buildActivity(Mysplash.class).setup();

		// The dialog is taken as the latest one Robolectric recorded, so it must be the one the
		// splash shows during setup.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView message = dialog.findViewById(android.R.id.message);
		assertTrue(message.getText().toString().startsWith("Do You Want to import all Conversations?"));
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}
}
