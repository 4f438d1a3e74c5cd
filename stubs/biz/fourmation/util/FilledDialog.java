/*
 * Replacement for FilledDialog from biz.fourmation.util, the maker's
 * utility library, which cannot be had: a Dialog that fills its whole
 * area with its background colour before its children paint.
 */
package biz.fourmation.util;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;

public class FilledDialog extends Dialog
{
    public FilledDialog(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
    }

    public void paint(Graphics g)
    {
        Dimension size = getSize();
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        super.paint(g);
    }
}
