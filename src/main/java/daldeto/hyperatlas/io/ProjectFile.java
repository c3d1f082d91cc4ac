package daldeto.hyperatlas.io;

import java.awt.geom.Path2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A project read from a text file, one record a line, fields separated by ';' ('#' starts a
 * comment line):
 * <pre>
 * project;projectID;studyAreaCode
 * zonings;elementaryCode;mediumCode;highestCode
 * unit;zoningCode;unitID;name;majorUnitID[;numerator;denominator;x,y x,y ...]
 * contiguity;name;unitID;neighbourID neighbourID ...
 * </pre>
 * Elementary units carry their stocks (an empty one is a missing value) and their outline, in
 * metres of ProjectionsCoord's projection (x east, y north). The major unit is empty at the top.
 */
public class ProjectFile {

	/** One unit of the project, as read. */
	public static class Unit {
		public String zoning, id, name, major;
		public float numerator = Float.NaN, denominator = Float.NaN;
		public Path2D.Double outline;
	}

	private String projectID, studyAreaCode;
	private String[] zoningCodes;
	private final LinkedHashMap<String, Unit> units = new LinkedHashMap<String, Unit>();
	private final LinkedHashMap<String, HashMap<String, String[]>> contiguities = new LinkedHashMap<String, HashMap<String, String[]>>();

	public ProjectFile(Reader reader) throws IOException, InvalidStockException {
		BufferedReader in = new BufferedReader(reader);
		for (String line; (line = in.readLine()) != null;) {
			String[] f = line.trim().split("\\s*;\\s*", -1);
			switch (f[0]) {
			case "project":
				projectID = f[1];
				studyAreaCode = f[2];
				break;
			case "zonings":
				zoningCodes = new String[] { f[1], f[2], f[3] };
				break;
			case "unit":
				Unit unit = new Unit();
				unit.zoning = f[1];
				unit.id = f[2];
				unit.name = f[3];
				unit.major = f[4].isEmpty() ? null : f[4];
				if (f.length > 5) {
					unit.numerator = stock(unit.id, f[5]);
					unit.denominator = stock(unit.id, f[6]);
					unit.outline = new Path2D.Double();
					for (String vertex : f[7].split("\\s+")) {
						String[] xy = vertex.split(",");
						if (unit.outline.getCurrentPoint() == null)
							unit.outline.moveTo(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
						else
							unit.outline.lineTo(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
					}
					unit.outline.closePath();
				}
				units.put(unit.id, unit);
				break;
			case "contiguity":
				if (!contiguities.containsKey(f[1]))
					contiguities.put(f[1], new HashMap<String, String[]>());
				contiguities.get(f[1]).put(f[2], f[3].split("\\s+"));
				break;
			}
		}
	}

	private static float stock(String unitID, String value) throws InvalidStockException {
		if (value.isEmpty())
			return Float.NaN;
		try {
			return Float.parseFloat(value);
		} catch (NumberFormatException e) {
			throw new InvalidStockException("unit " + unitID + ": stock '" + value + "' is not a number");
		}
	}

	public String getProjectID() {
		return projectID;
	}

	public String getStudyAreaCode() {
		return studyAreaCode;
	}

	/** The zoning codes of the elementary, medium and highest levels. */
	public String[] getZoningCodes() {
		return zoningCodes;
	}

	/** Every unit, in file order. */
	public Collection<Unit> getUnits() {
		return units.values();
	}

	/** The contiguity names, in file order. */
	public Set<String> getContiguityNames() {
		return contiguities.keySet();
	}

	private Unit getUnit(String projectID, String unitID) throws InvalidProjectException, InvalidUnitException {
		if (!this.projectID.equals(projectID))
			throw new InvalidProjectException("unknown project " + projectID);
		if (!units.containsKey(unitID))
			throw new InvalidUnitException("unknown unit " + unitID);
		return units.get(unitID);
	}

	private void checkZoning(String zoningCode) throws InvalidZoningException {
		for (String code : zoningCodes)
			if (code.equals(zoningCode))
				return;
		throw new InvalidZoningException("unknown zoning " + zoningCode);
	}

	/** Tells whether the unit belongs to the zoning. */
	public boolean isUnitContainsZoning(String projectID, String unitID, String zoningCode)
			throws InvalidProjectException, InvalidUnitException, InvalidZoningException {
		Unit unit = getUnit(projectID, unitID);
		checkZoning(zoningCode);
		return unit.zoning.equals(zoningCode);
	}

	/** The ID of the unit one level up, null at the top. */
	public String getMajorsUnit(String projectID, String unitID) throws InvalidProjectException, InvalidUnitException {
		return getUnit(projectID, unitID).major;
	}

	/** The neighbours of the unit in the named contiguity (none when the unit is not listed). */
	public String[] getContiguity(String studyAreaCode, String unitID, String zoningCode, String contiguityName)
			throws InvalidProjectException, InvalidUnitException, InvalidZoningException {
		if (!this.studyAreaCode.equals(studyAreaCode))
			throw new InvalidProjectException("unknown study area " + studyAreaCode);
		if (!isUnitContainsZoning(projectID, unitID, zoningCode))
			throw new InvalidUnitException("unit " + unitID + " is not in zoning " + zoningCode);
		if (!contiguities.containsKey(contiguityName))
			throw new InvalidZoningException("unknown contiguity " + contiguityName);
		String[] neighbours = contiguities.get(contiguityName).get(unitID);
		return neighbours == null ? new String[0] : neighbours;
	}
}
