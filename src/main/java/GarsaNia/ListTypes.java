/*
 * Static lookup of list-type names, loaded from BaseData on first use, where a name's position is
 * its type code. Helpers fill, select and decode an AWT Choice by those names.
 */
package GarsaNia;

import java.awt.Choice;
import java.util.Vector;

public class ListTypes
{
  public static final int FIRSTLISTTYPE = 0;
  public static final int USERLIST = 1;
  private static Vector listTypes = null;
  /**
   * Counts the loaded types; stays 1 until loadTypes runs.
   */
  private static int maxListTypes = 1;

  private ListTypes () {}; //no-op

  static void loadTypes()
  {
    listTypes = BaseData.getListTypes();
    maxListTypes = listTypes.size();
  }

  public static final int LastListType()
  {
    if (listTypes == null)
      loadTypes();

    return maxListTypes-1;
  }

  /**
   * Throws IndexOutOfBoundsException for any code that isValid rejects.
   */
  public static final String listType(int code)
    throws IndexOutOfBoundsException
  {
    if (isValid(code))
      return ((String)listTypes.elementAt(code));
    else
      throw new IndexOutOfBoundsException();
  }

  public static boolean isValid(int code)
  {
    if (listTypes == null)
      loadTypes();

    return code >= 0 && code < maxListTypes;
  }

  /**
   * Adds every type except USERLIST in code order, then USERLIST last; with types A, B and C,
   * where B is USERLIST, the menu reads A, C, B.
   */
  public static void setupListType(Choice chooser, int initialType)
  {
    chooser.removeAll();
    for (int index = 0; index < maxListTypes; index++)
    {
      if (index != USERLIST)
        chooser.addItem(listType(index));
    }
    chooser.addItem(listType(USERLIST)); // user list is last

    chooser.select(listType(initialType));
  }

  public static void selectListType(Choice chooser, int initialType)
  {
    chooser.select(listType(initialType));
  }

  /**
   * Matches ignoring case; an unmatched selection decodes to FIRSTLISTTYPE.
   */
  public static int decodeListType(Choice chooser)
  {
      int lCount = FIRSTLISTTYPE;
      String requestedType = chooser.getSelectedItem();
      while (lCount < maxListTypes
        && !requestedType.equalsIgnoreCase(listType(lCount)))
        lCount++;

      if (lCount >= maxListTypes)
        lCount = FIRSTLISTTYPE;

      return lCount;
  }
}
