package GarsaNia;

/** Raised when the results database cannot be used. The user has
 * already been told; callers that catch it close the program.
 */
public class DatabaseException extends RuntimeException
{
  public DatabaseException(String message)
  {
    super(message);
  }
}
