/*
 * Caps the length of an AWT text field or area: setTextLimit attaches a listener that, after every
 * text change, cuts the text back to the limit, puts the caret at its end and beeps.
 */
package GarsaNia;

import java.awt.TextComponent;
import java.awt.Toolkit;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class TextLimiter implements TextListener
{

    private int charLimit = 0;
    private TextComponent component = null;
    private static Toolkit toolkit = null;

    public static void setTextLimit(TextComponent component, int charLimit)
    {
        if (toolkit == null)
            toolkit = Toolkit.getDefaultToolkit();
        component.addTextListener(new TextLimiter(component, charLimit));
    }

    private TextLimiter(TextComponent component, int charLimit)
    {
        this.charLimit = charLimit;
        this.component = component;
    }

    /**
     * Called when the String in a TextField or TextArea changes.
     *
     * @param event The event is unused.
     */

    public void textValueChanged(TextEvent event)
    {
        String text = component.getText();
        // With a limit of 5, typing a sixth character gives length 6, so the text is cut to its
        // first 5 characters.
        if (text.length() > charLimit)
        {
            component.setText(text.substring(0,charLimit));
            component.setCaretPosition(charLimit);
            toolkit.beep();
        }
    }
}
