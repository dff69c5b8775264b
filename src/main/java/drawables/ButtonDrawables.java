/*
 * Builds a button background from color strings. Both states are top-to-bottom gradients with the
 * same border, and the pressed state swaps the two colors.
 */
package drawables;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public final class ButtonDrawables {
    private ButtonDrawables() {
    }

    /** A bordered button with a start-to-end gradient, reversed while pressed. */
    public static StateListDrawable create(float borderWidth, String borderColor, String startColor, String endColor) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int start = Color.parseColor(startColor);
        int end = Color.parseColor(endColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, gradient(borderWidth, borderColor, end, start));
        // The wildcard matches every state and the first matching entry wins, so it must be added
        // after the pressed entry.
        drawable.addState(StateSet.WILD_CARD, gradient(borderWidth, borderColor, start, end));
        return drawable;
    }

    private static GradientDrawable gradient(float borderWidth, String borderColor, int from, int to) {
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{from, to});
        // The stroke width is rounded to whole pixels: 1.5 becomes 2 and 1.4 becomes 1.
        gradient.setStroke(Math.round(borderWidth), Color.parseColor(borderColor));
        return gradient;
    }
}
