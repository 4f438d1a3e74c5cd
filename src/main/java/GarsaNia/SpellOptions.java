package GarsaNia;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * All options are static and shared by the whole program. Each lockable flag has a lock: the plain
 * setters ignore changes while it is set, but the Encoded setters overwrite both the flag and the
 * lock.
 */
public class SpellOptions
{
    // Maximum words per word list
    public final static int MaxWordsPerList = 20;
    /**
     * File roots searched by findAudio. These are separate from the audioURL and baseURL entries
     * read from properties.
     */
    public static File baseURL = null;
    public static File audioURL = null;
    /**
     * Relative path, so it resolves against the working directory. It is used whenever the results
     * file would otherwise be null.
     */
    private static final String defaultResultsFile = "Database" + File.separator + "Results";
    private static String resultsFile = defaultResultsFile;

    /**
     * 140 is also the load fallback when the entry is missing or unparseable, so keep the two in
     * step.
     */
    protected static int CurrentList = 140; // List no. of selected list (system word list).

    protected static int CurrentUserList = 0;  // List no. of selected user word list

    protected static int listType = 0; // List type (user or system)

    /**
     * The setter keeps this between 500 and 60000 ms.
     */
    private static int WordDelay = 3000; // word delay in ms
    private static boolean bUppercase = false; // Show letters in uppercase ?
    private static Color Highlight = Color.red; // Highlight colour

    private static boolean bSoundEffects = true; // Use sound effects ?
    private static boolean lockSoundEffects = false;

    private static boolean bSayLetters = true; // Just speak the letters of a word ?
    private static boolean lockSayLetters = false;

    private static boolean bSpeakWords = true; // Speak the words of the assessment ?
    private static boolean lockSpeakWords = false;

    private static boolean bSpeakWordsIfCorrect = true; // Speak the word correction if correct ?

    private static boolean bSpeakSentences = true; // Speak the example sentences ?
    private static boolean lockSpeakSentences = false;

    private static boolean bShowSentences = true; // Show the examples
    private static boolean lockShowSentences = false;

    private static int WordFindLevel = 1; // For SuperSpell
    private static boolean bShowWordCorrection = true; // Show the word find correction.

    protected static int keyboardChoice = 2; // Keyboard choice (0 to 2).

    private static boolean bUseClasses = true; // Use classes (else users are just First and Last names)?

    private static boolean bNewUsers = true; // Add new users (else user list is fixed)?

    private static boolean bEnableTooltips = true; // Enable tooltips?

    private static boolean lockWordList = false;

    private static boolean lockWordListType = false;

    /**
     * One flag per activity. The encoded form maps index i to bit i.
     */
    private static boolean[] selectedActivities = {true, true, true, true};


    public static int lastUserID = -1;
    private static String FontName = "SansSerif";

    /**
     * Holds every entry loaded from the file, including keys this class never reads, so those
     * survive a load followed by a save.
     */
    private static Properties properties = new Properties();

    // Config entries
    private static final String OPTIONSFILE = "SuperSpell.ini"; // Config file
    private static final String CURRENTSYSTEMLIST = "CurrentSystemList";
    private static final String CURRENTUSERLIST = "CurrentUserList";
    private static final String LISTTYPE = "ListType";
    private static final String WORDDELAY = "WordDelay";
    private static final String USEUPPERCASE = "UseUppercase";
    private static final String HIGHLIGHTCOLOUR = "HighlightColour";
    private static final String FONTNAME = "FontName";
    private static final String RESULTSFILE = "ResultsFile";
    private static final String HAVECLASSES = "HaveClasses";
    private static final String NEWUSERS = "NewUsers";
    private static final String AUDIOURL = "audioURL";
    private static final String BASEURL = "baseURL";
    private static final String ENABLETOOLTIPS = "EnableTooltips";
    private static final String LASTUSER = "LastUserID";


    /**
     * Gets the audioURL property
     *
     * @param s The default value if the property is not set
     */
    public final static String audioURL(String s)
    {
        // Reads the saved entry, not the audioURL File field. s is returned when the key is
        // absent.
        return (properties.getProperty(AUDIOURL, s));
    }
    /**
     * Sets the audioURL property
     *
     * @param s The s to set
     */
    public final static void setAudioURL(String s)
    {
        properties.put(AUDIOURL, s);
    }
    /**
     * Gets the baseURL property
     *
     * @param s The default value if the property is not set
     */
    public final static String baseURL(String s)
    {
        return (properties.getProperty(BASEURL, s));
    }
    /**
     * Gets the fontname property (String)
     *
     * @return The fontname property
     */
    public final static String getFontname()
    {
        return FontName;
    }

    /**
     * Sets the fontname property (String)
     *
     * @param fontname The new fontname value
     */
    public static void setFontname(String fontname)
    {
        FontName = fontname;
        properties.put(FONTNAME, FontName);
    }

    /**
     * Gets the ShowWordCorrection property
     *
     * @return The ShowWordCorrection value
     */
    public final static boolean showWordCorrection()
    {
        return bShowWordCorrection;
    }

    /**
     * Sets the ShowWordCorrection property
     *
     * @param w The new ShowWordCorrection value
     */
    public static void showWordCorrection(boolean w)
    {
        bShowWordCorrection = w;
    }

    /**
     * Gets the speakWordsIfCorrect property
     *
     * @return The speakWordsIfCorrect value
     */
    public final static boolean speakWordsIfCorrect()
    {
        // True only when speakWords is also on, so turning speakWords off silences corrections
        // too.
        return (bSpeakWordsIfCorrect && bSpeakWords);
    }

    /**
     * Sets the speakWordsIfCorrect property
     *
     * @param w The new speakWordsIfCorrect value
     */
    public static void speakWordsIfCorrect(boolean w)
    {
        // Gated by the speakWords lock, since this flag has no lock of its own.
        if (!lockSpeakWords)
            bSpeakWordsIfCorrect = w;
    }

    /**
     * Gets the resultsFile property (String)
     *
     * @return The resultsFile property
     */
    public final static String resultsFile()
    {
        if (resultsFile == null)
            return (defaultResultsFile);
        else
            return (resultsFile);
    }

    /**
     * Sets the resultsFile property (String)
     *
     * @param rf The new resultsFile value
     */
    public static void resultsFile(String rf)
    {
        // null falls back to the default, so the stored and saved value is never null.
        resultsFile = rf;
        if (resultsFile == null)
            resultsFile = defaultResultsFile;
        properties.put(RESULTSFILE, resultsFile);
    }

    /**
     * Gets the haveClasses property (boolean)
     *
     * @return The haveClasses property
     */
    public final static boolean haveClasses()
    {
        return bUseClasses;
    }

    /**
     * Sets the haveClasses property (boolean)
     *
     * @param t The new haveClasses value
     */
    public static void haveClasses(boolean t)
    {
        bUseClasses = t;
        // Written to properties at once; saveOptions writes it again from the field.
        properties.put(HAVECLASSES, new Boolean(bUseClasses).toString());
    }

    /**
     * Gets the newUsers property (boolean)
     *
     * @return The newUsers property
     */
    public final static boolean newUsers()
    {
        return bNewUsers;
    }

    /**
     * Sets the newUsers property (boolean)
     *
     * @param t The new newUsers value
     */
    public static void newUsers(boolean t)
    {
        bNewUsers = t;
        properties.put(NEWUSERS, new Boolean(bNewUsers).toString());
    }

    /**
     * Gets the soundEffects property (boolean)
     *
     * @return The soundEffects property
     */
    public final static boolean soundEffects()
    {
        return bSoundEffects;
    }

    /**
     * Bit 0 holds the flag and bit 1 the lock, e.g. on and locked gives 3.
     */
    public final static byte soundEffectsEncoded()
    {
        byte b = bSoundEffects ? (byte) 1 : (byte) 0;
        if (lockSoundEffects)
            b |= 2;
        return b;
    }

    /**
     * Sets the soundEffects property (boolean)
     *
     * @param t The new soundEffects value
     */
    public static void soundEffects(boolean t)
    {
        if (!lockSoundEffects)
            bSoundEffects = t;
    }

    /**
     * Sets the soundEffectsEncoded property (byte)
     *
     * @param t The new soundEffectsEncoded value.
     * Bit 1 (1) : bSoundEffects value.
     * Bit 2 (2) : lockSoundEffects value.
     */
    public static void soundEffectsEncoded(byte t)
    {
        // Both parts come only from t and other bits are ignored, e.g. 2 gives off and locked.
        lockSoundEffects = (t & 0x02) == 0x02;
        bSoundEffects = (t & 0x1) == 1;
    }

    public final static boolean lockSoundEffects()
    {
        return lockSoundEffects;
    }

    public final static void lockSoundEffects(boolean l)
    {
        lockSoundEffects = l;
    }


    /**
     * Gets the speakWords property (boolean)
     *
     * @return The speakWords property
     */
    public final static boolean speakWords()
    {
        return bSpeakWords;
    }

    /**
     * Same bit layout as soundEffectsEncoded.
     */
    public final static byte speakWordsEncoded()
    {
        byte b = bSpeakWords ? (byte) 1 : (byte) 0;
        if (lockSpeakWords)
            b |= 2;
        return b;
    }

    /**
     * Sets the speakWords property (boolean)
     *
     * @param t The new speakWords value
     */
    public static void speakWords(boolean t)
    {
        if (!lockSpeakWords)
            bSpeakWords = t;
    }

    /**
     * Sets the speakWordsEncoded property (byte)
     *
     * @param t The new speakWordsEncoded value.
     * Bit 1 (1) : bSpeakWords value.
     * Bit 2 (2) : lockSpeakWords value.
     */
    public static void speakWordsEncoded(byte t)
    {
        lockSpeakWords = (t & 0x02) == 0x02;
        bSpeakWords = (t & 0x1) == 1;
    }

    public final static boolean lockSpeakWords()
    {
        return lockSpeakWords;
    }

    public final static void lockSpeakWords(boolean l)
    {
        lockSpeakWords = l;
    }

    /**
     * Sets the speakSentences property (boolean)
     *
     * @param t The new speakSentences value
     */
    public static void speakSentences(boolean t)
    {
        if (!lockSpeakSentences)
            bSpeakSentences = t;
    }

    /**
     * Sets the speakSentencesEncoded property (byte)
     *
     * @param t The new speakSentencesEncoded value.
     * Bit 1 (1) : bSpeakSentences value.
     * Bit 2 (2) : lockSpeakSentences value.
     */
    public static void speakSentencesEncoded(byte t)
    {
        lockSpeakSentences = (t & 0x02) == 0x02;
        bSpeakSentences = (t & 0x1) == 1;
    }

    /**
     * Gets the speakSentences property (boolean)
     *
     * @return The speakSentences property
     */
    public final static boolean speakSentences()
    {
        return bSpeakSentences;
    }

    public final static byte speakSentencesEncoded()
    {
        byte b = bSpeakSentences ? (byte) 1 : (byte) 0;
        if (lockSpeakSentences)
            b |= 2;
        return b;
    }

    public final static boolean lockSpeakSentences()
    {
        return lockSpeakSentences;
    }

    public final static void lockSpeakSentences(boolean l)
    {
        lockSpeakSentences = l;
    }

    /**
     * Gets the highlight property (Color)
     *
     * @return The highlight property
     */
    public final static Color highlight()
    {
        return Highlight;
    }

    /**
     * Sets the highlight property (Color)
     *
     * @param h The new highlight value
     */
    public static void highlight(Color h)
    {
        Highlight = h;
    }

    /**
     * Gets the showSentences property (boolean)
     *
     * @return The showSentences property
     */
    public final static boolean showSentences()
    {
        return bShowSentences;
    }

    public final static byte showSentencesEncoded()
    {
        byte b = bShowSentences ? (byte) 1 : (byte) 0;
        if (lockShowSentences)
            b |= 2;
        return b;
    }

    /**
     * Sets the showSentences property (boolean)
     *
     * @param sh The new showSentences value
     */
    public static void showSentences(boolean sh)
    {
        if (!lockShowSentences)
            bShowSentences = sh;
    }

    /**
     * Sets the showSentencesEncoded property (byte)
     *
     * @param t The new showSentencesEncoded value.
     * Bit 1 (1) : bShowSentences value.
     * Bit 2 (2) : lockShowSentences value.
     */
    public static void showSentencesEncoded(byte t)
    {
        lockShowSentences = (t & 0x02) == 0x02;
        bShowSentences = (t & 0x1) == 1;
    }

    public final static boolean lockShowSentences()
    {
        return lockShowSentences;
    }

    public final static void lockShowSentences(boolean l)
    {
        lockShowSentences = l;
    }
    /**
     * Gets the sayLetters property (boolean)
     *
     * @return The sayLetters property
     */
    public final static boolean sayLetters()
    {
        return bSayLetters;
    }

    public final static byte sayLettersEncoded()
    {
        byte b = bSayLetters ? (byte) 1 : (byte) 0;
        if (lockSayLetters)
            b |= 2;
        return b;
    }

    /**
     * Sets the sayLetters property (boolean)
     *
     * @param sl The new sayLetters value
     */
    public static void sayLetters(boolean sl)
    {
        if (!lockSayLetters)
            bSayLetters = sl;
    }

    /**
     * Same bit layout as soundEffectsEncoded. It sets the flag even when the lock is on.
     */
    public static void sayLettersEncoded(byte t)
    {
        lockSayLetters = (t & 0x02) == 0x02;
        bSayLetters = (t & 0x1) == 1;
    }

    /**
     * Sets the lockSayLetters property (boolean)
     *
     * @param t Lock the sayLetters property
     */
    public static void lockSayLetters(boolean t)
    {
        lockSayLetters = t;
    }

    /**
     * Gets the lockSayLetters property (boolean)
     *
     * @return The sayLetters lock status.
     */
    public static boolean lockSayLetters()
    {
        return lockSayLetters;
    }

    /**
     * Sets the uppercase property (boolean)
     *
     * @param u The new uppercase value
     */
    public static void uppercase(boolean u)
    {
        bUppercase = u;
    }

    /**
     * Gets the uppercase property (boolean)
     *
     * @return The uppercase property
     */
    public final static boolean uppercase()
    {
        return bUppercase;
    }

    /**
     * Gets the keyboardChoice property (int)
     *
     * @return The keyboardChoice property
     */
    public final static int keyboardChoice()
    {
        return keyboardChoice;
    }

    /**
     * Gets the wordDelay property (int)
     *
     * @return The wordDelay property
     */
    public final static int wordDelay()
    {
        return WordDelay;
    }

    /**
     * Sets the wordDelay property (int)
     *
     * @param w The new wordDelay value
     */
    public static void wordDelay(int w)
    {
        // Clamped to 500..60000 ms, e.g. 100 becomes 500 and 90000 becomes 60000.
        if (w < 500)
            w = 500;
        if (w > 60000)
            w = 60000;
        WordDelay = w;
    }

    /**
     * Gets the wordFindLevel property (int)
     *
     * @return The wordFindLevel property
     */
    public final static int wordFindLevel()
    {
        // Clamped on read as well as on write, so the result always indexes wordFindTypes.
        int l = WordFindLevel;
        if (l < 0)
            l = 0;
        if (l > wordFindTypes.length - 1)
            l = wordFindTypes.length - 1;
        return (l);
    }

    /**
     * Sets the wordFindLevel property (int)
     *
     * @param w The new wordFindLevel value
     */
    public static void wordFindLevel(int w)
    {
        if (w < 0)
            w = 0;
        if (w > wordFindTypes.length - 1)
            w = wordFindTypes.length - 1;
        WordFindLevel = w;
    }

    /**
     * The wordFindLevel types (descriptions)
     */
    private static String[] wordFindTypes =
    {
        "Easy",
        "Medium",
        "Hard",
        "Very Hard"
    };

    /**
     * Returns a string describing a particular wordFindLevel.
     *
     * @param level The WordFindLevel value to describe.
     * @return The description of level (clamped to the valid range).
     */
    public static String wordFindLevelDescription(int level)
    {
        // wordFindTypes must stay declared above maxWordFindLevels, because static fields
        // initialise in text order and its length is read there.
        if (level < 0)
            level = 0;
        if (level > wordFindTypes.length - 1)
            level = wordFindTypes.length - 1;
        return (wordFindTypes[level]);
    }
    /**
     * The number of possible wordFindLevels
     */
    public final static int maxWordFindLevels = wordFindTypes.length;

    /**
     * Loads options from the system file, if defined.
     */

    public static void loadOptions()
    {
        // A missing or unreadable file only prints a message, and every option then takes the
        // literal defaults below.
        try
        {
            FileInputStream in = new FileInputStream(OPTIONSFILE);
            try
            {
                // load adds to the entries already held, so keys set earlier by setters remain
                // unless the file overrides them.
                properties.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (FileNotFoundException fnfe)
        {
            System.err.println(fnfe.getLocalizedMessage());
        }
        catch (IOException ioe)
        {
            System.err.println(ioe.getLocalizedMessage());
        }

        // Missing keys take these literal defaults, not the current field values. FontName alone
        // keeps its current value.
        String cl = properties.getProperty(CURRENTSYSTEMLIST, "140");
        String ul = properties.getProperty(CURRENTUSERLIST, "0");
        String lt = properties.getProperty(LISTTYPE, "0");
        String wd = properties.getProperty(WORDDELAY, "3000");
        String uu = properties.getProperty(USEUPPERCASE, "false");
        String hc = properties.getProperty(HIGHLIGHTCOLOUR, "ff0000");
        String hl = properties.getProperty(LASTUSER, "-1");

        try
        {
            CurrentList = Integer.parseInt(cl);
        }
        catch (NumberFormatException nfe)
        {
            CurrentList = 140;
        }

        try
        {
            CurrentUserList = Integer.parseInt(ul);
        }
        catch (NumberFormatException nfe)
        {
            CurrentUserList = 0;
        }

        try
        {
            listType = Integer.parseInt(lt);
        }
        catch (NumberFormatException nfe)
        {
            listType = 0;
        }
        try
        {
            WordDelay = Integer.parseInt(wd);
        }
        catch (NumberFormatException nfe)
        {
            WordDelay = 3000;
        }

        // Boolean.valueOf gives false for anything but "true" in any case, so unreadable text
        // turns the option off.
        bUppercase = Boolean.valueOf(uu).booleanValue();
        try
        {
            // Parsed as a long because saved values carry alpha. For example "ffff0000" is
            // 4294901760; the int cast gives 0xffff0000, and Color ignores the alpha byte, giving
            // red. The default "ff0000" is also red.
            long hr = Long.parseLong(hc, 16);
            Highlight = new Color((int) hr);
        }
        catch (NumberFormatException nfe)
        {
            Highlight = Color.red;
        }

        try
        {
            lastUserID = Integer.parseInt(hl);
        }
        catch (NumberFormatException nfe)
        {
            lastUserID = -1;
        }

        String soundeffects = properties.getProperty("SoundEffects", "true");
        bSoundEffects = Boolean.valueOf(soundeffects).booleanValue();

        String sayletters = properties.getProperty("SayLetters", "true");
        bSayLetters = Boolean.valueOf(sayletters).booleanValue();

        String speakwords = properties.getProperty("SpeakWords", "true");
        bSpeakWords = Boolean.valueOf(speakwords).booleanValue();

        String speaksentences = properties.getProperty("SpeakSentences", "true");
        bSpeakSentences = Boolean.valueOf(speaksentences).booleanValue();

        String showsentences = properties.getProperty("ShowSentences", "true");
        bShowSentences = Boolean.valueOf(showsentences).booleanValue();

        String wordcorrection = properties.getProperty("WordCorrection", "true");
        bShowWordCorrection = Boolean.valueOf(wordcorrection).booleanValue();

        String sciflag = properties.getProperty("SpeakWordsIfCorrect", "true");
        bSpeakWordsIfCorrect = Boolean.valueOf(sciflag).booleanValue();

        String wf = properties.getProperty("WordFindLevel", "1");
        try
        {
            WordFindLevel = Integer.parseInt(wf);
        }
        catch (NumberFormatException nfe)
        {
            // A failed parse gives 0, while a missing key gives 1.
            WordFindLevel = 0;
        }
        // The literal 0..3 matches the four wordFindTypes entries, so change both together.
        if (WordFindLevel < 0)
            WordFindLevel = 0;
        if (WordFindLevel > 3)
            WordFindLevel = 3;

        String kc = properties.getProperty("KeyboardChoice", "2");
        try
        {
            keyboardChoice = Integer.parseInt(kc);
        }
        catch (NumberFormatException nfe)
        {
            keyboardChoice = 2;
        }
        // Same clamp as SuperSpellOptions.keyboardChoice(int).
        if (keyboardChoice < KeyboardConst.none)
            keyboardChoice = KeyboardConst.none;
        if (keyboardChoice > KeyboardConst.last)
            keyboardChoice = KeyboardConst.last;

        String hcl = properties.getProperty(HAVECLASSES, "true");
        bUseClasses = Boolean.valueOf(hcl).booleanValue();
        String nui = properties.getProperty(NEWUSERS, "true");
        bNewUsers = Boolean.valueOf(nui).booleanValue();

        String rf = properties.getProperty(RESULTSFILE, defaultResultsFile);
        resultsFile = rf;
        FontName = properties.getProperty(FONTNAME, FontName);

        String et = properties.getProperty(ENABLETOOLTIPS, "true");
        bEnableTooltips = Boolean.valueOf(et).booleanValue();

        // This must follow the ini values, because BaseData settings, when present, override
        // HaveClasses and NewUsers.
        Hashtable settings = BaseData.loadSettings();

        if (settings != null)
        {
            String hc1 = (String) settings.get(HAVECLASSES);
            if (hc1 != null)
                bUseClasses = Boolean.valueOf(hc1).booleanValue();
            String nu = (String) settings.get(NEWUSERS);
            if (nu != null)
                bNewUsers = Boolean.valueOf(nu).booleanValue();
        }
        // Runs last, so it overrides both stores. With no sound, speech and effects are forced off
        // and locked, and the plain setters cannot turn them back on.
        if (!AudioFile.haveSound())
        {
            bSayLetters = false;
            bSpeakWords = false;
            bSpeakSentences = false;
            bSoundEffects = false;
            bSpeakWordsIfCorrect = false;

            lockSayLetters = true;
            lockSoundEffects = true;
            lockSpeakSentences = true;
            lockSpeakWords = true;
        }
    }

    /**
     * Saves options to the system file
     */
    public static void saveOptions()
    {
        // Every field is copied into properties before writing, so the file reflects current state
        // even for values changed without a setter that writes properties.
        properties.put(CURRENTSYSTEMLIST, new Integer(CurrentList).toString());
        properties.put(CURRENTUSERLIST, new Integer(CurrentUserList).toString());
        properties.put(LISTTYPE, new Integer(listType).toString());
        properties.put(WORDDELAY, new Integer(WordDelay).toString());
        properties.put(USEUPPERCASE, new Boolean(bUppercase).toString());
        // getRGB includes alpha, so red is written as "ffff0000". loadOptions reads this back
        // through Long parsing.
        properties.put(HIGHLIGHTCOLOUR, Integer.toHexString(Highlight.getRGB()));
        properties.put("SoundEffects", new Boolean(bSoundEffects).toString());
        properties.put("SayLetters", new Boolean(bSayLetters).toString());
        properties.put("SpeakWords", new Boolean(bSpeakWords).toString());
        properties.put("SpeakSentences", new Boolean(bSpeakSentences).toString());
        properties.put("ShowSentences", new Boolean(bShowSentences).toString());
        properties.put("WordFindLevel", new Integer(WordFindLevel).toString());
        properties.put("KeyboardChoice", new Integer(keyboardChoice).toString());
        properties.put("WordCorrection", new Boolean(bShowWordCorrection).toString());
        properties.put("SpeakWordsIfCorrect", new Boolean(bSpeakWordsIfCorrect).toString());
        properties.put(ENABLETOOLTIPS, new Boolean(bEnableTooltips).toString());
        properties.put(HAVECLASSES, new Boolean(bUseClasses).toString());
        properties.put(NEWUSERS, new Boolean(bNewUsers).toString());
        properties.put(LASTUSER, new Integer(lastUserID).toString());

        try
        {
            FileOutputStream out = new FileOutputStream(OPTIONSFILE);
            // Writes all held entries, including FontName, ResultsFile and the URL keys put there
            // elsewhere.
            properties.save(out, "SuperSpell II options");
            out.close();
            // The same two flags go to the BaseData settings, so the override in loadOptions reads
            // matching values.
            Hashtable settings = BaseData.loadSettings();
            if (settings != null)
            {
                settings.put(HAVECLASSES, new Boolean(bUseClasses).toString());
                settings.put(NEWUSERS, new Boolean(bNewUsers).toString());
            }
            BaseData.saveSettings();

        }
        catch (Throwable e)
        {
            // Any failure, including one in BaseData, is only printed. The ini may be written
            // while the settings are not.
            System.err.println(e.getLocalizedMessage());
        }
    }

    /**
     * Obtain a search path for an audio file.
     * 
     * @param audioFile The filename of the audio file.
     * @return A complete search path for the audio file or null if none.
     */
    public static File findAudio(String audioFile)
    {
        // A null parent makes the name resolve on its own, against the working directory.
        File f, audiof = new File(audioURL, audioFile);
        if (!audiof.canRead())
        {
            // Failed to find the audio file: try alternate location...
            f = new File(baseURL, audioFile);
            if (!f.canRead())
            {
                // null when neither location is readable, so callers must check.
                return (null);
            }
            else
                audiof = f;
        }
        return (audiof);
    }

    /** Lock a word list from changes
     *
     * @param t True to lock the list.
     */
    public static void lockWordList(boolean t)
    {
        lockWordList = t;
    }

    /** Indicates whether or not a list is locked.
     *
     * @return True if the list is locked.
     */
    public static boolean lockWordList()
    {
        return (lockWordList);
    }

    /** Lock a word list type from changes
     * @param t True to lock the list type.
     */
    public static void lockWordListType(boolean t)
    {
        lockWordListType = t;
    }

    /** Indicates whether or not a list type is locked
     * @return True if the list type is locked.
     */
    public static boolean lockWordListType()
    {
        return (lockWordListType);
    }

    /**
     * Sets the list lock from an encoded byte.
     *
     * @param t The encoded byte to set.
     * Bit 1 (1): Lock word list.
     * Bit 2 (2): Lock word list type.
     */
    public static void listLockEncoded(byte t)
    {
        // Bit 0 locks the list and bit 1 the list type, e.g. 3 locks both.
        lockWordListType = (t & 0x02) == 0x02;
        lockWordList = (t & 0x01) == 1;
    }

    /** Encodes the list locks and status into a byte.
     *
     * @return The encoded byte.
     * Bit 1 (1): The state of the lock on the word list.
     * Bit 2 (2): The state of the lock on the word list type.
     */
    public static byte listLockEncoded()
    {
        return ((byte) ((lockWordList ? 1 : 0) | (lockWordListType ? 2 : 0)));
    }

    public static byte selectedActivitiesEncoded()
    {
        // Starts with all eight bits set and clears bit i for each unselected activity, so bits 4
        // to 7 stay set. For example, only activity 1 off gives 0xFD, i.e. -3.
        byte b = -1;
        for (int i = 0; i < selectedActivities.length; i++)
        {
            if (!selectedActivities[i])
                b &= ~(1 << i);
        }
        return b;
    }

    public static void selectedActivitiesEncoded(byte b)
    {
        for (int i = 0; i < selectedActivities.length; i++)
        {
            // Only the low bits, one per activity, are read, so the upper bits set by the encoder
            // are ignored.
            selectedActivities[i] = (b & 1 << i) != 0;
        }
    }

    /** Sets the state of the enable-tooltips flag.
     * @param b The new state.
     */
    public static void enableTooltips(boolean b)
    {
        bEnableTooltips = b;
    }

    /** Returns the state of the enable-tooltips flag.
     * @return The state of the enable-tooltips flag.
     */
    public static boolean enableTooltips()
    {
        return (bEnableTooltips);
    }
}
