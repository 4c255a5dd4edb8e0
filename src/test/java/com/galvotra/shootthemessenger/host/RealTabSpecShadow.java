package com.galvotra.shootthemessenger.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Test host: takes the place of Robolectric's TabSpec shadow so that the real TabSpec runs.
 */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
