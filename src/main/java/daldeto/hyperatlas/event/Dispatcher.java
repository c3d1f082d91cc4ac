package daldeto.hyperatlas.event;

import java.util.Vector;

/**
 * Delivers each event at once, on the caller's thread, to every listener of its kind.
 */
public class Dispatcher {
	private static final Dispatcher instance = new Dispatcher();

	private final Vector<IGlobalEventListener> globalListeners = new Vector<IGlobalEventListener>();
	private final Vector<IIndexedEventListener> indexedListeners = new Vector<IIndexedEventListener>();

	public static Dispatcher getInstance() {
		return instance;
	}

	/** Registers the listener for each kind of event it listens to. */
	public void addListener(Object listener) {
		if (listener instanceof IGlobalEventListener)
			globalListeners.add((IGlobalEventListener) listener);
		if (listener instanceof IIndexedEventListener)
			indexedListeners.add((IIndexedEventListener) listener);
	}

	public void fireGlobalEvent(GlobalEvent event) {
		for (IGlobalEventListener listener : globalListeners.toArray(new IGlobalEventListener[0]))
			listener.fireEvent(event);
	}

	public void fireIndexedEvent(IndexedEvent event) {
		for (IIndexedEventListener listener : indexedListeners.toArray(new IIndexedEventListener[0]))
			listener.fireEvent(event);
	}
}
