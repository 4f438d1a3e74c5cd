/*
 * Stand-in for QTFactory from QuickTime for Java, a media player that
 * cannot be had here: it makes a QTPlayer for the WAV data it is given,
 * which takes the clip's length from that data.
 */
package quicktime.app;

import java.io.InputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import quicktime.app.players.QTPlayer;

public class QTFactory
{
    public static QTPlayer makeDrawable(InputStream data, int hintType, String hintString) throws Exception
    {
        AudioInputStream clip = AudioSystem.getAudioInputStream(data);
        AudioFormat format = clip.getFormat();
        int milliseconds = (int) (1000 * clip.getFrameLength() / format.getFrameRate());
        return new QTPlayer(hintString, milliseconds);
    }
}
