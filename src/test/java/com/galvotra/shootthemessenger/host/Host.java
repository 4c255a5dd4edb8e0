package com.galvotra.shootthemessenger.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.bean.Session;
import com.example.constant.AppConstants;
import com.example.db.DBHelper;
import com.galvotra.shootthemessenger.ActivityMail;
import com.galvotra.shootthemessenger.ActivitySmsnew;
import com.galvotra.shootthemessenger.DialogEnterEmail;
import com.galvotra.shootthemessenger.SettingsTab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Test host: what a phone does between the app's steps (a fresh install, the main looper, starting
 * the activity an intent names) and what a person sees of a screen.
 */
public final class Host {
	private Host() {
	}

	/**
	 * Robolectric keeps static fields from one test to the next: the app starts each test as a
	 * fresh install, with the phone stand-ins registered and empty.
	 */
	public static void freshInstall() {
		// Clearing the singletons makes getInstance build new ones for this test's application.
		setStatic(DBHelper.class, "dbHelper", null);
		setStatic(Session.class, "session", null);
		AppConstants.sendButton = 0;
		AppConstants.sendMessageLength = 0;
		AppConstants.count = 0;
		AppConstants.start = 0;
		AppConstants.notification = 0;
		AppConstants.notificationNumber = "";
		AppConstants.NUMBER = "";
		AppConstants.NAME = "";
		AppConstants.bitmap = 0;
		setStatic(ActivitySmsnew.class, "sndflag", 0);
		setStatic(ActivityMail.class, "sndflag", 0);
		DialogEnterEmail.password = null;
		for (String toggle : new String[] { "flagchk", "flagchk2", "flagchk3" })
			setStatic(SettingsTab.class, toggle, 0);
		// The shadow SmsManager remembers the last message sent; clearing it lets a test assert
		// that nothing was sent yet.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		sms.clearLastSentMultipartTextMessageParams();
		Phone.install();
	}

	/** The app's store, opened; the caller closes it. */
	public static DBHelper db() {
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		db.open();
		return db;
	}

	/**
	 * Sets a static field whatever its access; a renamed or missing field fails the test instead
	 * of being skipped.
	 */
	static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Android makes a new instance of a manifest receiver for each broadcast, Robolectric keeps
	 * one: this puts a new one in its place before a broadcast.
	 */
	public static void freshReceiver(Class<? extends BroadcastReceiver> type) {
		Application app = RuntimeEnvironment.getApplication();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			if (type.isInstance(wrapper.broadcastReceiver)) {
				app.unregisterReceiver(wrapper.broadcastReceiver);
				try {
					// Needs a no-argument constructor; the new receiver gets the old one's intent
					// filter.
					app.registerReceiver(type.getDeclaredConstructor().newInstance(), wrapper.intentFilter);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done, while background threads work; ten seconds at most. */
	public static void waitFor(BooleanSupplier done) {
		// Background threads run in real time, so the limit uses the wall clock, and each sleep
		// gives them time to progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the activity that from starts next, checks its class and brings it up. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Peeking leaves the intent queued; getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		// Built from the started intent, so its extras reach the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts a person sees on a view and its children, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		texts(view, out);
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view hides its children too, so none of their texts count.
		if (!view.isShown())
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty field shows its hint, so the hint counts as its text.
			if (text.length() == 0)
				text = ((TextView) view).getHint();
			if (text != null && text.length() > 0)
				out.append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				texts(group.getChildAt(i), out);
		}
	}

	/** A finger's tap on the middle of a view, given to its window as the screen gives it. */
	public static void tap(View view) {
		// Idling first finishes the layout so the position is valid; idling after runs the work
		// the click posts.
		idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Given to the root, the touch reaches whichever view is on top at that point, so a
		// covering or unclickable view stops it, unlike performClick.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Draws the view as it is laid out into target/screens/name.png. */
	public static void save(View view, String name) throws IOException {
		// The view must be laid out: createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality argument is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
