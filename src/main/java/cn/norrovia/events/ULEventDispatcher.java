/*
 * Keeps one process-wide registry from event type to listeners sorted by descending priority, and
 * delivers each dispatch to them in that order.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * [事件分发,优先级高的先收到,同优先级按添加顺序]
 */
public class ULEventDispatcher {
	private static final ULEventDispatcher instance = new ULEventDispatcher();

	private final HashMap<String, List<Listener>> listeners = new HashMap<>();

	private static class Listener {
		final int priority;
		final ULEvent.EventCallBack callBack;

		Listener(int priority, ULEvent.EventCallBack callBack) {
			this.priority = priority;
			this.callBack = callBack;
		}
	}

	public static ULEventDispatcher getInstance() {
		return instance;
	}

	public void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
		List<Listener> list = listeners.computeIfAbsent(type, k -> new ArrayList<>());
		int i = 0;
		// Skips every listener with equal or higher priority, so a new one lands after its equals;
		// e.g. priorities 5,1 plus a new 1 gives 5,1,1.
		while (i < list.size() && list.get(i).priority >= priority) {
			i++;
		}
		list.add(i, new Listener(priority, callBack));
	}

	public void dispatchEventWith(String type, Object data) {
		List<Listener> list = listeners.get(type);
		if (list == null) {
			return;
		}
		ULEvent event = new ULEvent(data);
		// Iterating a copy lets callbacks add listeners mid-dispatch without breaking the loop;
		// listeners added this way receive only later dispatches.
		for (Listener listener : new ArrayList<>(list)) {
			listener.callBack.callEvent(event);
			if (event.stopped) {
				break;
			}
		}
	}
}
