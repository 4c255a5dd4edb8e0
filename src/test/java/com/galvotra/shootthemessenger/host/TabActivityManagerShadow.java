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
 * handed to the TabHost, which shows its decor view in the tab content.
 */
@Implements(LocalActivityManager.class)
public class TabActivityManagerShadow {
	private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
	private String currentId;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		if (currentId != null && !currentId.equals(id)) {
			started.get(currentId).pause();
		}
		ActivityController<? extends Activity> controller = started.get(id);
		if (controller == null) {
			controller = Robolectric.buildActivity(activityClass(intent), intent);
			controller.create().start().postCreate(null).resume();
			started.put(id, controller);
		} else if (!id.equals(currentId)) {
			controller.resume();
		}
		currentId = id;
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return getActivity(currentId);
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> controller = started.get(id);
		return controller == null ? null : controller.get();
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
