package GarsaNia;

/**
 * Adds word list selection. listType picks which of the two remembered list numbers is current.
 */
public class SuperSpellOptions extends SpellOptions
{
    /**
     * @brief Get the number of the currently selected word list
     *
     * Returns the index of the currently selected word list.
     *
     * @return The number (index) of the currently selected word list.
     */
    public final static int selectedList()
    {
        // Gives the same result as listNo().
        if (listType == ListTypes.USERLIST)
            return CurrentUserList;
        else
            return CurrentList;
    }


    /**
     * Sets the keyboardChoice property (int)
     *
     * @param k The new keyboardChoice value
     */
    public static void keyboardChoice(int k)
    {
        if (k < KeyboardConst.none)
            k = KeyboardConst.none;
        if (k > KeyboardConst.last)
            k = KeyboardConst.last;
        keyboardChoice = k;
    }

    /**
     * Set the current word list and type.
     *
     * This method allows the types of word list to be assigned separately
     * from the word list itself.
     *
     * @param listNo The index of the word list.
     * @param type The type of the word list (see listType method).
     */
    public static void currentList(int listNo, int type)
    {
        // The type is stored first, and any type other than USERLIST updates the system list. The
        // other list number is kept, so switching type back restores it.
        listType = type;
        if (listType == ListTypes.USERLIST)
            CurrentUserList = listNo;
        else
            CurrentList = listNo;
    }

    /**
     * Get the currently selected word list type (0 = systemlist, 1 = userlist)
     *
     * @return The type of the currently selected word list.
     */
    public final static int listType()
    {
        return (listType);
    }

    /**
     * Get the current word list - system word list
     *
     * @return The current system word list number.
     */
    public final static int currentList()
    {
        return (CurrentList);
    }

    /**
     * Get the current user word list
     *
     * @return The current user word list number.
     */
    public final static int currentUserList()
    {
        return (CurrentUserList);
    }

    /**
     * Get the number of the currently selected word list
     *
     * @return The number (index) of the currently selected word list.
     */
    public final static int listNo()
    {
        if (listType == ListTypes.USERLIST)
            return CurrentUserList;
        else
            return CurrentList;
    }
}
