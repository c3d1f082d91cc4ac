package daldeto.hyperatlas;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.io.ProjectFile;

import java.io.StringReader;

/** Small projects written for the tests. */
public class TestProjects {
	/**
	 * Five 400 km squares: A, B in M1 (row y 0..400 km), C, D, F in M2 (row below). D's numerator
	 * is missing, F's denominator is 0. Sums without D: 85 / 250.
	 */
	public static final String SMALL = "project;T;AREA\nzonings;E;M;C\nunit;C;C1;Country;\n"
			+ "unit;M;M1;North;C1\nunit;M;M2;South;C1\n"
			+ "unit;E;A;Alpha;M1;10;100;0,0 400000,0 400000,400000 0,400000\n"
			+ "unit;E;B;Beta;M1;30;100;400000,0 800000,0 800000,400000 400000,400000\n"
			+ "unit;E;C;Gamma;M2;40;50;0,-400000 400000,-400000 400000,0 0,0\n"
			+ "unit;E;D;Delta;M2;;50;400000,-400000 800000,-400000 800000,0 400000,0\n"
			+ "unit;E;F;Phi;M2;5;0;800000,-400000 1200000,-400000 1200000,0 800000,0\n";
	public static final String CONTIGUITY = "contiguity;Adjacency;A;B C\n";

	public static ProjectFile load(String text) throws Exception {
		ProjectFile project = new ProjectFile(new StringReader(text));
		Settings.getInstance().load(project);
		return project;
	}
}
