package GarsaNia;

import java.util.EventObject;

/** The hover state of a component has changed. */
public class HoverEvent extends EventObject
{
    public HoverEvent(Object source)
    {
        super(source);
    }
}
