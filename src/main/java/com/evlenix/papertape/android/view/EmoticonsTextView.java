package com.evlenix.papertape.android.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.evlenix.papertape.android.util.EmojiUtils;

/**
 * A HandyTextView that shows emoji codes such as "[name]" as their images, in text that is set
 * and in text that is appended. Spans already on the text are kept.
 */
public class EmoticonsTextView extends HandyTextView {

	public EmoticonsTextView(Context context) {
		super(context);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmoticonsTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(replaceEmoji(getContext(), text), type);
	}

	@Override
	public void append(CharSequence text, int start, int end) {
		CharSequence part = replaceEmoji(getContext(), text.subSequence(start, end));
		super.append(part, 0, part.length());
	}

	/**
	 * Puts an emoji image over every known "[name]" code in text that has none yet, through
	 * EmojiUtils. Text without codes comes back as it is.
	 */
	static CharSequence replaceEmoji(Context context, CharSequence text) {
		if (text == null || TextUtils.indexOf(text, '[') < 0) {
			return text;
		}
		SpannableString emoji = EmojiUtils.getInstace().getExpressionString(context, text.toString());
		ImageSpan[] images = emoji.getSpans(0, emoji.length(), ImageSpan.class);
		if (images.length == 0) {
			return text;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		for (ImageSpan image : images) {
			int start = emoji.getSpanStart(image);
			int end = emoji.getSpanEnd(image);
			boolean placed = false;
			for (ImageSpan old : builder.getSpans(start, end, ImageSpan.class)) {
				if (builder.getSpanStart(old) == start && builder.getSpanEnd(old) == end) {
					placed = true;
				}
			}
			if (!placed) {
				builder.setSpan(image, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
