package daldeto.hyperatlas.config;

import daldeto.hyperatlas.misc.SimplePaletts;

import java.awt.Color;

/**
 * The settings of one map: its discs, its background, the range of the values it shows and its
 * palette. Range and palette are set when a project is loaded.
 */
public class MapSettings {
	private Color discColor = new Color(230, 120, 40);
	private float discTransparancy = 0.8f;
	private float discSize = 0.3f;
	private Color studyAreaBackgroundColor = new Color(235, 230, 210);
	float min;
	float max;
	float totalMax;
	SimplePaletts paletts;

	public Color getDiscColor() {
		return discColor;
	}

	public float getDiscTransparancy() {
		return discTransparancy;
	}

	/** A factor on the diameters of the discs. */
	public float getDiscSize() {
		return discSize;
	}

	public void setDiscSize(float discSize) {
		this.discSize = discSize;
	}

	public Color getStudyAreaBackgroundColor() {
		return studyAreaBackgroundColor;
	}

	/** The smallest value the map shows. */
	public float getMin() {
		return min;
	}

	/** The largest value the map shows. */
	public float getMax() {
		return max;
	}

	/** The largest numerator or denominator of all units, so that disc maps share one scale. */
	public float getTotalMax() {
		return totalMax;
	}

	public SimplePaletts getPaletts() {
		return paletts;
	}
}
