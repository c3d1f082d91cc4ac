/*
 * Keeps one shared instance with the view state (pan, zoom, scale, border switches and colours,
 * current map and unit) and eight MapSettings, plus the loaded project in a static field. load
 * stores the project and its codes first, because HCUnitRepository.build reads them back through
 * getInput and getLocalDeviationName. It then calls build and derives each map's range and the
 * palettes from the built units.
 */
package daldeto.hyperatlas.config;

import daldeto.hyperatlas.io.InvalidProjectException;
import daldeto.hyperatlas.io.InvalidUnitException;
import daldeto.hyperatlas.io.InvalidZoningException;
import daldeto.hyperatlas.io.ProjectFile;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;
import daldeto.hyperatlas.misc.SimplePaletts;

import java.awt.Color;

/**
 * The settings of the program and of its maps, and the loaded project.
 */
public class Settings {
	private static final Settings instance = new Settings();
	/**
	 * Null until load; HCUnitRepository.build reads the project from here.
	 */
	private static ProjectFile input;

	/** Classes of the deviation maps, around 100. */
	private static final float[] DEVIATION_LIMITS = { -Float.MAX_VALUE, 75, 90, 110, 125, Float.MAX_VALUE };
	/**
	 * Five colours for the five classes between the six limits: under 75, 75 to 90, 90 to 110, 110
	 * to 125, over 125.
	 */
	private static final Color[] DEVIATION_COLORS = { new Color(44, 123, 182), new Color(171, 217, 233),
			new Color(255, 255, 191), new Color(253, 174, 97), new Color(215, 25, 28) };
	/** Colours of the indicator map's equal classes, from the smallest values to the largest. */
	private static final Color[] RATIO_COLORS = { new Color(255, 255, 178), new Color(254, 204, 92),
			new Color(253, 141, 60), new Color(240, 59, 32), new Color(189, 0, 38) };

	/**
	 * Indices 0 to 7; HCUnit.getValue only has values for 1 to 6.
	 */
	private final MapSettings[] maps = new MapSettings[8];
	private double panX;
	private double panY;
	private double zoomOffset = 1;
	/** Map units per metre: a map of Europe a few hundred pixels wide at zoom 1. */
	private double scale = 1.5e-4;
	private double thickness = 1;
	private boolean drawElementaryUnitsBorder = true;
	private boolean drawMediumBorder = true;
	private boolean drawCountryBorder = true;
	private boolean mediumDeviationVisibility = true;
	private boolean hypersmoothMode = false;
	private Color elementaryBorderColor = Color.darkGray;
	private Color mediumDevColor = new Color(0, 90, 0);
	private Color borderColor = Color.black;
	private int currentMapIndex;
	private HCUnit currentHCUnit;
	private String projectID;
	private String studyAreaCode;
	private String elementaryZoningCode;
	private String mediumDeviationCode;
	/**
	 * HCUnitRepository.build compares against this exact text to skip local deviations.
	 */
	private String localDeviationName = "No neighbourhood";

	private Settings() {
		for (int i = 0; i < maps.length; i++)
			maps[i] = new MapSettings();
	}

	public static Settings getInstance() {
		return instance;
	}

	/** The loaded project. */
	public static ProjectFile getInput() {
		return input;
	}

	/**
	 * Makes the project the loaded one: takes its codes and first contiguity, builds its units,
	 * then sets each map's range and the palettes from their values.
	 */
	public void load(ProjectFile project) throws InvalidProjectException, InvalidUnitException, InvalidZoningException {
		input = project;
		projectID = project.getProjectID();
		studyAreaCode = project.getStudyAreaCode();
		elementaryZoningCode = project.getZoningCodes()[0];
		mediumDeviationCode = project.getZoningCodes()[1];
		localDeviationName = project.getContiguityNames().isEmpty() ? "No neighbourhood"
				: project.getContiguityNames().iterator().next();
		// The old selection belongs to units that build replaces.
		currentHCUnit = null;
		HCUnitRepository.getInstance().build();
		for (int i = 0; i < maps.length; i++) {
			// Infinite start values let the first finite value set both ends; NaN and infinite
			// values are skipped, so values 3, NaN, 7 give 3 to 7. A map with no finite value,
			// such as 0 and 7, keeps +∞ and −∞.
			maps[i].min = Float.POSITIVE_INFINITY;
			maps[i].max = Float.NEGATIVE_INFINITY;
			for (HCUnit unit : HCUnitRepository.getInstance().getUnits()) {
				float value = unit.getValue(i);
				if (Float.isFinite(value)) {
					maps[i].min = Math.min(maps[i].min, value);
					maps[i].max = Math.max(maps[i].max, value);
				}
			}
		}
		for (MapSettings map : maps)
			map.totalMax = Math.max(maps[1].max, maps[2].max);
		float[] ratioLimits = new float[RATIO_COLORS.length + 1];
		for (int i = 0; i < ratioLimits.length; i++)
			ratioLimits[i] = maps[3].min + (maps[3].max - maps[3].min) * i / RATIO_COLORS.length;
		maps[3].paletts = new SimplePaletts(ratioLimits, RATIO_COLORS);
		// Maps 4 to 6 share the fixed deviation classes; maps 0, 1, 2 and 7 get no palette here.
		for (int i = 4; i <= 6; i++)
			maps[i].paletts = new SimplePaletts(DEVIATION_LIMITS, DEVIATION_COLORS);
	}

	/** The settings of map index, 0 to 7. */
	public MapSettings getMap(int index) {
		// An index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
		return maps[index];
	}

	public double getPanX() {
		return panX;
	}

	public void setPanX(double panX) {
		this.panX = panX;
	}

	public double getPanY() {
		return panY;
	}

	public void setPanY(double panY) {
		this.panY = panY;
	}

	public double getZoomOffset() {
		return zoomOffset;
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Outlines are scaled when build runs, so a new scale reshapes them only at the next load.
	 */
	public void setScale(double scale) {
		this.scale = scale;
	}

	public double getThickness() {
		return thickness;
	}

	public boolean isDrawElementaryUnitsBorder() {
		return drawElementaryUnitsBorder;
	}

	public boolean isDrawMediumBorder() {
		return drawMediumBorder;
	}

	public boolean isDrawCountryBorder() {
		return drawCountryBorder;
	}

	public boolean getMediumDeviationVisibility() {
		return mediumDeviationVisibility;
	}

	public boolean isHypersmoothMode() {
		return hypersmoothMode;
	}

	public Color getElementaryBorderColor() {
		return elementaryBorderColor;
	}

	public Color getMediumDevColor() {
		return mediumDevColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public int getCurrentMapIndex() {
		return currentMapIndex;
	}

	public void setCurrentMapIndex(int currentMapIndex) {
		this.currentMapIndex = currentMapIndex;
	}

	public HCUnit getCurrentHCUnit() {
		return currentHCUnit;
	}

	/**
	 * Map.select sets this on a click, together with the current map index.
	 */
	public void setCurrentHCUnit(HCUnit currentHCUnit) {
		this.currentHCUnit = currentHCUnit;
	}

	public String getProjectID() {
		return projectID;
	}

	public String getStudyAreaCode() {
		return studyAreaCode;
	}

	public String getElementaryZoningCode() {
		return elementaryZoningCode;
	}

	public String getMediumDeviationCode() {
		return mediumDeviationCode;
	}

	/** The contiguity of the local deviation: the project's first, else "No neighbourhood". */
	public String getLocalDeviationName() {
		return localDeviationName;
	}
}
