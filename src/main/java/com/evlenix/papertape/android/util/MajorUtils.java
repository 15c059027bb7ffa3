/*
 * Draws a small coloured square holding the first character of a major name in white and sets it,
 * with rounded corners, on an ImageView. The background is one of three colour resources chosen by
 * getMajorType, which returns a random 1, 2 or 3 on each call whatever the name.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.evlenix.papertape.android.R;

import java.util.Random;

public class MajorUtils {

	public static final int MAJOR_WEN = 1;
	public static final int MAJOR_LI = 2;
	public static final int MAJOR_YI = 3;
	

	public static void setMajor(ImageView imageView, String majorName, Context context) {

		// A null or empty name leaves the view unchanged.
		if (!TextUtils.isEmpty(majorName)) {
			String majorWord = majorName.substring(0, 1);
			int majorType = getMajorType(majorName);
			int background = 0;
			switch (majorType) {
			case MAJOR_WEN:
				background = context.getResources().getColor(R.color.bg_majortype_wen);
				break;

			case MAJOR_LI:
				background = context.getResources().getColor(R.color.bg_majortype_li);
				break;

			case MAJOR_YI:
				background = context.getResources().getColor(R.color.bg_majortype_yi);
				break;
			}

			int size = DensityUtils.dip2px(imageView.getContext(), 12);
			Bitmap creasteBit = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(creasteBit);
			c.drawColor(background);

			Paint p = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			p.setColor(Color.WHITE);
			p.setFilterBitmap(true);
			int textSize = DensityUtils.dip2px(imageView.getContext(), 7);
			p.setTextSize(textSize);
			float fontLength = PhotoUtils.getFontlength(p, majorWord);
			// The bitmap is 12dp square with 7dp text; the x offset centres the glyph width, e.g.
			// a 24px square and a 10px glyph give x = 7.
			float textlenght = (size - fontLength) / 2;
			// drawText places text by its baseline, so the PhotoUtils leading is added to the
			// vertically centred top.
			float textTop = (size - PhotoUtils.getFontHeight(p)) / 2.0F + PhotoUtils.getFontLeading(p);
			c.drawText(majorWord, textlenght, textTop, p);
			Bitmap roundCorner = PhotoUtils.toRoundCorner(creasteBit, 2);
			imageView.setImageBitmap(roundCorner);

		}
	}

	public static int getMajorType(String majorName) {

		Random random = new Random();
		return random.nextInt(3) + 1;

	}
}
