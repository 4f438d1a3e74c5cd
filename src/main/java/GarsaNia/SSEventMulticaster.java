/*
 * Chains HoverListener objects into a binary tree built on AWTEventMulticaster, so one listener
 * field can notify many listeners.
 */
package GarsaNia;

import java.awt.AWTEventMulticaster;
import java.util.EventListener;

public class SSEventMulticaster
		extends AWTEventMulticaster
		implements HoverListener {
	protected SSEventMulticaster(EventListener first, EventListener second) {
		super(first, second);
	}

	public static HoverListener add(HoverListener first, HoverListener second) {
		return (HoverListener)addInternal(first, second);
	}

	public static HoverListener remove(HoverListener l, HoverListener oldl) {
		return (HoverListener) removeInternal(l, oldl);
	}

	/**
	 * Hides the inherited static builder so that new nodes are of this class, which implements
	 * HoverListener and so passes the cast in add.
	 */
	protected static EventListener addInternal(EventListener a, EventListener b) {
		if (a == null) return b;
		if (b == null) return a;
		return new SSEventMulticaster(a, b);
	}

	/**
	 * Reached through removeInternal; it rebuilds only the branch that changed and returns this
	 * node when neither side held the listener.
	 */
	protected EventListener remove(EventListener oldl) {
		if (oldl == a) return b;
		if (oldl == b) return a;
		EventListener a2 = removeInternal(a, oldl);
		EventListener b2 = removeInternal(b, oldl);
		if (a2 == a && b2 == b) return this;
		return addInternal(a2, b2);
	}

	/**
	 * Forwards the event to a and then b; nested nodes pass it on, so listeners hear it in the
	 * order they were added.
	 */
	public void hoverStateChanged(HoverEvent e) {
		((HoverListener)a).hoverStateChanged(e);
		((HoverListener)b).hoverStateChanged(e);
	}
}
