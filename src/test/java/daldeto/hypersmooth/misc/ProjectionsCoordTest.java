/*
 * Checks ProjectionsCoord in both directions, and checks that getJavaCoordinates applies the
 * shared Settings' scale and pan. The projection's centre, 50°N 15°E, maps to the origin.
 */
package daldeto.hypersmooth.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import daldeto.hyperatlas.config.Settings;

import java.awt.Point;

import org.junit.Test;

public class ProjectionsCoordTest {

	@Test
	public void conversionsGoBothWays() {
		ProjectionsCoord projection = new ProjectionsCoord();
		assertArrayEquals(new double[] { 0, 0 }, projection.computeCartCoord(50, 15), 1e-6);
		double[] northingEasting = projection.computeCartCoord(48.86, 2.33);
		// computeCartCoord returns northing first, while computeLatLong takes x, the easting,
		// first, hence the swap.
		double[] back = projection.computeLatLong(new double[] { northingEasting[1], northingEasting[0] });
		assertArrayEquals(new double[] { 48.86, 2.33 }, back, 1e-9);
		// A Point truncates to whole units, so the round trip is only good to 1e-4 degrees.
		back = projection.computeLatLong(new Point((int) northingEasting[1], (int) northingEasting[0]));
		assertArrayEquals(new double[] { 48.86, 2.33 }, back, 1e-4);
	}

	@Test
	public void javaCoordinatesApplyScaleZoomAndPan() {
		Settings settings = Settings.getInstance();
		double scale = settings.getScale(), panX = settings.getPanX(), panY = settings.getPanY();
		settings.setScale(2);
		settings.setPanX(100);
		settings.setPanY(50);
		// Settings is shared by every test, so its scale and pan are restored in finally.
		try {
			assertEquals(new Point(100, 28), new ProjectionsCoord().getJavaCoordinates(new Point(10, 0)));
		} finally {
			settings.setScale(scale);
			settings.setPanX(panX);
			settings.setPanY(panY);
		}
	}
}
