/*
 * Checks that the shared Dispatcher gives a global event only to global listeners, and an indexed
 * event with its map index only to indexed listeners.
 */
package daldeto.hyperatlas.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DispatcherTest {

	@Test
	public void deliversEachKindToItsOwnListeners() {
		List<String> received = new ArrayList<String>();
		// The casts give each lambda its listener type.
		Dispatcher.getInstance().addListener((IGlobalEventListener) e -> received.add("global " + e.getId()));
		Dispatcher.getInstance().addListener((IIndexedEventListener) e -> received.add("indexed " + e.getId() + "/" + e.getMapIndex()));
		Dispatcher.getInstance().fireGlobalEvent(new GlobalEvent(501));
		Dispatcher.getInstance().fireIndexedEvent(new IndexedEvent(610, 2));
		// Exactly two entries, in firing order, show that neither listener received the other
		// kind.
		assertEquals(List.of("global 501", "indexed 610/2"), received);
	}
}
