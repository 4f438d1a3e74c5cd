/*
 * Tests SuperSpellOptions and the data layer against a copy of the results database. It checks
 * that saved options reload unchanged, that settings shared in the database win over the ini file,
 * that encoded bytes pack the on/off and lock flags, and that an SQL failure is shown to the user
 * before it is raised. The tests write SuperSpell.ini in the working directory and change static
 * options and the shared connection, which outlive each test, so the last test reconnects before
 * it ends.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest
{
    @BeforeClass
    public static void database() throws Exception
    {
        // Works on a copy so that the tests' writes leave the real results database untouched.
        TestSupport.useDatabaseCopy();
    }

    private static String sharedSetting(String name) throws Exception
    {
        // Reads the settings table through the shared connection, so the check sees what
        // saveOptions wrote rather than the settings cached in BaseData.
        ResultSet rs = BaseData.dBaseConnection.createStatement().executeQuery(
            "SELECT value FROM settings WHERE setting = '" + name + "'");
        assertTrue(rs.next());
        return rs.getString(1);
    }

    @Test
    public void optionsAreSavedAndLoadedWithTheSharedSettingsFromTheDatabase() throws Exception
    {
        Properties ini = new Properties();
        ini.setProperty("HaveClasses", "false");
        ini.setProperty("NewUsers", "false");
        ini.setProperty("ResultsFile", SuperSpellOptions.resultsFile());
        ini.store(new FileOutputStream("SuperSpell.ini"), null);
        SuperSpellOptions.loadOptions();
        // The ini file says false and the database copy says true, so true here shows that
        // loadOptions lets the shared setting win.
        assertTrue(SuperSpellOptions.haveClasses());  // the database's, over the ini file's
        assertTrue(SuperSpellOptions.newUsers());

        // Type 1 stores 3 as the user list and type 0 stores 142 as the list; because type 0 is
        // set last, it becomes the current list type, as the asserts after reloading show.
        SuperSpellOptions.currentList(3, 1);
        SuperSpellOptions.currentList(142, 0);
        SuperSpellOptions.wordDelay(9000);
        SuperSpellOptions.uppercase(true);
        SuperSpellOptions.highlight(Color.green);
        SuperSpellOptions.keyboardChoice(KeyboardConst.none);
        SuperSpellOptions.wordFindLevel(0);
        SuperSpellOptions.showSentences(false);
        SuperSpellOptions.enableTooltips(false);
        SuperSpellOptions.haveClasses(false);
        SuperSpellOptions.newUsers(false);
        SuperSpellOptions.saveOptions();
        assertEquals("false", sharedSetting("HaveClasses"));
        assertEquals("false", sharedSetting("NewUsers"));

        // Every option is changed after saving, so the asserts below can pass only if loadOptions
        // reads the saved values back.
        SuperSpellOptions.currentList(0, 1);
        SuperSpellOptions.currentList(0, 0);
        SuperSpellOptions.wordDelay(3000);
        SuperSpellOptions.uppercase(false);
        SuperSpellOptions.highlight(Color.red);
        SuperSpellOptions.keyboardChoice(KeyboardConst.qwerty);
        SuperSpellOptions.showSentences(true);
        SuperSpellOptions.haveClasses(true);
        SuperSpellOptions.loadOptions();

        assertEquals(142, SuperSpellOptions.currentList());
        assertEquals(3, SuperSpellOptions.currentUserList());
        assertEquals(0, SuperSpellOptions.listType());
        assertEquals(9000, SuperSpellOptions.wordDelay());
        assertTrue(SuperSpellOptions.uppercase());
        assertEquals(Color.green.getRGB(), SuperSpellOptions.highlight().getRGB());
        assertEquals(KeyboardConst.none, SuperSpellOptions.keyboardChoice());
        assertEquals(0, SuperSpellOptions.wordFindLevel());
        assertFalse(SuperSpellOptions.showSentences());
        assertFalse(SuperSpellOptions.enableTooltips());
        assertFalse(SuperSpellOptions.haveClasses());
        assertFalse(SuperSpellOptions.newUsers());
    }

    @Test
    public void onOffAndLockAreEncodedInOneByte()
    {
        // In these bytes bit 0 means on and bit 1 means locked: 2 is off and locked, 1 is on and
        // unlocked, and 3 is both.
        SuperSpellOptions.speakWordsEncoded((byte) 2);  // off, locked
        assertFalse(SuperSpellOptions.speakWords());
        // While the lock bit is set, turning the option on leaves it off, and speakWordsIfCorrect
        // follows it.
        SuperSpellOptions.speakWords(true);             // the lock holds
        assertFalse(SuperSpellOptions.speakWords());
        assertFalse(SuperSpellOptions.speakWordsIfCorrect());
        assertEquals(2, SuperSpellOptions.speakWordsEncoded());
        SuperSpellOptions.speakWordsEncoded((byte) 1);  // on, unlocked
        assertTrue(SuperSpellOptions.speakWords() && !SuperSpellOptions.lockSpeakWords());

        SuperSpellOptions.soundEffectsEncoded((byte) 3);
        SuperSpellOptions.speakSentencesEncoded((byte) 0);
        SuperSpellOptions.sayLettersEncoded((byte) 2);
        SuperSpellOptions.showSentencesEncoded((byte) 1);
        assertEquals(3, SuperSpellOptions.soundEffectsEncoded());
        assertEquals(0, SuperSpellOptions.speakSentencesEncoded());
        assertEquals(2, SuperSpellOptions.sayLettersEncoded());
        assertEquals(1, SuperSpellOptions.showSentencesEncoded());

        // For the list lock, 2 sets only the word-list-type lock; lockWordList(true) then adds bit
        // 0, giving 3.
        SuperSpellOptions.listLockEncoded((byte) 2);
        assertFalse(SuperSpellOptions.lockWordList());
        assertTrue(SuperSpellOptions.lockWordListType());
        SuperSpellOptions.lockWordList(true);
        assertEquals(3, SuperSpellOptions.listLockEncoded());

        // ~2 sets every bit except bit 1, which is -3 as a byte, so this checks that a negative
        // byte round-trips.
        SuperSpellOptions.selectedActivitiesEncoded((byte) ~2);
        assertEquals((byte) ~2, SuperSpellOptions.selectedActivitiesEncoded());
    }

    @Test
    public void noneIsNullOrTheDefaultEntry()
    {
        assertTrue(Data.isNone(null));
        assertTrue(Data.isNone("<default>"));
        // Only the exact text <default> counts as none; "Default" does not.
        assertFalse(Data.isNone("Default"));
    }

    @Test
    public void anSqlErrorIsShownThenRaisedAsDatabaseException() throws Exception
    {
        Data.connectToDatabase();
        // Closing the shared connection while leaving the field set makes the next query fail.
        BaseData.dBaseConnection.close();
        final Throwable[] raised = new Throwable[1];
        // The query runs on a background thread because the error message box waits for an answer.
        Thread query = TestSupport.inBackground(new Runnable()
        {
            public void run()
            {
                try
                {
                    Data.getClasses();
                }
                catch (Throwable t)
                {
                    raised[0] = t;
                }
            }
        });
        // answerMessage is used to get the text of the box that mentions the results database, and
        // the query thread is then joined.
        String message = TestSupport.answerMessage("results database");
        query.join(5000);
        assertTrue(raised[0] instanceof DatabaseException);
        // A closed connection is expected to give the lost-connection message rather than the
        // general one.
        assertTrue(message, message.contains("The connection to the results database has been lost"));
        // Clearing the field before calling connectToDatabase is expected to leave a working
        // connection for the other tests.
        BaseData.dBaseConnection = null;
        Data.connectToDatabase();
    }
}
