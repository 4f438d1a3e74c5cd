/*
 * Plain record of one result header, shared by reading, writing and the printed report, where the
 * puzzle code decides the label and the type tests.
 */
package GarsaNia;

import java.util.Date;

public class ResultsInfo {
	protected String description = null;
	public int  id;             /* Results ID */
	public int  userId;         /* ID of user who took it */
	public int  wordList;
	public int  listType;
	public int  wordsUsed;
	public int  puzzle;
	public Date runDate;
	public int  score;
	public int  level;

	/**
	 * Puzzle codes stored in the puzzle column; resultsType maps each one to its label.
	 */
	public static final int WORD_MEMORY = 0;
	public static final int WORD_SPEED = 1;
	public static final int WORD_FIND = 2;
	public static final int WORD_SPLASH = 3;
	public static final int WORD_CLOZE = 4;
	public static final int WORD_SCRAMBLE = 5;
	public static final int WORD_CROSSWORD = 6;

	/**
	 * Gives a level text only for word find results and an empty string for every other puzzle.
	 */
	public String level() {
		if(!isWordFind()) return "";
		return SuperSpellOptions.wordFindLevelDescription(level);
	}

	public String resultsType() {
		switch (puzzle) {
		case WORD_SPEED:
			return "Word Speed";
		case WORD_MEMORY:
			return "Word Memory";
		case WORD_FIND:
			return "Word Find";
		case WORD_SPLASH:
			return "Word Splash";
		case WORD_CLOZE:
			return "Cloze";
		case WORD_SCRAMBLE:
			return "Word Scramble";
		case WORD_CROSSWORD:
			return "Crossword";
		}

		// A code outside 0 to 6 has no label and yields null.
		return null;
	}

	public final boolean isWordSplash() { return puzzle == WORD_SPLASH; }
	public final boolean isWordFind() { return puzzle == WORD_FIND; }
	public final boolean isWordSpeed() { return puzzle == WORD_SPEED; }
	public final boolean isWordMemory() { return puzzle == WORD_MEMORY; }
	public final boolean isCloze() { return puzzle == WORD_CLOZE; }
	public final boolean isWordScramble() { return puzzle == WORD_SCRAMBLE; }
	public final boolean isCrossword() { return puzzle == WORD_CROSSWORD; }

	/**
	 * Returns description, which no method here assigns, so it stays null unless other code sets
	 * the field.
	 */
	public String wordList() { return description; }
}
