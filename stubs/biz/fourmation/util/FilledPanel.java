/*
 * Replacement for FilledPanel from biz.fourmation.util, the maker's
 * utility library, which cannot be had: a Panel that fills its whole
 * area with its background colour before its children paint.
 */
package biz.fourmation.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;

public class FilledPanel extends Panel
{
    public FilledPanel()
    {
        super();
    }

    public FilledPanel(LayoutManager layout)
    {
        super(layout);
    }

    public void paint(Graphics g)
    {
        Dimension size = getSize();
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        super.paint(g);
    }
}
