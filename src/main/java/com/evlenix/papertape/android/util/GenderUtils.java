/*
 * Shows the male or female icon for gender code 1 or 2, and hides the view for GENDER_ALL or any
 * other value.
 */
package com.evlenix.papertape.android.util;

import android.view.View;
import android.widget.ImageView;

import com.evlenix.papertape.android.R;

/**
 * 性别相关的工具类
 *
 * ALL -1
 * MALE 男 1
 * FEMALE 女 2
 */
public class GenderUtils {
    public static final int GENDER_ALL = -1;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public static void setImageGender(ImageView imageView, int gender) {
        if (gender == GenderUtils.GENDER_MALE) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_male);
        } else if (gender == GenderUtils.GENDER_FEMALE) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_female);
        } else {
            // GONE rather than INVISIBLE, so the view takes up no layout space.
            imageView.setVisibility(View.GONE);
        }
    }
}
