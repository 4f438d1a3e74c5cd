package GarsaNia;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Base class for audio that loads clips from files or URIs.
 * Derived classes must implement actual playback.
 */
public class SSAudioFile {

	/**
	 * Holds the whole clip in memory. It is null when nothing is loaded or loading failed.
	 */
	protected ByteArrayInputStream bufferStream;
	protected String fileType;

	public SSAudioFile(){
		bufferStream = null;
	}

	public SSAudioFile(File file) {
		loadClip(file);
	}

	public SSAudioFile(URL url) {
		loadClip(url);
	}

	public void loadClip(URL url) {

		bufferStream = null;

		if(url == null)
			return;

		try {
			URLConnection conn = url.openConnection();
			fileType = conn.getContentType();
			InputStream in;
			int len = conn.getContentLength();
			// When the length is unknown, the buffer is 64 KB, so longer clips are cut at 65536
			// bytes.
			if (len < 0) {
				System.err.println("Unknown length for " +
					url + " using 64k");
				len = 64*1024;
			}
			in = conn.getInputStream();
			byte []buffer = new byte[len];
			int count = 0, n;
			try {
				// The stream may deliver the clip in several chunks
				while (count < len && (n = in.read(buffer, count, len - count)) > 0)
					count += n;
			} finally {
				in.close();
			}
			// Only the bytes actually read are exposed, so a short stream gives a shorter clip.
			bufferStream = new ByteArrayInputStream(buffer, 0, count);
		} catch (Throwable t) {
			bufferStream = null;
			System.err.println("--------- UNCAUGHT EXCEPTION LOADING AUDIO URL ---------");
			System.err.println(t.getMessage());
		}
	}

	public void loadClip(File wavfile){

	  bufferStream = null;

		// A null or unreadable file leaves bufferStream null and fileType unchanged.
		if(wavfile == null || !wavfile.canRead()) return;

		fileType = "audio/x-wav";
		//note: assuming .wav format for audio from files.

		try {
			byte []buffer = new byte[(int)wavfile.length()];
			FileInputStream in;
			in = new FileInputStream(wavfile);
			int len;
			try {
				// The count from this single read call becomes the clip length.
				len = in.read(buffer);
			} finally {
				in.close();
			}
			bufferStream = new ByteArrayInputStream(buffer, 0, len);
		} catch (Throwable t) {
			bufferStream = null;
			System.err.println("--------- UNCAUGHT EXCEPTION LOADING AUDIO FILE ---------");
			System.err.println(t.getMessage());
		}
	}

	// This implementation does nothing. Derived classes must perform the
	// actual playback:
	public void play() {
		return;
	}

} // class SSAudioFile
