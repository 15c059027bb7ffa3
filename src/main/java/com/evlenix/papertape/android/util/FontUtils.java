/*
 * Loads the decorative font from the asset file fonts/huakangwawa.ttc as a Typeface.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    /**
     * 载入特殊字体
     */
    public static Typeface loadCuteFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/huakangwawa.ttc");
    }
}
