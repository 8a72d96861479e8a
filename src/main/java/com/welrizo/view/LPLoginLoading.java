/*
 * Spins a given image view without end as a loading sign; show() starts the spin, and nothing here
 * stops it.
 */
package com.welrizo.view;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** Spins the image of the auto-login dialog. */
public class LPLoginLoading {
	private final ImageView imageView;

	public LPLoginLoading(Activity activity, ImageView imageView) {
		this.imageView = imageView;
	}

	public void show() {
		// One full turn about the image's centre every 1000 ms, at an even speed.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		imageView.startAnimation(rotate);
	}
}
