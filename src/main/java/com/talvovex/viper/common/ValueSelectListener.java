/*
 * Callback that VerticalSlider's listener calls on release with the selected step.
 */
package com.talvovex.viper.common;

public interface ValueSelectListener {
	public void onValueSelected(Object value);
}
