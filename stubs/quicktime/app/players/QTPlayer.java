/*
 * Stand-in for QTPlayer from QuickTime for Java, a media player that
 * cannot be had here. No sound device is used: its time runs with the
 * clock while its rate is 1, and it prints one line saying what it plays
 * and for how long. Times are in milliseconds (scale 1000).
 */
package quicktime.app.players;

public class QTPlayer
{
    private final String type;
    private final int duration;
    private float rate = 0;
    private int time = 0;
    private long startedAt;

    public QTPlayer(String type, int duration)
    {
        this.type = type;
        this.duration = duration;
    }

    public void setControllerVisible(boolean visible)
    {
    }

    public void startTasking()
    {
    }

    public void stopTasking()
    {
    }

    public synchronized void setTime(int t)
    {
        time = t;
        startedAt = System.currentTimeMillis();
    }

    public synchronized int getTime()
    {
        if (rate == 0)
            return time;
        long now = time + (System.currentTimeMillis() - startedAt);
        return (int) Math.min(duration, now);
    }

    public synchronized void setRate(float r)
    {
        time = getTime();
        startedAt = System.currentTimeMillis();
        rate = r;
        if (r != 0)
            System.out.println("QuickTime stand-in: playing " + type + " for " + duration + " ms");
    }

    public int getDuration()
    {
        return duration;
    }

    public int getScale()
    {
        return 1000;
    }
}
