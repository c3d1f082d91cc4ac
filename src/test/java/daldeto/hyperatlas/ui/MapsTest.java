/*
 * Paints each kind of map off screen over the SMALL project with its adjacency and reads back
 * pixel colours. The checks cover unit fills from each palette, grey for units with no ratio,
 * proportional discs redrawn after a size event, selection by click shown as a red outline and in
 * the details panel, and relabelling after a language event. Settings is shared, so every test
 * reloads the project and pins the pan first.
 */
package daldeto.hyperatlas.ui;

import static daldeto.hyperatlas.TestProjects.CONTIGUITY;
import static daldeto.hyperatlas.TestProjects.SMALL;
import static daldeto.hyperatlas.TestProjects.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.Dispatcher;
import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.event.IndexedEvent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

/**
 * The project's units in pixels, with pan (20, 80): A 20..80 × 20..80, B right of it, C, D and F
 * in the row below.
 */
public class MapsTest {

	@Before
	public void loadProject() throws Exception {
		load(SMALL + CONTIGUITY);
		Settings.getInstance().setPanX(20);
		// The pan fixes the pixel layout. A's map y of −60 to 0 plus 80 gives rows 20 to 80, and
		// its x of 0 to 60 plus 20 gives columns 20 to 80.
		Settings.getInstance().setPanY(80);
	}

	/**
	 * The 220 × 160 image holds F's right edge at 200 and the lower row's bottom at 140. The size
	 * is set before painting so the map has an area to draw.
	 */
	private static Color paint(Map map, int x, int y) {
		map.setSize(220, 160);
		BufferedImage image = new BufferedImage(220, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		map.paint(g);
		g.dispose();
		return new Color(image.getRGB(x, y));
	}

	@Test
	public void mapsFillUnitsWithTheirColours() {
		// At (50, 50) is A, ratio 0.1, in the first class.
		assertEquals(new Color(255, 255, 178), paint(new BufferedIndicatorMap(3), 50, 50));
		// At (50, 110) is C, ratio 0.8, in the top class.
		assertEquals(new Color(189, 0, 38), paint(new BufferedIndicatorMap(3), 50, 110));
		// At (110, 110) is D, whose missing numerator is painted light grey.
		assertEquals(Color.lightGray, paint(new BufferedIndicatorMap(3), 110, 110));
		// At (170, 110) is F, whose infinite ratio is painted grey.
		assertEquals(Color.gray, paint(new BufferedIndicatorMap(3), 170, 110));
		assertEquals(new Color(44, 123, 182), paint(new BufferedGlobalDeviationMap(4), 50, 50));
		// A's medium deviation of 50 shares a class with its global deviation of 29.4.
		assertEquals(new Color(44, 123, 182), paint(new DeviationMap(5) {}, 50, 50));
		// C's local deviation of 100 falls in the class below 110.
		assertEquals(new Color(255, 255, 191), paint(new DeviationMap(6) {}, 50, 110));
		assertEquals(Color.gray, paint(new DeviationMap(6) {}, 170, 110));
	}

	@Test
	public void discSizeChangeRedrawsTheDiscs() {
		BufferedDenominatorMap map = new BufferedDenominatorMap(2);
		// F's denominator is 0, so its point shows no disc and gives the colour the discs are
		// compared with.
		Color background = paint(map, 170, 110);
		// largest denominator: 4 √(8000 / π) = 201 px, × 0.3 = 60, the width of A
		assertNotEquals(background, paint(map, 25, 50));
		// With a factor of 0.1 the largest disc is 201 × 0.1, about 20 px.
		Settings.getInstance().getMap(2).setDiscSize(0.1f);
		try {
			// Event 610 for map 2 makes the map draw its discs again at the new size.
			Dispatcher.getInstance().fireIndexedEvent(new IndexedEvent(610, 2));
			// 20 px wide around A's centre (50, 50): 40 to 60
			assertEquals(background, paint(map, 38, 50));
			assertNotEquals(background, paint(map, 41, 50));
		} finally {
			// The factor is restored because Settings outlives this test.
			Settings.getInstance().getMap(2).setDiscSize(0.3f);
		}
	}

	@Test
	public void clickSelectsOutlinesAndShowsTheUnit() {
		BufferedIndicatorMap map = new BufferedIndicatorMap(3);
		Details details = new Details(3);
		// Painting first gives the map its size before the click is located.
		paint(map, 0, 0);
		map.dispatchEvent(new MouseEvent(map, MouseEvent.MOUSE_CLICKED, 0, 0, 50, 50, 1, false));
		assertEquals("A", Settings.getInstance().getCurrentHCUnit().getID());
		// A's selected outline is red on its left edge, x = 20.
		assertEquals(Color.red, paint(map, 20, 50));
		String[] values = new String[5];
		for (int i = 0; i < 5; i++)
			values[i] = ((JLabel) details.getComponent(2 * i + 1)).getText();
		assertEquals("[Alpha, 10, 100, 0.1, ]", java.util.Arrays.toString(values));
		// a unit selected on a map that does not draw on the shared layer: A's outline goes
		DeviationMap deviationMap = new DeviationMap(6) {};
		// At (110, 50) on map 6 is B.
		deviationMap.dispatchEvent(new MouseEvent(deviationMap, MouseEvent.MOUSE_CLICKED, 0, 0, 110, 50, 1, false));
		assertEquals("B", Settings.getInstance().getCurrentHCUnit().getID());
		assertNotEquals(Color.red, paint(map, 20, 50));
	}

	@Test
	public void languageChangeRelabelsDetails() {
		Details details = new Details(4);
		Locale locale = Locale.getDefault();
		// The default locale is set for the whole JVM, so it is restored in finally.
		Locale.setDefault(Locale.FRENCH);
		try {
			// Global event 903 makes every Details panel relabel itself in the current default
			// locale.
			Dispatcher.getInstance().fireGlobalEvent(new GlobalEvent(903));
			assertEquals("Unité", ((JLabel) details.getComponent(0)).getText());
		} finally {
			Locale.setDefault(locale);
		}
	}
}
