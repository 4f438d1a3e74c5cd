package GarsaNia;

import java.awt.Point;

/**
 * Both methods are read once, when a ToolTipWindow is built, so later changes do not update an
 * open tip.
 */
public interface ToolTipInfo
{
    /**
     * @brief Tooltip (help) text.
     *
     * Return a suitable tip text.
     *
     * @return The tip text.
     */
    public String getToolTipText();

    /**
     * @brief Where to locate the tooltip.
     *
     * Return a Point indicating where this tooltip should be relative to screen coordinates.
     *
     * @return The tip point.
     */
    public Point getTipLocationOnScreen();
}
