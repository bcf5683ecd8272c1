/*
 * Eases an animation out by mapping progress t to (t−1)^5+1, fast at first and slowing near 1.
 */
package com.game.sdk.pager;

import android.view.animation.Interpolator;

final class QuarticEaseOutInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float t){
		// For example t=0 gives 0, t=1 gives 1 and t=0.5 gives 0.96875.
		t -= 1;
		return t * t * t * t * t + 1;
	}
}
