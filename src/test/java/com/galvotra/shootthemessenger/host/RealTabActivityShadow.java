package com.galvotra.shootthemessenger.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Test host: takes the place of Robolectric's TabActivity shadow, which makes a TabHost of its own,
 * so that getTabHost() is the one in the activity's layout.
 */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends RealActivityGroupShadow {
}
