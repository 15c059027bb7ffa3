/*
 * Single-method callback contract whose notification passes no arguments and returns nothing.
 */
package com.evlenix.papertape.android.activity.maintabs;

public interface OnFreshmanGuideChangedListener {
	/**
	 * No payload arrives, so implementers must fetch any changed state themselves.
	 */
	public void onFreshmanGuideChanged();
}
