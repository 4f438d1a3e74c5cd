package GarsaNia;

import biz.fourmation.util.MessageBox;

import java.awt.Color;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**The Data class that makes up part of the GarsaNia package.
 * @see GarsaNia.BaseData
 * @see GarsaNia.WordData
 * @see GarsaNia.ResultsInfo
 * @see GarsaNia.SuperSpellOptions
 * @see GarsaNia.ListStruct
 * @see GarsaNia.UserInfo
 * @see GarsaNia.DatabaseException
 *
 */
public class Data extends BaseData
{
  // Member variables

  // currentWords is the set of the 20 (at most) WordData records for
  // the current word list
  private static WordData currentWords[] = null;

  // currentSelectedWords is a vector of the word data for the
  // currently selected words
  private static Vector currentSelectedWords = null;
  
  // currentWordList and currentWordListType are used to track the
  // current word list. If currentWordList and currentWordListType
  // match the requested list and wordData is not null, then don't
  // re-read the word data
  private static int currentWordList = -1;
  /**
   * saveSelectedWords also reads these to store the selection against the current list.
   */
  private static int currentWordListType = -1;

  // The current user of the system.
  // -1 indicates default
  protected static int currentUserID = -1;


  /**
   * These are prepared once by connectToDatabase and shared by all callers. Parameters persist
   * between executions, so each use sets every parameter again.
   */
  private static PreparedStatement userOptionsStatement;
  private static PreparedStatement usernameClassStatement;
  private static PreparedStatement userIDFromClassAndName;
  private static PreparedStatement userlistMakeupStatement;
  private static PreparedStatement listMakeupStatement;
  private static PreparedStatement resultsStatement;
  private static PreparedStatement updateUserStatement;
  private static PreparedStatement selectedWordsStatement;
  private static PreparedStatement deleteAttemptsStatement;
  private static PreparedStatement deleteResultsStatement;
  private static PreparedStatement deleteUserResultsStatement;
  private static PreparedStatement resultsIdStatement;
  private static PreparedStatement listsInfoStatement;
  private static PreparedStatement userlistsInfoStatement;
  private static PreparedStatement wordsDataStatement;
  private static PreparedStatement userwordsDataStatement;
  private static PreparedStatement updateUserwordsDataStatement;


  // Member functions
  /** Open a connection to the database for use by the other parts of
   * the system.
   * Once the connection is open, create the statements needed later.
   * 
   *@exception SQLException
   *@exception DatabaseException
   *
   */
  public static void connectToDatabase()
    throws SQLException, DatabaseException
  {
    // Statements are prepared only on the first connection. While dBaseConnection stays set, calls
    // return at once, so this can be called before every query.
    if(dBaseConnection != null)
      return;

    // connect() has to leave dBaseConnection set, because every statement below is prepared from
    // it.
    connect();

    userOptionsStatement = dBaseConnection.prepareStatement("SELECT * FROM users WHERE (username = ?) AND  (classname = ?)");

    usernameClassStatement = dBaseConnection.prepareStatement("SELECT DISTINCT Classname, username FROM users WHERE UserId = ?");

    userIDFromClassAndName = dBaseConnection.prepareStatement("SELECT DISTINCT UserID FROM users WHERE UPPER(classname) = ? AND UPPER(username) = ?");

    userlistMakeupStatement = dBaseConnection.prepareStatement("SELECT Makeup FROM UserListsInfo WHERE listNo = ?");

    listMakeupStatement = dBaseConnection.prepareStatement("SELECT Makeup FROM ListsInfo WHERE listNo = ? AND listType = ?");

    listsInfoStatement = dBaseConnection.prepareStatement("SELECT listno, description, makeup FROM ListsInfo WHERE listType = ? ORDER BY makeup, listno");

    userlistsInfoStatement = dBaseConnection.prepareStatement("SELECT listno, description, makeup FROM UserListsInfo ORDER BY makeup, listno");

    resultsStatement = dBaseConnection.prepareStatement("SELECT * FROM results WHERE id = ?");

    // The parameter order here must match updateUserRecord(int): sixteen option columns, then the
    // userid as parameter 17.
    updateUserStatement = dBaseConnection.prepareStatement("UPDATE users SET WordListNo = ?, ListType = ?, WordFindLevel = ?, case = ?, HighlightColour = ?, Delay = ?, keyboard = ?, Sentences = ?, SoundEffects = ?, SayWords = ?, SaySentences = ?, SayLetters = ?, LockWordList = ?, AllowActivities = ?, WordCorrection = ?, SpeakWordsIfCorrect = ? WHERE userid = ?");

    selectedWordsStatement = dBaseConnection.prepareStatement("SELECT selectedWords FROM sublists WHERE listType = ? AND wordlistNo = ? AND userid = ?");

    deleteAttemptsStatement = dBaseConnection.prepareStatement("DELETE FROM attempts WHERE id = ?");
    deleteResultsStatement = dBaseConnection.prepareStatement("DELETE FROM results WHERE id = ?");
    resultsIdStatement = dBaseConnection.prepareStatement("SELECT DISTINCT id FROM results WHERE userid = ?");

    deleteUserResultsStatement = dBaseConnection.prepareStatement("DELETE FROM results WHERE userid = ?");

    userwordsDataStatement = dBaseConnection.prepareStatement("SELECT wordno, word, wordFile, sentence, sentenceFile, matchCase FROM userlists WHERE listNo = ?");

    updateUserwordsDataStatement = dBaseConnection.prepareStatement("SELECT wordno, word, wordFile, sentence, sentenceFile, matchCase FROM userlists WHERE listNo = ? AND wordno = ?");

    wordsDataStatement = dBaseConnection.prepareStatement("SELECT wordno, word, wordFile, sentence, sentenceFile, matchCase FROM lists WHERE listType = ? AND listNo = ?");
  }

  // Add a user/class record for the specified user/class name using
  // the current options in SuperSpellOptions as defaults for the
  // record.
  // This function assumes that there are not existing records for
  // this user/class combination.
  private static void addUserRecord(String userName, String className)
  {
    // A record needs at least one real name, and a class-only record with no user name acts as
    // that class's default user. Callers check for an existing record first, as addClass and
    // addUser do.
    if(isNone(className) && isNone(userName))
      throw new IllegalArgumentException("userName and className cannot both be null");

    try
    {
      synchronized(dBaseConnection)
      {
	// The column order here sets the parameter indexes 1 to 18 below.
	PreparedStatement addUserStatement = dBaseConnection.prepareStatement("INSERT INTO users (classname, username, WordListNo, ListType, WordFindLevel, case, HighlightColour, Delay, keyboard, Sentences,SoundEffects, SayWords, SaySentences, SayLetters, LockWordList, AllowActivities, WordCorrection, SpeakWordsIfCorrect) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

	if(!isNone(className))
	  addUserStatement.setString(1, className);
	else
	  addUserStatement.setNull(1, java.sql.Types.VARCHAR);

	if(!isNone(userName))
	  addUserStatement.setString(2, userName);
	else
	  addUserStatement.setNull(2, java.sql.Types.VARCHAR);
	
	addUserStatement.setInt(3, SuperSpellOptions.selectedList());
	addUserStatement.setInt(4, SuperSpellOptions.listType());
	addUserStatement.setInt(5, SuperSpellOptions.wordFindLevel());
	// Case is stored as 1 or 0 and read back by getDefaults as Case == 1.
	addUserStatement.setInt(6, SuperSpellOptions.uppercase() ? 1 : 0);
	addUserStatement.setInt(7, SuperSpellOptions.highlight().getRGB());
	addUserStatement.setInt(8, SuperSpellOptions.wordDelay());
	addUserStatement.setInt(9, SuperSpellOptions.keyboardChoice());

	// The Encoded values are stored as single bytes and passed back unchanged by getDefaults.
	addUserStatement.setByte(10, SuperSpellOptions.showSentencesEncoded());
	addUserStatement.setByte(11, SuperSpellOptions.soundEffectsEncoded());
	addUserStatement.setByte(12, SuperSpellOptions.speakWordsEncoded());
	addUserStatement.setByte(13, SuperSpellOptions.speakSentencesEncoded());
	addUserStatement.setByte(14, SuperSpellOptions.sayLettersEncoded());
	addUserStatement.setByte(15, SuperSpellOptions.listLockEncoded());
	addUserStatement.setByte(16, SuperSpellOptions.selectedActivitiesEncoded());

	addUserStatement.setBoolean(17, SuperSpellOptions.showWordCorrection());
	addUserStatement.setBoolean(18, SuperSpellOptions.speakWordsIfCorrect());

	addUserStatement.executeUpdate();
	addUserStatement.close();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Add a class into the database if it's not already present
   *@param className Class to add
   *@exception DatabaseException
   *
   */
  public static void addClass(String className)
    throws DatabaseException
  {
    try
    {
      connectToDatabase();

      // Class names compare ignoring case, so adding "year3" when "Year3" exists does nothing.
      PreparedStatement findClassStatement = dBaseConnection.prepareStatement("SELECT DISTINCT UPPER(Classname) FROM users WHERE UPPER(Classname) = ?");

      if(!isNone(className))
	findClassStatement.setString(1, className.toUpperCase());
      else
	findClassStatement.setNull(1, java.sql.Types.VARCHAR);

      ResultSet results = findClassStatement.executeQuery();

      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      if(results.next())
      {
	// Class already exists
	results.close();
	findClassStatement.close();
	return;
      }

      results.close();
      findClassStatement.close();

      // The new record has no user name, which makes it the class's default record.
      addUserRecord(null, className);
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Add a user to a class in the database
   *@param userName Name of the user
   *@param className Class name as which to add the user
   *@exception DatabaseException
   *
   */
  public static void addUser(String userName, String className)
    throws DatabaseException
  {
    try
    {
      connectToDatabase();

      PreparedStatement findUserStatement = dBaseConnection.prepareStatement("SELECT DISTINCT UPPER(Classname), UPPER(username) FROM users WHERE UPPER(Classname) = ? AND UPPER(Username) = ?");

      if(!isNone(className))
	findUserStatement.setString(1, className.toUpperCase());
      else
	findUserStatement.setNull(1, java.sql.Types.VARCHAR);

      if(!isNone(userName))
	findUserStatement.setString(2, userName.toUpperCase());
      else
	findUserStatement.setNull(2, java.sql.Types.VARCHAR);

      ResultSet results = findUserStatement.executeQuery();

      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      // If the user is found under any casing of either name, nothing is added.
      if(results.next())
      {
	results.close();
	findUserStatement.close();
	return;
      }

      results.close();
      findUserStatement.close();

      addUserRecord(userName, className);
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Get the current user of the system
   *
   * @return Name of the current user of the system
   *@see #currentUserID
   * @exception DatabaseException
   *
   */
  public static String currentUser()
    throws DatabaseException
  {
    return getUserForId(currentUserID);
  }

  /** Return the user ID of the current user.
   * @return the user ID of the current user.
   * @see #currentUserID
   *
   */
  public static int currentUserID()
  {
    return currentUserID;
  }

  /** Get information about a specified userid
   *
   * @param UserId int containing the userid for the user to know
   *        about.
   * @return A UserInfo containing the user information for the
   * specified userid if the userid exists, null otherwise.
   *
   * @see UserInfo
   * @exception DatabaseException
   */
  public static UserInfo getInfoForUser(int UserId)
    throws DatabaseException
  {
    UserInfo user_info = null;

    try
    {
      connectToDatabase();
      
      usernameClassStatement.setInt(1, UserId);
      
      ResultSet results = usernameClassStatement.executeQuery();
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }
      
      if(results.next())
      {
	String className = results.getString(1);
	if(results.wasNull())
	  className = null;

	String userName = results.getString(2);
	if(results.wasNull())
	  userName = null;

	// A row with neither name is the global default, and it yields null just like an unknown ID.
	if((className == null) && (userName == null))
	  return null;

	user_info = new UserInfo();
	user_info.UserName = userName;
	user_info.UserId = UserId;
	user_info.ClassName = className;
      }

      results.close();

      if(user_info == null)
	System.err.println("Failed to get user info for user ID " + UserId);
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
    return user_info;
  }

  // Delete the attempt records associated with a results id
  protected static void deleteAttempts(int id)
  {
    try
    {
      // This uses a statement prepared by connectToDatabase, so a connection must already be open.
      // The same holds for deleteResults, deleteUserResults and deleteUser, which use prepared
      // statements or the connection lock without connecting first.
      deleteAttemptsStatement.setInt(1, id);
      deleteAttemptsStatement.executeUpdate();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
}

  /** Delete a result from the database
   *@param id Unique ID of the results to delete
   *
   */
  public static void deleteResults(int id)
  {
    try
    {
      // Attempts are deleted before their result, so no attempts are left pointing at a removed
      // result id.
      synchronized(dBaseConnection)
      {
	// Although this does not communicate with the user, locking
	// still protects against corrupting the tables.

	// Delete the attempts
	deleteAttempts(id);

	// Now delete the result
	deleteResultsStatement.setInt(1, id);
	deleteResultsStatement.executeUpdate();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Delete a set of users from the system
   *@param className Class to delete
   *@exception DatabaseException
   *
   */
  public static void deleteClass(String className)
    throws DatabaseException
  {
    try
    {
      connectToDatabase();

      PreparedStatement classUsersStatement = dBaseConnection.prepareStatement("SELECT UserName FROM users WHERE UPPER(classname) = ?");

      if(isNone(className))
	classUsersStatement.setNull(1, java.sql.Types.VARCHAR);
      else
	classUsersStatement.setString(1, className.toUpperCase());

      ResultSet results = classUsersStatement.executeQuery();
      
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      // Each user is deleted through deleteUser with the class name as given. deleteUser matches
      // both names ignoring case.
      while(results.next())
	deleteUser(results.getString(1), className);

      results.close();
      classUsersStatement.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Delete all of the results for a given user ID
   *@param userId UserID whose results are to be deleted
   *@exception DatabaseException
   *
   */
  public static void deleteUserResults(int userId)
    throws DatabaseException
  {
    try
    {
      // All of the user's result IDs are collected and their attempts removed before the results
      // rows themselves are deleted.
      synchronized(dBaseConnection)
      {
	// Do a single query for all result IDs whose attempts are deleted.
	resultsIdStatement.setInt(1, userId);
	ResultSet results = resultsIdStatement.executeQuery();
	
	if(results == null)
	{
	  MessageBox.showMessageBox(messages.getString("fatal.loadResults"),
				    2);

	  System.exit(-1); // Quit the system.
	}
	
	while(results.next())
	  deleteAttempts(results.getInt(1));
	
	results.close();

	deleteUserResultsStatement.setInt(1, userId);
	deleteUserResultsStatement.executeUpdate();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Delete the record for a given user in the named class
   * from the system.
   * @param userName String containing user to delete
   * @param className String containing class name to delete
   * @exception DatabaseException
   */
  public static void deleteUser(String userName, String className)
    throws DatabaseException
  {
    try
    {
      if(!isNone(className))
	userIDFromClassAndName.setString(1, className.toUpperCase());
      else
	userIDFromClassAndName.setNull(1, java.sql.Types.VARCHAR);

      if(!isNone(userName))
	userIDFromClassAndName.setString(2, userName.toUpperCase());
      else
	userIDFromClassAndName.setNull(2, java.sql.Types.VARCHAR);
      
      ResultSet results = userIDFromClassAndName.executeQuery();
      
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      // Java monitors are reentrant, so the nested synchronized block in deleteUserResults does
      // not block this thread. The results of every matching ID are removed before the users row,
      // and both name matches ignore case.
      synchronized(dBaseConnection)
      {
	// Delete the results of every matching user ID first
	while(results.next())
	  deleteUserResults(results.getInt(1));

	results.close();


	PreparedStatement deleteStatement =  dBaseConnection.prepareStatement("DELETE FROM users WHERE UPPER(Classname) = ? AND UPPER(Username) = ?");
	
	if(!isNone(className))
	  deleteStatement.setString(1, className.toUpperCase());
	else
	  deleteStatement.setNull(1, java.sql.Types.VARCHAR);
	
	if(!isNone(userName))
	  deleteStatement.setString(2, userName.toUpperCase());
	else
	  deleteStatement.setNull(2, java.sql.Types.VARCHAR);
	
	deleteStatement.executeUpdate();
	deleteStatement.close();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Get all users in the system
   * @return A Vector of Vectors. Each contained vector consists of
   * the set of users all in the same named class.
   *
   *@see UserInfo
   *@exception DatabaseException
   *
   */
  public static Vector getAllUsers()
    throws DatabaseException
  {
    Vector users = new Vector(40, 10);
    Vector classUsers = new Vector(40, 10);

    // Always start with a class that is not in the database
    String currentClass = "<Default>";

    try
    {
      connectToDatabase();
      
      Statement query = dBaseConnection.createStatement();
      
      // Ordered by Classname ascending
      // Within classname ordered by Username
      // then within that by UserID
      ResultSet results = query.executeQuery("SELECT DISTINCT Classname, Username, Userid FROM users ORDER BY Classname, Username, UserId");

      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      while(results.next())
      {

	String className = results.getString(1);
	if(results.wasNull())
	  className = "<Default>";

	String userName = results.getString(2);
	if(results.wasNull())
	  continue; // If we have no username, then can't select it

	// Grouping relies on the ORDER BY above putting rows of one class next to each other, and a
	// change of class is detected ignoring case. Rows with a null class are grouped under
	// "<Default>", which is also the starting class, so they join the first group when they come
	// first.
	if(!className.equalsIgnoreCase(currentClass))
	{
	  currentClass = className;
	  if(classUsers != null)
	  {
	    // Trim down the current set of classUsers to save space
	    classUsers.trimToSize();

	    // An empty group, such as the first one when no default-class rows come first, is dropped
	    // rather than added.
	    if(classUsers.size() < 1)
	      classUsers = null;
	    else
	      // Add the finished classUsers vector to users
	      users.addElement(classUsers);
	  }
	  // Start storing a new set of classUsers.
	  classUsers = new Vector(40, 10);
	}

	UserInfo aUser = new UserInfo();

	aUser.UserName = userName;

	aUser.UserId = results.getInt(3);
	aUser.ClassName = className;

	classUsers.addElement(aUser);
      } // end while
      if(classUsers != null)
      {
	classUsers.trimToSize();

	if(classUsers.size() < 1)
	  classUsers = null;
	else
	  // Add the finished classUsers vector to users
	  users.addElement(classUsers);
      }

      results.close();
      query.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    users.trimToSize();

    // If there are no users at all, this returns null rather than an empty Vector, unlike
    // getClasses.
    if(users.size() < 1)
      return null;

    return users;
  }

  /** Get all name classes for the users in the system.
   *@return A Vector of strings, each string represents one
   * class within the system.
   *@exception DatabaseException
   *
   */
  public static Vector getClasses()
    throws DatabaseException
  {
    // Big enough to hold all the members of a class
    Vector classes = new Vector(40, 10);
    
    try
    {
      connectToDatabase();
      
      Statement query = dBaseConnection.createStatement();
      
      // DISTINCT covers both columns, so a class stored in two casings appears twice. Sorting on x
      // orders the classes ignoring case.
      ResultSet results = query.executeQuery("SELECT DISTINCT UPPER(CLASSNAME) AS x, classname FROM users ORDER BY x ASC");
      
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit as this is probably fatal
      }

      while(results.next())
      {
	String className = results.getString(2);

	// Add any name of class, and that's it!
	if(!results.wasNull())
	  classes.addElement(className);
      }

      results.close();
      query.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    classes.trimToSize();

    return classes;
  }


  /** Set the default options for a particular user.
   * @param userName The name of the user being used in the system
   * @param className the name of the class of the user being used.
   * @exception DatabaseException
   *
   */
  public static void getDefaults(String userName, String className)
    throws DatabaseException
  {
    // Open connection to the database.
    try
    {
      connectToDatabase();

      // Parameter 1 of userOptionsStatement is the user name and parameter 2 is the class name.
      // Both are matched exactly, unlike the UPPER() lookups used elsewhere. A prepared statement
      // keeps its parameters between calls, which is why they are cleared first.
      userOptionsStatement.clearParameters();

      if(!isNone(className))
	userOptionsStatement.setString(2, className);
      else
	userOptionsStatement.setNull(2, java.sql.Types.VARCHAR);

      if(!isNone(userName))
	userOptionsStatement.setString(1, userName);
      else
	userOptionsStatement.setNull(1, java.sql.Types.VARCHAR);
    
      ResultSet results = userOptionsStatement.executeQuery();
      
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }
      
      // Reset the currently selected words to no-words selected
      currentWords = null;
      
      // Because currentWords was cleared just above, the next loadWordData rereads the list and
      // the new user's selection, even if the list number is unchanged.
      if(results.next())
      {
	// Options are copied into SuperSpellOptions in the same encodings that addUserRecord and
	// updateUserRecord write: case as 1 or 0, and colour as a packed RGB int.
	currentUserID = results.getInt("userid");

	SuperSpellOptions.currentList(results.getInt("WordListNo"),
				      results.getInt("ListType"));

	SuperSpellOptions.wordFindLevel(results.getInt("WordFindLevel"));
	SuperSpellOptions.uppercase(results.getInt("Case") == 1);

	// new Color(int) reads only the low 24 bits and makes the colour opaque, so the alpha that
	// getRGB() stored is dropped. Opaque red is stored as -65536 (0xFFFF0000) and reads back as
	// the same opaque red.
	SuperSpellOptions.highlight(new Color(results.getInt("HighlightColour")));
	SuperSpellOptions.wordDelay(results.getInt("Delay"));
	SuperSpellOptions.keyboardChoice(results.getInt("Keyboard"));

	SuperSpellOptions.showSentencesEncoded(results.getByte("Sentences"));
	SuperSpellOptions.soundEffectsEncoded(results.getByte("SoundEffects"));
	SuperSpellOptions.speakWordsEncoded(results.getByte("SayWords"));
	SuperSpellOptions.speakSentencesEncoded(results.getByte("SaySentences"));
	SuperSpellOptions.sayLettersEncoded(results.getByte("SayLetters"));
	SuperSpellOptions.listLockEncoded(results.getByte("LockWordList"));
	SuperSpellOptions.selectedActivitiesEncoded(results.getByte("AllowActivities"));
	SuperSpellOptions.showWordCorrection(results.getBoolean("WordCorrection"));
	SuperSpellOptions.speakWordsIfCorrect(results.getBoolean("SpeakWordsIfCorrect"));

	// Stored lists might no longer be valid,
	// if they aren't then fix them up here
	if(!checkListIsValid(ListTypes.USERLIST, SuperSpellOptions.CurrentUserList))
	  // Current User list ID is invalid, so fix it up
	  SuperSpellOptions.CurrentUserList = 0;

	// Any unknown type is reset to 0 before its list number is checked, because checkListIsValid
	// throws on an invalid type. The user list was already checked above.
	if(SuperSpellOptions.listType != ListTypes.USERLIST)
	{
	  if(!ListTypes.isValid(SuperSpellOptions.listType))
	    SuperSpellOptions.listType = 0;
	  
	  if(!checkListIsValid(SuperSpellOptions.listType, SuperSpellOptions.CurrentList))
	    SuperSpellOptions.CurrentList = 0;
	}

	// A match on the record with neither name is the global default, which has no user ID of its
	// own.
	if(isNone(className) && isNone(userName))
	  currentUserID = -1;
      }
      else
      {
	// If there were no records and a non-default user was used,
	// then try using the default user with the same class.
	// This will cope with the case where there is no user record
	// but a class record exists and include the case where there
	// are multiple users in the same class.
	if(!isNone(userName))
	{
	  // The fallback chain is user in class, then the class-only record, then the record with
	  // neither name, then the locally saved options. Each step drops a name, so the recursion
	  // ends within three calls.
	  getDefaults(null, className);
	}
	else
	{
	  if(!isNone(className))
	  {
	    // Else try trying the default name and default class
	    getDefaults(null, null);
	  }
	  else
	  {	
	  // If this happens, then call settings from the local
	    // environment.
	    currentUserID = -1;
	    
	    // This is the only path that leaves currentUserID at -1 without reading any users record.
	    SuperSpellOptions.loadOptions();
	  }
	}
      }
      
      results.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Given a user and class name get the userID for that user and
   * class.
   * @param userName String containing the user name to look for, or
   * null to look for a class only record
   * @param className String containing the class for which to look
   * for the user name.
   * @return int identifying the user ID to be used for that user. If
   * there is no user/class record, or both names are none, then
   * return -1.
   * @exception DatabaseException
   *
   */
  public static int getIdForUser(String userName, String className)
    throws DatabaseException
  {
    int userID = -1;

    // Open connection to the database.
    try
    {
      connectToDatabase();

      userOptionsStatement.clearParameters();

      if(!isNone(className))
	userOptionsStatement.setString(2, className);
      else
	userOptionsStatement.setNull(2, java.sql.Types.VARCHAR);

      if(!isNone(userName))
	userOptionsStatement.setString(1, userName);
      else
	userOptionsStatement.setNull(1, java.sql.Types.VARCHAR);


      ResultSet results = userOptionsStatement.executeQuery();
      
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);
	
	System.exit(-1); // Quit the system.
      }
      
      if(results.next())
      {
	userID = results.getInt("userid");

	// When both names are none the result is the global default, which is reported as -1 even when
	// a row matched.
	if(isNone(className) && isNone(userName))
	  userID = -1;
      }

      results.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    return userID;
  }


  /** Get the description of a list
   * The list description depends both on the details stored in the
   * database and the type of list that it is.
   * It will be either "type list x" or "category: type list x"
   * depending upon whether the category is provided.
   * @param listType type of list that we want to get the
   * description for
   * @param listNo the list number of the List for which to get the
   * description
   * @return String containing the description for the list.
   * @exception DatabaseException
   */
  public static String getListDesc(int listType, int listNo)
    throws DatabaseException
  {
    String category = null;

    try
    {
      connectToDatabase();

      // Get the category from the database, but this might be null
      // because it is optional.
      PreparedStatement catQuery;

      // User lists have no list type column, so only the built-in query takes the type.
      if(listType == ListTypes.USERLIST)
	catQuery = userlistMakeupStatement;
      else
      {
	catQuery = listMakeupStatement;
	catQuery.setInt(2, listType);
      }

      catQuery.setInt(1, listNo);
      
      ResultSet results = catQuery.executeQuery();
      
      if(results.next())
      {
	category = results.getString(1);
	if(results.wasNull())
	  category = null;
      }
      
      results.close();
    }
    catch(SQLException e)
    {
      // If we don't get a result because of an SQL exception, then
      // we don't really care, as the worst that happens is that we
      // get a description without the category.
    }
	
    // listNo is 0-based and shown 1-based. For example, category "Phonics" with listNo 4 gives
    // "Phonics: " followed by the type name and " list 5".
    String description = ListTypes.listType(listType);

    if(category != null)
      description = category + ": " + description;

    description = description + " list " + (listNo + 1);

    return description;
  }

  /** Get all information about a given test.
   * The description is generated from the list type and number.
   * Loading the results makes their user the current user.
   *
   * @param id uniquely identify a single test
   * @return A ResultsInfo object containing information about the
   * selected test, or null if it could not be read.
   *
   * @see ResultsInfo
   *
   */
  public static ResultsInfo getResults(int id)
    throws DatabaseException
  {
    ResultsInfo results_info = null;

    // Open connection to the database.
    try
    {
      connectToDatabase();

      resultsStatement.setInt(1, id);
      ResultSet results = resultsStatement.executeQuery();

      if(results.next())
      {
	results_info = new ResultsInfo();

	results_info.id = results.getInt("id");

	results_info.userId = results.getInt("userid");

	results_info.wordList = results.getInt("wordListNo");
	results_info.listType = results.getInt("listType");

	results_info.puzzle = results.getInt("puzzle");
	results_info.runDate = results.getDate("runDate");
	if(results.wasNull())
	  results_info.runDate = null;

	results_info.level = results.getInt("level");
	results_info.score = results.getInt("score");

	// Loading a result makes its user current, which changes the user whose selections
	// loadWordData reads.
	currentUserID = results_info.userId;

	// Generate the description. 
	results_info.description = getListDesc(results_info.listType,
					       results_info.wordList);
      }
    }
    catch(SQLException e)
    {
      // Leave results_info as null
      results_info = null;
      // Errors here are logged and null is returned instead of going through handleSQLException.
      System.err.println("Error while getting results for id " + id);
      e.printStackTrace(System.err);
    }

    return results_info;
  }

  /** Get all the results in the database for a user. 
   *
   * Presumes that the user to be search for is in the DB.
   * @param userId Int containing the user ID of the user for which to
   * get the results.
   * @return A Vector of ResultsInfo objects, each containing the
   * information about a given test.
   *
   * @see ResultsInfo
   * @exception DatabaseException
   *
   */
  public static Vector getResultsForUser(int userId)
    throws DatabaseException
  {
    Vector resultsForUser = new Vector(50, 5);

    try
    {
      connectToDatabase();

      // Newest results come first, and results on the same date are ordered by descending id.
      PreparedStatement resultsByUser = dBaseConnection.prepareStatement("SELECT * FROM results WHERE userid = ? ORDER BY runDate DESC, id DESC");

      resultsByUser.setInt(1, userId);
      ResultSet results = resultsByUser.executeQuery();

      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadResults"),
				  2);

	System.exit(-1); // Quit the system.
      }

      // With the high number of columns in this query, use
      // findColumn() to set a variable to represent the column's
      // position.
      // This way we save the time of a hash-lookup of column names
      // for every element on every record, and instead look up the
      // strings once for each column only.
      int id_column = results.findColumn("id");
      int userId_column = results.findColumn("userId");
      int wordListNo_column = results.findColumn("wordListNo");
      int listType_column = results.findColumn("listType");
      int maxWordsUsed_column = results.findColumn("maxWordsUsed");
      int puzzle_column = results.findColumn("puzzle");
      int runDate_column = results.findColumn("runDate");
      int score_column = results.findColumn("score");
      int level_column = results.findColumn("level");

      while(results.next())
      {
	ResultsInfo currentResult = new ResultsInfo();

	currentResult.id = results.getInt(id_column);
	currentResult.userId = results.getInt(userId_column);
	currentResult.wordList = results.getInt(wordListNo_column);
	currentResult.listType = results.getInt(listType_column);
	currentResult.wordsUsed = results.getInt(maxWordsUsed_column);
	currentResult.puzzle = results.getInt(puzzle_column);
	currentResult.runDate = results.getDate(runDate_column);
	currentResult.score = results.getInt(score_column);
	currentResult.level = results.getInt(level_column);

	// Get the description of this list
	currentResult.description = getListDesc(currentResult.listType,
						currentResult.wordList);

	resultsForUser.addElement(currentResult);
      }

      results.close();
      resultsByUser.close(); // Close the query to close the table.
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    // Now that the vector is fully populated, reduce its size to save
    // space.
    resultsForUser.trimToSize();

    return resultsForUser;
  }

  /** Get the wordData associated with the selected word
   * @param selectedWord Int containing the index of the word to get
   * data for in the range [0..getSelectedWordCount()).
   *@see #getSelectedWordCount()
   *@return WordData object containing the word data for the selected word
   *@see WordData
   *
   */
  public static WordData getSelectedWordData(int selectedWord)
  {
    // The index refers to the selection, not the word list. After a load, index 0 is the lowest
    // selected position, and selectWord appends at the end. A list must already be loaded.
    return (WordData)currentSelectedWords.elementAt(selectedWord);
  }

  /** Clear the list of selected words
   *@see #getSelectedWordCount()
   *@see #isWordSelected(int)
   *@see #selectWord(int)
   *@see #saveSelectedWords(int)
   *
   */
  public static void clearSelectedWords()
  {
    // A list must already be loaded, because this vector is null before the first loadWordData.
    currentSelectedWords.removeAllElements();
  }

  /** Get the number of words currently selected for test.
   * This does not return the number of words as defined in the list.
   *@see #getSelectedWordData(int)
   *@return int containing the number of words selected
   *@see #isWordSelected(int)
   *@see #selectWord(int)
   *@see #saveSelectedWords(int)
   *
   */
  public static int getSelectedWordCount()
  {
    // Returns 0 before any list has been loaded.
    if(currentSelectedWords == null)
      return 0;
    else
      return currentSelectedWords.size();
  }

  /** See if the given word position for current list is selected for test.
   * @param words_to_use index of the word to see if it is selected
   * in the range 0..19..
   * @return boolean: true - the word in position words_to_use is
   * selected, false otherwise.
   *@see #getSelectedWordData(int)
   *@see #getSelectedWordCount()
   *@see #selectWord(int)
   *@see #saveSelectedWords(int)
   *@see #clearSelectedWords()
   *
   */
  public static boolean isWordSelected(int words_to_use)
  {
    // If the word position passed contains valid word data then try
    // looking up the index of that wordData. Otherwise we can assume
    // that the word at this position isn't selected!
    if(currentWords[words_to_use] != null)
      return currentSelectedWords.contains(currentWords[words_to_use]);
    else
      return false;
  }

  /** Mark a word as selected for this test.
   *@param selectedWord int containing the index of the word to be
   * selected in the range [0..19]
   *@see #getSelectedWordData(int)
   *@see #getSelectedWordCount()
   *@see #isWordSelected(int)
   *@see #saveSelectedWords(int)
   *@see #clearSelectedWords()
   *
   */
  public static void selectWord(int selectedWord)
  {
    // The index is a word position, from 0 to MaxWordsPerList - 1, and the word is appended to the
    // end of the selection.
    currentSelectedWords.addElement(currentWords[selectedWord]);
  }

  /** Save the set of selected words of the current list in the
   * database.
   * @param user_to_set_for int containing the ID of the user whose
   * settings we are saving. Any negative value stores the default
   * record (-1).
   * If this is -2, then all saved selections for the current list are
   * cleared before the default record is stored.
   * If this is -3, then the selection is stored for the class of the
   * current user and for every user in that class.
   *@see #getSelectedWordData(int)
   *@see #getSelectedWordCount()
   *@see #isWordSelected(int)
   *@see #selectWord(int)
   *@see #clearSelectedWords()
   * @exception DatabaseException
   *
   */
  public static void saveSelectedWords(int user_to_set_for)
    throws DatabaseException
  {
    // The selection is stored as one character per word position, 'Y' for selected and 'N'
    // otherwise. If MaxWordsPerList is 20 and only positions 0 and 2 are selected, this gives
    // "YNYNNNNNNNNNNNNNNNNN". The string describes the list last loaded by loadWordData, so a list
    // must be loaded before this is called.
    char selections[] = new char[SuperSpellOptions.MaxWordsPerList];

    for(int i = 0; i < SuperSpellOptions.MaxWordsPerList; ++i)
      selections[i] = isWordSelected(i) ? 'Y' : 'N';

    String selList = String.valueOf(selections);

    // Now save the selected words in the database so that we can
    // reload them when the current word list is set later
    try
    {
      connectToDatabase();

      // A negative ID means that the default record is stored
      int userID = (user_to_set_for < 0) ? -1 : user_to_set_for;

      boolean storeForCurrentUser = true;

      // -2 removes the saved selections of every user for this list. The new default (-1) record
      // then becomes the only one, and it is inserted below.
      if(user_to_set_for == -2)
      {
	// Clear the saved set of selected words ready to store the
	// default set for this list
	PreparedStatement deleteOthers = dBaseConnection.prepareStatement("DELETE FROM sublists WHERE listType = ? AND wordlistNo = ?");
	
	deleteOthers.setInt(1, currentWordListType);
	deleteOthers.setInt(2, currentWordList);
	deleteOthers.executeUpdate();
	
	// Make sure that the delete transaction is completed
	deleteOthers.close();

	// The default record no longer exists, so insert it.
	storeForCurrentUser = false;
      }
      else if(user_to_set_for == -3)
      {
	// We want to set the current configuration for all students in
	// this class.
	// This means that for each of the class, the existing data in
	// the Sublists table is deleted and the data that's being
	// stored is inserted.

	PreparedStatement addSublists = dBaseConnection.prepareStatement("INSERT INTO sublists (selectedWords, listType, userid, wordlistNo) VALUES(?, ?, ?, ?)");
	PreparedStatement classUsers;
	ResultSet classUserList;
	ResultSet classMembers;

	// Obtain the class of the current user
	usernameClassStatement.setInt(1, currentUserID);
	// The class comes from currentUserID, not from user_to_set_for. If the current user has no
	// users row, none of the class work runs and userID stays -1, so the update below targets the
	// default record.
	classUserList = usernameClassStatement.executeQuery();

	PreparedStatement deleteOthers = null;
	int thisUserID;
	String className;

	if(classUserList.next())
	{
	  className = classUserList.getString(1);
	  if(classUserList.wasNull())
	    className = null;

	  // Get the ID of the user ID of the default user in the
	  // class name from the initial user
	  userID = getIdForUser(null, className);

	  // The class record is inserted afresh below
	  storeForCurrentUser = false;

	  // Now obtain the IDs of the set of users in the class
	  synchronized(dBaseConnection)
	  {
	    // Each member's row for this list is deleted and rewritten. The class record is only
	    // deleted in the loop, and it is inserted after the loop because storeForCurrentUser is
	    // now false.
	    classUsers = dBaseConnection.prepareStatement("SELECT DISTINCT UserID FROM users WHERE UPPER(classname) = ?");

	    if((className != null) && (className.length() >= 1))
	      classUsers.setString(1, className.toUpperCase());
	    else
	      classUsers.setNull(1, java.sql.Types.VARCHAR);
	    
	    classMembers = classUsers.executeQuery();
	    
	    deleteOthers = dBaseConnection.prepareStatement("DELETE FROM sublists WHERE listType = ? AND wordlistNo = ? AND userid = ?");

	    while(classMembers.next())
	    {
	      thisUserID = classMembers.getInt(1);

	      // Clear the saved set of selected words ready to store the
	      // default set for this list
	      deleteOthers.setInt(1, currentWordListType);
	      deleteOthers.setInt(2, currentWordList);
	      deleteOthers.setInt(3, thisUserID);

	      deleteOthers.executeUpdate();

	      // Don't record the class record here, it is
	      // stored below.
	      if(thisUserID == userID)
		continue;
	    
	      addSublists.setString(1, selList);
	      addSublists.setInt(2, currentWordListType);
	      addSublists.setInt(3, thisUserID);
	      addSublists.setInt(4, currentWordList);
	      addSublists.executeUpdate();
	    }
	    
	    deleteOthers.close();
	    
	    classMembers.close();
	    classUsers.close();
	  }
	}

	classUserList.close();
	addSublists.close();
      }
      else
      {
	// Is there an entry for this list and user that already
	// exists in the database?
	selectedWordsStatement.setInt(1, currentWordListType);
	selectedWordsStatement.setInt(2, currentWordList);
	selectedWordsStatement.setInt(3, userID);
	ResultSet entryExists = selectedWordsStatement.executeQuery();

	// If a row already exists for this list and user, the code below updates it; otherwise it
	// inserts a new one.
	storeForCurrentUser = entryExists.next();
	if(storeForCurrentUser)
	{
	  entryExists.getString(1);
	  if(entryExists.wasNull())
	    storeForCurrentUser = false;
	}

	entryExists.close();
      }

      // Update an existing entry or insert a new one.
      synchronized(dBaseConnection)
      {
	PreparedStatement storeSelected;
	if(storeForCurrentUser)
	  storeSelected = dBaseConnection.prepareStatement("UPDATE sublists SET selectedWords = ? WHERE listType = ? AND userid = ? AND wordlistNo = ?");
	else
	  storeSelected = dBaseConnection.prepareStatement("INSERT INTO sublists (selectedWords, listType, userid, wordlistNo) VALUES(?, ?, ?, ?)");
	
	storeSelected.setString(1, selList);
	storeSelected.setInt(2, currentWordListType);
	storeSelected.setInt(3, userID);
	storeSelected.setInt(4, currentWordList);
	
	storeSelected.executeUpdate();
	
	storeSelected.close();
      }
    }
    catch(SQLException e)
    {
      // Failures are shown to the user and logged, but they are not rethrown and do not end the
      // program. The caller carries on with the selection held in memory.
      MessageBox.showMessageBox(messages.getString("fatal.saveSublist"), 2);
      System.err.println("SQLException " + e.getSQLState());
      e.printStackTrace(System.err);
    }
  }


  /** Get the user name for a given user ID.
   *
   * @param userId A reference containing the ID of the user that we want to obtain the name for
   * @return String containing the user name.
   * @see #currentUserID()
   * @exception DatabaseException
   *
   */
  public static String getUserForId(int userId)
    throws DatabaseException
  {
    // Handle the empty cases
    if(userId < 0)
      return null;

    String name = null;

    // Open connection to the database.
    try
    {
      connectToDatabase();

      usernameClassStatement.setInt(1, userId);

      ResultSet results = usernameClassStatement.executeQuery();

      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      if(results.next())
      {
	// Column 2 is the user name, so a class-only record gives null.
	name = results.getString(2);
	if(results.wasNull())
	{
	  name = null;
	}
	else
	{
	  // With classes enabled, class Blue and user pupil1 give "Blue - pupil1". A null class leaves
	  // the plain user name.
	  if(SuperSpellOptions.haveClasses())
	  {
	    // When name and class are both filled in, where classes
	    // exist as options, then add the class to the front of the name
	    // that we present to the user for selection.

	    String className = results.getString(1);
	    if(!results.wasNull())
	      name = className + " - " + name;
	  }
	}
      }

      results.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    return name;
  }

  /** Get all users who are in the given class.
   * @param className String containing the class for which to search.
   * @return Vector of UserInfo objects containing the set of users in
   * the given class, sorted by user name and then user ID.
   *@see UserInfo
   * @exception DatabaseException
   *
   */
  public static Vector getUsersForClass(String className)
    throws DatabaseException
  {
    // Big enough to hold all members that we're selected.
    Vector users = new Vector(40, 10);

    // Open connection to the database.
    try
    {
      connectToDatabase();


      PreparedStatement classMembers = dBaseConnection.prepareStatement("SELECT DISTINCT Username, Userid FROM users WHERE UPPER(Classname) = ? ORDER BY Username, UserId");

      if(!isNone(className))
	classMembers.setString(1, className.toUpperCase());
      else
	classMembers.setNull(1, java.sql.Types.VARCHAR);

      ResultSet results = classMembers.executeQuery();
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      while(results.next())
      {
	String userName = results.getString(1);
	if(results.wasNull())
	  continue; // If we don't have a user, then can't select it

	UserInfo newUser = new UserInfo();

	newUser.UserName = userName;
	newUser.UserId = results.getInt(2);
	// ClassName is the argument as passed, which may differ in case from the stored name.
	newUser.ClassName = className;

	users.addElement(newUser);
      }

      results.close();
      classMembers.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    // Now that loading is complete, make the vector as small as
    // possible.
    users.trimToSize();

    return users;
  }

  /** Initialise the internal storage of current words from the
   * database for the specified word list
   * @param listType type of list in which the listNo exists
   * @param listNo int containing the ID of the list to use.
   * @param preload preload the audio for this word list if true.
   * This dramatically slows down the system, so don't do it unless
   * we're going to use it, or on an otherwise slow section of the
   * program where the user won't notice as much.
   * @exception DatabaseException
   *
   */
  public static void loadWordData(int listType, int listNo,
				  boolean preload)
    throws DatabaseException
  {
    if(!ListTypes.isValid(listType))
      throw new IllegalArgumentException("listType");

    // If we are trying to load the same word list and we already
    // have loaded the word list, then don't do it again.
    if((currentWordList == listNo) && 
       (currentWordListType == listType) &&
       (currentWords != null))
      return;

    // Reaching this point means either the requested list differs from the cached one or nothing
    // is cached. getDefaults sets currentWords to null to force this path after the user changes.
    try
    {
      connectToDatabase();

      PreparedStatement words;

      if(listType == ListTypes.USERLIST)
      {
	words = userwordsDataStatement;
	words.setInt(1, listNo);
      }
      else
      {
	words = wordsDataStatement;
	words.setInt(1, listType);
	words.setInt(2, listNo);
      }

      ResultSet results = words.executeQuery();

      // Both containers are replaced rather than cleared, so any selection made on the previous
      // list is dropped along with it.
      currentWords = new WordData[SuperSpellOptions.MaxWordsPerList];
      currentSelectedWords = new Vector(SuperSpellOptions.MaxWordsPerList);

      // Initialise so that if there are gaps in the list of words
      // defined in the word list we don't keep a word that
      // previously existed in that position.
      for(int Idx = 0; Idx < SuperSpellOptions.MaxWordsPerList; ++Idx)
	currentWords[Idx] = null;

      if((results == null) && (listType != ListTypes.USERLIST))
	{
	  MessageBox.showMessageBox(messages.getString("fatal.loadWordLists"),
				    2);

	  System.exit(-1); // Quit the system.
	}

      // The list is recorded as current even when a user list has no rows. An empty user list
      // therefore still counts as loaded and can be filled through updateUserList.
      currentWordList = listNo;
      currentWordListType = listType;

      boolean recordFound = false;
      // Cope with no results
      if(results != null)
      {
	while(results.next())
	{
	  int position = results.getInt(1);
	  // Word numbers are 0-based slots, and numbers at or above MaxWordsPerList are skipped
	  // without notice. A negative number throws an ArrayIndexOutOfBoundsException, which the
	  // general catch at the end turns into an exit.
	  if(position >= SuperSpellOptions.MaxWordsPerList)
	    continue; // Skip over larger word numbers

	  recordFound = true;

	  WordData currentWord = currentWords[position] = new WordData();

	  currentWord.word = results.getString(2);

	  String tempStr = results.getString(3);
	  
	  if(tempStr != null)
	  {
	    // Audio names for built-in lists are relative to SuperSpellOptions.audioURL. User lists
	    // store full paths, which updateUserList writes with getAbsolutePath().
	    if(listType != ListTypes.USERLIST)
	      currentWord.wordAudioFile = new File(SuperSpellOptions.audioURL, tempStr);
	    else
	      currentWord.wordAudioFile = new File(tempStr);
	  }
	  else
	    currentWord.wordAudioFile = null;

	    currentWord.sentence = results.getString(4);

	    tempStr = results.getString(5);
	    
	    if(tempStr != null)
	    {
	      if(listType != ListTypes.USERLIST)
		currentWord.sentenceAudioFile = new File(SuperSpellOptions.audioURL, tempStr);
	      else
		currentWord.sentenceAudioFile = new File(tempStr);
	    }
	    else
	      currentWord.sentenceAudioFile = null;
	    
	    currentWord.checkCase = results.getBoolean(6);
	}

	results.close();

	// An empty user list is allowed, since a new list has no words yet. An empty built-in list
	// ends the program.
	if((!recordFound) && (listType != ListTypes.USERLIST))
	{
	  MessageBox.showMessageBox(messages.getString("fatal.loadWords"),
				    2);

	  System.exit(-1); // Quit the system.
	}
      }

      boolean subListFound = false;

      // Identify the currently selected words for this user from the
      // database
      selectedWordsStatement.setInt(1, listType);
      selectedWordsStatement.setInt(2, listNo);
      selectedWordsStatement.setInt(3, currentUserID);
      ResultSet selection = selectedWordsStatement.executeQuery();

      // Used when no saved selection exists at any level, and it selects all twenty positions. A
      // stored string selects only where it holds 'Y'. A shorter string such as "YYNN" selects
      // positions 0 and 1 and leaves the rest unselected, and characters past MaxWordsPerList are
      // ignored.
      String selList = "YYYYYYYYYYYYYYYYYYYY";

      if(selection != null)
      {
	if(selection.next())
	{
	  String temp = selection.getString(1);
	  if(!selection.wasNull())
	  {
	    subListFound = true;
	    selList = temp;
	  }
	}
      }

      selection.close();

      // No usable row was found for the current user, so the next try is the class record, the row
      // with no user name that getIdForUser(null, className) returns. If that also has nothing,
      // the global default (-1) is tried below.
      if(!subListFound)
      {
	// Try the default user of the current user's class.

	// Identify the class name for the current user
	usernameClassStatement.setInt(1, currentUserID);
	ResultSet classNameSet = usernameClassStatement.executeQuery();

	String className = null;
	if(classNameSet.next())
	{
	  className = classNameSet.getString(1);
	  if(classNameSet.wasNull())
	    className = null;
	}

	classNameSet.close();

	int defaultUserIDInClass = getIdForUser(null, className);

	// Perform the same test again.
	// Identify the currently selected words for this user from the
	// database
	selectedWordsStatement.setInt(1, listType);
	selectedWordsStatement.setInt(2, listNo);
	selectedWordsStatement.setInt(3, defaultUserIDInClass);
	selection = selectedWordsStatement.executeQuery();
	
	if(selection != null)
	{
	  if(selection.next())
	  {
	    String temp = selection.getString(1);
	    if(!selection.wasNull())
	    {
	      subListFound = true;
	      selList = temp;
	    }
	  }
	}

	selection.close();
      }

      // If the above fails, then try the GLOBAL default
      // (-1)
      if(!subListFound)
      {
	selectedWordsStatement.setInt(1, listType);
	selectedWordsStatement.setInt(2, listNo);
	selectedWordsStatement.setInt(3, -1);
	ResultSet defaultSelect = selectedWordsStatement.executeQuery();

	if(defaultSelect != null)
	{
	  if(defaultSelect.next())
	  {
	    String temp = defaultSelect.getString(1);
	    if(!defaultSelect.wasNull())
	    {
	      subListFound = true;
	      selList = temp;
	    }
	  }
	}

	defaultSelect.close();
      }

      // If the above code fails, then we will continue with the
      // default of all selected.

      char selections[] = selList.toCharArray();

      // Select the words. The currentWords array will have nulls
      // inserted in it in data-holes, so we don't have to deal with
      // these cases.
      for(int Idx = 0; Idx < selections.length; ++Idx)
      {
	// Only deal with valid word positions of 0 <= n < 20;
	// longer selection strings are ignored past that point.
	if(Idx >= SuperSpellOptions.MaxWordsPerList)
	  continue;

	// Holes in currentWords stay null and are never selected, even where the stored string holds
	// 'Y'. Only selected words are preloaded here; preloadCurrentAudio covers every word.
	if((selections[Idx] == 'Y') && (currentWords[Idx] != null))
	{
	  if(preload)
	    currentWords[Idx].preloadAudio();

	  currentSelectedWords.addElement(currentWords[Idx]);
	}
      }
    }
    catch (SQLException e)
    {
      // SQLSTATE 08003 is the standard code for a connection that does not exist, and it gets its
      // own message. Every SQL failure in this method ends the program.
      if(e.getSQLState().equals("08003"))
      {
	MessageBox.showMessageBox(messages.getString("sqlerror.08003"),
				  2);

	// Close down now
	System.exit(-1); // Quit
      }

      MessageBox.showMessageBox(messages.getString("sqlerror.default"), 2);
      System.err.println("SQLException " + e.getSQLState());
      e.printStackTrace(System.err);

      System.exit(-1);
    }
    catch(Exception e)
    {
      // Something nasty has happened.
      // Let's just get out of here!
      dBaseConnection = null;
      // Clearing dBaseConnection just above would make the next connectToDatabase reconnect, but
      // the program exits straight afterwards.
      System.err.println("--------- EXCEPTION WHILE LOADING WORD LIST ---------");
      e.printStackTrace(System.err);
      System.exit(-1);
    }
  }

  /** Get the wordData for a specified list
   * @param listType type of list type in which to find listNo
   * @param listNo int containing the number of the list to use.
   * @param wordNo int containing the index of the word to get word data for(0..19)
   * @param preload preload the audio for this word list if
   * true. This dramatically slows down the system, so don't do it
   * unless we're going to use it, or on an otherwise slow section of
   * the program where the user won't notice as much.
   *@return WordData object containing the data for a given word
   *@see WordData
   * @exception DatabaseException
   *
   */
  public static WordData getWordData(int listType,
				     int listNo,
				     int wordNo,
				     boolean preload)
    throws DatabaseException
  {
    loadWordData(listType, listNo, preload);
    // Returns null for a position with no word. wordNo must be from 0 to MaxWordsPerList - 1.
    return currentWords[wordNo];
  }

  /** preload the audio for the already loaded word list.
   * This dramatically slows down the system, so don't do it unless
   * we're going to use it, or on an otherwise slow section of the
   * program where the user won't notice as much.
   *
   */
  public static void preloadCurrentAudio()
  {
    // A list must already be loaded. Every word is preloaded, whether selected or not.
    for(int Idx = 0; Idx < SuperSpellOptions.MaxWordsPerList; ++Idx)
      if(currentWords[Idx] != null)
	currentWords[Idx].preloadAudio();
  }

  /** Get the makeup of the list type provided
   * @param listType list for which to get the list of all lists of
   * any makup (grouping in one)
   * @return Vector of ListStructs representing the set of all lists
   * within the working repository with their descriptions properly
   * made up. To get a printable list step through this vector,
   * printing the category (description) every time it changes.
   * After that the description of each list is printed out followed
   * by the next item in the entries vector of the record, for every
   * list in the system.
   *
   *@see ListStruct
   * @exception DatabaseException
   *
   */
  public static Vector getWordMakeup(int listType)
    throws DatabaseException
  {
    Vector lists = new Vector(40);

    try
    {
      connectToDatabase();

      PreparedStatement allLists;

      if(listType == ListTypes.USERLIST)
	allLists = userlistsInfoStatement;
      else
      {
	allLists = listsInfoStatement;
	allLists.setInt(1, listType);
      }

      ResultSet listRecords = allLists.executeQuery();

      if(listRecords == null)
      {
	MessageBox.showMessageBox("Failed to read the word list makeup for " +
				  ListTypes.listType(listType) + " from the database.",
				  2);

	System.exit(-1);
      }

      ListStruct currentCategory = null;
      
      while(listRecords.next())
      {
	// ListAddress - don't start from 0, start from 1
	int ListAddress = listRecords.getInt(1) + 1;
	
	// Category
	String cat = listRecords.getString(3);
	if(listRecords.wasNull())
	  cat = "Unknown";

	// Categories merge only when consecutive, which the ORDER BY makeup, listno arranges, and the
	// comparison is case-sensitive. For example, rows (listno 0, makeup A) and (listno 1, makeup
	// A) give one ListStruct "A" with entries starting "1 " and "2 ".
	if((currentCategory == null) ||
	   (cat.compareTo(currentCategory.description) != 0))
	{
	  // Start a new category
	  currentCategory = new ListStruct();
	  lists.addElement(currentCategory);

	  currentCategory.description = cat;
	  currentCategory.entries = new Vector(5);
	}
	
        // A null description appears as the text "null" after the number.
        String listName = "" + ListAddress + " " + listRecords.getString(2);

        currentCategory.entries.addElement(listName);
      }

      listRecords.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
    // Make the lists vector as small as possible
    lists.trimToSize();

    return lists;
  }

   /** Get the makeup of the list type and ListAddress provided
   * @param listType - type of list in which the list exists
   * @param listNo list for which to get the makup (grouping)
   * details
   * @return String[] the list description broken down into category
   * and name. If there is an entry for this then it is always in
   * entry 0.
   * Entry one is always the name of the list.
   *
   * @exception DatabaseException
   *
   */
  public static String[] getWordMakeup(int listType, int listNo)
    throws DatabaseException
  {
    // The array always has two entries. Both stay null when the list is missing or the query
    // fails, since errors are ignored.
    String[] details = new String[2];

    try
    {
      connectToDatabase();

      PreparedStatement categoryAndName;

      if(listType == ListTypes.USERLIST)
	categoryAndName = dBaseConnection.prepareStatement("SELECT Makeup, description FROM UserListsInfo WHERE listNo = ?");
      else
      {
	categoryAndName = dBaseConnection.prepareStatement("SELECT Makeup, description FROM ListsInfo WHERE listNo = ? AND listType = ?");
	categoryAndName.setInt(2, listType);
      }

      categoryAndName.setInt(1, listNo);

      ResultSet listRecords = categoryAndName.executeQuery();

      if(listRecords.next())
      {
	details[0] = listRecords.getString(1);
	if(listRecords.wasNull())
	  details[0] = null;

	details[1] = listRecords.getString(2);
	if(listRecords.wasNull())
	  details[1] = null;
      }

      listRecords.close();
      categoryAndName.close();
    }
    catch(SQLException e)
    {
      // If we can't get the details then we'll just catch and ignore
      // it.
    }
    return details;
  }


  /** Update the repository with the current selected user
   * configuration as specified by the SuperSpellOptions object.
   *
   * @param userID int containing the ID of the user to update, or -1
   * for a default record.
   * @param userName String to use as the user name.
   * @param className String to use as the name of the class (group)
   * to which the user belongs.
   *@see SuperSpellOptions
   *@see #updateUserRecord(int)
   *
   */
  public static void updateUserRecord(int userID, String userName, String className)
  {
    // A user record (any ID other than -1) needs at least one name. A default record (-1) may
    // carry at most one name, either a class or a user.
    if(userID != -1)
    {
      // When name and class are both null this is an error because it
      // would result in a record which could never be selected in the
      // database.
      if(isNone(className) && isNone(userName))
	throw new IllegalArgumentException("Invalid user name and class for id " + userID);
    }
    else if(!isNone(className) && !isNone(userName))
      // A default record cannot have both a user name and a class name.
      throw new IllegalArgumentException("Invalid user name and class for id " + userID);
    // Update the database
    try
    {
      // The names are written first, and then updateUserRecord(int) writes the options in its own
      // locked block.
      synchronized(dBaseConnection)
      {
	// Update classname and username
	PreparedStatement userUpdate = dBaseConnection.prepareStatement("UPDATE users SET classname = ?, username = ? WHERE userid = ?");

	if(!isNone(className))
	  userUpdate.setString(1, className);
	else
	  userUpdate.setNull(1, java.sql.Types.VARCHAR);

	if(!isNone(userName))
	  userUpdate.setString(2, userName);
	else
	  userUpdate.setNull(2, java.sql.Types.VARCHAR);

	userUpdate.setInt(3, userID);

	userUpdate.executeUpdate();
	userUpdate.close();
      }

      // Write the rest of the details
      updateUserRecord(userID);
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Update the repository with the current selected user
   * configuration as specified by the SuperSpellOptions object.
   *
   * @param userID int containing the ID of the user to use. This user
   * should already exist for this function to work.
   *@see SuperSpellOptions
   *@see #updateUserRecord(int, String, String)
   *
   */
  public static void updateUserRecord(int userID)
  {
    // Update the database

    try
    {
      synchronized(dBaseConnection)
      {
	// Indexes 1 to 16 follow the SET list of updateUserStatement, and 17 is the userid. The values
	// use the same encodings as addUserRecord. No row changes if userID is unknown.
	updateUserStatement.setInt(1, SuperSpellOptions.selectedList());
	updateUserStatement.setInt(2, SuperSpellOptions.listType());
	updateUserStatement.setInt(3, SuperSpellOptions.wordFindLevel());
	updateUserStatement.setInt(4, SuperSpellOptions.uppercase() ? 1 : 0);
	updateUserStatement.setInt(5, SuperSpellOptions.highlight().getRGB());
	updateUserStatement.setInt(6, SuperSpellOptions.wordDelay());
	updateUserStatement.setInt(7, SuperSpellOptions.keyboardChoice());
	
	updateUserStatement.setByte(8, SuperSpellOptions.showSentencesEncoded());
	updateUserStatement.setByte(9, SuperSpellOptions.soundEffectsEncoded());
	updateUserStatement.setByte(10, SuperSpellOptions.speakWordsEncoded());
	updateUserStatement.setByte(11, SuperSpellOptions.speakSentencesEncoded());
	updateUserStatement.setByte(12, SuperSpellOptions.sayLettersEncoded());
	updateUserStatement.setByte(13, SuperSpellOptions.listLockEncoded());
	updateUserStatement.setByte(14, SuperSpellOptions.selectedActivitiesEncoded());
	updateUserStatement.setBoolean(15, SuperSpellOptions.showWordCorrection());
	updateUserStatement.setBoolean(16, SuperSpellOptions.speakWordsIfCorrect());
	
	updateUserStatement.setInt(17, userID);
	
	updateUserStatement.executeUpdate();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  // Static functions

  /** Define if a string represents the "none" entry in the
   * system. This is the case when the user name is null or has a
   * value of "<Default>".
   * @param name String containing the string to check
   * @return true The string is the none entry. false The string is not the none entry.
   *
   */
  public static boolean isNone(String name)
  {
    // The comparison ignores case, so "<default>" also counts as none.
    return ((name == null) ||
	    "<Default>".equalsIgnoreCase(name));
  }

  /** Update the indicated user entity in the current user list.
   * If the list requested is not the current wordlist in use then
   * load this for editing.
   * Any WordData that has a word length of less than 1 is deleted
   * from the database if it exists.
   * @param wordList int containing the list number to use.
   * @param wordNo int containing the word number to update
   * @param wordData WordData object to use.
   * @see WordData
   *
   */
  public static void updateUserList(int wordList, int wordNo, WordData wordData)
  {
    // The user list is loaded first so that currentWords reflects it. Loading also replaces the
    // current selection.
    if((currentWordList != wordList) ||
       (currentWordListType != ListTypes.USERLIST) ||
       (currentWords == null))
    {
      // Load the list replacing anything that was there previously.
      loadWordData(ListTypes.USERLIST, wordList, false);
    }

    if(wordData == null)
      throw new IllegalArgumentException("wordData");

    // wordNo is checked against the slot array, which runs from 0 to MaxWordsPerList - 1.
    if((wordNo >= currentWords.length) ||
       (wordNo < 0))
      throw new IllegalArgumentException("wordNo");

    try
    {
      synchronized(dBaseConnection)
      {
	PreparedStatement wordUpdate;

	// Identifies if we already have the word in the database.
	ResultSet wordExists;

	String trimmedWord;
	if(wordData.word != null)
	  trimmedWord = wordData.word.trim();
	else
	  trimmedWord = "";

	// A word that is blank after trimming deletes the row and empties the slot, whatever else
	// wordData holds.
	if(trimmedWord.length() < 1)
	{
	  // Delete the word
	  wordUpdate = dBaseConnection.prepareStatement("DELETE FROM userlists WHERE wordno = ? AND listNo = ?");

	  wordUpdate.setInt(1, wordNo);

	  wordUpdate.setInt(2, wordList);
	  currentWords[wordNo] = null;
	}
	else
	{
	  // Keep the definition we have now
	  currentWords[wordNo] = wordData;

	  // The in-memory slot is set before the database write. An existing row is updated; otherwise
	  // a new one is inserted.
	  updateUserwordsDataStatement.setInt(1, wordList);
	  updateUserwordsDataStatement.setInt(2, wordNo);
	  wordExists = updateUserwordsDataStatement.executeQuery();
	  
	  if(wordExists == null)
	  {
	    MessageBox.showMessageBox("Failed to update the user word list .",
				      2);
	    
	    System.exit(-1);
	  }
	  
	  if(wordExists.next())
	    // We already have an entry, so overwrite it
	    wordUpdate = dBaseConnection.prepareStatement("UPDATE userlists SET word = ?, wordfile = ?, sentence = ?, sentenceFile = ?, matchCase = ?  WHERE wordno = ? AND listNo = ?");
	  else
	    // We do not already have an entry so insert it
	    wordUpdate = dBaseConnection.prepareStatement("INSERT INTO userlists (word, wordfile, sentence, sentenceFile, matchCase, wordno, listNo) VALUES(?, ?, ?, ?, ?, ?, ?)");
	  
	  String trimmedSentence;
	  if(wordData.sentence != null)
	    trimmedSentence = wordData.sentence.trim();
	  else
	    trimmedSentence = "";

	  // The word and sentence are stored trimmed, and a blank sentence is stored as NULL. Audio
	  // files are stored as absolute paths, which loadWordData reads back with new File(path).
	  wordUpdate.setString(1, trimmedWord);

	  if(wordData.wordAudioFile != null)
	    wordUpdate.setString(2, wordData.wordAudioFile.getAbsolutePath());
	  else
	    wordUpdate.setNull(2, java.sql.Types.VARCHAR);

	  if(trimmedSentence.length() > 0)
	    wordUpdate.setString(3, trimmedSentence);
	  else
	    wordUpdate.setNull(3, java.sql.Types.VARCHAR);

	  if(wordData.sentenceAudioFile != null)
	    wordUpdate.setString(4, wordData.sentenceAudioFile.getAbsolutePath());
	  else
	    wordUpdate.setNull(4, java.sql.Types.VARCHAR);
	  
	  wordUpdate.setBoolean(5, wordData.checkCase);
	  wordUpdate.setInt(6, wordNo);
	  wordUpdate.setInt(7, wordList);
	}

	wordUpdate.executeUpdate();
	wordUpdate.close();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Update the description of a custom list
   * @param listNo int containing the list number to use.
   * @param Description String containing the new description to
   * use. If null or empty then remove the description
   * @param makeup String containing the makeup of the list. If null
   * or empty then remove the makeup
   *
   */
  public static void updateUserListMakeup(int listNo,
					  String Description,
					  String makeup)
  {
    if(listNo < 0)
      throw new IllegalArgumentException("wordList");

    try
    {
      synchronized(dBaseConnection)
      {
	PreparedStatement updateMakeup = dBaseConnection.prepareStatement("UPDATE userListsInfo SET description = ?, makeup = ? WHERE listNo = ?");
	
	// Empty strings are stored as NULL, so getWordMakeup shows a missing category as "Unknown".
	if((Description != null) && (Description.length() >= 1))
	  updateMakeup.setString(1, Description);
	else
	  updateMakeup.setNull(1, java.sql.Types.VARCHAR);
	
	if((makeup != null) && (makeup.length() >= 1))
	  updateMakeup.setString(2, makeup);
	else
	  updateMakeup.setNull(2, java.sql.Types.VARCHAR);
	
	updateMakeup.setInt(3, listNo);
	
	updateMakeup.executeUpdate();
	updateMakeup.close();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Add a new user list within the database.
   * Any word data should be entered as a second operation.
   * Currently this assumes that an identity will be produced by HSQL
   * through CALL IDENTITY().
   * @param description String containing some kind of identifying
   * string for the list
   * @param makeup String containing the underlying structure of the
   * list
   * @return int containing the list number that has been added, or
   * -1 on failure.
   *
   * @see #updateUserList(int, int, WordData)
   *
   */
  public static int addnewUserListMakeup(String description, String makeup)
  {
    try
    {
      synchronized(dBaseConnection)
      {
	// HSQL runs the INSERT and CALL IDENTITY() together, and the result set holds the generated
	// listNo of the new row.
	PreparedStatement insertListEntry = dBaseConnection.prepareStatement("INSERT INTO userListsInfo (description, makeup) VALUES (?, ?); CALL IDENTITY()");

	insertListEntry.setString(1, description);
	insertListEntry.setString(2, makeup);

	ResultSet rs = insertListEntry.executeQuery();

	int listNo = -1;

	// Get the new list number from the query
	if((rs == null) ||
	   (!rs.next()))
	{
	  insertListEntry.close();
	  throw new SQLException("CALL IDENTITY() FAILED");
	}

	listNo = rs.getInt(1);

	rs.close();
	
	insertListEntry.close();

	return listNo;
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    // This is reached only if handleSQLException returns.
    return -1;
  }

  /** Check to see if the listNo provided is a valid list and has
   * loadable words.
   * @param listType type of list we are looking up
   * @param listNo Int containing the ID of a word list in the database
   * @return boolean True if the list selected has loadable word data.<BR> False otherwise.
   *
   */
  public static boolean checkListIsValid(int listType, int listNo)
  {
    if(!ListTypes.isValid(listType))
      throw new IllegalArgumentException("listType");

    boolean listExists = false;

    try
    {
      connectToDatabase();

      PreparedStatement words;

      // This reuses the statements that loadWordData uses; loadWordData sets every parameter again
      // before each use.
      if(listType == ListTypes.USERLIST)
      {
	words = userwordsDataStatement;
	words.setInt(1, listNo);
      }
      else
      {
	words = wordsDataStatement;
	words.setInt(1, listType);
	words.setInt(2, listNo);
      }

      ResultSet wordExists = words.executeQuery();
      if(wordExists == null) 
	return false;

      // Returns true if at least one word row exists, including word numbers that loadWordData
      // skips.
      listExists = wordExists.next();

      wordExists.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    return listExists;
  }

  /** Rename the specified class. This is a very quick and dirty way
   * of doing things, but it's easy!
   * @param oldName String containing the current name of the
   * class. If this is a none entry then this is an error.
   * @param newName String containing the new name to use for the
   * class. If this is a none entry or the new name already exists an
   * IllegalArgumentException is thrown.
   *
   */
  public static void renameClass(String oldName, String newName)
  {
    if(isNone(oldName))
      throw new IllegalArgumentException("Invalid old class name for rename");

    if(isNone(newName))
      throw new IllegalArgumentException("Invalid new class name for rename");

    // Identify if the new class exists
    if(checkForClass(newName))
      throw new IllegalArgumentException("Target class already exists");

    try
    {
      synchronized(dBaseConnection)
      {
	// Update classname
	PreparedStatement classUpdate = dBaseConnection.prepareStatement("UPDATE users SET classname = ? WHERE classname = ?");

	// The WHERE clause matches oldName with exact case, unlike the UPPER() lookup in
	// checkForClass.
	if(!isNone(newName))
	  classUpdate.setString(1, newName);
	else
	  classUpdate.setNull(1, java.sql.Types.VARCHAR);

	if(!isNone(oldName))
	  classUpdate.setString(2, oldName);
	else
	  classUpdate.setNull(2, java.sql.Types.VARCHAR);

	classUpdate.executeUpdate();
	classUpdate.close();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }

  /** Check to see if the specified class already exists.
   * @param className String containing the name whose existence is to
   * be tested. If this is null or "<Default>", then if returns true.
   * @return true The class exists.
   * @return false The class does not exist.
   *
   */
  public static boolean checkForClass(String className)
  {
    // If we've got the default NONE class, or a class that is null
    // then tell callers that it exists, cause we can't use it, so we
    // don't create it.
    if(isNone(className))
      return true;

    boolean classExists = false;

    try
    {
      connectToDatabase();

      PreparedStatement classQuery = dBaseConnection.prepareStatement("SELECT DISTINCT Classname FROM users WHERE UPPER(Classname) = ?");

      // className cannot be null here, because isNone returned early for null.
      classQuery.setString(1, className.toUpperCase());

      ResultSet results = classQuery.executeQuery();
      
      if(results == null)
      {
	MessageBox.showMessageBox(messages.getString("fatal.loadClasses"),
				  2);

	System.exit(-1); // Quit the system.
      }

      classExists = results.next();

      results.close();
      classQuery.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    return classExists;
  }
}
