package daldeto.hyperatlas.misc;

import java.text.DecimalFormat;

public class Util {

	/** A number for people to read: grouped thousands and at most two decimals, e.g. "12,345.68". */
	public static String toUserFriendlyString(float value) {
		return new DecimalFormat("#,##0.##").format(value);
	}
}
