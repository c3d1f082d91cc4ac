package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.misc.HCUnitRepository;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Base of the maps drawn in layers: each layer is redrawn only when stale, and the displayed
 * layers are composed, in the order of layers, into the image that is shown.
 */
@SuppressWarnings("serial")
public abstract class BufferedMap extends Map {

	/** The unit borders, shared by every map. */
	static Layer bgUnitsLayer;
	/** The selected unit's outline, shared by every map. */
	static Layer unitSelectionLayer;

	/** This map's fills. */
	protected Layer bgLayer;
	/** Whether the composed image is up to date. */
	protected boolean biUpToDate;
	protected Vector<Layer> layers = new Vector<Layer>();
	private BufferedImage bi;

	public BufferedMap(int mapIndex) {
		super(mapIndex);
	}

	/** Makes graphics the drawing surface g, with the map transform. */
	public void setGraphics(Graphics2D graphics) {
		g = graphics;
		g.setTransform(getMapTransform());
	}

	protected boolean setSelectionGraphics() {
		if (unitSelectionLayer == null)
			return false;
		setGraphics(unitSelectionLayer.getGraphics2D());
		return true;
	}

	/**
	 * Creates the layers at the component's size on first paint, the shared ones on top, and
	 * redraws the shared unit borders when stale.
	 */
	protected void paintMap(Graphics graphics) {
		if (bgLayer == null) {
			bgLayer = new Layer(getWidth(), getHeight(), "Background layer");
			if (bgUnitsLayer == null) {
				bgUnitsLayer = new Layer(getWidth(), getHeight(), "Units layer");
				unitSelectionLayer = new Layer(getWidth(), getHeight(), "Selection layer");
				bgUnitsLayer.setDisplayed(true);
				unitSelectionLayer.setDisplayed(true);
			}
			layers.add(bgLayer);
			layers.add(bgUnitsLayer);
			layers.add(unitSelectionLayer);
		}
		if (!bgUnitsLayer.isUpToDate()) {
			bgUnitsLayer.clear();
			setGraphics(bgUnitsLayer.getGraphics2D());
			if (Settings.getInstance().isDrawElementaryUnitsBorder())
				drawUnitsBorder(g, HCUnitRepository.getInstance().getUnits(), Settings.getInstance().getElementaryBorderColor());
			if (Settings.getInstance().isDrawMediumBorder())
				drawMediumZoningBorders(g, Settings.getInstance().getMediumDevColor());
			if (Settings.getInstance().isDrawCountryBorder())
				drawHighestZoningBorders(g, Settings.getInstance().getBorderColor());
			bgUnitsLayer.setUpToDate(true);
			biUpToDate = false;
		}
	}

	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		if (!biUpToDate) {
			if (bi == null)
				bi = new BufferedImage(Math.max(getWidth(), 1), Math.max(getHeight(), 1), BufferedImage.TYPE_INT_RGB);
			Graphics2D composite = bi.createGraphics();
			composite.setColor(getBackground());
			composite.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			for (Layer layer : layers)
				if (layer.isDisplayed())
					composite.drawImage(layer.getImage(), 0, 0, null);
			composite.dispose();
			biUpToDate = true;
		}
		graphics.drawImage(bi, 0, 0, null);
	}

	/** A selection changes the shared selection layer: compose again. */
	public void fireEvent(GlobalEvent event) {
		super.fireEvent(event);
		if (event.getId() == 501)
			biUpToDate = false;
	}
}
