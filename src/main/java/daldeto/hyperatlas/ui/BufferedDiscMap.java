package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.IIndexedEventListener;
import daldeto.hyperatlas.event.IndexedEvent;
import daldeto.hyperatlas.misc.HCUnit;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * Abstract class for map with discs.
 */
abstract class BufferedDiscMap extends BufferedMap implements IIndexedEventListener {

	protected DiscFactory discSize;
	protected Layer discLayer;

	/**
	 * Creates the map and the associated disk caculator.
	 *
	 */
	public BufferedDiscMap(int mapIndex) {
		super(mapIndex);
		try {
			discSize = new DiscFactory();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a disc centred on the unit's bounds, sized from the indicator.
	 *
	 * @param g Graphics2D object
	 */
	protected void drawUnitDisc(Graphics2D g, HCUnit unit, DiscFactory circleCalculation, Color color, float indicator) {

		AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				Settings.getInstance().getMap(mapIndex).getDiscTransparancy());

		g.setComposite(ac);

		// surface de la zone en cours
		Area surfaceEnCours;
		Area surface = new Area();
		double valeurSurfaceMax = 0, valeurSurfaceEnCours = 0, haut = 0, larg = 0;
		Rectangle r;
		// position du cercle
		int x, y;

		// Because the maximum starts at 0, any unit whose bounds have a positive area is used.
		// With zero-area bounds the empty Area is kept, and the disc centres on (0, 0).
		surfaceEnCours = unit.getArea();
		r = surfaceEnCours.getBounds();
		haut = r.getHeight();
		larg = r.getWidth();
		valeurSurfaceEnCours = haut * larg;
		if (valeurSurfaceEnCours > valeurSurfaceMax)
		{
			valeurSurfaceMax = valeurSurfaceEnCours;
			surface = surfaceEnCours;
		}

		r = surface.getBounds();
		x = (int) r.getCenterX();
		y = (int) r.getCenterY();
		int d = circleCalculation.getCalculateDiameter(indicator);
		// The computed diameter is scaled by the map's disc-size factor and truncated. Example: 40
		// * 1.5 gives 60, and 41 * 1.5 = 61.5 gives 61.
		d = (int) (d * Settings.getInstance().getMap(mapIndex).getDiscSize());
		g.setColor(color);
		// The offset uses integer division. With d = 61, the oval starts 30 pixels left of and
		// above the centre. A white outline is then drawn over the fill.
		g.fillOval(x - (d / 2), y - (d / 2), d, d);
		g.setColor(Color.white);
		g.drawOval(x - (d / 2), y - (d / 2), d, d);

	}

	/**
	 * Draws the background, creates the disc layer if needed and updates the
	 * disc size bounds.
	 *
	 * @param g the where to draw the image
	 */
	protected void paintMap(Graphics g) {
		super.paintMap(g);
		// Pour les fonds ...
		bgLayer.setDisplayed(true);
		if (!bgLayer.isUpToDate()) {
			bgLayer.clear();
			setGraphics(bgLayer.getGraphics2D());
			// The background colour is always taken from map 0's settings, whatever this map's
			// index.
			drawUnitsBackground(bgLayer.getGraphics2D(),
					Settings.getInstance().getMap(0).getStudyAreaBackgroundColor());
			bgLayer.setUpToDate(true);
		} // end if
		// Pour le cercle ...
		if (discLayer == null) {
			// layer des cercles existe ?
			discLayer = new Layer(getWidth(), getHeight(), "Discs layer");
			// The disc layer is created on first paint at the current component size. It goes just
			// below unitSelectionLayer, so selection draws over discs. unitSelectionLayer must
			// already be in layers: an index of -1 makes insertElementAt throw.
			layers.insertElementAt(discLayer, layers.lastIndexOf(BufferedMap.unitSelectionLayer));
			discLayer.setDisplayed(true);
		} // end if
		// bornes de calcul des cercles
		try {
			// The bounds are refreshed on every paint, before subclasses draw discs after calling
			// super.paintMap.
			discSize.setMaxBound(Settings.getInstance().getMap(mapIndex).getMax());
			discSize.setMinBound(Settings.getInstance().getMap(mapIndex).getMin());
			discSize.setMaxVal(Settings.getInstance().getMap(mapIndex).getTotalMax());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Event 610 for this map index invalidates only the disc layer.
	 */
	public void fireEvent(IndexedEvent event) {
		super.fireEvent(event);
		if (event.getMapIndex() == mapIndex) {
			switch (event.getId()) {
			case 610:
				 if (discLayer != null) {
					discLayer.setUpToDate(false);
					biUpToDate = false;
					repaint();
				} // end if
				break;
			} // end switch
		} // end if
	} // end fireEvent
}
