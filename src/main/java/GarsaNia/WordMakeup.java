/*
 * Lets the user browse the word lists of one list type by category, see each list's words, print
 * them, or make one the current list. The constructor loads the categories from Data, picks the
 * category and list matching the given zero-based list number, fills both Choices and then the
 * word grid. Each entry string starts with its one-based list number and a space, and setWords,
 * print and the use button all recover the zero-based number from the selected entry that way.
 * Changing either Choice refills the grid and repacks the dialog.
 */
package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Simple dialog listing superspell word lists
 */


public class WordMakeup extends FilledDialog implements WindowListener, ItemListener, ActionListener {

    public WordMakeup(Frame parent, int listtype, int listNo) {
	super(parent, "Word Make Up", true);
	// wait cursor initialisation
	if ( waitCursor == null ) 
	    waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	parentFrame = parent;
	listType = listtype;
       	setCursor(waitCursor);
	try{
	    listStruct = Data.getWordMakeup(listType);
	} catch(DatabaseException e) { System.exit(-1); }
	int currentCategory = 0;
	int currentList = 0;
	ListStruct selectedCategory = null;
	currentWords = new FilledPanel(new GridLayout(0, 2, 10, 0));
	// create, initialise and set up first list
	listCategories = new Choice();
	for (int i = 0; i < listStruct.size(); i++) {
	    ListStruct category = (ListStruct)listStruct.elementAt(i);
	    // Long descriptions are cut to 77 characters plus an ellipsis, giving at most 80.
	    if (category.description.length() > 80)
		category.description =  category.description.substring(0, 77) + "...";
	    listCategories.add(category.description);
	    if (selectedCategory == null) {
		for (int j = 0; j < category.entries.size(); j++) {
		    String string = (String)category.entries.elementAt(j);
		    int index = string.indexOf(' ');
		    // An entry such as "12 ..." matches when listNo is 11; only the first category holding
		    // a match is chosen.
		    if ((Integer.parseInt(string.substring(0, index)) - 1) == listNo) {
			currentCategory = i;
			selectedCategory = category;
			currentList = j;
			break;
		    }
		}
	    }
	}
	
	listCategories.select(currentCategory);
	listWordLists = new Choice();
	    
	// With no match, the first category and its first list are shown, since currentCategory and
	// currentList stay 0.
	if (selectedCategory == null) selectedCategory = (ListStruct)listStruct.elementAt(0);
	for (int i = 0; i < selectedCategory.entries.size(); i++) {
	    listWordLists.add((String)selectedCategory.entries.elementAt(i));
	}
	listWordLists.select(currentList);

	// construct appearance of dialog
	setLayout(new BorderLayout());
	Panel grid = new FilledPanel(new GridLayout(0, 1));
	// Runs after both Choices are filled, because it reads the selected word list to decide which
	// words to show.
	setWords();
	grid.add(new Label("Composition of SuperSpell word lists"));
	grid.add(listCategories);
	add(grid, BorderLayout.NORTH);
	grid = new FilledPanel(new BorderLayout());
	Panel subGrid = new FilledPanel(new GridLayout(0, 1));
	subGrid.add(new Label("Word lists"));
	subGrid.add(listWordLists);
	grid.add(subGrid, BorderLayout.NORTH);
	grid.add(currentWords, BorderLayout.CENTER);
	grid.add(new Label(""), BorderLayout.SOUTH);
	add(grid, BorderLayout.CENTER);
	Panel bottomPanel = new FilledPanel(new GridLayout(0, 3, 10, 10));
	bottomPanel.add(closeButton = new Button("Close"));
	bottomPanel.add(printButton = new Button("Print"));
	bottomPanel.add(useButton = new Button("Use this word list"));
	add(bottomPanel, BorderLayout.SOUTH);

	Toolkit t = getToolkit();
	Dimension screenSize = t.getScreenSize();
	setResizable(false);
	pack();
	Dimension size = getSize();
	if (size.height > screenSize.height) size.height = screenSize.height;
	if (size.width > screenSize.width) size.width = screenSize.width;
	setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);

	listCategories.addItemListener(this);
	listWordLists.addItemListener(this);
	
	addWindowListener(this);
	closeButton.addActionListener(this);
	useButton.addActionListener(this);
	printButton.addActionListener(this);

	setCursor(null);
    }
    
    // WindowListener interface methods
    public void windowOpened(WindowEvent e) {}
    public void windowClosing(WindowEvent e) { setVisible(false); dispose();}
    public void windowClosed(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == listCategories) {
            int index = listCategories.getSelectedIndex();
            ListStruct category = (ListStruct)listStruct.elementAt(index);
            // The emptied Choice selects its first entry as it is refilled, so setWords below
            // shows the first list of the new category.
            listWordLists.removeAll();
            for (int i = 0; i < category.entries.size(); i++) {
                listWordLists.add((String)category.entries.elementAt(i));
            }
        }
        setWords();
        // Repacks because label widths change with the new words.
        pack();
    }

    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == closeButton) {
	    setVisible(false);
	    dispose();
	} else if (source == useButton) {
	    setCursor(waitCursor);
	    String listName = listWordLists.getSelectedItem();
	    int index = listName.indexOf(' ');
	    // Stores the selected list as the current one for this list type, converting its one-based
	    // label number to zero-based, then preloads its audio before closing.
	    SuperSpellOptions.currentList(Integer.parseInt(listName.substring(0, index)) - 1, listType);
	    Data.preloadCurrentAudio();
	    setCursor(null);
	    setVisible(false);
	    dispose();
	} else if (source == printButton) {
	    print();
	}
    }

    private void setWords() {
	setCursor(waitCursor);
	try {
	    String listName = listWordLists.getSelectedItem();
	    int index = listName.indexOf(' ');
	    int listNo = Integer.parseInt(listName.substring(0, index)) - 1;
	    currentWords.removeAll();
	    String text;
	    // Adds MaxWordsPerList labels every time, blank where Data has no word for a slot, so the
	    // grid keeps the same number of rows.
	    for (int i = 0; i < SuperSpellOptions.MaxWordsPerList; i++) {
		WordData data = Data.getWordData(listType, listNo, i, false);
		if (data != null) text = data.getWordForDisplay(); else text = "";
		currentWords.add(new Label(text));
	    }
	} catch(DatabaseException e) {
	    // A database error ends the process, as in the constructor.
	    System.exit(-1);
	}
	setCursor(null);
    }

    protected void print() {
 	String listName = listWordLists.getSelectedItem();
	int index = listCategories.getSelectedIndex();	
	ListStruct list = (ListStruct)listStruct.elementAt(index);
	// getPrintJob returns null when the user cancels the print dialog, and then nothing is
	// printed.
	PrintJob printJob = getToolkit().getPrintJob(parentFrame, list.description + " - " + listName, null);
	if (printJob != null) {
	    Graphics g = printJob.getGraphics();
	    if (g != null) {
	        Dimension pd = printJob.getPageDimension();
		index = listName.indexOf(' ');
		int listNo = Integer.parseInt(listName.substring(0, index)) - 1;
		int x = 0;
		int y = 0;
		int sentenceX = 0;
		boolean sentences = SuperSpellOptions.showSentences();
		Font boldFont = new Font("Arial", Font.BOLD, 12);
		Font normalFont = new Font("Arial", Font.PLAIN, 12);
		String text;
		if (boldFont != null) g.setFont(boldFont);
		int pr = printJob.getPageResolution();
		// Page resolution is in pixels per inch, so the left margin is one inch; pd.width then
		// loses one inch on each side and becomes the width between the margins.
		x = pr;
		FontMetrics metrics = g.getFontMetrics();
		int lineHeight = metrics.getHeight();
		// Rows are one and a half lines apart; with a 14-pixel line height that is 21 pixels.
		int spaceBetween = (3 * lineHeight) / 2;
		int spaceBelow = pr / 2;
		pd.width -= 2 * x;
		text = "SuperSpell 2";
		int length = metrics.stringWidth(text);
		// Centers each heading between the margins; the first baseline sits half an inch below the
		// top of the page.
		g.drawString(text, x + (pd.width - length)/ 2, y += spaceBelow);
		y += spaceBetween;
		text = list.description;
		length = metrics.stringWidth(text);
		g.drawString(text, x + (pd.width - length)/ 2, y);
		y += spaceBetween;
		text = "List " + listName;
		length = metrics.stringWidth(text);
		g.drawString(text, x + (pd.width - length)/ 2, y);
		y += spaceBetween;
		g.setFont(normalFont);
		sentenceX = 0;
		if (sentences) {
		    for (int i = 0; i < SuperSpellOptions.MaxWordsPerList; i++) {
			WordData data = Data.getWordData(listType, listNo, i, false);
			if (data != null) text = data.getWordForDisplay();
			else text = "";
			length = metrics.stringWidth(text);
			if (sentenceX < length) sentenceX = length;
		    }
		    // Sentences start half an inch past the end of the widest word: at 72 pixels per inch
		    // a 60-pixel widest word gives sentenceX 168, while words run from 72 to 132.
		    sentenceX += (3 * x) / 2;
		}
		for (int i = 0; i < SuperSpellOptions.MaxWordsPerList; i++) {
		    WordData data = Data.getWordData(listType, listNo, i, false);
		    if (data != null) text = data.getWordForDisplay();
		    else text = "";
		    g.drawString(text, x, y);
		    int yPrime = 0;
		    if (sentences && data != null) {
			// The right edge passed is the page width minus the right margin.
			yPrime = drawBoundedString(g, data.sentence, sentenceX, y, pd.width + x);
		    }
		    // A row is as tall as its wrapped sentence, but never less than spaceBetween.
		    if (yPrime > spaceBetween) y += yPrime;
		    else y += spaceBetween;
		}
		g.dispose();
	    }
	    printJob.end();
	}
    }

    public Insets getInsets() {
	Insets insets = super.getInsets();
	// Adds 5 pixels of padding inside every edge of the dialog.
	return new Insets(insets.top + 5, insets.left + 5, insets.bottom + 5, insets.right + 5);
    }

    // draws text word-wrapped between x and the right edge 'width', returns the height used
    static int drawBoundedString(Graphics g, String text, int x, int y, int width) {
	FontMetrics metrics = g.getFontMetrics();
	// The caller passes a right edge; from here on width is the space available after x.
	width -= x;
	int length = text.length();
	int lineHeight = metrics.getHeight();
	if (text.length() < 1) return lineHeight;
	int starty = y;
	if (metrics.stringWidth(text) < width) {
	    g.drawString(text, x, y);
	} else {
	    char[] textC = text.toCharArray();
	    int i = 0;
	    int j = 1;
	    while (i < length) {
		// Grows the run one character at a time until it reaches the available width or the end of
		// the text, then shrinks it until it fits.
		Rectangle2D rect = metrics.getStringBounds(textC, i, j, g);
		int used = (int) rect.getWidth();
		// expand word until it is too big -> check bounds
		while (j < length && used < width) {
		    rect = metrics.getStringBounds(textC, i, j++, g);
		    used = (int)rect.getWidth();
		}
		// it is too big, so shrink it again
		while (used > width) {
		    rect = metrics.getStringBounds(textC, i, --j, g);
		    used = (int) rect.getWidth();
		}
		// When the cut falls inside a word, j steps back so the line ends just after the last
		// whitespace; if the line holds no whitespace the cut stays inside the word.
		if (j < length && !Character.isWhitespace(textC[j])) {
		    for (int k = j - 1; k > i && !Character.isWhitespace(textC[k]); k--, j--);
		}
		g.drawChars(textC, i, j - i, x, y);
		// Each drawn line moves the baseline down one line height, and leading whitespace of the
		// next line is skipped before measuring restarts.
		i = j;
		y += lineHeight;
		while (i < length && Character.isWhitespace(textC[i])) i++;
		j = i + 1;
	    }
	}
	// Returns one line height more than the baselines advanced: a sentence wrapped onto two lines
	// with lineHeight 14 moves y by 28 and returns 42.
	return y - starty + lineHeight;
    }

    
    protected Frame parentFrame;
    protected Button closeButton;
    protected Button useButton;
    protected Button printButton;
    Choice listCategories;
    Choice listWordLists;
    Panel currentWords;
    protected int listType;
    static protected Cursor waitCursor;
    Vector listStruct;
}
