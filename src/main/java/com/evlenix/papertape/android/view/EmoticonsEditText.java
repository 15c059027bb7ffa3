package com.evlenix.papertape.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that shows emoji codes such as "[name]" as their images when text is set, e.g. a
 * draft put back. Emoji picked from the panel arrive already as image spans.
 */
public class EmoticonsEditText extends EditText {

	public EmoticonsEditText(Context context) {
		super(context);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(EmoticonsTextView.replaceEmoji(getContext(), text), type);
	}
}
