/*
 * Shows a small borderless window with one line of tip text at a screen point taken from a
 * ToolTipInfo source. The constructor picks the colours and font. It prefers the toolkit's desktop
 * properties, looked up by reflection, and falls back to fixed defaults. Showing the window
 * creates its peer, and addNotify then measures the text to size the window, which paint uses to
 * draw a border and the text.
 */
package GarsaNia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ToolTipWindow extends Window
{
    /**
     * Shared by all instances: once set, the platform check and the reflective method lookup are
     * not repeated for later windows.
     */
    protected static boolean init = false;
    protected String tipText;
    protected Color fg = Color.black;
    protected static Color defaultBackground = new Color(255, 255, 225);
    protected Font fnt = null;
    protected Dimension windowSize = new Dimension(50 ,12);
    protected int baseline = 10;
    protected int isMac = -1;

    protected static Method getDesktopProperty = null;
    protected static Object[] bgColor = { "win.tooltip.backgroundColor"};
    protected static Object[] textColor = {"win.tooltip.textColor"};
    protected static Object[] font = {"win.tooltip.font"};

    public ToolTipWindow(Frame owner, ToolTipInfo source)
    {
        super(owner);
        tipText = source.getToolTipText();

        Toolkit toolkit = getToolkit();
        if (!init)
        {
            if (isMac < 0)
            {
                // The system property is tested only while init is false, so only the first window
                // built can change the shared default background.
                isMac = (System.getProperty("mrj.version") != null) ? 1 : 0;
                if (isMac == 1)
                    defaultBackground = new Color(255, 255, 193);
            }
            if (getDesktopProperty == null)
            {
                try
                {
                    // Looked up by reflection so the code still runs on a toolkit without this
                    // method; if it is missing, the field stays null and every desktop-property
                    // lookup below is skipped.
                    getDesktopProperty = toolkit.getClass().getMethod("getDesktopProperty", new Class[] { String.class });
                }
                catch (NoSuchMethodException e)
                {
                }
            }
            init = true;
        }

        Color color = defaultBackground;

        if (getDesktopProperty != null)
        {
            
            try
            {
                // A null or non-Color result, or a failed invocation, keeps the default
                // background.
                Object pc = getDesktopProperty.invoke(toolkit, bgColor);
                if (pc != null)
                    if ((pc instanceof Color))
                        color = (Color) pc;
            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
        }

        setBackground(color);
        if (getDesktopProperty != null)
        {
            try
            {
                Object tc = getDesktopProperty.invoke(toolkit, textColor);
                if (tc != null)
                    if ((tc instanceof Color))
                        fg = (Color) tc;
            } catch (IllegalAccessException e)
            {
            } catch (InvocationTargetException e)
            {
            }

        }
        if (getDesktopProperty != null)
        {
            try
            {
                Object tipFont = getDesktopProperty.invoke(toolkit, font);
                if (tipFont != null)
                    if ((tipFont instanceof Font))
                        fnt = (Font) tipFont;
            } catch (IllegalAccessException e)
            {
            } catch (InvocationTargetException e)
            {
            }
        }
        setLocation(source.getTipLocationOnScreen());
        // A provisional size from the default dimensions; addNotify replaces it with the measured
        // size once the peer exists.
        setSize(windowSize.width + 1, windowSize.height + 1);
        show();
    }

    public void addNotify()
    {
        super.addNotify();
        Graphics g = getGraphics();
        if (g != null)
        {
            if (fnt != null)
                g.setFont(fnt);
            FontMetrics fm = g.getFontMetrics();
            // The 8 extra pixels give 4 on each side, matching the x offset of 4 used in paint.
            windowSize.width = fm.stringWidth(tipText) + 8;
            windowSize.height = fm.getHeight();
            // A line height of 15 with a descent of 3 puts the text baseline at 12.
            baseline = windowSize.height - fm.getDescent();
            g.dispose();
        }
        // One extra pixel in each direction keeps the border, drawn out to windowSize.width and
        // height, inside the window.
        setSize(windowSize.width + 1, windowSize.height + 1);
        
    }
    
    public void paint(Graphics g)
    {
        super.paint(g);
        if (fnt != null)
            g.setFont(fnt);
        g.setColor(fg);
        g.drawRect(0, 0, windowSize.width, windowSize.height);
        g.drawString(tipText, 4, baseline);
    }

    public  Dimension getMinimumSize()
    {
        return(windowSize);
    }

    public  Dimension getPreferredSize()
    {
        return(windowSize);
    }

}
