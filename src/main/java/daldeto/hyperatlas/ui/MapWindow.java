package daldeto.hyperatlas.ui;

import daldeto.hyperatlas.config.Settings;
import daldeto.hyperatlas.io.ProjectFile;
import daldeto.hyperatlas.misc.HCUnit;
import daldeto.hyperatlas.misc.HCUnitRepository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The start: loads the project file named on the command line, or the sample project, and opens
 * one window with the denominator, indicator and deviation maps, each above its details panel.
 */
public class MapWindow {

	static final int MAP_SIZE = 300;

	public static void main(String[] args) {
		try (Reader in = args.length > 0 ? new FileReader(args[0], StandardCharsets.UTF_8)
				: new InputStreamReader(ProjectFile.class.getResourceAsStream("sample.project"), StandardCharsets.UTF_8)) {
			Settings.getInstance().load(new ProjectFile(in));
		} catch (Exception e) {
			System.err.println("Cannot load the project " + (args.length > 0 ? args[0] : "sample") + ": " + e);
			System.exit(1);
		}
		// the study area in the middle of the maps
		Area studyArea = new Area();
		for (HCUnit unit : HCUnitRepository.getInstance().getUnits())
			studyArea.add(unit.getArea());
		Rectangle2D bounds = studyArea.getBounds2D();
		Settings.getInstance().setPanX(MAP_SIZE / 2 - bounds.getCenterX() * Settings.getInstance().getZoomOffset());
		Settings.getInstance().setPanY(MAP_SIZE / 2 - bounds.getCenterY() * Settings.getInstance().getZoomOffset());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame("Multiscalar territorial analysis");
				JPanel maps = new JPanel(new GridLayout(2, 3, 6, 6));
				maps.add(cell("Denominator", new BufferedDenominatorMap(2)));
				maps.add(cell("Indicator (numerator / denominator)", new BufferedIndicatorMap(3)));
				maps.add(cell("Global deviation", new BufferedGlobalDeviationMap(4)));
				maps.add(cell("Medium deviation", new DeviationMap(5) {
				}));
				maps.add(cell("Local deviation", new DeviationMap(6) {
				}));
				frame.setContentPane(maps);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	/** The map under its title, above its details panel. */
	static JPanel cell(String title, Map map) {
		map.setPreferredSize(new Dimension(MAP_SIZE, MAP_SIZE));
		map.setBackground(Color.white);
		JPanel cell = new JPanel(new BorderLayout());
		cell.add(new JLabel(title, SwingConstants.CENTER), BorderLayout.NORTH);
		cell.add(map, BorderLayout.CENTER);
		// Details lays out its rows only at its own preferred width
		JPanel details = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		details.add(new Details(map.mapIndex));
		cell.add(details, BorderLayout.SOUTH);
		return cell;
	}
}
