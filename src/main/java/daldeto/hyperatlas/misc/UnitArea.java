package daldeto.hyperatlas.misc;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Area;

/**
 * The outline of a unit in map units, with its fill on the indicator map [0] and on the global
 * deviation map [1], kept as they are drawn.
 */
public class UnitArea extends Area {
	private final Color[] colors = { Color.gray, Color.gray };

	public UnitArea(Shape shape) {
		super(shape);
	}

	public Color[] getColors() {
		return colors;
	}
}
