/*
 * Draws a map in which each unit is filled with its own color, and sets how a single unit's
 * outline is highlighted in red and later restored. paintMap rebuilds the cached background layer
 * only when it is stale. The fireEvent methods mark that layer stale and repaint for a set of
 * global and per-map event ids. The highlight and restore methods draw straight onto the shared
 * graphics g, turning antialiasing off for each border and back on afterwards, so later drawing
 * keeps antialiasing on.
 */
package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.event.IndexedEvent;
import daldeto.hyperatlas.io.InvalidProjectException;
import daldeto.hyperatlas.io.InvalidUnitException;
import daldeto.hyperatlas.io.InvalidZoningException;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.RenderingHints;

/**
 * Display a map with all its units with their original color.
 */
public final class BufferedIndicatorMap extends BufferedMap {
	private static final long serialVersionUID = 2373888738219800962L;

	/**
	 * Create the map.
	 *
	 */
	public BufferedIndicatorMap(int mapIndex) {
		super(mapIndex);
	}

	/**
	 * Only the unit's border turns red; its fill is left as it is.
	 */
	protected void highlightUnitDisplay(HCUnit unite) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		drawUnitBorder(g, unite, Color.red);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}// end highlightUnitDisplay

	/**
	 * Redraws the unit's border in colors[0] of its area. Then it draws the optional elementary,
	 * medium and country borders and the zoom outline on top, in that order.
	 */
	protected void restoreUnitDisplay(HCUnit unite) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		drawUnitBorder(g, unite, unite.getArea().getColors()[0]);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// elementary units border
		if (Settings.getInstance().isDrawElementaryUnitsBorder()) {
			drawUnitBorder(g, unite, Settings.getInstance().getElementaryBorderColor());
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// medium units border
		if (Settings.getInstance().isDrawMediumBorder()) {
			try {
				String utSupID = unite.getID();
				boolean notFound = true;
				HCUnit medUnit = null;
				// The loop climbs from the unit's ID through getMajorsUnit until it finds an
				// ancestor that contains the medium deviation zoning, or until there is no parent.
				// The medium zoning unit with that ID is the one outlined, and if IDs repeat, the
				// last match wins.
				while (notFound && (utSupID != null)) {
					if (Settings.getInput().isUnitContainsZoning(Settings.getInstance().getProjectID(), utSupID,
							Settings.getInstance().getMediumDeviationCode())) {
						notFound = false;
						for (int i = 0; i < HCUnitRepository.getInstance()
								.getMediumZoningUnits().size(); i++) {
							if (HCUnitRepository.getInstance()
									.getMediumZoningUnits().elementAt(i).getID().equals(utSupID)) {
								medUnit = HCUnitRepository.getInstance().getMediumZoningUnits()
										.elementAt(i);
							}
						}
					} // end if
					if (Settings.getInput().getMajorsUnit(Settings.getInstance().getProjectID(), utSupID) != null) {
						utSupID = Settings.getInput().getMajorsUnit(Settings.getInstance().getProjectID(), utSupID);
					} // end if
					else {
						utSupID = null;
					} // end else
				} // end while
				if (medUnit != null) {
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					drawUnitBorder(g, medUnit, Settings.getInstance().getMediumDevColor());
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				}
			} // end try
			catch (InvalidUnitException e) {
				e.printStackTrace();
			} // end catch
			catch (InvalidProjectException e) {
				e.printStackTrace();
			} // end catch
			catch (InvalidZoningException e) {
				e.printStackTrace();
			} // end catch
		} // end if

		// country border
		if (Settings.getInstance().isDrawCountryBorder()) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			// This redraws the borders of all highest-zoning units, not just the border of the
			// restored unit.
			drawUnitsBorder(g, HCUnitRepository.getInstance().getHighestZoningUnits(),
					Settings.getInstance().getBorderColor());
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		if (BufferedMap.unit2ZoomOn != null) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			// Thickness 1 and zoom offset 2 give a stroke of (1 + 0.3) / 2 = 0.65. The stroke is
			// reset to the plain thickness right after the red border is drawn.
			g.setStroke(new BasicStroke((float) ((Settings.getInstance().getThickness() + 0.3) / Settings
					.getInstance().getZoomOffset())));
			drawUnitBorder(g, BufferedMap.unit2ZoomOn, Color.red);
			g.setStroke(new BasicStroke((float) Settings.getInstance().getThickness()));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		} // end if
	}

	protected void paintMap(Graphics g) {
		super.paintMap(g);
		// on met en place le tracage
		bgLayer.setDisplayed(true);
		// Recreate the images ?
		if (!bgLayer.isUpToDate()) {
			bgLayer.clear();
			setGraphics(bgLayer.getGraphics2D());
			try {
				// Antialiasing stays off for all the fills below and is turned back on before the
				// flags are set.
				bgLayer.getGraphics2D().setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_OFF);
				drawUnitsBackground(bgLayer.getGraphics2D(), mapIndex);
				// Units with an infinite ratio are overpainted in gray, and then units with
				// missing values in light gray. A unit found in both lists therefore ends up light
				// gray.
				if (!(HCUnitRepository.getInstance().getInfiniteRatioUnits().isEmpty())) {
					for (int i = 0; i < (HCUnitRepository.getInstance().getInfiniteRatioUnits().size()); i++) {
						drawUnitBackground(bgLayer.getGraphics2D(),
								HCUnitRepository.getInstance().getInfiniteRatioUnits().elementAt(i),
								Color.gray);
					} // end for
				} // if

				if (!(HCUnitRepository.getInstance().getMissingValuesUnits().isEmpty())) {
					for (int i = 0; i < (HCUnitRepository.getInstance().getMissingValuesUnits().size()); i++) {
						drawUnitBackground(bgLayer.getGraphics2D(),
								HCUnitRepository.getInstance().getMissingValuesUnits().elementAt(i),
								Color.lightGray);
					} // end for
				} // if
				bgLayer.getGraphics2D().setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);

				// These flags are set only when every draw succeeds. After an exception the layer
				// stays stale, so the next paint tries the rebuild again.
				bgLayer.setUpToDate(true);
				biUpToDate = false;
			} // end try
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void fireEvent(GlobalEvent event) {
		super.fireEvent(event);
		switch (event.getId()) {
		case 101:
		case 102:
			// Without a background layer these ids do nothing, not even a repaint.
			if (bgLayer != null) {
				bgLayer.setUpToDate(false);
				biUpToDate = false;
				repaint();
			}
			break;
		} // end switch
	} // end fireEvent

	public void fireEvent(IndexedEvent event) {
		super.fireEvent(event);
		// Per-map events for other maps are ignored. For the listed ids, repaint runs even when no
		// background layer exists.
		if (event.getMapIndex() == mapIndex) {
			switch (event.getId()) {
			case 403:
			case 409:
			case 601:
			case 602:
			case 603:
			case 604:
				if (bgLayer != null) {
					bgLayer.setUpToDate(false);
					biUpToDate = false;
				}
				repaint();
				break;
			} // end switch
		} // end if
	} // end fireEvent
}
