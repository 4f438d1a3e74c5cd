/*
 * Stand-in for QTSession from QuickTime for Java, a media player that
 * cannot be had here: opening the session always succeeds.
 */
package quicktime;

public class QTSession
{
    public static void open()
    {
    }
}
