package com.lorneno.carolenash.guielement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One segment (such as YES or NO) of a RadioGroup drawn as a segmented control.
 */
public class SegmentedControlButton extends RadioButton {

	public SegmentedControlButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
