package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;

/**
 * Maps indicator values to disc diameters so that disc area grows linearly with the value.
 */
class DiscFactory {

	private final int stockMaxForce = 8000;

	private float minBound;
	private float maxBound;
	private float maxVal;

	/** Constructeur */
	public DiscFactory() {
		super();
	}

	/**
	 * Area = value × 8000 / maxVal, radius = √(area / π), diameter = 4 × radius / zoom, truncated.
	 * With value = maxVal at zoom 1: √(8000 / π) ≈ 50.46, giving 201. A negative value makes the
	 * square root NaN, which casts to 0.
	 */
	public int getCalculateDiameter(final float valeurIndicator) {
		/*
		 * pour calculer la surface du disque: force
		 */
	    final float force = valeurIndicator * this.stockMaxForce;
		/*
		 * On suppose que le disque est un cercle et on inverse la formule pour trouver le rayon: r² = surface / pi
		 */
		double preCalcul = (double)force / this.maxVal / Math.PI;
		/*
		 * On calcule le rayon (racine carree) et on le multiplie par 4, rapporte au zoom courant
		 */
		return (int)(4 * Math.sqrt(preCalcul) / Settings.getInstance().getZoomOffset());
	}

	public float getMinBound() {
		return this.minBound;
	}

	public float getMaxBound() {
		return this.maxBound;
	}

	public float getMidValeur() {
		return (this.maxBound - this.minBound) / 2 + this.minBound;
	}

	public void setMinBound(final float min) {
		this.minBound = min;
	}

	public void setMaxBound(final float max) {
		this.maxBound = max;
	}

	public int getDiameterMax() {
		return this.getCalculateDiameter(this.maxBound);
	}

	/**
	 * tenth 0 gives the minimum bound and 10 the maximum, e.g. min 0, max 100, tenth 5 gives the
	 * diameter for 50.
	 */
	public int getIntermediateDiameter(final float tenth) {
		return this.getCalculateDiameter((this.maxBound - this.minBound) * tenth / 10 + this.minBound);
	}

	public float getDiameterMin() {
		return this.getCalculateDiameter(this.minBound);
	}

	public float getMaxVal() {
		return this.maxVal;
	}

	public void setMaxVal(final float maxVal) {
		this.maxVal = maxVal;
	}

}
