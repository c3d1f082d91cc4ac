/*
 * Parses the SMALL project and its adjacency line directly from text, with nothing loaded into
 * Settings, and checks what ProjectFile answers from it. The lookups covered are whether a unit is
 * in a zoning, a unit's parent unit, a unit's neighbours, and a missing stock read as NaN. It then
 * checks that each unknown project, unit or zoning name, and a stock that is not a number, raises
 * its own exception type.
 */
package daldeto.hyperatlas.io;

import static daldeto.hyperatlas.TestProjects.CONTIGUITY;
import static daldeto.hyperatlas.TestProjects.SMALL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

public class ProjectFileTest {

	@Test
	public void answersFromTheFile() throws Exception {
		ProjectFile project = new ProjectFile(new StringReader(SMALL + CONTIGUITY));
		assertTrue(project.isUnitContainsZoning("T", "A", "E"));
		assertFalse(project.isUnitContainsZoning("T", "M1", "E"));
		assertEquals("M1", project.getMajorsUnit("T", "A"));
		// C1's parent field is empty, so it has no parent unit.
		assertNull(project.getMajorsUnit("T", "C1"));
		assertArrayEquals(new String[] { "B", "C" }, project.getContiguity("AREA", "A", "E", "Adjacency"));
		// B is named only as A's neighbour and has no adjacency line of its own, so it gets an
		// empty array rather than null or A.
		assertArrayEquals(new String[0], project.getContiguity("AREA", "B", "E", "Adjacency"));
		assertTrue(Float.isNaN(project.getUnits().stream().filter(u -> u.id.equals("D")).findFirst().get().numerator));
	}

	@Test
	public void unknownNamesThrow() throws Exception {
		ProjectFile project = new ProjectFile(new StringReader(SMALL + CONTIGUITY));
		assertThrows(InvalidProjectException.class, () -> project.getMajorsUnit("X", "A"));
		assertThrows(InvalidUnitException.class, () -> project.getMajorsUnit("T", "Z"));
		assertThrows(InvalidZoningException.class, () -> project.isUnitContainsZoning("T", "A", "Q"));
		assertThrows(InvalidProjectException.class, () -> project.getContiguity("X", "A", "E", "Adjacency"));
		assertThrows(InvalidZoningException.class, () -> project.getContiguity("AREA", "A", "E", "Nope"));
		// A's numerator 10 is turned into a word, and the constructor itself throws, so stocks are
		// checked while the file is read.
		assertThrows(InvalidStockException.class,
				() -> new ProjectFile(new StringReader(SMALL.replace(";10;", ";ten;"))));
	}
}
