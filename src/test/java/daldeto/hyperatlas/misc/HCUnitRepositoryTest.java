/*
 * Loads test projects through Settings and checks what HCUnitRepository derives from them. This
 * covers each unit's global, medium and local deviation, the lists of units with a missing value
 * or an infinite ratio, and outlines scaled to map units and merged for each upper zoning. It also
 * checks the colour classes and ranges of the maps' palettes.
 */
package daldeto.hyperatlas.misc;

import static daldeto.hyperatlas.TestProjects.CONTIGUITY;
import static daldeto.hyperatlas.TestProjects.SMALL;
import static daldeto.hyperatlas.TestProjects.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import daldeto.hyperatlas.config.Settings;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;

import org.junit.Test;

public class HCUnitRepositoryTest {
	/**
	 * The repository is a shared singleton, so every test loads its own project before reading
	 * units.
	 */
	private static final HCUnitRepository repository = HCUnitRepository.getInstance();

	private static HCUnit unit(String id) {
		// Optional.get throws NoSuchElementException when no unit has the id.
		return repository.getUnits().stream().filter(u -> u.getID().equals(id)).findFirst().get();
	}

	@Test
	public void deviations() throws Exception {
		load(SMALL + CONTIGUITY);
		// global 85 / 250; medium M1 40 / 200, M2 45 / 50; local of A with B and C 80 / 250
		assertEquals(100 * 0.1 / 0.34, unit("A").getGlobalDev(), 1e-3);
		// A's ratio 0.1 against M1's 0.2 gives 100 × 0.1 / 0.2 = 50.
		assertEquals(50, unit("A").getMediumDev(), 1e-3);
		// A's own stocks count in its local reference: 0.1 against 0.32 gives 31.25.
		assertEquals(31.25, unit("A").getLocalDev(), 1e-3);
		// C's ratio is 40 / 50 = 0.8. M2 is 45 / 50 = 0.9 because D, with no numerator, is left
		// out and F adds 5 / 0.
		assertEquals(100 * 0.8 / 0.9, unit("C").getMediumDev(), 1e-3);
		// C has no adjacency line, so its local reference is its own ratio, and 0.8 / 0.8 gives
		// 100.
		assertEquals(100, unit("C").getLocalDev(), 1e-3);
		// D's missing numerator gives no ratio, so its deviation is NaN, not 0.
		assertTrue(Float.isNaN(unit("D").getGlobalDev()));
	}

	@Test
	public void noNeighbourhoodGivesNaNLocalDeviations() throws Exception {
		load(SMALL);
		// Without an adjacency line the local deviation is named "No neighbourhood", and A's local
		// deviation is NaN.
		assertEquals("No neighbourhood", Settings.getInstance().getLocalDeviationName());
		assertTrue(Float.isNaN(unit("A").getLocalDev()));
	}

	@Test
	public void unitListsAndOutlines() throws Exception {
		load(SMALL);
		assertEquals(Arrays.asList(unit("D")), repository.getMissingValuesUnits());
		assertEquals(Arrays.asList(unit("F")), repository.getInfiniteRatioUnits());
		// F's ratio is 5 / 0, which is positive infinity.
		assertTrue(Float.isInfinite(unit("F").getRatio()));
		// 400 km at 1.5e-4 map units a metre: 60 map units, y upwards
		assertEquals(new Rectangle(0, -60, 60, 60), unit("A").getArea().getBounds());
		// The first medium unit, M1, merges A and B into one 120-unit-wide outline.
		assertEquals(new Rectangle(0, -60, 120, 60), repository.getMediumZoningUnits().get(0).getArea().getBounds());
		// C1 merges all five squares: 1200 km by 800 km gives 180 by 120, with the top still at
		// −60.
		assertEquals(new Rectangle(0, -60, 180, 120), repository.getHighestZoningUnits().get(0).getArea().getBounds());
	}

	@Test
	public void palettesAndRanges() throws Exception {
		load(SMALL);
		SimplePaletts deviation = Settings.getInstance().getMap(4).getPaletts();
		assertEquals(new Color(253, 174, 97), deviation.getMatchingColor(110));
		// The class bounds are inclusive below: 110 takes the upper colour and 109.9 the one
		// beneath.
		assertEquals(new Color(255, 255, 191), deviation.getMatchingColor(109.9f));
		// NaN and infinite values have no class; the maps paint such units grey instead.
		assertThrows(IllegalArgumentException.class, () -> deviation.getMatchingColor(Float.NaN));
		assertThrows(IllegalArgumentException.class, () -> deviation.getMatchingColor(Float.POSITIVE_INFINITY));
		// ratios 0.1, 0.3, 0.8 in five equal classes
		SimplePaletts ratio = Settings.getInstance().getMap(3).getPaletts();
		// The range leaves out D's missing ratio and F's infinite one.
		assertEquals(0.1f, Settings.getInstance().getMap(3).getMin(), 0);
		assertEquals(0.8f, Settings.getInstance().getMap(3).getMax(), 0);
		// Five classes over 0.1 to 0.8 are 0.14 wide. So 0.23 shares the first class with 0.1, and
		// 0.3 falls in the second, 0.24 to 0.38.
		assertEquals(ratio.getMatchingColor(0.1f), ratio.getMatchingColor(0.23f));
		assertEquals(new Color(254, 204, 92), ratio.getMatchingColor(0.3f));
		assertEquals(new Color(189, 0, 38), ratio.getMatchingColor(0.8f));
		// The denominator map's total maximum is 100, the denominator of A and of B.
		assertEquals(100, Settings.getInstance().getMap(2).getTotalMax(), 0);
	}
}
