package GarsaNia;

import quicktime.QTSession;
import quicktime.app.QTFactory;
import quicktime.app.players.QTPlayer;

/** QuickTime implementation of SuperSpell audio byte array.
 *
 */
public class QTAudio extends SSAudioFile {
    private QTPlayer player;
    /**
     * Static, so the QuickTime session is opened once and shared by every instance.
     */
    private static boolean initialised = false;
    
    public QTAudio() {
        super();
    }
    
    public QTAudio(java.net.URL url) {
        super(url);
    }
    
    public QTAudio(java.io.File file) {
        super(file);
    }
    
    public void loadClip(java.net.URL url) {
        // Cleared before loading so play() never reuses a player built for an earlier clip.
        player = null;
        // do nothing if there is no URL
        if (url == null)
            return;
        super.loadClip(url);
    }

    public void loadClip(java.io.File file) {
        player = null;
        // do nothing if there is no File
        if (file == null)
            return;
        super.loadClip(file);
    }

    public void play() {
        try {
            if (!initialised) {
                QTSession.open();
            }
            // Only reached once open() has returned, so a failed open is retried on the next play.
            initialised = true;
            // check that we have an input stream for the audio to play
            if (bufferStream == null)
                return;
            player =
                (QTPlayer)
                QTFactory.makeDrawable(
                    bufferStream,
                    1835625829, // 'mime' four-character code
                    fileType);
            // Make sure that the controller is not displayed.
            player.setControllerVisible(false);
        }
        // If we are unable to open the buffer as a player, then abandon ship.
        catch (Throwable e) {
            player = null;
            System.out.println("--------- UNCAUGHT EXCEPTION ---------");
            e.printStackTrace(System.out);
        }
        // If there is no player we cannot proceed.
        if (player == null)
            return;              
        // (re-)start player's run loop
        player.startTasking();
        try {            
            // rewind the player to time 0
            player.setTime(0);
            // start the player now
            player.setRate(1);
            
            // wait until player is finished
            int duration = player.getDuration();
            int scale = player.getScale();
            try {
                // play() blocks the calling thread for the clip's length. Duration divided by
                // scale is seconds, e.g. duration 3000 at scale 600 sleeps 5000 ms. After that it
                // polls every 200 ms until the reported time reaches the duration.
                Thread.sleep(1000 * duration / scale);
                while(player.getTime() < duration) {
                    Thread.sleep(200);
                }
            } catch (Exception e) {}
            // stop the player now
            player.setRate(0);
            // rewind the player
            player.setTime(0);
        }
        // If some exception occurs while using the player, it is not going to play.
        catch (Exception e) {
            System.out.println("--------- UNCAUGHT EXCEPTION ---------");
            e.printStackTrace(System.out);
        }
        // no longer need the player's run loop
        player.stopTasking();
        player = null;
        // clear the buffer ready for next sound
        bufferStream.reset();
    }

}
