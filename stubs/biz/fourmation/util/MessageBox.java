/*
 * Replacement for MessageBox from biz.fourmation.util, the maker's
 * utility library, which cannot be had: a modal dialog with the message
 * and an OK button, which returns once it is dismissed.
 */
package biz.fourmation.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MessageBox extends FilledDialog implements ActionListener
{
    private MessageBox(String message)
    {
        super((Frame) null, "SuperSpell II", true);
        add(new Label(message), BorderLayout.CENTER);
        Panel buttons = new FilledPanel(new FlowLayout());
        Button ok = new Button("OK");
        ok.addActionListener(this);
        buttons.add(ok);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });
        pack();
        setLocationRelativeTo(null);
    }

    public void actionPerformed(ActionEvent e)
    {
        dispose();
    }

    /**
     * Shows the message and returns once it is dismissed.
     *
     * @param message The message to show.
     * @param type The kind of message (every caller passes 2).
     */
    public static void showMessageBox(String message, int type)
    {
        new MessageBox(message).setVisible(true);
    }
}
