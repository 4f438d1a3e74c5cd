package GarsaNia;

import java.util.EventListener;

/** Listens for the hover state of a component changing. */
public interface HoverListener extends EventListener
{
    public void hoverStateChanged(HoverEvent e);
}
