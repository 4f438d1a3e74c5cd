package GarsaNia;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

/** Test helpers: a copy of the shipped database, and a person's hand on dialogs. */
class TestSupport
{
    /** Points the options at a fresh copy of Database/ and starts with no ini file. */
    static void useDatabaseCopy() throws Exception
    {
        // Without an ini file, options start from their defaults and the database.
        new File("SuperSpell.ini").delete();
        File copy = Files.createTempDirectory("superspell-db").toFile();
        // The project.root property lets tests run from another working directory; it defaults to
        // the current one.
        File shipped = new File(System.getProperty("project.root", "."), "Database/Results.script");
        Files.copy(shipped.toPath(), new File(copy, "Results.script").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The results file is named without the .script suffix and points at the copy just made.
        SuperSpellOptions.resultsFile(new File(copy, "Results").getPath());
    }

    /** Waits for a showing dialog whose labels or buttons hold the text. */
    static Dialog waitForDialog(String text) throws InterruptedException
    {
        // Up to 200 tries of 50 ms each, about 10 seconds, before failing.
        for (int i = 0; i < 200; i++)
        {
            Window[] windows = Window.getWindows();
            for (int w = 0; w < windows.length; w++)
                if (windows[w] instanceof Dialog && windows[w].isShowing() && text(windows[w]).contains(text))
                    return (Dialog) windows[w];
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog showing " + text);
    }

    /** The text of every label and button in the container. */
    static String text(Container c)
    {
        StringBuffer text = new StringBuffer();
        Component[] parts = c.getComponents();
        for (int i = 0; i < parts.length; i++)
        {
            if (parts[i] instanceof Label)
                text.append(((Label) parts[i]).getText()).append('\n');
            else if (parts[i] instanceof Button)
                text.append(((Button) parts[i]).getLabel()).append('\n');
            else if (parts[i] instanceof Container)
                text.append(text((Container) parts[i]));
        }
        return text.toString();
    }

    /** The components of the type in the container, in layout order. */
    static Vector all(Container c, Class type)
    {
        Vector found = new Vector();
        Component[] parts = c.getComponents();
        for (int i = 0; i < parts.length; i++)
        {
            if (type.isInstance(parts[i]))
                found.addElement(parts[i]);
            // A container that matches is added before its own matching children.
            if (parts[i] instanceof Container)
                found.addAll(all((Container) parts[i], type));
        }
        return found;
    }

    /** Presses the button with the label, as a click does, through the event queue. */
    static void press(Container c, String label)
    {
        Vector buttons = all(c, Button.class);
        for (int i = 0; i < buttons.size(); i++)
        {
            Button b = (Button) buttons.elementAt(i);
            // Labels are compared trimmed, so a button labelled " Close " is matched by "Close".
            if (b.getLabel().trim().equals(label))
            {
                // The press is only posted; the handler runs later on the event thread.
                Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                    new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Answers the message box showing the text, and returns all of its text. */
    static String answerMessage(String text) throws InterruptedException
    {
        Dialog box = waitForDialog(text);
        String all = text(box);
        press(box, "OK");
        // This waits for the box to close, so a later search cannot find the same box again.
        waitUntilClosed(box);
        return all;
    }

    static void waitUntilClosed(Window w) throws InterruptedException
    {
        for (int i = 0; i < 200 && w.isShowing(); i++)
            Thread.sleep(50);
        if (w.isShowing())
            throw new AssertionError("still showing: " + text(w));
    }

    /** Runs the action on a thread of its own, as a modal dialog's caller. */
    static Thread inBackground(Runnable action)
    {
        Thread t = new Thread(action);
        // A daemon thread stuck on an unanswered dialog does not keep the JVM from exiting.
        t.setDaemon(true);
        t.start();
        return t;
    }
}
