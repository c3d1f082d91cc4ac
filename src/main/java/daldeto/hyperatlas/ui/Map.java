package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.Dispatcher;
import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.event.IGlobalEventListener;
import daldeto.hyperatlas.event.IIndexedEventListener;
import daldeto.hyperatlas.event.IndexedEvent;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;
import daldeto.hyperatlas.misc.SimplePaletts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base of the maps: the drawing surface g (map units, with pan and zoom), the helpers that draw
 * the units, and the selection of a unit by a click.
 */
@SuppressWarnings("serial")
public abstract class Map extends JPanel implements IGlobalEventListener, IIndexedEventListener {

	/** A unit outlined in red as a zoom target. */
	static HCUnit unit2ZoomOn;

	protected int mapIndex;
	protected Graphics2D g;

	public Map(int mapIndex) {
		this.mapIndex = mapIndex;
		Dispatcher.getInstance().addListener(this);
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				select(e.getPoint());
			}
		});
	}

	/** From map units to pixels: pan, then zoom. */
	static AffineTransform getMapTransform() {
		AffineTransform transform = AffineTransform.getTranslateInstance(Settings.getInstance().getPanX(),
				Settings.getInstance().getPanY());
		transform.scale(Settings.getInstance().getZoomOffset(), Settings.getInstance().getZoomOffset());
		return transform;
	}

	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		paintMap(graphics);
	}

	protected void paintMap(Graphics graphics) {
		g = (Graphics2D) graphics;
		g.transform(getMapTransform());
	}

	protected abstract void highlightUnitDisplay(HCUnit unit);

	protected abstract void restoreUnitDisplay(HCUnit unit);

	/** Sets g to the surface a selection draws on; false while there is none. */
	protected boolean setSelectionGraphics() {
		Graphics graphics = getGraphics();
		if (graphics == null)
			return false;
		g = (Graphics2D) graphics;
		g.transform(getMapTransform());
		return true;
	}

	/**
	 * Selects the elementary unit under the point, in pixels: the unit selected before is restored,
	 * the new one highlighted and made current for this map, and event 501 tells the others.
	 */
	void select(Point2D point) {
		double zoom = Settings.getInstance().getZoomOffset();
		Point2D p = new Point2D.Double((point.getX() - Settings.getInstance().getPanX()) / zoom,
				(point.getY() - Settings.getInstance().getPanY()) / zoom);
		for (HCUnit unit : HCUnitRepository.getInstance().getUnits()) {
			if (unit.getArea().contains(p)) {
				HCUnit previous = Settings.getInstance().getCurrentHCUnit();
				if (BufferedMap.unitSelectionLayer != null)
					BufferedMap.unitSelectionLayer.clear();
				if (setSelectionGraphics()) {
					if (previous != null)
						restoreUnitDisplay(previous);
					highlightUnitDisplay(unit);
				}
				Settings.getInstance().setCurrentMapIndex(mapIndex);
				Settings.getInstance().setCurrentHCUnit(unit);
				Dispatcher.getInstance().fireGlobalEvent(new GlobalEvent(501));
				repaint();
				return;
			}
		}
	}

	public void fireEvent(GlobalEvent event) {
		repaint();
	}

	public void fireEvent(IndexedEvent event) {
		if (event.getMapIndex() == mapIndex)
			repaint();
	}

	/** Fills each elementary unit with the colour of its value on map mapIndex, grey where none. */
	protected void drawUnitsBackground(Graphics2D g, int mapIndex) {
		SimplePaletts paletts = Settings.getInstance().getMap(mapIndex).getPaletts();
		for (HCUnit unit : HCUnitRepository.getInstance().getUnits()) {
			Color color = Color.gray;
			try {
				color = paletts.getMatchingColor(unit.getValue(mapIndex));
			} catch (Exception e) {
				// no class holds the value: grey
			}
			if (mapIndex == 3 || mapIndex == 4)
				unit.getArea().getColors()[mapIndex - 3] = color;
			drawUnitBackground(g, unit, color);
		}
	}

	protected void drawUnitsBackground(Graphics2D g, Color color) {
		for (HCUnit unit : HCUnitRepository.getInstance().getUnits())
			drawUnitBackground(g, unit, color);
	}

	protected void drawUnitBackground(Graphics2D g, HCUnit unit, Color color) {
		g.setColor(color);
		g.fill(unit.getArea());
	}

	protected void drawUnitBorder(Graphics2D g, HCUnit unit, Color color) {
		g.setColor(color);
		g.draw(unit.getArea());
	}

	protected void drawUnitsBorder(Graphics2D g, Vector<HCUnit> units, Color color) {
		for (HCUnit unit : units)
			drawUnitBorder(g, unit, color);
	}

	protected void drawMediumZoningBorders(Graphics2D g, Color color) {
		drawUnitsBorder(g, HCUnitRepository.getInstance().getMediumZoningUnits(), color);
	}

	protected void drawHighestZoningBorders(Graphics2D g, Color color) {
		drawUnitsBorder(g, HCUnitRepository.getInstance().getHighestZoningUnits(), color);
	}
}
