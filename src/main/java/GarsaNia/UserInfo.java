package GarsaNia;

//
// This class is used to hold the user information
//
public class UserInfo
{
    /**
     * All fields start unset: null names and UserId -1 until assigned.
     */
    public String UserName = null;
    public int UserId = -1;
    public String ClassName = null;

}
