package com.lorneno.carolenash.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host side: ViewAnimator's own code runs (Robolectric's keeps the shown child apart from the
 * real one, so showNext, showPrevious and getNextView of the flippers and switchers go wrong).
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewGroup {
}
