/*
 * Check box that can tint its button with colors taken from the theme. The constructor wraps the
 * context in a themed one and reads an explicit tint and a flag from styled attributes.
 * onAttachedToWindow then applies a lazily built, cached theme tint list, but only when the flag
 * is set and no tint was given.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ThemeTintCheckBox extends CompoundButtonBase {

  /**
   * Each row pairs by index with the colors array built in getMaterialThemeColorsTintList: enabled
   * checked, enabled unchecked, disabled checked, then disabled unchecked.
   */
  public static final int[][] checkedStates = new int[][] {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked},
                                                           {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

  public ColorStateList tintList;
  public boolean useMaterialThemeColors;

  public ThemeTintCheckBox(Context context, AttributeSet attrs) {
    super(CoreUtils.wrapThemedContext(context, attrs, 2130969419, 2132018242), attrs);

    // Use the theme-wrapped context handed to the superclass.
    context = getContext();

    TypedArray a = AppUtils.obtainStyledAttributes(context, attrs, CheckBoxStyleables.styleable, 2130969419, 2132018242);

    // Attribute index 0 is an explicit button tint. Setting it here makes onAttachedToWindow skip
    // the theme colors.
    if (a.hasValue(0)) {
      CompoundButtonCompat.setButtonTintList(this, ThemeColorUtils.getColorStateList(context, a, 0));
    }

    useMaterialThemeColors = a.getBoolean(1, false);

    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    if (tintList == null) {
      int[][] states = checkedStates;
      int[] colors = new int[states.length];
      int enabledCheckedControlColor = ThemeColorUtils.resolveColor(this, 2130968794);
      int enabledUncheckedControlColor = ThemeColorUtils.resolveColor(this, 2130968809);
      int disabledControlColor = ThemeColorUtils.resolveColor(this, 2130968826);

      // Alphas of 1, 0.54 and 0.38 go to the enabled checked, enabled unchecked and both disabled
      // states. Only the first call resolves colors; later calls reuse the cached list.
      colors[0] = ThemeColorUtils.compositeColor(disabledControlColor, 1f, enabledCheckedControlColor);
      colors[1] = ThemeColorUtils.compositeColor(disabledControlColor, 0.54f, enabledUncheckedControlColor);
      colors[2] = ThemeColorUtils.compositeColor(disabledControlColor, 0.38f, enabledUncheckedControlColor);
      colors[3] = ThemeColorUtils.compositeColor(disabledControlColor, 0.38f, enabledUncheckedControlColor);

      tintList = new ColorStateList(states, colors);
    }
    return tintList;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Waiting until attach means a tint set after construction also blocks the theme colors.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (this.useMaterialThemeColors) {
      CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
    } else {
      // Turning the flag off clears any tint, including one read from attributes in the
      // constructor.
      CompoundButtonCompat.setButtonTintList(this, null);
    }
  }
}
