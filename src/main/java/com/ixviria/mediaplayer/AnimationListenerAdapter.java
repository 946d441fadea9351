/*
 * Lets start, end and repeat events fall through to empty methods unless a subclass overrides
 * them. The class is abstract only so that it must be subclassed.
 */
package com.ixviria.mediaplayer;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener with empty methods, so a caller overrides only the one it needs.
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
