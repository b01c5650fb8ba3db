package net.bravera.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
	/**
	 * Converts dp to its equivalent px value
	 * 
	 * @param res
	 *            App resources in order to access the display metrics.
	 * @param dp
	 *            The dp value we want to convert.
	 * @return The converted dp to px value.
	 */
	public static int dpToPx(Resources res, int dp) {
		// The cast truncates, so 1dp at density 1.5 gives 1px, not 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				res.getDisplayMetrics());
	}
}
