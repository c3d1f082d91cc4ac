/*
 * Draws a deviation map and sets how a unit's outline is redrawn when its highlight is removed.
 * fireEvent adds global event ids 105 and 106 to the ones the parent already handles: each marks
 * the background layer stale and repaints. restoreUnitDisplay draws several things in turn on the
 * shared graphics g: the unit's own border in the second color of its area, then the optional
 * elementary, medium and country borders, then the red zoom outline, each on top of the last.
 */
package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.io.InvalidProjectException;
import daldeto.hyperatlas.io.InvalidUnitException;
import daldeto.hyperatlas.io.InvalidZoningException;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.RenderingHints;

/**
 * Display the global deviation map of the zones.
 */
public final class BufferedGlobalDeviationMap extends BufferedDeviationMap {
	private static final long serialVersionUID = -977315705522189865L;

	/**
	 * Creates the map.
	 *
	 */
	public BufferedGlobalDeviationMap(int mapIndex) {
		super(mapIndex);
	}

	/**
	 * The parent handles its own ids first. Here ids 105 and 106 only mark the background stale,
	 * and repaint runs even when no background layer exists yet.
	 */
	public void fireEvent(GlobalEvent event) {
		super.fireEvent(event);
		switch (event.getId()) {
		case 105:
		case 106:
			if (bgLayer != null) {
				bgLayer.setUpToDate(false);
				biUpToDate = false;
			}
			repaint();
			break;
		} // end switch
	} // end fireEvent

	/**
	 * The unit's own border uses colors[1] of its area, while the indicator map uses colors[0].
	 */
	protected void restoreUnitDisplay(HCUnit unit) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		drawUnitBorder(g, unit, unit.getArea().getColors()[1]);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// elementary units border
		if (Settings.getInstance().isDrawElementaryUnitsBorder()) {
			drawUnitBorder(g, unit, Settings.getInstance().getElementaryBorderColor());
			// This border is drawn with antialiasing on, since the lines above left it on.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// medium units border
		if (Settings.getInstance().isDrawMediumBorder()) {
			try {
				String utSupID = unit.getID();
				boolean notFound = true;
				HCUnit medUnit = null;
				// The loop climbs from the unit's own ID through getMajorsUnit. The first ID that
				// contains the medium deviation zoning ends the loop after this pass, and the
				// climb also stops when getMajorsUnit returns null. If no medium zoning unit has
				// that ID, medUnit stays null and no medium border is drawn.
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
			// This draws the border of every highest-zoning unit, not only the border of the
			// restored unit.
			drawUnitsBorder(g, HCUnitRepository.getInstance().getHighestZoningUnits(),
					Settings.getInstance().getBorderColor());
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		if (BufferedMap.unit2ZoomOn != null) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			// The stroke width is divided by the zoom offset, so thickness 1 and zoom offset 2
			// give (1 + 0.3) / 2 = 0.65. Two lines later the stroke is reset to the plain
			// thickness.
			g.setStroke(new BasicStroke((float) ((Settings.getInstance().getThickness() + 0.3) / Settings
					.getInstance().getZoomOffset())));
			drawUnitBorder(g, BufferedMap.unit2ZoomOn, Color.red);
			g.setStroke(new BasicStroke((float) Settings.getInstance().getThickness()));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		} // end if
	}
}
