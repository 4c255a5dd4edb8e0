package com.galvotra.shootthemessenger.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Test host: Robolectric can't start an embedded activity through ActivityThread, so a tab's
 * activity is created, started and resumed by Robolectric's ActivityController, and its window
 * handed to the TabHost, which shows its decor view in the tab content. The current tab's activity
 * pauses and resumes with the group.
 */
@Implements(LocalActivityManager.class)
public class TabActivityManagerShadow {
	private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
	private String currentId;
	private boolean resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// Pause the tab being left before switching, so that at most one tab's activity is
		// resumed.
		if (currentId != null && !currentId.equals(id)) {
			dispatchPause(false);
		}
		// Controllers are kept by id, so returning to a tab resumes the same activity rather than
		// building a new one.
		ActivityController<? extends Activity> controller = started.get(id);
		if (controller == null) {
			controller = Robolectric.buildActivity(activityClass(intent), intent);
			// Resume is left to dispatchResume, so the resumed flag stays in step with the
			// activity.
			controller.create().start().postCreate(null);
			started.put(id, controller);
		}
		currentId = id;
		dispatchResume();
		return controller.get().getWindow();
	}

	/** The group resumes: so does its current tab's activity. */
	@Implementation
	protected void dispatchResume() {
		// The flag keeps a second call from resuming an activity twice.
		if (currentId != null && !resumed) {
			started.get(currentId).resume();
			resumed = true;
		}
	}

	/** The group pauses: so does its current tab's activity. */
	@Implementation
	protected void dispatchPause(boolean finishing) {
		// finishing is ignored: activities are paused here, never stopped or destroyed.
		if (resumed) {
			started.get(currentId).pause();
			resumed = false;
		}
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		// Null for an id never started.
		return controller == null ? null : controller.get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			// The intent must name its component, and the class must be loadable; otherwise this
			// throws.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
