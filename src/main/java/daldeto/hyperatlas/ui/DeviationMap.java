/*
 * Paints deviation-style maps on top of the base Map painting and handles highlighting and
 * un-highlighting one unit. paintMap fills the units, then greys out infinite-ratio units and
 * missing-value units. It then layers elementary, medium and highest-zoning borders, outlines the
 * zoom target in red, and finally highlights the current Settings unit. highlightUnitDisplay draws
 * a red outline. restoreUnitDisplay covers that outline in the unit's fill colour and then redraws
 * the boundary and zoom layers it may have overdrawn.
 */
package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;
import daldeto.hyperatlas.misc.SimplePaletts;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.RenderingHints;

@SuppressWarnings("serial")
abstract class DeviationMap extends Map {

	/* Constructeur */
	
	public DeviationMap(final int mapIndex) {
		super(mapIndex);
	}

	/* Surcharges de méthodes */
	
	@Override
	protected void paintMap(final Graphics graphics) {
		// The base painting runs first, and everything below is drawn over it.
		super.paintMap(graphics);
		try {
			// Fills are drawn with antialiasing off. It is switched back on before any border is
			// drawn.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			drawUnitsBackground(g, mapIndex);
			// The grey passes run after the general fill, so they override a unit's palette
			// colour. Missing-value units are painted after infinite-ratio units, so a unit in
			// both lists ends up light grey.
			if (!HCUnitRepository.getInstance().getInfiniteRatioUnits().isEmpty()) {
				for (int i = 0; i < HCUnitRepository.getInstance().getInfiniteRatioUnits().size(); i++) {
					drawUnitBackground(g, HCUnitRepository.getInstance().getInfiniteRatioUnits().elementAt(i), Color.gray);
				}
			}
			if (!HCUnitRepository.getInstance().getMissingValuesUnits().isEmpty()) {
				for (int i = 0; i < HCUnitRepository.getInstance().getMissingValuesUnits().size(); i++) {
					drawUnitBackground(g, HCUnitRepository.getInstance().getMissingValuesUnits().elementAt(i), Color.lightGray);
				}
			}
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The border layers go from finest to coarsest, so highest-zoning borders end up on
			// top of medium and elementary ones.
			if (Settings.getInstance().isDrawElementaryUnitsBorder()) 
				drawUnitsBorder(g, HCUnitRepository.getInstance().getUnits(), Settings.getInstance().getElementaryBorderColor()); 
			if(Settings.getInstance().isDrawMediumBorder())
				drawMediumZoningBorders(g, Settings.getInstance().getMediumDevColor());
			if (Settings.getInstance().isDrawCountryBorder())
				drawHighestZoningBorders(g, Settings.getInstance().getBorderColor());
			if (unit2ZoomOn != null) {
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
				// The stroke width scales inversely with zoom. For example, thickness 1 at zoom
				// offset 2 gives (1 + 0.3) / 2 = 0.65. Afterwards the stroke is reset to the
				// plain, unscaled thickness.
				g.setStroke(new BasicStroke((float)((Settings.getInstance().getThickness() + 0.3) / Settings.getInstance().getZoomOffset())));
				drawUnitBorder(g, unit2ZoomOn, Color.red);
				g.setStroke(new BasicStroke((float)Settings.getInstance().getThickness()));
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			}
			// Drawn last, so the selected unit's red outline sits above every other layer.
			this.highlightUnitDisplay(Settings.getInstance().getCurrentHCUnit());
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void highlightUnitDisplay(final HCUnit unit) {
		if (unit != null) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			drawUnitBorder(g, unit, Color.red);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
	}

	@Override
	protected void restoreUnitDisplay(final HCUnit unit) {
		// Repaints a unit's border in its fill colour to erase a highlight, then redraws the
		// boundary layers over it. Assumes the map's palette is a SimplePaletts. Indices other
		// than 3 to 6, or a failing lookup, leave grey. Infinite-ratio and missing-value units
		// take the grey and light grey that paintMap fills them with.
		final SimplePaletts paletts = (SimplePaletts) Settings.getInstance().getMap(this.mapIndex).getPaletts();
		Color color = Color.gray;
		try {
			switch(mapIndex) {
			case 3:
				color = paletts.getMatchingColor(unit.getRatio());
				break;
			case 4:
				color = paletts.getMatchingColor(unit.getGlobalDev());
				break;
			case 5:
				color = paletts.getMatchingColor(unit.getMediumDev());
				break;
			case 6:
				color = paletts.getMatchingColor(unit.getLocalDev());
				break;
			}
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		if (HCUnitRepository.getInstance().getInfiniteRatioUnits().contains(unit))
			color = Color.gray;
		// Checked after the infinite-ratio test, so a unit in both lists gets light grey, matching
		// the order paintMap uses.
		if (HCUnitRepository.getInstance().getMissingValuesUnits().contains(unit))
			color = Color.lightGray;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		drawUnitBorder(g, unit, color);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (Settings.getInstance().isDrawElementaryUnitsBorder()) 
			drawUnitBorder(g, unit, Settings.getInstance().getElementaryBorderColor());
		if(Settings.getInstance().isDrawMediumBorder())
			drawMediumZoningBorders(g, Settings.getInstance().getMediumDevColor());
		if (Settings.getInstance().isDrawCountryBorder()) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			drawUnitsBorder(g, HCUnitRepository.getInstance().getHighestZoningUnits(), Settings.getInstance().getBorderColor());
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		// The zoom target's outline is redrawn with the same scaled stroke as in paintMap, because
		// the erasing pass may have covered part of it.
		if (unit2ZoomOn != null) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setStroke(new BasicStroke((float)((Settings.getInstance().getThickness() + 0.3) / Settings.getInstance().getZoomOffset())));
			drawUnitBorder(g, unit2ZoomOn, Color.red);
			g.setStroke(new BasicStroke((float)Settings.getInstance().getThickness()));
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
	}

}
