/*
 * Drives the running SuperSpell main window through its menus and dialogs as a user would. Menu
 * choices and button presses are posted to the AWT event queue, and the test thread polls for the
 * dialogs they open through TestSupport. The @BeforeClass step copies the database, launches the
 * program signed in as one user of a class, and finds the showing SuperSpell frame. Every test
 * then shares that one window, the signed-in user and the database copy. The tests assert on
 * stored options, the ini file, the results records and the Mac handler classes.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class SuperSpellTest
{
    /**
     * Stays null if no showing SuperSpell frame was found when start ran; the sign-in test checks
     * this with assertNotNull.
     */
    private static SuperSpell window;

    @BeforeClass
    public static void start() throws Exception
    {
        // The database copy must be in place before main runs, so the program opens the copy and
        // not the shipped file.
        TestSupport.useDatabaseCopy();
        SuperSpell.main(new String[] { "Dan", "5A" });
        // Frame.getFrames can also return frames that are no longer shown, so only a showing
        // SuperSpell frame is kept; if several show, the last one wins.
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (frames[i] instanceof SuperSpell && frames[i].isShowing())
                window = (SuperSpell) frames[i];
    }

    private static void choose(MenuItem item)
    {
        // Posting the event runs the handler on the event dispatch thread, so a modal dialog it
        // opens cannot block the test thread, which then polls for that dialog.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
    }

    @Test
    public void aStartWithAUserNameSignsThatUserIn()
    {
        assertNotNull(window);
        assertEquals("SuperSpell II", window.getTitle());
        assertEquals("5A - Dan", Data.currentUser());
        assertEquals(Data.getIdForUser("Dan", "5A"), Data.currentUserID());
    }

    private static Dialog openOptions() throws Exception
    {
        choose(window.optionsItem);
        return TestSupport.waitForDialog("Word delay");
    }

    private static TextField field(Dialog options, int n)
    {
        // n counts text fields in depth-first layout order; this test uses 0 as the list field and
        // 1 as the delay field, so adding a text field earlier in the dialog shifts both.
        return (TextField) TestSupport.all(options, TextField.class).elementAt(n);
    }

    @Test
    public void optionsOkRefusesBadValuesAndStoresGoodOnes() throws Exception
    {
        Dialog options = openOptions();
        field(options, 0).setText("List 999");
        TestSupport.press(options, "OK");
        String refused = TestSupport.answerMessage("Word list 999 is not a valid list");
        // A refused list must show a message and leave the options dialog open.
        assertTrue(refused, refused.contains("for SuperSpell word lists"));
        assertTrue(options.isShowing());

        field(options, 0).setText("List 142");
        field(options, 1).setText("1");
        TestSupport.press(options, "OK");
        // A delay of 1 lies below the accepted range of 2 to 120 seconds.
        TestSupport.answerMessage("The Word Delay must be between 2 and 120 seconds.");
        assertTrue(options.isShowing());

        field(options, 1).setText("9");
        TestSupport.press(options, "OK");
        TestSupport.waitUntilClosed(options);
        // The delay is stored in milliseconds (9 s gives 9000), and the displayed "List 142" is
        // stored as list 141, one below the number shown.
        assertEquals(9000, SuperSpellOptions.wordDelay());
        assertEquals(141, SuperSpellOptions.selectedList());
        Properties ini = new Properties();
        ini.load(new FileInputStream("SuperSpell.ini"));
        assertEquals("9000", ini.getProperty("WordDelay"));
        // Resetting the delay in memory and then calling getDefaults proves that the 9000 comes
        // back from the user's stored record.
        SuperSpellOptions.wordDelay(3000);
        Data.getDefaults("Dan", "5A");
        assertEquals(9000, SuperSpellOptions.wordDelay());

        options = openOptions();
        assertEquals("9", field(options, 1).getText());
        assertEquals("List 142", field(options, 0).getText());

        TestSupport.press(options, "Select");
        Dialog makeup = TestSupport.waitForDialog("Use this word list");
        assertTrue(TestSupport.text(makeup).contains("\nbed\nred\n"));
        // Index 1 is the second Choice in layout order, the one whose items read like "141 Short a
        // words".
        Choice lists = (Choice) TestSupport.all(makeup, Choice.class).elementAt(1);
        lists.select("141 Short a words");
        TestSupport.press(makeup, "Use this word list");
        TestSupport.waitUntilClosed(makeup);
        // The field changes on the event thread after the makeup dialog closes, so the test polls
        // for up to 40 × 50 ms = 2 s before asserting.
        for (int i = 0; i < 40 && !"List 141".equals(field(options, 0).getText()); i++)
            Thread.sleep(50);
        assertEquals("List 141", field(options, 0).getText());
        TestSupport.press(options, "Cancel");
        TestSupport.waitUntilClosed(options);
    }

    @Test
    public void resultsAreListedViewedAndDeleted() throws Exception
    {
        // Writes two results for the signed-in user straight to the database: a word speed result
        // and a cloze result, for list 140 with one word and one attempt.
        ResultsData r = new ResultsData();
        r.setWordList(0, 140);
        r.addWord(0, "cat");
        r.addAttempt(0, 0, "kat");
        r.writeWordSpeed(true, 0);
        r.writeCloze(100);

        choose(window.resultsItem);
        Dialog results = TestSupport.waitForDialog("Delete");
        List grid = (List) TestSupport.all(results, List.class).elementAt(0);
        // The cloze result, written last, is expected first.
        assertEquals(2, grid.getItemCount());
        assertTrue(grid.getItem(0).contains("Cloze"));
        assertTrue(grid.getItem(1).contains("Word Speed"));

        grid.select(1);
        TestSupport.press(results, "View");
        // The view is found by its button label " Close "; press trims labels, so "Close" still
        // matches it.
        Dialog view = TestSupport.waitForDialog(" Close ");
        assertEquals("Results for 5A - Dan", view.getTitle());
        TestSupport.press(view, "Close");
        TestSupport.waitUntilClosed(view);

        grid.select(0);
        TestSupport.press(results, "Delete");
        // Delete runs on the event thread, so the test polls for up to 2 s for the row to go.
        for (int i = 0; i < 40 && grid.getItemCount() > 1; i++)
            Thread.sleep(50);
        assertEquals(1, grid.getItemCount());
        // Checks that the stored record is gone, not just the list row.
        assertEquals(1, Data.getResultsForUser(Data.currentUserID()).size());
        TestSupport.press(results, "Close");
        TestSupport.waitUntilClosed(results);
    }

    @Test
    public void aboutAndPrintReachTheirDialogs() throws Exception
    {
        choose(window.aboutItem);
        TestSupport.answerMessage("SuperSpell II, spelling exercises for schools.");

        choose(window.printItem);
        // An empty string matches any showing dialog, so this takes whichever dialog is found
        // first after the print item is chosen.
        Dialog print = TestSupport.waitForDialog("");
        print.dispose();
    }

    @Test
    public void theMacHandlersFireTheirMenuItems()
    {
        final StringBuffer fired = new StringBuffer();
        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Labels are appended in firing order; their trailing spaces make the joined text
                // read "about prefs quit".
                fired.append(((MenuItem) e.getSource()).getLabel());
            }
        };
        MenuItem about = new MenuItem("about ");
        MenuItem prefs = new MenuItem("prefs ");
        MenuItem quit = new MenuItem("quit");
        about.addActionListener(listener);
        prefs.addActionListener(listener);
        quit.addActionListener(listener);

        new MacAboutHandler(about).handleAbout();
        MacPrefsHandler prefsHandler = new MacPrefsHandler(prefs);
        prefsHandler.handlePrefs();
        prefs.setEnabled(false);
        // With the item disabled, this call must not fire, which is why "prefs " appears only
        // once.
        prefsHandler.handlePrefs();
        new MacQuitHandler(quit).handleQuit();
        assertEquals("about prefs quit", fired.toString());
    }
}
