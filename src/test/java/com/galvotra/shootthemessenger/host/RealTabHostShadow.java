package com.galvotra.shootthemessenger.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Test host: takes the place of Robolectric's TabHost shadow so that the real TabHost runs,
 * indicators and all.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
