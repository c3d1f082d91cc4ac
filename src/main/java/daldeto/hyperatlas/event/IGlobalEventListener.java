/*
 * Receives the events Dispatcher.fireGlobalEvent sends to every registered listener.
 */
package daldeto.hyperatlas.event;

public interface IGlobalEventListener {
	public void fireEvent(GlobalEvent event);
}
