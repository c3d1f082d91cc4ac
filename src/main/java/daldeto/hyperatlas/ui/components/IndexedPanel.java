package daldeto.hyperatlas.ui.components;

import javax.swing.JPanel;

/**
 * A panel that belongs to one map, named by its index.
 */
@SuppressWarnings("serial")
public class IndexedPanel extends JPanel {
	protected int mapIndex;

	public IndexedPanel(int mapIndex) {
		this.mapIndex = mapIndex;
	}
}
