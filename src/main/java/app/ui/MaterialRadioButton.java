/*
 * Radio button that can tint its button with colors derived from the current theme. The
 * constructor wraps the context in a theme overlay, reads an explicit tint and a use-theme-colors
 * flag from styled attributes, and applies the tint if present. On attach, with the flag on and no
 * tint set, it applies a theme-based tint list. That list is built once from three theme colors
 * and cached.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.v_2;

import com.game.hands.h5_chess.R;

import app.helpers.ThrowHelpers;
import app.resources.ColorLists;
import app.styling.StyledAttributes;
import app.theme.ThemeOverlay;
import app.widget.CompoundButtonTint;

import mlkit.benchmark.Styleables;

public final class MaterialRadioButton extends v_2 {
    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    /**
     * The order is enabled+checked, enabled+unchecked, disabled+checked, disabled+unchecked; a
     * negated id means that state is absent. The color array built below must follow this same
     * order.
     */
    public static final int[][] ENABLED_CHECKED_STATES = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public ColorStateList materialThemeColorsTintList;

    public boolean useMaterialThemeColors;

    public MaterialRadioButton( Context context,  AttributeSet attrs) {
        // The same default style attribute and style resource feed both the overlay and the
        // attribute lookup below.
        super(ThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, DEF_STYLE_RES), attrs);
        Context context2 = getContext();
        TypedArray attributes = StyledAttributes.obtain(context2, attrs, Styleables.RADIO_BUTTON, R.attr.radioButtonStyle, DEF_STYLE_RES);
        // Index 0 holds an optional explicit tint list, and index 1 the theme-color flag, which
        // defaults to false.
        if (attributes.hasValue(0)) {
            // Static helper invoked through a typed null reference.
            ((CompoundButtonTint.Impl)null).setButtonTintList(this, ColorLists.getColorStateList(context2, attributes, 0));
        }
        this.useMaterialThemeColors = attributes.getBoolean(1, false);
        // Recycled only after both reads; the array must not be touched afterwards.
        attributes.recycle();
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors) {
            // An explicit tint wins: theme colors are applied only when no tint list is set.
            if ( ((CompoundButtonTint.Impl)null).getButtonTintList(this) == null) {
                setUseMaterialThemeColors(true);
            }
        }
    }

    /**
     * Turning the flag off sets the tint to null rather than restoring any earlier tint.
     */
    public void setUseMaterialThemeColors(boolean enabled) {
        this.useMaterialThemeColors = enabled;
        ((CompoundButtonTint.Impl)null).setButtonTintList(this,  enabled ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built on first use and cached, so later theme changes do not alter this button's list.
        if (this.materialThemeColorsTintList == null) {
            int colorControlActivated = ThrowHelpers.resolveColor(this, R.attr.colorControlActivated);
            int colorOnSurface = ThrowHelpers.resolveColor(this, R.attr.colorOnSurface);
            int colorSurface = ThrowHelpers.resolveColor(this, R.attr.colorSurface);
            int[] iArr = new int[4];
            // Enabled+checked blends the activated color over the surface at weight 1.0.
            // Enabled+unchecked blends on-surface at 0.54, and both disabled states blend it at
            // 0.38.
            iArr[0] = ThrowHelpers.blendColors(colorSurface, colorControlActivated, 1.0f);
            iArr[1] = ThrowHelpers.blendColors(colorSurface, colorOnSurface, 0.54f);
            iArr[2] = ThrowHelpers.blendColors(colorSurface, colorOnSurface, 0.38f);
            iArr[3] = ThrowHelpers.blendColors(colorSurface, colorOnSurface, 0.38f);
            this.materialThemeColorsTintList = new ColorStateList(ENABLED_CHECKED_STATES, iArr);
        }
        return this.materialThemeColorsTintList;
    }
}
