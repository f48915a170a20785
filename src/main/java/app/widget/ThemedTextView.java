/*
 * Applies a line height taken from a text appearance. When a boolean theme flag (i1.a_2.L, default
 * true) is on, the constructor first checks whether the view's own attributes give a value at
 * j_2.w3 or j_2.x3. Only when neither does, it reads the appearance resource at j_2.v3 and applies
 * the first non-negative value found at j_2.s3 or j_2.t3. setTextAppearance applies the same
 * appearance lookup to the new resId, without the view-level check.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.d0_2;

import i1.j_2;

public class ThemedTextView extends d0_2 {

    public ThemedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(d2.a_2.c(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyThemeAttrs(attrs, defStyleAttr, 0);
    }

    private void applyThemeAttrs(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!isThemeEnabled(context)) {
            return;
        }

        Resources.Theme theme = context.getTheme();
        // A value set directly on the view takes precedence, so the appearance is not consulted.
        if (hasAppearanceAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }

        int appearanceResId = readStyleResId(theme, attrs, defStyleAttr, defStyleRes);
        // -1 is the default given to getResourceId, so it means no appearance resource is set.
        if (appearanceResId == -1) {
            return;
        }

        applyLineHeight(theme, appearanceResId);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (!isThemeEnabled(context)) {
            return;
        }

        applyLineHeight(context.getTheme(), resId);
    }

    private static boolean isThemeEnabled(Context context) {
        return x1.b_2.b(context, i1.a_2.L, true);
    }

    private static int readStyleResId(
            Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, j_2.u3, defStyleAttr, defStyleRes);
        int appearanceResId = attributes.getResourceId(j_2.v3, -1);
        // Recycled right after the one read, because TypedArray instances are pooled.
        attributes.recycle();
        return appearanceResId;
    }

    private static boolean hasAppearanceAttr(
            Context context,
            Resources.Theme theme,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        TypedArray attributes = theme.obtainStyledAttributes(attrs, j_2.u3, defStyleAttr, defStyleRes);
        int lineHeightHint =
                resolveFirstInt(
                        context, attributes, j_2.w3, j_2.x3);
        attributes.recycle();
        return lineHeightHint != -1;
    }

    /**
     * Tries the indices in order and stops at the first lookup that returns a non-negative value.
     * If x1.c_2.c yields -1 for the first index and 24 for the second, the result is 24. With no
     * matching index, or with no indices at all, the result is -1.
     */
    private static int resolveFirstInt(Context context, TypedArray values, int... indices) {
        int resolved = -1;
        int i = 0;
        while (i < indices.length && resolved < 0) {
            resolved = x1.c_2.c(context, values, indices[i], -1);
            i++;
        }
        return resolved;
    }

    private void applyLineHeight(Resources.Theme theme, int appearanceResId) {
        TypedArray attributes = theme.obtainStyledAttributes(appearanceResId, j_2.q3);
        int lineHeight =
                resolveFirstInt(
                        getContext(), attributes, j_2.s3, j_2.t3);
        attributes.recycle();
        // The -1 sentinel, or any other negative value, leaves the current line height unchanged.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }
}
