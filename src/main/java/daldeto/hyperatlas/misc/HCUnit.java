package daldeto.hyperatlas.misc;

/**
 * A territorial unit with its stocks, its ratio and its deviations (index 100 = the reference
 * ratio). NaN marks a missing or undetermined value.
 */
public class HCUnit {
	private final String id;
	private final String name;
	private final UnitArea area;
	float numerator = Float.NaN;
	float denominator = Float.NaN;
	float ratio = Float.NaN;
	float globalDev = Float.NaN;
	float mediumDev = Float.NaN;
	float localDev = Float.NaN;

	HCUnit(String id, String name, UnitArea area) {
		this.id = id;
		this.name = name;
		this.area = area;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public UnitArea getArea() {
		return area;
	}

	public float getNumerator() {
		return numerator;
	}

	public float getDenominator() {
		return denominator;
	}

	public float getRatio() {
		return ratio;
	}

	public float getGlobalDev() {
		return globalDev;
	}

	public float getMediumDev() {
		return mediumDev;
	}

	public float getLocalDev() {
		return localDev;
	}

	/** The value that map mapIndex shows: 1 numerator, 2 denominator, 3 ratio, 4 to 6 deviations. */
	public float getValue(int mapIndex) {
		switch (mapIndex) {
		case 1:
			return numerator;
		case 2:
			return denominator;
		case 3:
			return ratio;
		case 4:
			return globalDev;
		case 5:
			return mediumDev;
		case 6:
			return localDev;
		default:
			return Float.NaN;
		}
	}
}
