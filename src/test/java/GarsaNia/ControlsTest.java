/*
 * Tests small AWT pieces: the on-screen Keyboard typing into a key listener and following the
 * layout and case options, ToolTipWindow placement and size, HoverListener chaining through
 * SSEventMulticaster, TextLimiter truncation, and the bounds of Srandom. Keyboard presses go
 * through the system event queue, so each press waits for the queue to drain before typed is
 * checked.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.util.Vector;

import org.junit.Test;

public class ControlsTest
{
    private final StringBuffer typed = new StringBuffer();

    /**
     * Takes the part of the window the keyboard types into; only KEY_TYPED events are recorded, so
     * any press or release events sent alongside add nothing to typed.
     */
    private final KeyAdapter window = new KeyAdapter()
    {
        public void keyTyped(KeyEvent e)
        {
            if (e.getID() == KeyEvent.KEY_TYPED)
                typed.append(e.getKeyChar());
        }
    };

    private void pressKey(Keyboard keyboard, int key) throws Exception
    {
        // Posts the button's action event to the queue instead of calling a listener directly, so
        // the press takes the same path as a real click.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ActionEvent(keyboard.letters[key], ActionEvent.ACTION_PERFORMED, ""));
        // invokeAndWait with an empty task returns only after the event posted before it has been
        // dispatched, so typed is up to date when pressKey returns.
        EventQueue.invokeAndWait(new Runnable() { public void run() {} });
    }

    @Test
    public void theOnScreenKeyboardTypesIntoTheWindowInTheChosenLayout() throws Exception
    {
        SuperSpellOptions.keyboardChoice(KeyboardConst.alpha);
        SuperSpellOptions.uppercase(true);
        Frame frame = new Frame();
        Keyboard keyboard = new Keyboard(window);
        frame.add(keyboard);
        frame.pack();
        assertEquals("A", keyboard.letters[0].getLabel());
        assertEquals("Z", keyboard.letters[25].getLabel());
        // In the alphabetic uppercase layout letters[2] is C, and indexes 28 and 27 are expected
        // to be the keys past the 26 letters that give backspace and newline, so the three presses
        // give "C\b\n".
        pressKey(keyboard, 2);
        pressKey(keyboard, 28);
        pressKey(keyboard, 27);
        assertEquals("C\b\n", typed.toString());

        SuperSpellOptions.uppercase(false);
        keyboard.setType(KeyboardConst.qwerty);
        assertEquals("q", keyboard.letters[0].getLabel());
        assertTrue(keyboard.lettersPanel.isVisible());
        // Choosing none hides the letter keys of a keyboard that is already built.
        keyboard.setType(KeyboardConst.none);
        assertFalse(keyboard.lettersPanel.isVisible());
        frame.dispose();

        // A keyboard built while the option is none shows neither the letters nor the extra keys.
        SuperSpellOptions.keyboardChoice(KeyboardConst.none);
        frame = new Frame();
        keyboard = new Keyboard(window);
        frame.add(keyboard);
        frame.pack();
        assertFalse(keyboard.lettersPanel.isVisible());
        assertFalse(keyboard.extrasPanel.isVisible());
        frame.dispose();
    }

    @Test
    public void aToolTipShowsItsTextAtItsPointSizedToTheText()
    {
        Frame owner = new Frame();
        ToolTipWindow tip = new ToolTipWindow(owner, new ToolTipInfo()
        {
            public String getToolTipText() { return "Choose a word list"; }
            public Point getTipLocationOnScreen() { return new Point(100, 120); }
        });
        assertTrue(tip.isShowing());
        assertEquals("Choose a word list", tip.tipText);
        assertEquals(new Point(100, 120), tip.getLocationOnScreen());
        int width = tip.getGraphics().getFontMetrics().stringWidth("Choose a word list");
        // The expected width is the pixel width of the text in the tip's own font plus 9.
        assertEquals(width + 9, tip.getSize().width);
        owner.dispose();
    }

    @Test
    public void chainedHoverListenersEachGetTheEventUntilRemoved()
    {
        final StringBuffer heard = new StringBuffer();
        HoverListener a = new HoverListener() { public void hoverStateChanged(HoverEvent e) { heard.append('a'); } };
        HoverListener b = new HoverListener() { public void hoverStateChanged(HoverEvent e) { heard.append('b'); } };
        HoverListener c = new HoverListener() { public void hoverStateChanged(HoverEvent e) { heard.append('c'); } };
        HoverEvent event = new HoverEvent(this);

        // Adding to null starts a chain of one listener, and each later add appends, so the
        // listeners hear the event in the order they were added.
        HoverListener chain = SSEventMulticaster.add(SSEventMulticaster.add(null, a), b);
        chain.hoverStateChanged(event);
        chain = SSEventMulticaster.add(chain, c);
        chain.hoverStateChanged(event);
        chain = SSEventMulticaster.remove(chain, b);
        chain.hoverStateChanged(event);
        chain = SSEventMulticaster.remove(chain, a);
        chain.hoverStateChanged(event);
        // The four dispatches give "ab"; then "abc" once c is added; "ac" after b is removed; and
        // "c" after a is removed.
        assertEquals("ab" + "abc" + "ac" + "c", heard.toString());
    }

    @Test
    public void aFieldIsCutToItsLimit()
    {
        TextField field = new TextField();
        TextLimiter.setTextLimit(field, 5);
        field.setText("abc");
        // The text event is dispatched by hand so that TextLimiter reacts to the new text within
        // this thread.
        field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
        assertEquals("abc", field.getText());
        field.setText("abcdefgh");
        field.dispatchEvent(new TextEvent(field, TextEvent.TEXT_VALUE_CHANGED));
        // Eight characters against a limit of 5 leave the first five.
        assertEquals("abcde", field.getText());
    }

    @Test
    public void randomNumbersStayInRange()
    {
        Srandom random = new Srandom();
        // Two thousand draws each for bounds 7 and 8 check the range for a bound that is not a
        // power of two and one that is.
        for (int i = 0; i < 2000; i++)
        {
            int seven = random.nextInt(7);
            int eight = random.nextInt(8);
            assertTrue(seven >= 0 && seven < 7 && eight >= 0 && eight < 8);
        }
        try
        {
            // A bound of 0 has no valid result, so it must raise IllegalArgumentException.
            random.nextInt(0);
            fail("nextInt(0)");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }
}
