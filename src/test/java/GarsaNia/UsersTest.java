/*
 * Exercises Data's user and class records against a fresh copy of the database: adding, listing,
 * naming, saving settings, renaming and deleting. The @BeforeClass step copies the database and
 * loads the options before any Data call. All tests share that copy and Data's static state, so
 * each test works with its own class names to stay clear of the others. As the repeated adds and
 * lower-case lookups show, names of users and classes are matched without regard to case.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class UsersTest
{
    @BeforeClass
    public static void database() throws Exception
    {
        TestSupport.useDatabaseCopy();
        SuperSpellOptions.loadOptions();
    }

    /**
     * Renders the users as "Class/User" pairs joined by spaces, for example "Owls/Amy Owls/Zoe";
     * an empty vector gives "".
     */
    private static String names(Vector users)
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < users.size(); i++)
        {
            UserInfo u = (UserInfo) users.elementAt(i);
            text.append(u.ClassName).append('/').append(u.UserName).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void classesAndUsersAreAddedListedAndNamed()
    {
        Data.addClass("Owls");
        Data.addClass("owls"); // already there
        Data.addUser("Zoe", "Owls");
        Data.addUser("Amy", "Owls");
        Data.addUser("amy", "OWLS"); // already there
        // Bats was never added with addClass, yet it appears in getClasses below, so adding a user
        // also creates the user's class.
        Data.addUser("Max", "Bats");

        // Grouped by class, in class order.
        Vector all = Data.getAllUsers();
        // getAllUsers holds one vector per class; each one becomes a single string, so a whole
        // class can be found with indexOf.
        Vector groups = new Vector();
        for (int i = 0; i < all.size(); i++)
            groups.addElement(names((Vector) all.elementAt(i)));
        int bats = groups.indexOf("Bats/Max");
        assertTrue(groups.toString(), bats >= 0 && bats < groups.indexOf("Owls/Amy Owls/Zoe"));
        Vector classes = Data.getClasses();
        assertTrue(classes.indexOf("Bats") < classes.indexOf("Owls"));
        // Users come back sorted by name, and they carry the class name in the case it was asked
        // for.
        assertEquals("owls/Amy owls/Zoe", names(Data.getUsersForClass("owls")));

        int amy = Data.getIdForUser("Amy", "Owls");
        assertTrue(amy >= 0);
        assertEquals(-1, Data.getIdForUser("Nobody", "Owls"));
        // An unknown name and a null name both give -1.
        assertEquals(-1, Data.getIdForUser(null, null));
        assertEquals("Owls - Amy", Data.getUserForId(amy));
        SuperSpellOptions.haveClasses(false);
        // With classes switched off, the name has no class prefix.
        assertEquals("Amy", Data.getUserForId(amy));
        SuperSpellOptions.haveClasses(true);
        assertEquals("Owls", Data.getInfoForUser(amy).ClassName);

        Data.getDefaults("Amy", "Owls");
        assertEquals(amy, Data.currentUserID());
        assertEquals("Owls - Amy", Data.currentUser());
        // An unknown user of the class gets the class record.
        Data.getDefaults("Nobody", "Owls");
        // An unknown user of a known class is given the class record, the one whose id
        // getIdForUser returns for a null name.
        assertEquals(Data.getIdForUser(null, "Owls"), Data.currentUserID());
    }

    @Test
    public void aUsersSettingsAreStoredAndLoadedAgain()
    {
        Data.addUser("Ida", "Foxes");
        Data.getDefaults("Ida", "Foxes");
        int ida = Data.currentUserID();
        SuperSpellOptions.currentList(141, 0);
        SuperSpellOptions.wordDelay(7000);
        SuperSpellOptions.uppercase(true);
        SuperSpellOptions.highlight(Color.blue);
        SuperSpellOptions.keyboardChoice(KeyboardConst.alpha);
        SuperSpellOptions.wordFindLevel(3);
        SuperSpellOptions.speakWords(false);
        SuperSpellOptions.lockSpeakWords(true);
        SuperSpellOptions.lockWordList(true);
        // Saves the options now in memory into Ida's record; the values are then changed in memory
        // and reloaded by getDefaults, which proves they came from storage.
        Data.updateUserRecord(ida);

        SuperSpellOptions.currentList(140, 0);
        SuperSpellOptions.wordDelay(3000);
        SuperSpellOptions.uppercase(false);
        SuperSpellOptions.lockSpeakWords(false);
        SuperSpellOptions.speakWords(true);
        SuperSpellOptions.lockWordList(false);
        Data.getDefaults("Ida", "Foxes");

        assertEquals(141, SuperSpellOptions.selectedList());
        assertEquals(7000, SuperSpellOptions.wordDelay());
        assertTrue(SuperSpellOptions.uppercase());
        // Colours are compared by RGB value.
        assertEquals(Color.blue.getRGB(), SuperSpellOptions.highlight().getRGB());
        assertEquals(KeyboardConst.alpha, SuperSpellOptions.keyboardChoice());
        assertEquals(3, SuperSpellOptions.wordFindLevel());
        assertFalse(SuperSpellOptions.speakWords());
        assertTrue(SuperSpellOptions.lockSpeakWords());
        assertTrue(SuperSpellOptions.lockWordList());

        // The named form also moves the user.
        Data.updateUserRecord(ida, "Ida", "Wolves");
        assertEquals("Wolves", Data.getInfoForUser(ida).ClassName);
        try
        {
            // A record with neither a name nor a class must be refused with
            // IllegalArgumentException.
            Data.updateUserRecord(ida, null, null);
            fail("a record with no name and no class");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void classesAreRenamedButNotOntoAnotherClass()
    {
        Data.addUser("Kim", "Ducks");
        Data.addUser("Lee", "Geese");
        try
        {
            // The target differs from Geese only in case, so the rename is refused as a clash.
            Data.renameClass("Ducks", "geese");
            fail("renamed onto an existing class");
        }
        catch (IllegalArgumentException expected)
        {
        }
        Data.renameClass("Ducks", "Swans");
        // After the rename, the old name is gone, the new one is found case-insensitively, and the
        // class's users move with it.
        assertFalse(Data.checkForClass("Ducks"));
        assertTrue(Data.checkForClass("swans"));
        assertEquals("Swans", Data.getInfoForUser(Data.getIdForUser("Kim", "Swans")).ClassName);
    }

    @Test
    public void usersAndClassesAreDeletedWithTheirResults()
    {
        Data.addUser("Ned", "Moles");
        Data.addUser("Pip", "Moles");
        Data.getDefaults("Ned", "Moles");
        int ned = Data.currentUserID();
        ResultsData r = new ResultsData();
        r.setWordList(0, 140);
        r.addWord(0, "cat");
        // The cloze result is written for Ned, who is the current user after getDefaults.
        r.writeCloze(100);
        assertEquals(1, Data.getResultsForUser(ned).size());

        // Deleting by lower-case names also removes Ned's results and his record, while Pip stays
        // in the class.
        Data.deleteUser("ned", "moles");
        assertEquals(0, Data.getResultsForUser(ned).size());
        assertNull(Data.getUserForId(ned));
        assertEquals("moles/Pip", names(Data.getUsersForClass("moles")));

        Data.deleteClass("Moles");
        assertFalse(Data.checkForClass("Moles"));
    }
}
