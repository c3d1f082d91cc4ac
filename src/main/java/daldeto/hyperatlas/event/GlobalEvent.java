package daldeto.hyperatlas.event;

/**
 * An event for every listener, such as 501 (a unit was selected) or 903 (language changed).
 */
public class GlobalEvent {
	private final int id;

	public GlobalEvent(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
