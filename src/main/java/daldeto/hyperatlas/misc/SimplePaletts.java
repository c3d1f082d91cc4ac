package daldeto.hyperatlas.misc;

import java.awt.Color;

/**
 * Classes of values, each with its colour: class i holds the values from limits[i] to
 * limits[i + 1], a value on a limit going to the upper class.
 */
public class SimplePaletts {
	private final float[] limits;
	private final Color[] colors;

	public SimplePaletts(float[] limits, Color[] colors) {
		this.limits = limits;
		this.colors = colors;
	}

	/** The colour of the class holding the value; a value in no class (NaN, infinite) throws. */
	public Color getMatchingColor(float value) {
		for (int i = colors.length - 1; i >= 0; i--)
			if (value >= limits[i] && value <= limits[i + 1])
				return colors[i];
		throw new IllegalArgumentException("no class holds " + value);
	}
}
