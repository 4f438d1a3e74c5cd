/*
 * Tests results against a copy of the database. Each game writes a result that reads back with its
 * user, class, score, level, words and attempts. The report reader walks every result, including
 * ones written with no user, and the printed report marks wrong attempts in yellow. Options are
 * loaded once from the copy before any test runs.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResultsTest
{
    private static final String[] WORDS = { "cat", "hat", "map" };

    @BeforeClass
    public static void database() throws Exception
    {
        TestSupport.useDatabaseCopy();
        SuperSpellOptions.loadOptions();
    }

    // A result on list 141 (number 140) whose first word took two attempts.
    private static ResultsData result(String firstGuess)
    {
        ResultsData r = new ResultsData();
        // List type 0, number 140, which the result's description below shows as list 141.
        r.setWordList(0, 140);
        for (int i = 0; i < WORDS.length; i++)
        {
            r.addWord(i, WORDS[i]);
            // Each word first gets its right spelling as attempt 0. Word 0's attempt 0 is then
            // replaced by firstGuess and its attempt 1 set to cat, so "kat" gives one wrong
            // attempt and "cat" gives none.
            r.addAttempt(i, 0, WORDS[i]);
        }
        r.addAttempt(0, 0, firstGuess);
        r.addAttempt(0, 1, "cat");
        return r;
    }

    private static void signIn(String user, String className)
    {
        // addUser followed by getDefaults makes this user and class the current ones, so the
        // results written next belong to them.
        Data.addUser(user, className);
        Data.getDefaults(user, className);
    }

    @Test
    public void eachKindOfResultIsRecordedAndReadBack()
    {
        signIn("Anna", "3B");
        // The six writes cover one result of each kind; the count below expects the puzzle codes
        // to run from 0 to 5, one each.
        result("kat").writeWordSpeed(true, 67);
        result("kat").writeWordSpeed(false, 60);
        ResultsData find = result("kat");
        find.setLevel(2);
        find.writeWordFind(33);
        result("kat").writeWordSplash(5);
        result("kat").writeCloze(80);
        result("kat").writeWordScramble(90);

        Vector results = Data.getResultsForUser(Data.currentUserID());
        assertEquals(6, results.size());
        int[] puzzles = new int[6];
        for (int i = 0; i < 6; i++)
            puzzles[((ResultsInfo) results.elementAt(i)).puzzle]++;
        assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1 }, puzzles);

        // The fourth result in the returned order is expected to be the word find written above.
        ResultsInfo info = (ResultsInfo) results.elementAt(3);
        assertTrue(info.isWordFind());
        assertEquals("Short vowels: SuperSpell list 141", info.wordList());
        assertEquals("Hard", info.level());

        ResultsData read = new ResultsData(info.id);
        assertEquals("Anna", read.userName);
        assertEquals("3B", read.className);
        assertEquals(33, read.info.score);
        assertEquals(2, read.info.level);
        assertEquals(3, read.info.wordsUsed);
        assertNotNull(read.info.runDate);
        assertArrayEquals(WORDS, new String[] { read.words[0], read.words[1], read.words[2] });
        // Word 0 reads back kat then cat, with null in its third slot, so unused attempt slots
        // come back as null.
        assertArrayEquals(new String[] { "kat", "cat", null }, read.attempts[0]);
        assertEquals("map", read.attempts[2][0]);
    }

    @Test
    public void allResultsAreReadForTheReportWithUserClassAndScore()
    {
        signIn("Ben", "4C");
        result("cat").writeCloze(75);
        signIn("Gone", "4C");
        result("cat").writeWordScramble(40);
        // Deleting the user should take their results too; the report loop checks that none appear
        // under that name.
        Data.deleteUser("Gone", "4C");
        // The results of a deleted user go with it; one written for no user stays.
        Data.getDefaults(null, null);
        // With no current user after getDefaults(null, null), this cloze result is written with no
        // user.
        result("cat").writeCloze(10);

        ResultsData all = new ResultsData();
        all.readAllResults();
        boolean sawBen = false, sawNobody = false;
        while (all.moreResults())
        {
            if ("Ben".equals(all.userName))
            {
                sawBen = true;
                assertEquals("4C", all.className);
                assertEquals(75, all.info.score);
                assertEquals("cat", all.words[0]);
            }
            assertFalse("Gone".equals(all.userName));
            // A result with no user reads back with a null userName; the score of 10 picks out the
            // one written above.
            if (all.userName == null && all.info.score == 10)
                sawNobody = true;
        }
        assertTrue(sawBen);
        assertTrue(sawNobody);
    }

    private static int yellowPixels(ResultsData r)
    {
        // Prints the result onto a white 600 by 800 image at 72 dpi, then counts the pixels that
        // are exactly yellow.
        BufferedImage page = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        Graphics g = page.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 600, 800);
        g.setColor(Color.black);
        ResultsReporting.printResults(r, g, 5, 0, new Dimension(600, 800), true, 72.0);
        int yellow = 0;
        for (int x = 0; x < 600; x++)
            for (int y = 0; y < 800; y++)
                if (page.getRGB(x, y) == Color.yellow.getRGB())
                    yellow++;
        return yellow;
    }

    @Test
    public void theReportMarksWrongAttemptsYellowAndRightOnesNot()
    {
        ResultsData wrong = result("kat");
        wrong.info.puzzle = ResultsInfo.WORD_SPEED;
        ResultsData right = result("cat");
        right.info.puzzle = ResultsInfo.WORD_SPEED;
        assertTrue(yellowPixels(wrong) > 0);
        // When every attempt is right, no yellow appears anywhere on the page.
        assertEquals(0, yellowPixels(right));
    }
}
