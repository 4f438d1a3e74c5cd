/*
 * Checks how Data loads word lists, how it describes them and how it stores word selections, using
 * a fresh copy of the database. The first argument of the list calls picks the kind of list: 0 is
 * a system list from the database and 1 a user list made in the test. A list is stored under a
 * number one below the number shown in descriptions and makeup entries, for example stored 142
 * shown as 143. The tests share the database copy and the signed-in state in Data.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class WordListsTest
{
    @BeforeClass
    public static void database() throws Exception
    {
        TestSupport.useDatabaseCopy();
        SuperSpellOptions.loadOptions();
    }

    // Signs the user in and loads list 142 (number 141), returning the selected words.
    private static String selectedFor(String user)
    {
        Data.getDefaults(user, "Cubs");
        Data.loadWordData(0, 141, false);
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < Data.getSelectedWordCount(); i++)
            words.append(Data.getSelectedWordData(i).word).append(' ');
        return words.toString().trim();
    }

    private static void select(int[] words)
    {
        // Clearing first makes the given indexes replace the selection instead of adding to it.
        Data.clearSelectedWords();
        for (int i = 0; i < words.length; i++)
            Data.selectWord(words[i]);
    }

    @Test
    public void systemListsAreLoadedDescribedAndGroupedByCategory()
    {
        assertEquals("cat", Data.getWordData(0, 140, 0, false).word);
        assertEquals("gap", Data.getWordData(0, 140, 19, false).word);
        // Index 10 of list 141 gives null, so that list holds ten words, the ten selectedFor
        // returns when nothing has been saved.
        assertNull(Data.getWordData(0, 141, 10, false));
        WordData monday = Data.getWordData(0, 142, 0, false);
        // checkCase keeps the capital letter for display; a word without recorded audio has a null
        // audio file.
        assertTrue(monday.checkCase);
        assertEquals("Monday", monday.getWordForDisplay());
        assertEquals("School starts again on Monday.", monday.sentence);
        assertNull(monday.wordAudioFile);

        assertTrue(Data.checkListIsValid(0, 140));
        assertFalse(Data.checkListIsValid(0, 500));
        assertFalse(Data.checkListIsValid(1, 999));
        // The description is the category, then the list's name with its shown number.
        assertEquals("Names: SuperSpell list 143", Data.getListDesc(0, 142));
        assertArrayEquals(new String[] { "Names", "Days of the week" }, Data.getWordMakeup(0, 142));

        // Groups the system lists by category: each ListStruct holds the category and entries of
        // the form "shown number, name".
        Vector makeup = Data.getWordMakeup(0);
        assertEquals(2, makeup.size());
        ListStruct names = (ListStruct) makeup.elementAt(0);
        ListStruct vowels = (ListStruct) makeup.elementAt(1);
        assertEquals("Names", names.description);
        assertEquals("[143 Days of the week]", names.entries.toString());
        assertEquals("Short vowels", vowels.description);
        assertEquals("[141 Short a words, 142 Short e words]", vowels.entries.toString());
    }

    @Test
    public void selectionsAreFoundForTheUserThenTheClassThenEveryone()
    {
        Data.addClass("Cubs");
        Data.addUser("Ann", "Cubs");
        Data.addUser("Bob", "Cubs");
        // With no saved selection, every word of the list is selected.
        assertEquals("bed red hen pen ten net wet leg peg jet", selectedFor("Ann"));
        assertTrue(Data.isWordSelected(3));

        select(new int[] { 0, 1 });
        // -1 saves a default for everyone, which Bob picks up because nothing more specific is
        // stored for him.
        Data.saveSelectedWords(-1); // default for everyone
        assertEquals("bed red", selectedFor("Bob"));

        select(new int[] { 0, 1, 2 });
        // -3 saves the selection for the current user's class (Bob's, after the last sign-in), so
        // Cal, added later, and Ann get it too.
        Data.saveSelectedWords(-3); // Bob's class and everyone in it
        Data.addUser("Cal", "Cubs");
        assertEquals("bed red hen", selectedFor("Cal"));
        assertEquals("bed red hen", selectedFor("Ann"));

        select(new int[] { 5 });
        Data.saveSelectedWords(Data.currentUserID()); // Ann alone
        assertEquals("net", selectedFor("Ann"));
        assertFalse(Data.isWordSelected(0));
        // Ann's own selection does not change what the rest of her class gets.
        assertEquals("bed red hen", selectedFor("Cal"));

        select(new int[] { 9 });
        // -2 makes this the default and removes the user and class selections, so Ann and Bob both
        // get it.
        Data.saveSelectedWords(-2); // forget the others, this is the default
        assertEquals("jet", selectedFor("Ann"));
        assertEquals("jet", selectedFor("Bob"));
    }

    private static WordData word(String text)
    {
        WordData data = new WordData();
        data.word = text;
        data.sentence = "A " + text + ".";
        return data;
    }

    @Test
    public void userListsAreMadeFilledChangedAndDescribed()
    {
        int first = Data.addnewUserListMakeup("My words", "Mine");
        int farm = Data.addnewUserListMakeup("Farm", "Mine");
        // New user lists get consecutive numbers.
        assertEquals(first + 1, farm);

        Data.updateUserList(farm, 0, word("dog"));
        Data.updateUserList(farm, 1, word("cow"));
        Data.updateUserList(farm, 2, word("hen"));
        Data.updateUserList(farm, 0, word("pig"));   // replace
        // A blank word empties slot 1, while hen keeps index 2, as the checks below show; the
        // later words are not renumbered.
        Data.updateUserList(farm, 1, word(" "));     // delete
        Data.updateUserListMakeup(farm, "Farm animals", "Animals");

        // Signing in with nulls drops the loaded list, so the reads below come from the database.
        Data.getDefaults(null, null); // forget the loaded list
        assertTrue(Data.checkListIsValid(1, farm));
        assertFalse(Data.checkListIsValid(1, farm + 1));
        assertEquals("pig", Data.getWordData(1, farm, 0, false).word);
        assertEquals("A pig.", Data.getWordData(1, farm, 0, false).sentence);
        assertNull(Data.getWordData(1, farm, 1, false));
        assertEquals("hen", Data.getWordData(1, farm, 2, false).word);

        // The makeup of a user list gives its category first, then its name.
        assertArrayEquals(new String[] { "Animals", "Farm animals" }, Data.getWordMakeup(1, farm));
        assertEquals("Animals: User list " + (farm + 1), Data.getListDesc(1, farm));
        ListStruct animals = (ListStruct) Data.getWordMakeup(1).elementAt(0);
        assertEquals("[" + (farm + 1) + " Farm animals]", animals.entries.toString());
    }
}
