package com.galvotra.shootthemessenger;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * The conversation screen's slide-out menu: the panel slides in from the left while the content
 * slides right, and back again.
 */
public class FilterAnimation {
	Context context;
	RelativeLayout filterLayout, otherLayout;
	Animation filterSlideIn, filterSlideOut, otherSlideIn, otherSlideOut;
	/**
	 * True while the panel is shown. It starts closed.
	 */
	boolean open = false;

	public FilterAnimation(Context context) {
		this.context = context;
	}

	public void initializeFilterAnimations(RelativeLayout panel) {
		filterLayout = panel;
		// Loaded once and reused on every toggle.
		filterSlideIn = AnimationUtils.loadAnimation(context, R.anim.filter_slide_in);
		filterSlideOut = AnimationUtils.loadAnimation(context, R.anim.filter_slide_out);
	}

	public void initializeOtherAnimations(RelativeLayout content) {
		otherLayout = content;
		otherSlideIn = AnimationUtils.loadAnimation(context, R.anim.other_slide_in);
		otherSlideOut = AnimationUtils.loadAnimation(context, R.anim.other_slide_out);
	}

	public void toggleSliding() {
		// Does nothing until both initialize methods have run, and open is not flipped then.
		if (filterLayout == null || otherLayout == null)
			return;
		// Flipped first, so both animations and the visibility follow the new state.
		open = !open;
		// A view that is gone still draws while its animation runs, so the slide out is seen.
		filterLayout.startAnimation(open ? filterSlideIn : filterSlideOut);
		// The content view's visibility is never changed; only its animation runs.
		otherLayout.startAnimation(open ? otherSlideIn : otherSlideOut);
		filterLayout.setVisibility(open ? View.VISIBLE : View.GONE);
	}
}
