/*
 * Static helpers for composing, tinting and inspecting drawables and outlines. layerWithSize
 * stacks a second drawable centred over a first, sizing it from explicit or intrinsic dimensions
 * and shrinking it to fit the first while keeping its aspect ratio; overlay is the form that uses
 * intrinsic sizes. The other helpers tint a drawable, build a colour filter for a drawable's
 * current state, set outline paths according to API level, add the checked state to a state array
 * and read a ColorStateList from colour drawables.
 */
package app.util.drawable;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

public abstract class DrawableUtils {
    public static Drawable overlay(Drawable first, Drawable second) {
        // Passing -1 for both sizes makes layerWithSize derive them from intrinsic sizes.
        return layerWithSize(first, second, -1, -1);
    }

    public static Drawable layerWithSize(Drawable firstLayer, Drawable secondLayer, int width, int height) {
        // When either layer is null the other is returned as is, with no LayerDrawable created.
        if (firstLayer == null) {
            return secondLayer;
        }
        if (secondLayer == null) {
            return firstLayer;
        }
        // -1 is the sentinel for 'derive this'; the second layer's intrinsic size is used, or the
        // first's when the second reports -1.
        if (width == -1) {
            width = intrinsicWidthOrFallback(firstLayer, secondLayer);
        }
        if (height == -1) {
            height = intrinsicHeightOrFallback(firstLayer, secondLayer);
        }
        // Shrinks to fit inside the first layer, keeping the requested ratio. Example: first
        // 100x50 (ratio 2), requested 200x50 (ratio 4): 4 >= 2, so width 100, height 25. Requested
        // 50x200 (ratio 0.25): height 50, width (int) 12.5 = 12.
        if (width > firstLayer.getIntrinsicWidth()
                || height > firstLayer.getIntrinsicHeight()) {
            float decodedAnotherAspectRatio = (float) width / height;
            float originalAspectRatio = (float) firstLayer.getIntrinsicWidth()
                    / firstLayer.getIntrinsicHeight();
            if (decodedAnotherAspectRatio >= originalAspectRatio) {
                width = firstLayer.getIntrinsicWidth();
                height = (int) (width / decodedAnotherAspectRatio);
            } else {
                height = firstLayer.getIntrinsicHeight();
                width = (int) (height * decodedAnotherAspectRatio);
            }
        }
        LayerDrawable ld = new LayerDrawable(new Drawable[] { firstLayer, secondLayer });
        // Only layer 1, the second drawable, gets a fixed size and centre gravity; the first layer
        // fills the bounds.
        ld.setLayerSize(1, width, height);
        ld.setLayerGravity(1, Gravity.CENTER);
        return ld;
    }

    public static Drawable tint(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode) {
        // mutate is false, so a null tint returns the drawable untouched.
        return applyTint(drawable, tint, tintMode, false);
    }

    private static Drawable applyTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode tintMode,
                                      boolean mutate) {
        if (drawable == null) {
            return null;
        } else if (tint != null) {
            // Wrapping and then mutating means the tint applies to this instance only, not to
            // other drawables sharing its constant state.
            drawable = DrawableCompat.wrap(drawable);
            drawable = drawable.mutate();
            DrawableCompat.setTintList(drawable, tint);
            if (tintMode != null) {
                DrawableCompat.setTintMode(drawable, tintMode);
            }
        } else if (mutate) {
            drawable.mutate();
        }
        return drawable;
    }

    private static int intrinsicHeightOrFallback(Drawable first, Drawable second) {
        int height = second.getIntrinsicHeight();
        if (height == -1) {
            height = first.getIntrinsicHeight();
        }
        return height;
    }

    private static int intrinsicWidthOrFallback(Drawable first, Drawable second) {
        int width = second.getIntrinsicWidth();
        if (width == -1) {
            width = first.getIntrinsicWidth();
        }
        return width;
    }

    public static void setOutlinePath(Outline outline, Path path) {
        // API 30+ accepts any path; on 29 setConvexPath is tried and a rejected path is ignored;
        // below 29 only convex paths are passed to it.
        if (Build.VERSION.SDK_INT >= 30) {
            outline.setPath(path);
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                outline.setConvexPath(path);
            } catch (IllegalArgumentException e) {
                // the outline is left unchanged for paths it rejects
            }
        } else {
            if (path.isConvex())
                outline.setConvexPath(path);
        }
    }

    /**
     * Creates a {@link PorterDuffColorFilter} for drawable with given tint and mode.
     */
    public static PorterDuffColorFilter createColorFilter(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        // Returns null unless both tint and mode are given.
        if(tint != null && mode != null) {
            // Picks the tint colour for the drawable's current state, or transparent when no state
            // matches.
            int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
            return new PorterDuffColorFilter(color, mode);
        } else {
            return null;
        }
    }

    /**
     * Returns states unchanged if it already contains state_checked, otherwise a copy with it
     * placed in the first 0 slot, or appended when there is none. Example: [a, 0, 0] gives [a,
     * checked, 0]; [a, b] gives [a, b, checked]. The input array is never modified.
     */
    public static int[] withCheckedState(int[] states) {
        for (int i = 0, len = states.length; i < len; i++) {
            int state = states[i];
            if (state == android.R.attr.state_checked) {
                return states;
            }
            if (state == 0) {
                states = states.clone();
                states[i] = android.R.attr.state_checked;
                return states;
            }
        }
        int[] newStates = Arrays.copyOf(states, states.length + 1);
        newStates[states.length] = android.R.attr.state_checked;
        return newStates;
    }

    /**
     * A ColorDrawable gives a single-colour list; ColorStateListDrawable exists only from API 29,
     * hence the version check; any other drawable gives null.
     */
    public static ColorStateList getColorStateList2(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        if (Build.VERSION.SDK_INT >= 29 && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }

}
