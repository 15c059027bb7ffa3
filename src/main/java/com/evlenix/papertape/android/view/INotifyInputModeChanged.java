/*
 * Callback for a change of emoji input mode, given as one of the four EMOJI_INPUT_MODE constants.
 */
package com.evlenix.papertape.android.view;

public interface INotifyInputModeChanged
{
	public static final int EMOJI_INPUT_MODE_HIDE = 0;
	public static final int EMOJI_INPUT_MODE_PLUS = 1;
	public static final int EMOJI_INPUT_MODE_EMOTION = 2;
	public static final int EMOJI_INPUT_MODE_KEYBOARD = 3;
	void NotifyInputModeChanged(int newmode);
}
