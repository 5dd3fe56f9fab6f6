/*
 * Checks delivery order and stop propagation on the shared dispatcher, using an event type of its
 * own.
 */
package cn.norrovia.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ULEventDispatcherTest {
	@Test
	public void higherPriorityFirstAndNoneAfterStop() {
		List<String> calls = new ArrayList<>();
		ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
		dispatcher.addEventListener("eventOrder", 1, event -> calls.add("low"));
		dispatcher.addEventListener("eventOrder", 5, event -> calls.add("high"));
		dispatcher.addEventListener("eventOrder", 1, event -> {
			calls.add("low2");
			event.stopImmediatePropagation();
		});
		dispatcher.addEventListener("eventOrder", 0, event -> calls.add("after stop"));
		dispatcher.dispatchEventWith("eventOrder", null);
		// Priority 5 runs first, the two priority 1 listeners follow in the order they were added,
		// and the priority 0 one never runs because low2 stopped the event.
		assertEquals(Arrays.asList("high", "low", "low2"), calls);
	}
}
