package daldeto.hyperatlas.misc;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.io.InvalidProjectException;
import daldeto.hyperatlas.io.InvalidUnitException;
import daldeto.hyperatlas.io.InvalidZoningException;
import daldeto.hyperatlas.io.ProjectFile;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.util.HashMap;
import java.util.Vector;

/**
 * The units of the loaded project: the elementary units with their ratio and deviations, and the
 * units of the medium deviation zoning and of the highest level, outlined by the union of their
 * elementary units.
 */
public class HCUnitRepository {
	private static final HCUnitRepository instance = new HCUnitRepository();

	private final Vector<HCUnit> units = new Vector<HCUnit>();
	private final Vector<HCUnit> infiniteRatioUnits = new Vector<HCUnit>();
	private final Vector<HCUnit> missingValuesUnits = new Vector<HCUnit>();
	private final Vector<HCUnit> mediumZoningUnits = new Vector<HCUnit>();
	private final Vector<HCUnit> highestZoningUnits = new Vector<HCUnit>();

	public static HCUnitRepository getInstance() {
		return instance;
	}

	/**
	 * Builds the units from Settings.getInput(). Outlines go from metres to map units: (x × scale,
	 * −y × scale). Each deviation is 100 × ratio / (Σ numerators / Σ denominators) over the whole
	 * study area, the unit's medium zoning unit, or the unit and its neighbours; units with a
	 * missing value stay out of the sums.
	 */
	public void build() throws InvalidProjectException, InvalidUnitException, InvalidZoningException {
		ProjectFile input = Settings.getInput();
		String projectID = input.getProjectID();
		String[] zonings = input.getZoningCodes();
		double scale = Settings.getInstance().getScale();
		AffineTransform toMap = new AffineTransform(scale, 0, 0, -scale, 0, 0);
		units.clear();
		infiniteRatioUnits.clear();
		missingValuesUnits.clear();
		mediumZoningUnits.clear();
		highestZoningUnits.clear();
		HashMap<String, HCUnit> byID = new HashMap<String, HCUnit>();
		for (ProjectFile.Unit record : input.getUnits()) {
			boolean elementary = record.zoning.equals(zonings[0]);
			HCUnit unit = new HCUnit(record.id, record.name,
					new UnitArea(elementary ? toMap.createTransformedShape(record.outline) : new Area()));
			byID.put(record.id, unit);
			if (elementary) {
				unit.numerator = record.numerator;
				unit.denominator = record.denominator;
				unit.ratio = record.numerator / record.denominator;
				units.add(unit);
				if (Float.isNaN(record.numerator) || Float.isNaN(record.denominator))
					missingValuesUnits.add(unit);
				else if (record.denominator == 0)
					infiniteRatioUnits.add(unit);
			} else if (record.zoning.equals(zonings[1]))
				mediumZoningUnits.add(unit);
			else if (record.zoning.equals(zonings[2]))
				highestZoningUnits.add(unit);
		}

		// the units of each medium zoning unit, and the outlines of the upper levels
		HashMap<HCUnit, Vector<HCUnit>> mediumMembers = new HashMap<HCUnit, Vector<HCUnit>>();
		for (HCUnit unit : units) {
			for (String id = input.getMajorsUnit(projectID, unit.getID()); id != null; id = input.getMajorsUnit(projectID, id)) {
				HCUnit major = byID.get(id);
				major.getArea().add(unit.getArea());
				if (input.isUnitContainsZoning(projectID, id, zonings[1])) {
					if (!mediumMembers.containsKey(major))
						mediumMembers.put(major, new Vector<HCUnit>());
					mediumMembers.get(major).add(unit);
				}
			}
		}

		for (Vector<HCUnit> members : mediumMembers.values()) {
			double mediumRatio = ratioOfSums(members);
			for (HCUnit unit : members)
				unit.mediumDev = (float) (100 * unit.ratio / mediumRatio);
		}
		double globalRatio = ratioOfSums(units);
		String contiguity = Settings.getInstance().getLocalDeviationName();
		for (HCUnit unit : units) {
			unit.globalDev = (float) (100 * unit.ratio / globalRatio);
			if (!contiguity.equals("No neighbourhood")) {
				Vector<HCUnit> neighbourhood = new Vector<HCUnit>();
				neighbourhood.add(unit);
				for (String id : input.getContiguity(input.getStudyAreaCode(), unit.getID(), zonings[0], contiguity))
					if (byID.containsKey(id))
						neighbourhood.add(byID.get(id));
				unit.localDev = (float) (100 * unit.ratio / ratioOfSums(neighbourhood));
			}
		}
	}

	/** Σ numerators / Σ denominators of the units with no missing value. */
	private double ratioOfSums(Vector<HCUnit> someUnits) {
		double numerators = 0, denominators = 0;
		for (HCUnit unit : someUnits) {
			if (!missingValuesUnits.contains(unit)) {
				numerators += unit.numerator;
				denominators += unit.denominator;
			}
		}
		return numerators / denominators;
	}

	public Vector<HCUnit> getUnits() {
		return units;
	}

	public Vector<HCUnit> getInfiniteRatioUnits() {
		return infiniteRatioUnits;
	}

	public Vector<HCUnit> getMissingValuesUnits() {
		return missingValuesUnits;
	}

	public Vector<HCUnit> getMediumZoningUnits() {
		return mediumZoningUnits;
	}

	public Vector<HCUnit> getHighestZoningUnits() {
		return highestZoningUnits;
	}
}
