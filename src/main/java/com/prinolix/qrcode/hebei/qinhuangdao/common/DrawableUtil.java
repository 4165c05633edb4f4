/*
 * Thin wrappers over ContextCompat that resolve a drawable or color resource against the given
 * context, so callers get the support library's handling across API levels.
 */
package com.prinolix.qrcode.hebei.qinhuangdao.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * 取图片与颜色资源
 */
public class DrawableUtil {

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, @ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
