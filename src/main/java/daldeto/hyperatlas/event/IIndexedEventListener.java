/*
 * Receives the per-map events Dispatcher.fireIndexedEvent sends to registered listeners.
 */
package daldeto.hyperatlas.event;

public interface IIndexedEventListener {
	public void fireEvent(IndexedEvent event);
}
