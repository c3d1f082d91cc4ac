package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.io.InvalidStockException;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Display elementary units with a disc whose size depends of the denominator.
 */
public final class BufferedDenominatorMap extends BufferedDiscMap {
	private static final long serialVersionUID = -3066991125766740372L;

	/**
	 * Creates the map and the associated disk caculator.
	 *
	 */
	public BufferedDenominatorMap(int mapIndex) {
		super(mapIndex);
	}

	/**
	 * Redraws the disc layer only when it is stale. If drawing throws, the layer is never marked
	 * up to date, so the next paint tries again.
	 */
	protected void paintMap(Graphics g) {
		super.paintMap(g);
		try {
			// Discs
			// redraw the disc layer only when it is out of date
			if (!discLayer.isUpToDate()) {
				discLayer.clear();
				setGraphics(discLayer.getGraphics2D());
				// Discs take this map's configured colour. Their size bounds were set on discSize
				// by super.paintMap just above.
				drawUnitsDisc(super.g, super.discSize, Settings.getInstance().getMap(this.mapIndex).getDiscColor());
				discLayer.setUpToDate(true);
			} // end if
		} // end try
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Units are insertion-sorted by ascending denominator, then reversed, so the largest discs are
	 * drawn first and smaller ones stay visible on top. Example: denominators 5, 20, 10 give [5,
	 * 10, 20], drawn as 20, 10, 5. Units with equal denominators keep repository order. The cost
	 * is quadratic in the number of units.
	 */
	protected void drawUnitsDisc(Graphics2D g, DiscFactory circleCalculation, Color color)
			throws InvalidStockException {
		// Creation du cercle

		float valeur;
		HCUnit unit;
		int i, tailleEnCours;
		Vector classCercle = new Vector(), classCercleT = new Vector();

		Enumeration e = HCUnitRepository.getInstance().getUnits().elements();
		// on fait un tri de la liste pour dessiner les grands cercles avant
		// les plus petits, qui restent visibles au dessus
		while (e.hasMoreElements()) {
			unit = (HCUnit) e.nextElement();
			valeur = unit.getDenominator();
			// recherche de la position du cercle dans la liste (du plus petit
			// au plus grand)
			i = 0;
			tailleEnCours = classCercle.size();
			// Stops at the first unit whose denominator is not smaller, so a new unit goes before
			// any equal ones.
			while ((i < tailleEnCours) && (((HCUnit) classCercle.elementAt(i)).getDenominator() < valeur))
				i++;
			// on ajoute l'element
			if (i < (tailleEnCours))
				classCercle.insertElementAt(unit, i);
			else
				classCercle.add(unit);
		} // end while
		// on inverse la liste (du plus grand au plus petit)
		for (i = classCercle.size() - 1; i >= 0; i--)
			classCercleT.addElement(classCercle.elementAt(i));
		classCercle = classCercleT;

		e = classCercle.elements();
		while (e.hasMoreElements()) {
			unit = (HCUnit) e.nextElement();
			drawUnitDisc(g, unit, circleCalculation, color, unit.getDenominator());
		}

	} // end drawUnitsDisc

	/**
	 * Do nothing when switching the unit's color to red.
	 *
	 * @param unite
	 *            the unit to be highlighted
	 */
	protected void highlightUnitDisplay(HCUnit unite) {

	} // end highlightUnitDisplay

	/**
	 * Do nothing when switching the unit's color to its original color.
	 *
	 * @param unite
	 *            the unit to be restored
	 */
	protected void restoreUnitDisplay(HCUnit unite) {

	} // end restoreUnitDisplay

	/**
	 * Event 102 invalidates only the disc layer. Before the first paint the layer does not exist
	 * yet and nothing is repainted.
	 */
	public void fireEvent(GlobalEvent event) {
		super.fireEvent(event);
		switch (event.getId()) {
		case 102:
			if (discLayer != null) {
				discLayer.setUpToDate(false);
				biUpToDate = false;
				repaint();
			} // end if
			break;
		}
	} // end fireEvent
}
