package GarsaNia;

import biz.fourmation.util.MessageBox;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/** The base of the data layer: the connection to the results
 * database, its messages, and the tables that hold the list types and
 * the settings shared by every machine that uses the database.
 * @see GarsaNia.Data
 */
public class BaseData
{
  // The connection used by the whole program
  protected static Connection dBaseConnection = null;

  protected static ResourceBundle messages = ResourceBundle.getBundle("GarsaNia.messages");

  // The shared settings, read once and written back by saveSettings()
  private static Hashtable settings = null;

  /** Open the connection to the results database named by the options.
   *@exception SQLException
   *@exception DatabaseException The JDBC driver is missing.
   */
  protected static void connect()
    throws SQLException, DatabaseException
  {
    try
    {
      Class.forName("org.hsqldb.jdbcDriver");
    }
    catch(ClassNotFoundException e)
    {
      throw new DatabaseException("JDBC driver not found: " + e.getMessage());
    }

    dBaseConnection = DriverManager.getConnection("jdbc:hsqldb:" + SuperSpellOptions.resultsFile(), "sa", "");
  }

  /** Tell the user about a database error, then raise a
   * DatabaseException.
   *@param e The error.
   *@exception DatabaseException Always.
   */
  protected static void handleSQLException(SQLException e)
    throws DatabaseException
  {
    if("08003".equals(e.getSQLState()))
      MessageBox.showMessageBox(messages.getString("sqlerror.08003"), 2);
    else
      MessageBox.showMessageBox(messages.getString("sqlerror.default"), 2);

    System.err.println("SQLException " + e.getSQLState());
    e.printStackTrace(System.err);

    throw new DatabaseException(e.getMessage());
  }

  /** Commit the changes made through the connection.
   *@exception SQLException
   */
  public static void commit()
    throws SQLException
  {
    dBaseConnection.commit();
  }

  /** Get the names of the list types.
   *@return A Vector of Strings, indexed by list type code.
   *@exception DatabaseException
   */
  static Vector getListTypes()
    throws DatabaseException
  {
    Vector types = new Vector(2);

    try
    {
      Data.connectToDatabase();

      Statement query = dBaseConnection.createStatement();
      ResultSet results = query.executeQuery("SELECT listType, description FROM listtypes ORDER BY listType");

      while(results.next())
	types.addElement(results.getString(2));

      results.close();
      query.close();
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }

    return types;
  }

  /** Get the settings shared by every machine that uses the database.
   *@return A Hashtable of setting names to values, or null when the
   * database cannot be read.
   */
  public static Hashtable loadSettings()
  {
    if(settings != null)
      return settings;

    try
    {
      Data.connectToDatabase();

      Statement query = dBaseConnection.createStatement();
      ResultSet results = query.executeQuery("SELECT setting, value FROM settings");

      Hashtable read = new Hashtable();
      while(results.next())
      {
	String value = results.getString(2);
	if(!results.wasNull())
	  read.put(results.getString(1), value);
      }

      results.close();
      query.close();

      settings = read;
    }
    catch(Exception e)
    {
      System.err.println("Failed to read the shared settings: " + e.getMessage());
    }

    return settings;
  }

  /** Write the shared settings back to the database.
   *@exception DatabaseException
   */
  public static void saveSettings()
    throws DatabaseException
  {
    if(settings == null)
      return;

    try
    {
      synchronized(dBaseConnection)
      {
	PreparedStatement delete = dBaseConnection.prepareStatement("DELETE FROM settings WHERE setting = ?");
	PreparedStatement insert = dBaseConnection.prepareStatement("INSERT INTO settings (setting, value) VALUES(?, ?)");

	for(Enumeration names = settings.keys(); names.hasMoreElements();)
	{
	  String name = (String)names.nextElement();

	  delete.setString(1, name);
	  delete.executeUpdate();

	  insert.setString(1, name);
	  insert.setString(2, (String)settings.get(name));
	  insert.executeUpdate();
	}

	delete.close();
	insert.close();
      }
    }
    catch(SQLException e)
    {
      handleSQLException(e);
    }
  }
}
