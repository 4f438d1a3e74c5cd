/*
 * Tests the audio path. Word and sentence clips from WordData are queued to a background player
 * and heard in order, and queuing never makes the caller wait for playback. Options can silence
 * them, unreadable files are skipped, and loading a clip from a URL yields the same bytes as the
 * file. Played clips are detected by hooking System.out in listen, so each test clears played and
 * startedAt before acting and then polls with waitFor or sleeps, because playback runs on another
 * thread. The WAV clips are silent and built so that their length in milliseconds is exact.
 */
package GarsaNia;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Vector;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;

public class AudioTest
{
    // What the QuickTime stand-in said it plays, with when it started.
    private static final Vector played = new Vector();
    /**
     * startedAt runs alongside played: entry i holds the wall-clock time at which clip i was
     * announced, so the two Vectors must always be cleared together.
     */
    private static final Vector startedAt = new Vector();

    @BeforeClass
    public static void listen()
    {
        // Replacing System.out once for the whole class catches every println made by the player
        // thread, while super.println still passes each line on to the console.
        System.setOut(new PrintStream(System.out)
        {
            public void println(String line)
            {
                if (line.startsWith("QuickTime stand-in"))
                {
                    startedAt.addElement(new Long(System.currentTimeMillis()));
                    played.addElement(line);
                }
                super.println(line);
            }
        });
    }

    // A silent WAV clip of the length, 8000 frames a second.
    private static File clip(int milliseconds) throws Exception
    {
        // At 8000 frames a second with 8-bit mono samples one frame is one byte, so 8 frames make
        // a millisecond; for example, 400 ms gives 3200 frames and 3200 data bytes.
        AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
        int frames = 8 * milliseconds;
        File wav = File.createTempFile("clip", ".wav");
        wav.deleteOnExit();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames]), format, frames),
                          AudioFileFormat.Type.WAVE, wav);
        return wav;
    }

    private static WordData word(File wordClip, File sentenceClip)
    {
        WordData w = new WordData();
        w.word = "cat";
        w.wordAudioFile = wordClip;
        w.sentenceAudioFile = sentenceClip;
        return w;
    }

    private static void waitFor(int clips) throws InterruptedException
    {
        // Polls every 50 ms for at most 100 rounds, about 5 seconds, returning early once enough
        // clips have been announced; a timeout shows up as a wrong count in the caller's
        // assertEquals.
        for (int i = 0; i < 100 && played.size() < clips; i++)
            Thread.sleep(50);
    }

    @Test
    public void theWordThenItsSentenceArePlayedInOrderWithoutWaiting() throws Exception
    {
        SuperSpellOptions.speakWords(true);
        SuperSpellOptions.speakSentences(true);
        WordData w = word(clip(400), clip(700));
        played.clear();
        startedAt.clear();
        long start = System.currentTimeMillis();
        w.sayWord();
        w.saySentence();
        // Both calls must return within 300 ms although the word alone lasts 400 ms, which shows
        // they only queue the clips and do not play them on this thread.
        assertTrue(System.currentTimeMillis() - start < 300);
        waitFor(2);
        assertEquals(2, played.size());
        assertTrue((String) played.elementAt(0), ((String) played.elementAt(0)).endsWith("for 400 ms"));
        assertTrue((String) played.elementAt(1), ((String) played.elementAt(1)).endsWith("for 700 ms"));
        long gap = ((Long) startedAt.elementAt(1)).longValue() - ((Long) startedAt.elementAt(0)).longValue();
        // A gap of at least 390 ms, the 400 ms word less 10 ms of slack for timer jitter, shows
        // that the sentence began only after the word finished rather than alongside it.
        assertTrue("the sentence began " + gap + " ms after the word", gap >= 390);
    }

    @Test
    public void nothingPlaysWhenTheOptionIsOffTheFileIsUnreadableOrOnlyPreloaded() throws Exception
    {
        File wav = clip(200);
        SuperSpellOptions.speakWords(false);
        SuperSpellOptions.speakSentences(false);
        played.clear();
        WordData silenced = word(wav, wav);
        silenced.sayWord();
        silenced.saySentence();
        SuperSpellOptions.speakWords(true);
        SuperSpellOptions.speakSentences(true);
        File missing = new File(wav.getPath() + ".missing");
        word(missing, missing).sayWord();
        word(missing, missing).saySentence();
        // preloadAudio is expected to load the clip without queuing it.
        word(wav, wav).preloadAudio();
        // Sleeping 600 ms gives any wrongly queued 200 ms clip time to be announced before the
        // check that nothing played.
        Thread.sleep(600);
        assertEquals(0, played.size());
    }

    private static byte[] loaded(URL url)
    {
        SSAudioFile fromUrl = new SSAudioFile(url);
        ByteArrayOutputStream loaded = new ByteArrayOutputStream();
        // Copies the loaded buffer one byte at a time until read returns -1.
        for (int b = fromUrl.bufferStream.read(); b >= 0; b = fromUrl.bufferStream.read())
            loaded.write(b);
        return loaded.toByteArray();
    }

    // A URL whose stream hands the clip over 100 bytes at a time, as a network may.
    private static URL inChunks(final byte[] clip) throws Exception
    {
        return new URL(null, "chunks:clip", new URLStreamHandler()
        {
            protected URLConnection openConnection(URL u)
            {
                return new URLConnection(u)
                {
                    public void connect() {}
                    public int getContentLength() { return clip.length; }
                    public InputStream getInputStream()
                    {
                        return new ByteArrayInputStream(clip)
                        {
                            // Each read is capped at 100 bytes while getContentLength reports the
                            // full size, so a loader that treats one read as the whole stream
                            // would come up short.
                            public synchronized int read(byte[] b, int off, int len) { return super.read(b, off, Math.min(len, 100)); }
                        };
                    }
                };
            }
        });
    }

    @Test
    public void aClipIsLoadedFromAFileUrlAsFromTheFile() throws Exception
    {
        File wav = clip(100);
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // The file's raw bytes, WAV header included, must match what is loaded both from a file
        // URL and from the chunked stream.
        assertArrayEquals(bytes, loaded(wav.toURI().toURL()));
        assertArrayEquals(bytes, loaded(inChunks(bytes)));

        played.clear();
        // play on a QTAudio made directly is expected to finish announcing the clip before it
        // returns, so the count is checked without waiting.
        new QTAudio(wav.toURI().toURL()).play();
        assertEquals(1, played.size());
        assertTrue(((String) played.elementAt(0)).endsWith("for 100 ms"));
    }
}
