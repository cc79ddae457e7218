/*
 * Text view that also applies a line height read from the appearance style whenever a text
 * appearance is set. It skips this when the theme's textAppearanceLineHeightEnabled resolves
 * false, and an unset attribute counts as true. A result of -1 from the lookup leaves the line
 * height unchanged.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;

import galtetia.smartstepcounter.R;

/** A {@link android.widget.TextView} that supports a line height text appearance attribute. */
public final class LineHeightTextView extends AppCompatTextView {
	@Override
	public final void setTextAppearance(Context context, int resid) {
		super.setTextAppearance(context, resid);

		if (!MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
			return;
		}

		TypedArray ta =
				context.getTheme().obtainStyledAttributes(resid, com.google.android.material.R.styleable.MaterialTextAppearance);
		// Tries styleable index 1, and index 2 only if 1 gave nothing. References are resolved
		// against the view's own context theme, not the passed context.
		int lineHeight = resolveDimensionPixelSize(getContext(), ta, 1, 2);
		ta.recycle();
		if (lineHeight >= 0) {
			setLineHeight(lineHeight);
		}
	}

	public static int resolveDimensionPixelSize(
			Context context, TypedArray array, int... attributeResIds) {
		int defaultValue = -1;
		// The loop stops at the first index that yields a non-negative size, and -1 doubles as the
		// not-found marker.
		for (int i = 0; i < attributeResIds.length && defaultValue < 0; ++i) {
			TypedValue value = new TypedValue();
			// An attribute-reference value points into the theme, so it is looked up there instead
			// of being read directly as a dimension.
			if (array.getValue(attributeResIds[i], value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
				TypedArray resolvedStyleAttribute =
						context.getTheme().obtainStyledAttributes(new int[] {value.data});
				defaultValue = resolvedStyleAttribute.getDimensionPixelSize(0, -1);
				resolvedStyleAttribute.recycle();
			} else {
				defaultValue = array.getDimensionPixelSize(attributeResIds[i], -1);
			}
		}
		return defaultValue;
	}

	public LineHeightTextView(Context context, AttributeSet attributeSet, int i) {
		super(context, attributeSet, i);
	}
}
