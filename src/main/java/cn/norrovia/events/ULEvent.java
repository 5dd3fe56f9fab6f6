/*
 * Wraps a dispatched payload; a listener can set the stop flag, which the dispatcher checks after
 * each callback.
 */
package cn.norrovia.events;

/**
 * [事件,监听者收到的数据]
 */
public class ULEvent {
	public final Object data;
	boolean stopped;

	ULEvent(Object data) {
		this.data = data;
	}

	//之后的监听者不再收到此事件
	public void stopImmediatePropagation() {
		stopped = true;
	}

	public interface EventCallBack {
		void callEvent(ULEvent event);
	}
}
