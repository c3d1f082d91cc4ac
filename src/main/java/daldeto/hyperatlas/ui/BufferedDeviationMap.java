package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.event.GlobalEvent;
import daldeto.hyperatlas.event.IndexedEvent;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.RenderingHints;

/**
 * Abstract class for the map where zones are displayed with their
 * original color.
 */
abstract class BufferedDeviationMap extends BufferedMap {
	/**
	 * Create a new map.
	 * @param mapIndex the map index to be created
	 */
	public BufferedDeviationMap(int mapIndex) {
		super(mapIndex);
	}

	/**
	 * Antialiasing is off while filling, so adjacent units meet without blended seams. It is
	 * turned back on at the end. Units with an infinite ratio are painted grey, and units with
	 * missing values light grey, over the normal fill.
	 */
	protected void paintMap(Graphics g) {
		super.paintMap(g);
		try {
			bgLayer.setDisplayed(true);
			if (!bgLayer.isUpToDate()) {

				bgLayer.clear();
				setGraphics(bgLayer.getGraphics2D());
				bgLayer.getGraphics2D().setRenderingHint(RenderingHints.KEY_ANTIALIASING,
														 RenderingHints.VALUE_ANTIALIAS_OFF);
				// tracé des unités
				drawUnitsBackground(bgLayer.getGraphics2D(), mapIndex);
				if (!(HCUnitRepository.getInstance().getInfiniteRatioUnits().isEmpty())) {
					for (int i = 0;i < (HCUnitRepository.getInstance().getInfiniteRatioUnits().size()); i++) {
						drawUnitBackground(
											bgLayer.getGraphics2D(),
											HCUnitRepository.getInstance().getInfiniteRatioUnits().elementAt(i),
											Color.gray);
					} // end for
				} // if

				// Missing-value units are painted after infinite-ratio ones, so light grey wins
				// where a unit is in both lists.
				if (!(HCUnitRepository.getInstance().getMissingValuesUnits().isEmpty())) {
					for (int i = 0;i < (HCUnitRepository.getInstance().getMissingValuesUnits().size()); i++) {
						drawUnitBackground(
											bgLayer.getGraphics2D(),
											HCUnitRepository.getInstance().getMissingValuesUnits().elementAt(i),
											Color.lightGray);
					} // end for
				} // if
				bgLayer.getGraphics2D().setRenderingHint(RenderingHints.KEY_ANTIALIASING,
														 RenderingHints.VALUE_ANTIALIAS_ON);

			} // end if
			// Stays inside the try, so a failed redraw leaves the layer stale. The composite image
			// is rebuilt on every paint.
			bgLayer.setUpToDate(true);
			biUpToDate = false;
		} // end try
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Change the unit color to red.
	 * @param unite the unit to be highlighted
	 */
	protected void highlightUnitDisplay(HCUnit unite) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		drawUnitBorder(g, unite, Color.red);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	} // end highlightUnitDisplay

	/**
	 * Do nothing.
	 * @param unite the unit to be restored
	 */
	protected void restoreUnitDisplay(HCUnit unite) {
		// do nothing
	} // end restoreUnitDisplay

	public void fireEvent(GlobalEvent event) {
		super.fireEvent(event);
		switch (event.getId()) {
		case 101:
		case 102:
			if (bgLayer != null) {
				bgLayer.setUpToDate(false);
				biUpToDate = false;
				repaint();
			} // end if
			break;
		} // end switch
	} // end fireEvent

	/**
	 * Only events for this map index are handled. Event 403 also invalidates the static
	 * bgUnitsLayer, which every map shares. The other ids refresh only this map's background.
	 * Repaint runs even when bgLayer is still null.
	 */
	public void fireEvent(IndexedEvent event) {
		super.fireEvent(event);
		if (event.getMapIndex() == mapIndex) {
			switch (event.getId()) {
			case 403:
				BufferedMap.bgUnitsLayer.setUpToDate(false);
				if (bgLayer != null) {
					bgLayer.setUpToDate(false);
					biUpToDate = false;
				}
				repaint();
				break;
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
