/*
 * View helpers: colours the status bar with the shared primary colour, returns a tinted drawable
 * and hides the soft keyboard.
 */
package com.miralia.cities2018.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static void setColorStatusBarPrimaryColor(Activity activity) {
        // The window must draw the system bar backgrounds before setStatusBarColor has any effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Reads ColorDataHolder at call time, so the method must be called again after the colours
        // change.
        activity.getWindow().setStatusBarColor(ColorDataHolder.getInstance(activity).primaryColor);
    }

    /**
     * A copy of the drawable, painted in the given colour.
     */
    public static Drawable changeDrawableColor(Context context, int drawableRes, int color) {
        // mutate gives the drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        // SRC_ATOP keeps the drawable's alpha shape and replaces its colours with the given one.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window supplies the token, because the call targets that window's input.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
