package elevation;

import android.content.Context;
import android.graphics.Color;

import attrs.ElevationAttrs;
import colors.ColorAlpha;
import prefs.Prefs;
import theme.ThemeUtils;

/** Class responsible for overlaying the given color with an alpha corresponding to the given
 * elevation */
public class ElevationOverlay {

  /**
   * Defines whether the elevation overlay feature is enabled or not.
   */
  private final boolean enabled;

  /**
   * The overlay color drawn on top of surface colors. The intensity is related to elevation,
   * where more opaque = more elevation.
   */
  private final int overlayColor;

  // Handle colors without a set alpha (an alpha assumed to be 100% opaque).
  private boolean isSurfaceColor(int color) {
    // Only the argument has its alpha forced to 255 before comparing; surfaceColor is compared
    // exactly as read from the theme.
    return ColorAlpha.modifyAlpha(color, 255) == surfaceColor;
  }

  /**
   * The surface color used as the initial surface upon which the overlay is applied.
   */
  private final int surfaceColor;

  // A dp to px density multiplier.
  private final float displayDensity;

  /**
   * Creates an instance to check if this functionality is enabled, and if so, provides the colors
   * based on their related theme attributes.
   */
  public ElevationOverlay(Context context) {
    // false is passed as the fallback, so the overlay stays off unless the preference says
    // otherwise.
    enabled = Prefs.getBoolean(context, ElevationAttrs.ELEVATION_OVERLAY_ENABLED, false);
    overlayColor =
        ThemeUtils.getThemeInt(context, ElevationAttrs.ELEVATION_OVERLAY_COLOR, 0);
    surfaceColor =
        ThemeUtils.getThemeInt(context, ElevationAttrs.ELEVATION_OVERLAY_SURFACE_COLOR, 0);
    // The density is read once here; later changes to the display metrics are not picked up by
    // this instance.
    displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * Calculates an alpha value representing the brightness of a surface overlay for a given
   * elevation.
   *
   * @param elevation dp unit elevation value used to differentiate how much of the overlay to use.
   *     Higher values mean a more intense overlay.
   * @return The alpha a surface overlay color should be rendered at.
   */
  public float calculateOverlayAlpha(float elevation) {
    // Avoids dividing by zero, and gives flat or negative elevations no overlay.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }
    float dpAsFraction = elevation / displayDensity;
    // Logarithmic curve: the alpha percentage grows with elevation, starting at 2%.
    float alpha = ((4.5f * (float) Math.log1p(dpAsFraction)) + 2f);
    alpha /= 100;
    // The cap is reached only when log1p exceeds about 21.8, so it bounds extreme inputs.
    return Math.min(alpha, 1f);
  }

  /**
   * Returns a surface color blended with the overlay color at a specified opacity determined by the
   * dp unit elevation given.
   */
  public int blendOverlayColor(int color, float elevation) {
    float fraction = calculateOverlayAlpha(elevation);
    // Blend on the opaque color, then give the result back the caller's original alpha.
    int alpha = Color.alpha(color);
    color = ColorAlpha.modifyAlpha(color, 255);
    color = ThemeUtils.blendColors(color, overlayColor, fraction);
    return ColorAlpha.modifyAlpha(color, alpha);
  }

  /**
   * If the feature is enabled and this is a normal surface color without a set opacity, returns the
   * surface color overlaid with a color that has the given elevation in dp. Otherwise, returns
   * the same surface color.
   */
  public int overlayIfSurface(int color, float elevation) {
    // When disabled, or for any other color, the input is returned unchanged.
    return (enabled && isSurfaceColor(color)) ? blendOverlayColor(color, elevation) : color;
  }

  /** Whether or not the elevation overlay is enabled. */
  public boolean isEnabled() {
    return enabled;
  }
}
