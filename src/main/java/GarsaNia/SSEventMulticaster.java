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

	public void hoverStateChanged(HoverEvent e) {
		((HoverListener)a).hoverStateChanged(e);
		((HoverListener)b).hoverStateChanged(e);
	}
}
