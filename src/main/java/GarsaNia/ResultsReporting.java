package GarsaNia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.text.DateFormat;

/**
 * Prints results reports.
 */
public class ResultsReporting {

	/**
	* Left page margin in inches.
	*/
    static final double  PRINTER_LEFT_MARGIN = 0.5;

	/**
	* Top page margin in inches.
	*/
    static final double  PRINTER_TOP_MARGIN = 1.0;

    private static final String userNameDesc = "User:";
    private static final String classNameDesc = "Class:";
    private static final String userWordListDesc = "User Word List:";
    private static final String spellWordListDesc = "SuperSpell Word List:";
    private static final String dateDesc = "Date Attempted:";
    private static final String scoreDesc = "Score:";
	private static final String pageHeader = "SuperSpell 2 Results";

    /*
     * left and top are the baseline coordinates of the result
     * page. Use it as a starting point for prinitng
     *
     * bounds is the dimension of the page
     *
     * printTitle indicates that the results report header should be
     * printed
     *
     * Pixels/inch is the number of pixels per inch for this graphics context
     */
    public static void printResults(ResultsData results,
                              Graphics g,
                              int left,
                              int top,
                              Dimension bounds,
                              boolean printTitle,
                              double pixelsPerInch) {

		// A null result prints nothing.
		if (results == null) return;

        // 11 points scaled to the device. At 600 pixels per inch, 11 * 600 / 72 = 91.67, truncated
        // to 91 pixels.
        Font plainFont =
            new Font(SuperSpellOptions.getFontname(),
                     Font.PLAIN,
					 (int)(11.0 * pixelsPerInch / 72.0));
		Font boldFont = new Font(plainFont.getName(), Font.BOLD, plainFont.getSize());

		g.setFont(boldFont);
		FontMetrics plainMetrics = g.getFontMetrics(plainFont);
		FontMetrics boldMetrics = g.getFontMetrics(boldFont);
		int lineHeight = boldMetrics.getHeight();
		// The row step is 1.5 bold line heights; a 40 pixel line gives 60.
		int extraSpace = 3 * lineHeight / 2;

        // Page width minus twice the left margin. For example, width 5100 with left 300 gives
        // right 4500.
        int right = bounds.width - 2 * left;

        int x = left;
        int y = top + lineHeight;

        //print the title bar of the page
        if(printTitle) {
			g.setFont(boldFont);
            String title = pageHeader;
            x = (left + right - boldMetrics.stringWidth(title)) / 2;
            g.drawString(title, x, top);

            //Increase height
            y += extraSpace;
        }

		// The user line is printed only when a user name is present. The class name is printed
		// only together with it.
		if(!ResultsData.isNone(results.userName)) {
            x = left;

            int wd = boldMetrics.stringWidth(ResultsReporting.userNameDesc);

            //print the "User" descriptor
			g.setFont(boldFont);
			g.drawString(ResultsReporting.userNameDesc, x, y);

            x += wd;

            //Print the user name in normal font
			g.setFont(plainFont);
			g.drawString(" " + results.userName, x, y);

			if(!ResultsData.isNone(results.className)) {
                x = left + (right / 2);

                //If there's not room on the line move to next
                if((left + wd + plainMetrics.stringWidth(" " + results.userName) + 10) >= x) {
                    x = left;
                    y += extraSpace;
                }

				wd = boldMetrics.stringWidth(ResultsReporting.classNameDesc);

                //print the "Class:" descriptor
				g.setFont(boldFont);
				g.drawString(ResultsReporting.classNameDesc, x, y);

                x += wd;

                //print the class name
				g.setFont(plainFont);
				g.drawString(" " + results.className, x, y);
            }

            y += extraSpace;
        }
        x = left;

        //Print Word list number
		g.setFont(boldFont);
		if(results.info.listType == ResultsData.USERLIST) {
            //print the "User" descriptor
			g.drawString(ResultsReporting.userWordListDesc, x, y);
            x += boldMetrics.stringWidth(ResultsReporting.userWordListDesc);
        } else {
            //print the "SuperSpell" descriptor
			g.drawString(ResultsReporting.spellWordListDesc, x, y);
            x += boldMetrics.stringWidth(ResultsReporting.spellWordListDesc);
        }

        //Print the list number (stored zero based)
		g.setFont(plainFont);
		g.drawString(" " + (results.info.wordList + 1), x, y);

        y += extraSpace;
        x = left;

        //print the test date
        if(results.info.runDate != null) {
			g.setFont(boldFont);
			g.drawString(ResultsReporting.dateDesc, x, y);
			x += boldMetrics.stringWidth(ResultsReporting.dateDesc);

			DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			g.setFont(plainFont);
			g.drawString(" " + df.format(results.info.runDate), x, y);

            // The date block is skipped entirely when runDate is null.
            y += (lineHeight * 2);
        }

        x = left;

		g.setFont(boldFont);

        //Print Word find level if needed
        if(results.isWordFind()) {
            String levelStr = SuperSpellOptions.wordFindLevelDescription(results.info.level);
			g.drawString(results.resultsType() + " " + levelStr, x, y);
        } else {
			g.drawString(results.resultsType(), x, y);
        }
        y += (lineHeight * 2);
        x = left;

        //print score

		int wd = boldMetrics.stringWidth(ResultsReporting.scoreDesc);

		g.drawString(ResultsReporting.scoreDesc, x, y);
        x += wd;

        String s;

		g.setFont(plainFont);

        //string is percent score
        s = Integer.toString(results.info.score);
        // A Word Splash score prints as a raw number; every other type gets a percent sign.
        if(!results.isWordSplash()) s = s + "%";

		g.drawString(s, x, y);

		g.setFont(plainFont);

        //get left and right boundaries of the results table
        x = left;
        int attemptWidth;

        int x0 = left + 4;
        int x1;
        int x2;
        int x3;
        int attempt3X = 0;      //left edge of the third attempt column

        // Word Find and Word Splash use three columns; the others use four. For example, right
        // 4500 and x0 304 give (4500 - 304) / 4 = 1049 pixels per column.
        if (results.isWordFind() || results.isWordSplash()) {
            attemptWidth = (right - x0) / 3;
			x1 = x0 + attemptWidth;
			x2 = x1 + attemptWidth;
            x3 = x2 + attemptWidth;
        } else {
            //Four boundaries needed
            attemptWidth = (right - x0) / 4;
			x1 = x0 + attemptWidth;
			x2 = x1 + attemptWidth;
			attempt3X = x2 + attemptWidth;
			x3 = attempt3X + attemptWidth;
        }

        y += (lineHeight * 2);

        x = x0;

        int borderY = y - lineHeight;               //top of table
        int descent = boldMetrics.getMaxDescent();
        int underlineY = y + descent;               //underline for headers

		g.setFont(boldFont);

        //the word heading is always at least printed
		g.drawString("Word", (x + x1 - boldMetrics.stringWidth("Word")) / 2, y);

        if (results.isWordFind()) {
            g.drawString("Found",
                         (x1 + x2 - boldMetrics.stringWidth("Found")) / 2,
                         y);
            // Word Find has a single result column, so x3 is pulled back to x2. The horizontal
            // lines and separators then end after the Found column.
            x3 = x2;
        } else if (results.isWordSplash()) {
            g.drawString("Guess",
                         (x1 + x2 - boldMetrics.stringWidth("Guess")) / 2,
                         y);
            g.drawString("Letters",
                         (x2 + x3 - boldMetrics.stringWidth("Letters")) / 2,
                         y);
        } else {
            g.drawString("Attempt 1",
                         (x1 + x2 - boldMetrics.stringWidth("Attempt 1")) / 2,
                         y);
            g.drawString("Attempt 2",
                         (x2 + attempt3X - boldMetrics.stringWidth("Attempt 2")) / 2,
                         y);
            g.drawString("Attempt 3",
                         (attempt3X + x3 - boldMetrics.stringWidth("Attempt 3")) / 2,
                         y);
        }

		g.setFont(plainFont);

        //draw a line at the top
        g.drawLine(left, borderY, x3, borderY);

        //draw line under the header
        g.drawLine(left, underlineY, x3, underlineY);

		// Above 150 pixels per inch every line is drawn two pixels thick.
		if (pixelsPerInch > 150) {
            g.drawLine(left, borderY + 1, x3, borderY + 1);
			g.drawLine(left, underlineY + 1, x3, underlineY + 1);
		}

        y += extraSpace;

        int cellHeight = extraSpace;
        Rectangle r = new Rectangle();
        r.width = attemptWidth;
        r.height = cellHeight;
        // With zero words, baseline stays at y and the vertical lines end there.
        int baseline = y;      //save the base line so we don't print on the underline

        int usedWords = results.info.wordsUsed;

        int wordNo;
        for (wordNo=0; wordNo < usedWords; wordNo++) {
            // The row line is drawn before the empty-slot check, so empty slots still get a ruled
            // row.
            baseline = y + descent;        //baseline is at the underline

			g.drawLine(left, baseline, x3, baseline);
			if (pixelsPerInch > 150) {
				g.drawLine(left, baseline + 1, x3, baseline + 1);
			}

            //skip empty word slots
            if(results.words[wordNo] == null) continue;

            // The cell starts one pixel below the previous row's line and reaches down to this
            // row's line.
            r.y = baseline - cellHeight + 1;
            x = x0;
            r.x = x;

            //print the word in the field
            drawWord(g,
                     plainMetrics,
                     results.words[wordNo],
                     r,
                     y,
                     false);

            x += r.width;
            r.x = x;

            //print the first attempt
            if (results.isWordFind()) {
                //Did user try to find this word?
                if (results.attempts[wordNo][0] == null) {
                    drawWord(g, plainMetrics,
                             "Not Found", r, y, true);
                } else {
                    drawWord(g, plainMetrics,
                             "Found", r, y, false);
                }
            } else if (results.isWordSplash()) {
                //yellow only if non-blank and containing an underscore
                boolean markYellow = results.attempts[wordNo][0] != null &&
					results.attempts[wordNo][0].indexOf("_") >= 0;

                String word = results.attempts[wordNo][0];
				if (word == null) word = "-";
                drawWord(g, plainMetrics, word, r, y, markYellow);

                //print the second attempt
                x += r.width;
                r.x = x;
				word = results.attempts[wordNo][1];
				if (word == null) word = "";
                drawWord(g, plainMetrics, word, r, y, false);
            } else {
                //print each attempt, marking the ones that don't match the word yellow
                for (int guess=0; guess < ResultsData.MAXIMUM_ATTEMPTS; guess++) {
					String guessWord = results.attempts[wordNo][guess];
					boolean markedYellow = false;
                    if (guessWord == null) {
						guessWord = "-";
					} else {
						// The comparison ignores case, so a guess differing only in case is not
						// marked.
						markedYellow = !results.attempts[wordNo][guess].equalsIgnoreCase(results.words[wordNo]);
					}
                    drawWord(g, plainMetrics, guessWord, r, y, markedYellow);
                    r.x = (x += r.width);
                }
            }

            y += extraSpace;
        }

        //draw bottom edge of lines
        int bottom = baseline;

        g.drawLine(left, borderY, left, bottom);             //left

		if (pixelsPerInch > 150) {
            g.drawLine(left + 1, borderY, left + 1, bottom); //left 2nd pixel
		}

		// All columns share attemptWidth, so each step lands on a boundary; the last step, at x3,
		// closes the right edge.
		for (x = x1; x <= x3; x += attemptWidth) {
            g.drawLine(x, borderY, x, bottom); //bottom lines between table cells
            if (pixelsPerInch > 150) {
                g.drawLine(x + 1, borderY, x + 1, bottom); //2nd pixel between cells
            }
        }
    }

    private static void drawWord(Graphics g,
                                 FontMetrics fm,
                                 String s,
                                 Rectangle r,
                                 int top,
                                 boolean mark) {

        //if mark is true, fill it in with yellow
        if (mark) {
			Color c = g.getColor();
			g.setColor(Color.yellow);
			// One pixel short of the cell height, so the fill ends just above the row line and
			// leaves it visible.
			g.fillRect(r.x, r.y, r.width, r.height - 1);
            g.setColor(c);
        }
        // top is used as the text baseline; the text is centred horizontally in the cell.
        int x = r.x + (r.width - fm.stringWidth(s)) / 2;
        g.drawString(s, x, top);
    }

    /**
     * Prints every stored result, one per page. Each getGraphics call starts a new page.
     */
    static void printResultsReport(Frame parent) {

        //display Job dialog and get job
        PrintJob job = PrinterUtils.getPrintJob(parent, "SuperSpell II Results", 600);
        if(job == null) return;

        Dimension pageSize = job.getPageDimension();
        // Page resolution in pixels per inch. At 600, the margins come to top 600 and left 300
        // pixels.
        double scale = job.getPageResolution();

        int top0 = (int)(PRINTER_TOP_MARGIN * scale);
        int left = (int)(PRINTER_LEFT_MARGIN * scale);

        try {
			ResultsData results = new ResultsData();
			results.readAllResults();

            while (results.moreResults()) {
				Graphics g = job.getGraphics();

				// A null page ends the job and stops printing.
				if (g == null) {
					job.end();
					break;
				}

				printResults(results, g, left, top0,
							 pageSize, true, scale);
				g.dispose();
			}

            job.end();

        } catch (Exception e) {
			job.end();
			System.out.println("--------- EXCEPTION WHILE PRINTING RESULTS ---------");
			e.printStackTrace(System.out);
        }
    }
}
