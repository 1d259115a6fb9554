/*
 * Keeps one process-wide set of six ARGB colours, read from the app's colour resources the first
 * time any caller asks for it; callers then read and assign the public fields directly.
 */
package com.miralia.cities2018.Utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.miralia.cities2018.R;

/**
 * The event's colours. They start from the app's colour resources; whatever changes them sets these
 * fields and broadcasts INTENT_COLOR_CHANGE.
 */
public class ColorDataHolder {

    /**
     * Created lazily on the first getInstance call and shared by every later caller.
     */
    private static ColorDataHolder instance;

    public int fontColor, navbarFontColor, primaryColor, backgroundColor, accentColor, buttonFontColor;

    /**
     * The resources are read only here, so values later assigned to the fields stay in place until
     * the process ends.
     */
    private ColorDataHolder(Context context) {
        fontColor = ContextCompat.getColor(context, R.color.fontColor);
        navbarFontColor = ContextCompat.getColor(context, R.color.navbarFontColor);
        primaryColor = ContextCompat.getColor(context, R.color.primaryColor);
        backgroundColor = ContextCompat.getColor(context, R.color.backgroundColor);
        accentColor = ContextCompat.getColor(context, R.color.accentColor);
        buttonFontColor = ContextCompat.getColor(context, R.color.buttonFontColor);
    }

    /**
     * Synchronized so that two threads cannot each create an instance. The context is used only on
     * the first call and is not stored, so passing an Activity does not keep that Activity alive.
     */
    public static synchronized ColorDataHolder getInstance(Context context) {
        if (instance == null) {
            instance = new ColorDataHolder(context);
        }
        return instance;
    }
}
