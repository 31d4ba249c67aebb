/*
 * The button tint comes either from an explicit buttonTint attribute or from a four-state color
 * list built out of theme colors. The constructor wraps the context in a theme overlay, reads the
 * styled attributes, applies any explicit tint and records the useMaterialThemeColors flag. The
 * theme-based list is computed once and cached. onAttachedToWindow applies it only when the flag
 * is on and no tint has been set. setUseMaterialThemeColors applies the list or clears the tint on
 * demand.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.widget.CompoundButtonCompat;

import color.ThemeColors;

import com.google.android.material.internal.ThemeEnforcement;

import res.Attrs;
import res.Styleables;
import res.Styles;
import resources.ThemeResources;
import theme.ThemeOverlay;

/** Check box that can tint its button with colors taken from the theme. */
public class MaterialCheckBox extends androidx.appcompat.widget.AppCompatCheckBox {
    /**
     * Default style resource, used both for the overlay wrap and for the attribute lookup.
     */
    private static final int defStyleRes = Styles.checkBox;
    /**
     * ColorStateList picks the first state set that matches, and a negated attribute means that
     * state must be absent. Each row lines up by index with the colors array built below.
     */
    private static final int[][] stateArray = {{android.R.attr.state_enabled, android.R.attr.state_checked}, // enabled, checked
            {android.R.attr.state_enabled, -android.R.attr.state_checked}, // enabled, unchecked
            {-android.R.attr.state_enabled, android.R.attr.state_checked}, // disabled, checked
            {-android.R.attr.state_enabled, -android.R.attr.state_checked} // disabled, unchecked
    };
    /**
     * Null until the first call to getMaterialThemeColorsTintList, then reused.
     */
    private ColorStateList materialTintList;
    /**
     * Set from XML and by setUseMaterialThemeColors; read again when the view attaches.
     */
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        // Uses checkboxStyle as the default style attribute, so inflation picks up the theme's
        // checkbox style.
        this(context, attrs, Attrs.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        // The overlay must be applied in the super call, so that getContext below returns the
        // wrapped context that the attribute lookup needs.
        super(ThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
        Context themedContext = this.getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, Styleables.checkBox, defStyleAttr, defStyleRes);
        // The explicit tint is set only when the attribute is present.
        if (attributes.hasValue(Styleables.checkBoxButtonTint)) {
            CompoundButtonCompat.setButtonTintList(this, ThemeResources.getColorStateList(themedContext, attributes, Styleables.checkBoxButtonTint));
        }

        // Defaults to false, so without the attribute no theme tint is applied on attach.
        this.useMaterialThemeColors = attributes.getBoolean(Styleables.checkBoxUseMaterialThemeColors, false);
        // After recycling, the TypedArray must not be read again.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int[][] states = stateArray;
            // Sized from stateArray so that the two arrays stay parallel.
            int[] colors = new int[states.length];
            int checkedColor = ThemeColors.getColor(this, Attrs.colorChecked);
            int surfaceColor = ThemeColors.getColor(this, Attrs.colorSurface);
            int onSurfaceColor = ThemeColors.getColor(this, Attrs.colorOnSurface);
            // Each entry passes the surface color, a foreground color and a factor to layer.
            // Enabled-checked uses the checked color at 1.0 and enabled-unchecked uses on-surface
            // at 0.54. Both disabled entries use identical inputs (on-surface at 0.38), so a
            // disabled box looks the same whether checked or not.
            colors[0] = ThemeColors.layer(surfaceColor, checkedColor, 1.0F);
            colors[1] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.54F);
            colors[2] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38F);
            colors[3] = ThemeColors.layer(surfaceColor, onSurfaceColor, 0.38F);
            this.materialTintList = new ColorStateList(states, colors);
        }

        return this.materialTintList;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An existing tint, from the buttonTint attribute or set in code, is kept, and the theme
        // list is skipped.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets the tint to null, which removes any tint, including one set
        // explicitly, not only the theme list.
        CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? this.getMaterialThemeColorsTintList() : null);
    }
}
