package GarsaNia;

import java.io.File;

/**
 * WordData and AudioFile work together so that the audio for a word or
 * sentence can be preloaded before it is played.
 */


public class WordData implements Cloneable {

    /**
     * When true and the uppercase option is off, the word is shown with only its first letter
     * capitalised.
     */
    public boolean checkCase;
    
    public String word;			// word string
    public File wordAudioFile;	// words audio data file
    public String sentence;		// sentence
    public File sentenceAudioFile;	// sentences audio data file

    // constructor
    public WordData() {
	checkCase = false;
    }

    // adjust word case according to option settings and sentence case flag
    public String getWordForDisplay() {
	String out;
	// The uppercase option overrides checkCase.
	if (SuperSpellOptions.uppercase())
	    out = word.toUpperCase();
	else if (!checkCase) 
	    out = word.toLowerCase();
	else {
	    // word must not be null here, and because of tempW[0] it must not be empty when checkCase
	    // is set.
	    char[] tempW = word.toLowerCase().toCharArray();
	    tempW[0] = Character.toUpperCase(tempW[0]); // first letter upper case
	    out = new String(tempW);
	}
	return out;
    }

    // only play the audio if options allow it and the file can be read
    public void sayWord() {
	if (SuperSpellOptions.speakWords() && wordAudioFile != null && wordAudioFile.canRead()) {
	    // The AudioFile is created once and reused on later calls and after preloadAudio.
	    if (wordAudio == null) wordAudio = new AudioFile(wordAudioFile);
	    if (wordAudio != null) wordAudio.queue();
	}
    }

    // only play the audio if option allow it and it is available
    public void saySentence() {
	if (SuperSpellOptions.speakSentences() && sentenceAudioFile != null && sentenceAudioFile.canRead()) {
	    if (sentenceAudio == null) sentenceAudio = new AudioFile(sentenceAudioFile);
	    if (sentenceAudio != null) sentenceAudio.queue();
	}
    }

    // preload audio files to reduce pauses when saying words
    public void preloadAudio() {
	// Nothing is built if audio already exists or the matching speak option is off.
	if (SuperSpellOptions.speakWords() && wordAudio == null && wordAudioFile != null && wordAudioFile.canRead())
	    wordAudio = new AudioFile(wordAudioFile);
	if (SuperSpellOptions.speakSentences() && sentenceAudio == null && sentenceAudioFile != null)
	    sentenceAudio = new AudioFile(sentenceAudioFile);
    }

    private AudioFile wordAudio;		// stores audio data when we play the word
    private AudioFile sentenceAudio;	// stores audio data when we play the sentence
}
