package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class FontManager {
    private static Typeface boldTypeface;
    private static Typeface regularTypeface;
    private static boolean fontsLoaded = false;
    private static FontManager instance;

    // Getter method for bold typeface
    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    /**
     * Creates the single instance on the first call and loads both faces unless they are already
     * set. Loading here also sets fontsLoaded.
     */
    public static FontManager getInstance(Context context) {
        if (instance == null) {
            instance = new FontManager();

            if (boldTypeface != null && regularTypeface != null) {
                fontsLoaded = true;
            } else {
                // Load the custom fonts
                boldTypeface = Typeface.createFromAsset(context.getAssets(), "font/GEInspiraBd.TTF");
                regularTypeface = Typeface.createFromAsset(context.getAssets(), "font/GEInspiraReg.TTF");
                fontsLoaded = boldTypeface != null && regularTypeface != null;
            }
        }
        return instance;
    }


    /**
     * Loads the faces only when no instance exists yet. Otherwise it returns the current flag,
     * which getInstance also sets when it made the instance and loaded the faces.
     */
    public static boolean initFonts(Context context) {
        if (instance == null) {
            instance = new FontManager();

                // Load the custom fonts
                boldTypeface = Typeface.createFromAsset(context.getAssets(), "font/GEInspiraBd.TTF");
                regularTypeface = Typeface.createFromAsset(context.getAssets(), "font/GEInspiraReg.TTF");
                // Check if typefaces were loaded successfully
                if (boldTypeface != null && regularTypeface != null) {
                    fontsLoaded = true;
                }

        }
        return fontsLoaded;
    }

    public void applyBoldToTextView(TextView textView) {
        textView.setTypeface(boldTypeface);
    }

    public void applyRegularToTextView(TextView textView) {
        textView.setTypeface(regularTypeface);
    }

    public void applyBoldToButton(Button button) {
        button.setTypeface(boldTypeface);
    }

    public void applyBoldToEditText(EditText editText) {
        editText.setTypeface(boldTypeface);
    }

    public void applyRegularToButton(Button button) {
        button.setTypeface(regularTypeface);
    }

    /**
     * Button and EditText both extend TextView, so the first branch takes them and they get the
     * bold face there; the later branches never match them. Only containers that are not TextViews
     * are walked recursively.
     */
    public void applyTypefaceToChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                applyBoldToTextView((TextView) child);
            } else if (child instanceof Button) {
                applyBoldToButton((Button) child);
            } else if (child instanceof EditText) {
                applyBoldToEditText((EditText) child);
            } else if (child instanceof ViewGroup) {
                applyTypefaceToChildren((ViewGroup) child);
            }
        }
    }


}
