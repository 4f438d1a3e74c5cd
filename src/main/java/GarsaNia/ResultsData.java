/*
 * Holds one exercise result in memory and moves it to and from the results and attempts tables. A
 * writer calls setWordList, which resets the state. It then fills words with addWord, guesses with
 * addAttempt and the level with setLevel. Finally one write method stores a header row, one row
 * per word with guess -1 and one row per guess, then commits, all while holding the lock on the
 * shared connection. Reading works either for one id through readResults or as a cursor, where
 * readAllResults opens a query over every result and each moreResults call loads the next row and
 * its words into these same fields.
 */
package GarsaNia;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
* Class used to read and write results for all exercises. Also reads
* all results for results reports.
*/
public class ResultsData extends Data {

	/**
	 * Filled only by the read paths, from the user lookup or the joined users row; doInit sets
	 * both names to null.
	 */
	protected String className;
	protected String userName;
	
	/**
	 * Header values for the current result; the type getters read puzzle from it, and readResults
	 * replaces the whole object.
	 */
	protected ResultsInfo info;
	
	/**
	 * Size the arrays were last built with; doInit compares it with
	 * SuperSpellOptions.MaxWordsPerList to decide whether to rebuild them.
	 */
	protected int maxWordsUsed;

	/**
	 * Indexed as [wordno][guess] with guess from 0 to MAXIMUM_ATTEMPTS - 1; a null entry means no
	 * guess was made there.
	 */
	protected String attempts[][];
	/**
	 * One list word per slot; null slots are skipped when written and when printed.
	 */
	protected String words[];

	/**
	 * Id of the row the cursor last loaded, set together with info.id in moreResults.
	 */
	private int currentId;
	/**
	 * Open cursor from readAllResults; null when no read is in progress, or after the read ends or
	 * fails.
	 */
	protected ResultSet currentResultsSet;

	/**
	 * Number of guesses kept per word, which is also the length of each attempts row.
	 */
	public static final int MAXIMUM_ATTEMPTS = 3;
	/**Indicates that this result was completed using the SuperSpell word list*/
	public static final int SUPERSPELLLIST = 0;
	/**Indicates that this result was completed using a user word list*/
	public static final int USERLIST = 1;
	
	//delegate all getters for info to the info object
	public final String resultsType() { 
		return info.resultsType();
	}
	public final boolean isWordSplash() { return info.isWordSplash(); }
	public final boolean isWordFind() { return info.isWordFind(); }
	public final boolean isWordSpeed() { return info.isWordSpeed(); }
	public final boolean isWordMemory() { return info.isWordMemory(); }
	public final boolean isCloze() { return info.isCloze(); }
	

	public ResultsData() { doInit(); }

	/**
	 * Loads the result at once; readResults throws IndexOutOfBoundsException when no such result
	 * exists.
	 */
	public ResultsData(int id) {
		doInit();
		readResults(id);
	}

	/**
	* Initialize state variables, called by constructors, readAllResults
	* and setWordList.
	*/
	private void doInit() {

		// An info object already present is reused and its fields reset below, not replaced.
		if (info == null) {
			info = new ResultsInfo();
		}		

		//only reallocate the arrays if maxWordsUsed changes
		if (maxWordsUsed != SuperSpellOptions.MaxWordsPerList) {
			maxWordsUsed = SuperSpellOptions.MaxWordsPerList;
			attempts = new String[maxWordsUsed][];
			words = new String[maxWordsUsed];
		}

		// Each slot gets a fresh row of nulls, clearing the guesses of any earlier result.
		for (int i=0; i < maxWordsUsed; i++) {
			attempts[i] = new String[MAXIMUM_ATTEMPTS];
		}

		// wordsUsed 0 and ids of -1 mark an empty result with no stored row; wordList, listType,
		// level, puzzle and score keep their old values.
		info.wordsUsed = 0;
		className = null;
		userName = null;
		info.runDate = null;
		info.id = -1;
		info.userId = -1;
		currentResultsSet = null;

	}

	public void setLevel(int level) {
		info.level = level;
	}

	/**
	 * Inserts the header row and reads back the generated id from the identity call appended to
	 * the same statement. On success it copies the id, date, score and puzzle into info and writes
	 * the word rows under that id. The userid column comes from Data.currentUserID, not from
	 * info.userId.
	 */
	private int writeHeaderRecord(java.util.Date date, int puzzle, int score)
		throws SQLException {

		PreparedStatement ps = dBaseConnection.prepareStatement
			("INSERT INTO results (userid, wordListNo, listType, maxWordsUsed, " +
			 "puzzle, runDate, score, level) VALUES (?, ?, ?, ?, ?, ?, ?, ?); " +
				"CALL IDENTITY()");
		ps.setInt(1, Data.currentUserID());
		ps.setInt(2, info.wordList);
		ps.setInt(3, info.listType);
		// wordsUsed is the highest added slot plus one, so words at slots 0 to 9 store 10 here.
		ps.setInt(4, info.wordsUsed);
		ps.setInt(5, puzzle);
		java.sql.Date runDate = new java.sql.Date(date.getTime());
		ps.setDate(6, runDate);
		ps.setInt(7, score);
		ps.setInt(8, info.level);

		ResultSet rs = ps.executeQuery();
		// With no row back there is no id, so nothing more is written and the thrown SQLException
		// reaches the caller's catch.
		if (rs != null && rs.next()) {
			int id = rs.getInt(1);
			rs.close();
			rs = null;
			ps.close();
			ps = null;

			info.id = id;
			info.runDate = runDate;
			info.score = score;
			info.puzzle = puzzle;

			writeWordList(id);

			return id;
		} else {
			ps.close();
			throw new SQLException("CALL IDENTITY() FAILED");
		}
	}

	/**
	* Writes every word of the list with a guess of -1, so the results
	* record also holds the words that were not attempted.
	*/
	private void writeWordList(int id) throws SQLException {
		PreparedStatement ps = dBaseConnection.prepareStatement
			("INSERT INTO attempts (id, wordno, word, guess) " +
			 "VALUES (?, ?, ?, -1)");

		// Runs to wordsUsed, not to the array length; null slots left by gaps in addWord calls are
		// skipped, so wordno keeps the slot index.
		for (int i=0; i < info.wordsUsed; i++) {
			if (words[i] == null) {
				continue;
			}
			ps.setInt(1, id);
			ps.setInt(2, i);
			ps.setString(3, words[i]);
			ps.executeUpdate();
		}
		ps.close();
	}

	/**
	 * Rebuilds words and attempts for info.id from its attempts rows. A guess below 0 marks the
	 * list word, and any other guess is placed at [wordno][guess]. wordsUsed ends as the largest
	 * wordno plus one, so rows for slots 0, 2 and 5 give 6, with slots 1, 3 and 4 left null.
	 */
	private void readWordList() throws SQLException {
		PreparedStatement ps = dBaseConnection.prepareStatement
			("SELECT wordno, word, guess FROM attempts " +
			 "WHERE id = ?");
		ps.setInt(1, info.id);

		ResultSet rs = ps.executeQuery();

		info.wordsUsed = 0;
		// Clears every slot first, since the rows only fill the slots they name.
		for (int i=0; i < maxWordsUsed; i++) {
			attempts[i] = new String[MAXIMUM_ATTEMPTS];
			words[i] = null;
		}

		while (rs.next()) {
			int wordno = rs.getInt(1);
			String word = rs.getString(2);
			int guess = rs.getInt(3);

			if (wordno >= info.wordsUsed) info.wordsUsed = wordno + 1;
			if (guess < 0) {
				words[wordno] = word;
				continue;
			}

			attempts[wordno][guess] = word;
		}

		rs.close();
		ps.close();
	}

	/**
	 * Writes one row per stored guess for each slot below wordsUsed; within a slot the guesses
	 * stop at the first null, so a guess at index 1 with index 0 empty is not written.
	 */
	protected void writeAttempts(int id) throws SQLException {

		PreparedStatement ps = dBaseConnection.prepareStatement
			("INSERT INTO attempts (id, wordno, word, guess) " +
			 "VALUES (?, ?, ?, ?)");

		for (int wordno=0; wordno < info.wordsUsed; wordno++) {
			ps.setInt(1, id);
			ps.setInt(2, wordno);
			for (int guess=0;
				guess < MAXIMUM_ATTEMPTS && attempts[wordno][guess] != null; guess++) {
				ps.setString(3, attempts[wordno][guess]);
				ps.setInt(4, guess);
				ps.executeUpdate();
			}
		}

		ps.close();
	}
	
	/**
	* Write out results for either word memory or word speed type exercises.
	* @param isWordSpeed {@code true} if this is a word speed exercise, {@code false}
	* if it is a word memory exercise
	*/
	public void writeWordSpeed(boolean isWordSpeed, int score) {
		try {
			// Header, guesses and commit run under the connection's lock, so another thread that
			// locks the same connection cannot interleave its statements; any failure is printed
			// and not rethrown.
			synchronized(dBaseConnection) {
				Date d = new java.util.Date();
				// The flag picks the puzzle code stored in the header: WORD_SPEED for true,
				// WORD_MEMORY for false.
				int id = writeHeaderRecord(d, isWordSpeed ? ResultsInfo.WORD_SPEED : ResultsInfo.WORD_MEMORY, score);
				writeAttempts(id);
				Data.commit();
			}
		} catch (Exception e) {
			System.out.println("--------- EXCEPTION WHILE WRITING WORD MEMORY / " +
				"SPEED RESULTS ---------");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Same sequence as writeWordSpeed, stored with puzzle code WORD_FIND.
	 */
	public void writeWordFind(int score) {
		try {
			synchronized(dBaseConnection) {
				Date d = new java.util.Date();
				int id = writeHeaderRecord(d, ResultsInfo.WORD_FIND, score);
				writeAttempts(id);
				Data.commit();
			}
		} catch (Exception e) {
			System.out.println("--------- EXCEPTION WHILE WRITING WORD " +
				"FIND RESULTS ---------");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Same sequence as writeWordSpeed, stored with puzzle code WORD_SPLASH.
	 */
	public void writeWordSplash(int score) {
		try {
			synchronized(dBaseConnection) {
				Date d = new java.util.Date();
				int id = writeHeaderRecord(d, ResultsInfo.WORD_SPLASH, score);
				writeAttempts(id);
				Data.commit();
			}
		} catch (Exception e) {
			System.out.println("--------- EXCEPTION WHILE WRITING WORD " +
				"SPLASH RESULTS ---------");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Same sequence as writeWordSpeed, stored with puzzle code WORD_CLOZE.
	 */
	public void writeCloze(int score) {
		try {
			synchronized(dBaseConnection) {
				Date d = new java.util.Date();
				int id = writeHeaderRecord(d, ResultsInfo.WORD_CLOZE, score);
				writeAttempts(id);
				Data.commit();
			}
		} catch (Exception e) {
			System.out.println("--------- EXCEPTION WHILE WRITING CLOZE " +
				"EXERCISE RESULTS ---------");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Same sequence as writeWordSpeed, stored with puzzle code WORD_SCRAMBLE.
	 */
	public void writeWordScramble(int score) {
		try {
			synchronized(dBaseConnection) {
				Date d = new java.util.Date();
				int id = writeHeaderRecord(d, ResultsInfo.WORD_SCRAMBLE, score);
				writeAttempts(id);
				Data.commit();
			}
		} catch (Exception e) {
			System.out.println("--------- EXCEPTION WHILE WRITING WORD SCRAMBLE " +
				"EXERCISE RESULTS ---------");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Replaces info with the stored header for id, fills the user and class names when the user
	 * lookup returns one, and then loads the word rows. A missing header, or an SQL failure during
	 * the lookup or the word read, surfaces as IndexOutOfBoundsException; a DatabaseException ends
	 * the process.
	 */
	public void readResults(int id) throws IndexOutOfBoundsException {
		try {
			info = Data.getResults(id);
			if (info == null) {
				throw new IndexOutOfBoundsException("No results for id " + id);
			}

			try {
				UserInfo ui = Data.getInfoForUser(info.userId);
				if (ui != null) {
					className = ui.ClassName;
					userName = ui.UserName;
				}
				readWordList();
			} catch (SQLException e) {
				System.out.println("--------- EXCEPTION WHILE READING RESULTS ---------");
				e.printStackTrace(System.out);
				throw new IndexOutOfBoundsException("No results for id " + id);
			}
		} catch (DatabaseException e) {
			System.exit(-1);
		}
	}

	/**
	 * Resets the state and opens a cursor over every result joined to its user; the left join
	 * keeps results with no matching user, whose names come back null. Rows are then pulled one at
	 * a time by moreResults, and any failure here leaves the cursor null so moreResults returns
	 * false at once.
	 */
	public void readAllResults() {
		doInit();
		try {
			connectToDatabase();
			Statement s = dBaseConnection.createStatement();
			currentResultsSet = s.executeQuery(
				"SELECT r.id, u.classname, u.username, r.wordListNo, " +
					"r.listType, r.puzzle, r.runDate, r.score, r.level " +
					"FROM results r LEFT JOIN users u ON r.userid = u.userid");
		} catch (Exception e) {
			System.out.println("--------- EXCEPTION WHILE READING RESULTS ---------");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Advances the cursor, loads the next header and its word rows into the shared fields, and
	 * returns true. At the end, or on any error, it closes the statement and cursor and sets the
	 * cursor to null, so later calls return false until readAllResults runs again.
	 */
	public boolean moreResults() {
		if (currentResultsSet == null) return false;
		try {
			if (currentResultsSet.next()) {
				info.id = currentId = currentResultsSet.getInt(1);
				className = currentResultsSet.getString(2);
				userName = currentResultsSet.getString(3);
				info.wordList = currentResultsSet.getInt(4);
				info.listType = currentResultsSet.getInt(5);
				info.puzzle = currentResultsSet.getInt(6);
				info.runDate = currentResultsSet.getDate(7);
				// A SQL NULL date is kept as null, which the printed report checks to skip the
				// date line.
				if (currentResultsSet.wasNull()) info.runDate = null;
				info.score = currentResultsSet.getInt(8);
				info.level = currentResultsSet.getInt(9);
				// Uses the info.id just set above, so the word rows match the current header.
				readWordList();
				return true;
			} else {
				// The statement was created in readAllResults and is reachable only through the
				// cursor, so it is closed here with it.
				currentResultsSet.getStatement().close();
				currentResultsSet.close();
				currentResultsSet = null;
				return false;
			}
		} catch (Exception e) {
			try {
				currentResultsSet.getStatement().close();
				currentResultsSet.close();
			} catch (Exception e1) {
			}
			currentResultsSet = null;
			System.out.println("--------- EXCEPTION WHILE READING RESULTS ---------");
			e.printStackTrace(System.out);
			return false;
		}
	}

	/**
	 * Does no bounds checks: wordno must be below maxWordsUsed and guess below MAXIMUM_ATTEMPTS.
	 * It leaves wordsUsed unchanged, so a guess is written only if addWord covered that slot.
	 */
	public void addAttempt(int wordno, int guess, String word) {
		attempts[wordno][guess] = word;
	}

	/**
	 * Grows wordsUsed to cover the slot; for example, addWord(4, ...) after a reset gives 5.
	 */
	public void addWord(int wordno, String word) {
		words[wordno] = word;
		if (info.wordsUsed <= wordno) info.wordsUsed = wordno+1;
	}

	/**
	 * Rejects list types that ListTypes does not accept, then resets all state through doInit, so
	 * it must run before addWord and addAttempt for a new result.
	 */
	public void setWordList(int listType, int wordListNo) {
		if (!ListTypes.isValid(listType)) {
			throw new IllegalArgumentException("listType");
		}
		doInit();
		info.wordList = wordListNo;
		info.listType = listType;
	}
}
