/*
 * An AWT panel for viewing and editing the spelling settings held in SuperSpellOptions. Both
 * constructors call initialize, which builds each control from the current SuperSpellOptions
 * values and lays them out with a GridBagLayout. updateSettings checks the list number and the
 * word delay first and returns false before writing anything if either is invalid; otherwise it
 * writes every control back. The Select button opens a WordMakeup dialog for the typed list, then
 * reloads the list type and number from SuperSpellOptions. The pane listens to its parent
 * container so it can detach its listeners when it is removed.
 */
package GarsaNia;

import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Acts as its own listener in three roles: the Select button's actions, item changes on the
 * spoken-words drop list, and child removal on the parent container.
 */
public class OptionsPane extends FilledPanel implements java.awt.event.ActionListener,
                                                        java.awt.event.ItemListener,
                                                        java.awt.event.ContainerListener {

    private TextField listNumber = null;
    /**
     * Shown to the user one higher than stored. readListNumber sets it, and it comes out as -1 if
     * the user types 0.
     */
    private int listNo;      // requested list number counting from 0

    private Choice listTypeChoice = null;
    private TextField wordDelay = null;
    private Choice colourList = null;
    private Choice wordCase = null;
    private Choice soundEffects = null;
    private Choice sayLetters = null;
    private Choice speakSentences = null;
    private Choice showSentences = null;
    private Choice speakWords = null;
    private Checkbox wordCorrection = null;
    private Checkbox speakWordsIfCorrect = null;
    private Choice wordFindLevel = null;
    private Choice keyboardChoice = null;
    
    /**
     * Index 0, 1 and 2 map to no lock, list-type lock and word-list lock, matching the switch in
     * updateSettings.
     */
    private Choice restrictList;
    
    private Button makeup = null;

    /**
     * Shared by all panes and loaded lazily the first time initialize runs.
     */
    private static Cursor waitCursor;
    /** Choice Drop List constants */
    private static final int ON = 0;
    /**
     * These indices must match the insertion order in initialiseDropList, and each locked value is
     * its unlocked value plus 2, which initialiseDropList relies on.
     */
    private static final int OFF = 1;
    private static final int LOCK_ON = 2;
    private static final int LOCK_OFF = 3;

    /**
     * Parallel to highlightColors by index. "None" pairs with black, so a stored black highlight
     * is shown as None.
     */
    private static final String [] highlightColourTypes = { "Red", "Green", "Blue", "Cyan",
                                        "Magenta", "Yellow", "Orange", "Pink", "None" };
    private static final java.awt.Color [] highlightColors = { java.awt.Color.red, 
            java.awt.Color.green, java.awt.Color.blue, java.awt.Color.cyan,
            java.awt.Color.magenta, java.awt.Color.yellow, java.awt.Color.orange, 
            java.awt.Color.pink, java.awt.Color.black };                                  
    private static final String [] wordCaseTypes = { "lower", "UPPER" };
    
    /**
     * Formats a zero-based list number plus one, so stored 1233 displays as "List 1,234".
     * readListNumber skips the "List " prefix when reading it back.
     */
    private static DecimalFormat listNumberFormat = new DecimalFormat("List #,##0");
    /**
     * Scratch buffer shared by every instance and cleared at the start of each readListNumber
     * call.
     */
    private static StringBuffer workBuffer = new StringBuffer(12);

    /**
     * Override of addNotify to add a container listener to the parent container.
     * This allows us to catch the removal of the pane and clean up.
     */
    public void addNotify() {
        // The peer is created first. By the time addNotify runs the pane has a parent, so
        // getParent can be used here.
        super.addNotify();
        // Add a container listener to the parent to catch disposal of options pane.
        getParent().addContainerListener(this);
    }

    public OptionsPane(java.awt.LayoutManager layout) {
        initialize();
    }
    
    public OptionsPane() {
        initialize();
    }

    /**
     * Initialise a Choice 'On/Off/Locked on/Locked off'
     * state = true or false indicates on or off
     * locked indicates whether or not it is a locked option
     */
    private Choice initialiseDropList(boolean state, boolean locked) {
        Choice dropList = new Choice();
        dropList.insert("Initially on", OptionsPane.ON);
        dropList.insert("Initially off", OptionsPane.OFF);
        dropList.insert("Always on", OptionsPane.LOCK_ON);
        dropList.insert("Always off", OptionsPane.LOCK_OFF);
        // For example, state true and locked true gives 0 + 2 = LOCK_ON ("Always on"), while state
        // false and locked true gives 1 + 2 = LOCK_OFF.
        int initialChoice = (state) ? OptionsPane.ON : OptionsPane.OFF;
        if (locked) {
            initialChoice += 2;
        }
        dropList.select(initialChoice);
        return dropList;
    }
    
    /** Returns true if a DropList corresponds to a locked option */
    private boolean locked(Choice dropList) {
        int selectedIndex = dropList.getSelectedIndex();
        return (selectedIndex == LOCK_ON) || (selectedIndex == LOCK_OFF);
    }

    /** Returns true if a DropList corresponds to an 'on' state */
    private boolean on(Choice dropList) {
        int selectedIndex = dropList.getSelectedIndex();
        // On and locked are independent: index 3 ("Always off") is locked but not on, and index 0
        // is on but not locked.
        return (selectedIndex == ON) || (selectedIndex == LOCK_ON);
    }

    /*
     * Read the list number from the text field listNumber.
     * Find the first digit and decode the number from
     * this point on.
     * Return the decoded result. Any leading zeros are
     * stripped out.
     */
    private int readListNumber() {
    	// grab and re-format the user's entry
    	workBuffer.setLength(0);
    	workBuffer.append(listNumber.getText());
    	int i;
    	// Skips any prefix such as "List " or "#" so that both the formatted display text and a
    	// bare number are accepted.
    	for (i=0; i< workBuffer.length(); i++) {
    		if (Character.isDigit(workBuffer.charAt(i))) {
    			break;
    		}
    	}
    	// if no digits then default to 1
    	if (i >= workBuffer.length()) {
    		// With no digits the result is 0, which is displayed as list 1.
    		return 0;
    	}
		if (!Character.isDigit(workBuffer.charAt(i))) {
			return 0;
		}
    	// Parses from the first digit with the default-locale integer parser, stopping at the
    	// first character it cannot use. For example, "List 1,234" gives the substring "1,234",
    	// then 1234, and returns 1233. "007" gives 7 and returns 6.
    	return NumberFormat.getIntegerInstance().parse(workBuffer.toString().substring(i), new ParsePosition(0)).intValue() - 1;
    }

    private void initialize() {
        // Load cursors for use with setCursor() method.
        if (waitCursor == null)
           waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        
        // Now get on with building the visual display.
        try {
            // Fill colour list drop box.
            colourList = new Choice();
            // Selects the item whose colour equals the stored highlight. If none match, the Choice
            // keeps its first item, Red, selected.
            for (int i = 0; i < OptionsPane.highlightColourTypes.length; i++) {
                colourList.addItem(OptionsPane.highlightColourTypes[i]);
                if (SuperSpellOptions.highlight().equals(OptionsPane.highlightColors[i])) {
                    colourList.select(i);
                }
            }
            // Fill keyboard list drop box.
            keyboardChoice = new Choice();
            for (int i=0; i<KeyboardConst.types.length; i++) {
            	keyboardChoice.addItem(KeyboardConst.types[i]);
            }
            // Clamps the stored keyboard value between KeyboardConst.none and KeyboardConst.last
            // and writes it back to SuperSpellOptions before using it as the selection index.
            if (SuperSpellOptions.keyboardChoice() < KeyboardConst.none)
            	SuperSpellOptions.keyboardChoice(KeyboardConst.none);
            if (SuperSpellOptions.keyboardChoice() > KeyboardConst.last)
            	SuperSpellOptions.keyboardChoice(KeyboardConst.last);
            keyboardChoice.select(SuperSpellOptions.keyboardChoice());
            // Create list type drop box.
            listTypeChoice = new Choice();
            // Get selected word list type.
            ListTypes.setupListType(listTypeChoice, SuperSpellOptions.listType());
            // Select existing list number setting.
            listNumber = new TextField(8);
            // Ten characters is enough for the formatted text. A stored list 0 is shown as "List
            // 1".
            TextLimiter.setTextLimit(listNumber, 10);
            listNo = SuperSpellOptions.selectedList();
            listNumber.setText(listNumberFormat.format(listNo+1));
            wordCase = new Choice();
            for (int i = 0; i < OptionsPane.wordCaseTypes.length; i++) {
                wordCase.addItem(OptionsPane.wordCaseTypes[i]);
            }
            // Index 1 is "UPPER"; otherwise the first item, "lower", stays selected.
            if (SuperSpellOptions.uppercase())
                wordCase.select(1);
            // Fill drop list with all available word find levels from SuperSpellOptions
            wordFindLevel = new Choice();
            for (int i = 0; i < SuperSpellOptions.maxWordFindLevels; i++) {
                wordFindLevel.addItem(SuperSpellOptions.wordFindLevelDescription(i));
            }
            // The stored level is used directly as an index, so it must lie within 0 to
            // maxWordFindLevels - 1.
            wordFindLevel.select(SuperSpellOptions.wordFindLevel());

            wordDelay = new TextField(3);
            TextLimiter.setTextLimit(wordDelay, 3);
            // The stored delay is in milliseconds and is shown in whole seconds, so 5000 shows "5"
            // and 2500 shows "2". Three characters allow up to the 120-second maximum.
            wordDelay.setText(Integer.toString(SuperSpellOptions.wordDelay() / 1000));
            
            restrictList = new Choice();
            restrictList.addItem("All lists");
            restrictList.addItem("Current list type");
            restrictList.addItem("Current word list");
            // The word-list lock is checked first because updateSettings sets both locks for
            // "Current word list".
            if (SuperSpellOptions.lockWordList())
                restrictList.select(2);
            else if (SuperSpellOptions.lockWordListType())
                restrictList.select(1);
            else
                restrictList.select(0);

            // ** LAYOUT THE SCREEN **
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();

            this.setLayout(gb);
            c.insets = new Insets(0, 0, 5, 5);
            c.anchor = GridBagConstraints.WEST;
            c.weighty = 1.0;
            // Cloned after the shared insets, anchor and weighty are set, so v inherits them. v
            // then ends each row and takes spare width, while c holds the left-hand cells.
            GridBagConstraints v = (GridBagConstraints)c.clone();
            v.weightx = 1.0;
            v.gridwidth = GridBagConstraints.REMAINDER;
            v.anchor = GridBagConstraints.WEST;
            // Add 'Word list type' fields
            c.gridwidth = 8;
            gb.setConstraints(listTypeChoice, c);
            add(listTypeChoice);
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = 4;
            gb.setConstraints(listNumber, c);
            add(listNumber);
            // Resets the width to 8 for the labels that follow, since the button itself was placed
            // with v.
            c.gridwidth = 8;
            makeup = new Button("Select");
            gb.setConstraints(makeup, v);
            add(makeup);
            
            Label label = new Label("Word delay");
            gb.setConstraints(label, c);
            add(label);
            // The delay field is 2 columns wide; the "seconds" label then ends the row.
            c.gridwidth = 2;
            gb.setConstraints(wordDelay, c);
            add(wordDelay);
            label = new Label("seconds");
            gb.setConstraints(label, v);
            add(label);

            c.gridwidth = 8;
            label = new Label("Word case");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(wordCase, v);
            add(wordCase);

            label = new Label("Highlight colour");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(colourList, v);
            add(colourList);

            label = new Label("Word find level");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(wordFindLevel, v);
            add(wordFindLevel);

            label = new Label("On screen keyboard");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(keyboardChoice, v);
            add(keyboardChoice);

            // The two checkboxes share a row: word correction uses c and speak-when-correct ends
            // the row with v.
            wordCorrection = new Checkbox("Word correction");
            gb.setConstraints(wordCorrection, c);
            add(wordCorrection);

            speakWordsIfCorrect = new Checkbox("Speak words when correct");
            gb.setConstraints(speakWordsIfCorrect, v);
            add(speakWordsIfCorrect);

            showSentences = initialiseDropList(SuperSpellOptions.showSentences(),
                                    SuperSpellOptions.lockShowSentences());
            label = new Label("Show sentences");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(showSentences, v);
            add(showSentences);

            soundEffects = initialiseDropList(SuperSpellOptions.soundEffects(),
                                                SuperSpellOptions.lockSoundEffects());
            label = new Label("Sound effects");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(soundEffects, v);
            add(soundEffects);

            sayLetters = initialiseDropList(SuperSpellOptions.sayLetters(),
                                                SuperSpellOptions.lockSayLetters());
            label = new Label("Spoken letters");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(sayLetters, v);
            add(sayLetters);

            speakWords = initialiseDropList(SuperSpellOptions.speakWords(), 
                                                SuperSpellOptions.lockSpeakWords());
            label = new Label("Spoken words");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(speakWords, v);
            add(speakWords);
            // Only this drop list gets an item listener, so that switching spoken words off also
            // clears the speak-when-correct checkbox.
            speakWords.addItemListener(this);

            speakSentences = initialiseDropList(SuperSpellOptions.speakSentences(),
                                                SuperSpellOptions.lockSpeakSentences());
            label = new Label("Spoken sentences");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(speakSentences, v);
            add(speakSentences);

            // The checkbox states are applied after all controls exist.
            wordCorrection.setState(SuperSpellOptions.showWordCorrection());
            speakWordsIfCorrect.setState(SuperSpellOptions.speakWordsIfCorrect());

            label = new Label("Restrict word list to");
            gb.setConstraints(label, c);
            add(label);
            gb.setConstraints(restrictList, v);
            add(restrictList);
            
            // Registered last, so if an earlier step throws, the button is left without a
            // listener.
            makeup.addActionListener(this);
        }
        catch (java.lang.Throwable t) {
            System.err.println("--------- UNCAUGHT EXCEPTION IN OptionsPane ---------");
            t.printStackTrace(System.err);
        }
    }

    /**
     * Update SuperSpellOptions settings with new settings.
     */
    public boolean updateSettings() {
    	// Get selected list type.
    	int selectedListType = ListTypes.decodeListType(listTypeChoice);
    	// Get list number counting from 0.
    	listNo = readListNumber();
    	// Check that this list number is a valid list number, else inform the user.
    	if (!Data.checkListIsValid(selectedListType, listNo)) {
            // The message shows the one-based list number the user typed. The focus then returns
            // to the list number field.
            MessageBox.showMessageBox( "Word list " + (listNo+1) + " is not a valid list"
            						+ " for " + ListTypes.listType(selectedListType)
            						+ " word lists." + " Please select another word list.",
                    2);
            listNumber.requestFocus();
    	    return false;
        }
        // Update settings.
        // Check that the word delay is valid.
        int wordDelayValue = -1;
        String wordDelayStr = wordDelay.getText();
        try {
            wordDelayValue = Integer.parseInt(wordDelayStr);
        }
        catch (NumberFormatException e) {
            ;   // wordDelayValue will be -1 if number format is invalid
        }
        // Check that word delay is between 2 and 120 seconds inclusive.
        if ((wordDelayValue < 2) || (wordDelayValue > 120)) {
            MessageBox.showMessageBox("The Word Delay must be between 2 and 120 seconds.",
                                2);
            wordDelay.requestFocus();
            return false;
        }

        SuperSpellOptions.currentList(listNo, selectedListType);
        // Converted back to milliseconds, so 5 seconds is stored as 5000.
        SuperSpellOptions.wordDelay(wordDelayValue * 1000);
        SuperSpellOptions.uppercase(wordCase.getSelectedIndex() == 1);
        // For each of the five drop-list options, the order is: clear its lock, write its on
        // state, then set the lock from the drop list. The value is therefore written while the
        // option is unlocked.
        SuperSpellOptions.lockSoundEffects(false);
        SuperSpellOptions.soundEffects(on(soundEffects));
        SuperSpellOptions.lockSoundEffects(locked(soundEffects));
        SuperSpellOptions.lockSayLetters(false);
        SuperSpellOptions.sayLetters(on(sayLetters));
        SuperSpellOptions.lockSayLetters(locked(sayLetters));
        SuperSpellOptions.lockSpeakWords(false);
        SuperSpellOptions.speakWordsIfCorrect(speakWordsIfCorrect.getState());
        SuperSpellOptions.speakWords(on(speakWords));
        SuperSpellOptions.lockSpeakWords(locked(speakWords));
        SuperSpellOptions.lockSpeakSentences(false);
        SuperSpellOptions.speakSentences(on(speakSentences));
        SuperSpellOptions.lockSpeakSentences(locked(speakSentences));
        SuperSpellOptions.lockShowSentences(false);
        SuperSpellOptions.showSentences(on(showSentences));
        SuperSpellOptions.lockShowSentences(locked(showSentences));
        SuperSpellOptions.showWordCorrection(wordCorrection.getState());
        // Uses the parallel colour array, so choosing "None" stores black.
        SuperSpellOptions.highlight(OptionsPane.highlightColors[colourList.getSelectedIndex()]);
        SuperSpellOptions.wordFindLevel(wordFindLevel.getSelectedIndex());
        SuperSpellOptions.keyboardChoice(keyboardChoice.getSelectedIndex());
        
        // Mapping: 1 locks the list type only, 2 locks both the list and the list type, and any
        // other index clears both.
        switch (restrictList.getSelectedIndex()) {
        case 1 : 
            SuperSpellOptions.lockWordList(false);
            SuperSpellOptions.lockWordListType(true);
            break;
        case 2 : 
            SuperSpellOptions.lockWordList(true);
            SuperSpellOptions.lockWordListType(true);
            break;
        default :
            SuperSpellOptions.lockWordList(false);
            SuperSpellOptions.lockWordListType(false);
        }

        return true;
     }

    public Insets getInsets() {
        // Adds a 5-pixel margin on every side to the inherited insets.
        Insets i0 = super.getInsets();
        return (new java.awt.Insets(i0.top+5, i0.left+5, i0.bottom+5, i0.right+5));
    }
        
    /**
     * The enclosing frame, looked up on the first Select click and then reused.
     */
    private Frame parent = null;

    /*
     * Called when the word makeup button is selected.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
     	if (e.getSource() == makeup) {
			setCursor(waitCursor);
			// Reads the typed list number without the validity check that updateSettings applies.
			listNo = readListNumber();
			int listType = ListTypes.decodeListType(listTypeChoice);
			if (parent == null)
				parent = getParentFrame();
			WordMakeup makeupDialog =
				new WordMakeup(
					parent,
					listType,
					listNo);
			// Once show() returns, the lines below reload the list type and number from
			// SuperSpellOptions, replacing whatever the user had typed.
			makeupDialog.show();
			// update the choices to reflect the current settings
			ListTypes.selectListType(listTypeChoice, SuperSpellOptions.listType());
			listNo = SuperSpellOptions.selectedList();
			listNumber.setText(listNumberFormat.format(listNo+1));      
			setCursor(null);
	 	}
    }

    /**
     * Get the enclosing frame for this options pane component.
     */
    protected Frame getParentFrame() {
        Container parent = getParent();
        // Walks up the container chain until it reaches a Frame, so the pane must sit inside a
        // Frame when this is called.
        while ( !(parent instanceof Frame) ) {
            parent = parent.getParent();
        }
        return (Frame)parent;
    }

    /** Implementation of the ItemListener interface
     *  Automatically unchecks the 'speak words when correct' checkbox
     *  when the 'speak words' Choice is set off.
     */
    public void itemStateChanged(java.awt.event.ItemEvent e) {
        // Only switching spoken words off changes the checkbox; switching it back on leaves the
        // checkbox unchecked.
        if ((e.getSource() == speakWords) && !on(speakWords))
            speakWordsIfCorrect.setState(false);
    }

    /** Override of componentAdded method in ContainerListener interface.
     *  Does nothing.
     */
    public void componentAdded(java.awt.event.ContainerEvent e) {}

    /** Override of componentRemoved method in ContainerListener interface
     *  Removes this component from being a container listener for the
     *  calling component and stops listening to the 'speak words' Choice.
     */
    public void componentRemoved(java.awt.event.ContainerEvent e) {
        // The parent reports the removal of any of its children, so removals of other components
        // are ignored.
        if (e.getChild() != this)
            return;
        // Undoes both registrations: the parent listener added in addNotify and the item listener
        // on the spoken-words drop list added in initialize.
        e.getContainer().removeContainerListener(this);
        speakWords.removeItemListener(this);
    }

}
