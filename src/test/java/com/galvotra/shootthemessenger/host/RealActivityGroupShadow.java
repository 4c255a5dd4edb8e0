package com.galvotra.shootthemessenger.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test host: takes the place of Robolectric's ActivityGroup shadow, so that the current activity is
 * the one the group's LocalActivityManager started.
 */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends ShadowActivity {
}
