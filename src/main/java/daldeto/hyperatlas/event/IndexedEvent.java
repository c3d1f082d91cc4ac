package daldeto.hyperatlas.event;

/**
 * An event about one map, named by its index.
 */
public class IndexedEvent extends GlobalEvent {
	private final int mapIndex;

	public IndexedEvent(int id, int mapIndex) {
		super(id);
		this.mapIndex = mapIndex;
	}

	public int getMapIndex() {
		return mapIndex;
	}
}
