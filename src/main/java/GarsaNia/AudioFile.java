package GarsaNia;

import java.io.File;
import java.util.Vector;

import quicktime.QTSession;

/**
 * A word or sentence clip, loaded when it is made (the preload) and
 * played through QuickTime by one background player, which plays the
 * queued clips one after another in the order they were queued.
 */
public class AudioFile extends QTAudio {

    private static final Vector queued = new Vector();
    private static Thread player = null;

    public AudioFile(File file) {
        super(file);
    }

    /** Play this clip after those already queued, without waiting for it. */
    public void queue() {
        synchronized (queued) {
            queued.addElement(this);
            if (player == null) {
                player = new Thread("AudioFile player") {
                    public void run() {
                        playQueued();
                    }
                };
                player.setDaemon(true);
                player.start();
            }
            queued.notify();
        }
    }

    private static void playQueued() {
        while (true) {
            AudioFile next;
            synchronized (queued) {
                while (queued.isEmpty()) {
                    try {
                        queued.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                next = (AudioFile) queued.elementAt(0);
                queued.removeElementAt(0);
            }
            next.play();
        }
    }

    /** @return Whether QuickTime can be opened to play sound. */
    public static boolean haveSound() {
        try {
            QTSession.open();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
