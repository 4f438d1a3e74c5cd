/*
 * Shows a modal dialog with the current user's results in a Grid, one row per ResultsInfo, with
 * Close, Print and View buttons and, if asked for, a Delete button. Both constructors hand off to
 * initialise, which loads the rows from Data, adds the buttons, centres the dialog and registers
 * it as listener. Selecting a grid row toggles the action buttons. Each action reads the
 * ResultsInfo stored with the selected row and passes its id to ViewResults, to the print path or
 * to Data.deleteResults. A DatabaseException during setup ends the whole process.
 */
package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DateFormat;
import java.util.Vector;

/**
 *      Dialog which displays the results for
 *      a particular user.
 *  
 */
public class ShowResults extends FilledDialog implements WindowListener, ItemListener, ActionListener
{
	public ShowResults(Frame parent)
	{
		super(parent, "", true);
		initialise(parent, false);
	}
    
	public ShowResults(Frame parent, boolean canDelete)
	{
		super(parent, "", true);
		initialise(parent, canDelete);
	}
    
	/**
	 * If loading the user or their results throws a DatabaseException, System.exit(-1) runs, so no
	 * half-built dialog is ever shown.
	 */
	private  void initialise(Frame parent, boolean canDelete)
	{
        parentFrame = parent;
		String title = "Results";
		try
		{
			String userName = Data.currentUser();
			if(userName != null)
				title += " for " + userName;
			setTitle(title);
            
			LayoutManager layout = getLayout();
			if(layout instanceof BorderLayout)
			{
				BorderLayout bLayout = (BorderLayout)layout;
				bLayout.setVgap(4);
				bLayout.setHgap(4);
			}
            
			resGrid = new Grid();
			String[] names = {
                             "Date",
                             "Puzzle",
                             "Word List",
                             "Level",
                             "Score"
            };
			resGrid.setMinimumSize(new Dimension(600, 300));
			resGrid.setHead(names);
			Vector results = Data.getResultsForUser(Data.currentUserID());
                
			// One array is refilled and passed to addRow for every result.
			String[] row = new String[5];
			String lastDateText = "";
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
			if(results != null)
			{
				int numRes = results.size();
				if(numRes >= 1)
				{
					for(int i = 0; i < numRes; i++)
					{
						ResultsInfo res = (ResultsInfo)results.elementAt(i);
                        
                        // The date appears only on the first of consecutive results with the same
                        // formatted date. Three results on one day give the date on the first row
                        // and blanks on the next two, so this relies on the order Data returns.
                        String dateText = df.format(res.runDate);
						if(!dateText.equals(lastDateText))
							row[0] = dateText;
						else
							row[0] = "";
						lastDateText = dateText;
						row[1] = res.resultsType();
						row[2] = res.wordList();
						row[3] = res.level();  
						// Word splash scores show as a bare number. All other scores get a percent
						// sign, so a score of 75 reads "75%".
						if( res.isWordSplash() )
                            row[4] = Integer.toString(res.score);
                        else                        
    						row[4] = Integer.toString(res.score) + '%';
						resGrid.addRow(row, res);
					}
				}
				else
				{
					// An empty list still gets one blank row with null row data, which every
					// button handler ignores. A null list adds no rows at all.
					row[0] = "";
					row[1] = "";
					row[2] = "";
					row[3] = "";
					row[4] = "";
					resGrid.addRow(row, null);
				}
			}
			add(resGrid, "North");
			// The grid has one cell more than the buttons because of the leading blank Label. That
			// gives four components in five columns, or five in six with Delete, so they stay on
			// one row.
			int columns = 5;
			if(canDelete)
				columns++;
			Panel pbut = new FilledPanel(new GridLayout(0, columns,10,10));
		    pbut.add(new Label());
			closeButton = new Button("Close");
		  	pbut.add(closeButton);
			printButton = new Button("Print");
			pbut.add(printButton);
			viewButton =  new Button("View");
			pbut.add(viewButton);
			if(canDelete)
			{
				deleteButton = new Button("Delete");
				pbut.add(deleteButton);
			}
			add(pbut, "South");
			Toolkit toolkit = getToolkit();
		
			setResizable(false);
		
			pack();
			// The size is clamped to the screen only to work out the position, so the origin is
			// never negative. A 620x400 dialog on a 1024x768 screen is placed at (202,184).
			Dimension screenSize = toolkit.getScreenSize();
			Dimension dSize = getSize();
			if(dSize.height > screenSize.height)
				dSize.height = screenSize.height;
			if(dSize.width > screenSize.width)
				dSize.width = screenSize.width;
			setLocation((screenSize.width - dSize.width) / 2, (screenSize.height - dSize.height) / 2);
			addWindowListener(this);
			viewButton.addActionListener(this);
			printButton.addActionListener(this);
			closeButton.addActionListener(this);
			closeButton.requestFocus();
            resGrid.addItemListener(this);
			if(canDelete)
			{
				deleteButton.addActionListener(this);
			}
		}
		catch(DatabaseException e)
		{
			System.exit(-1);
		}
	}
    
    /**
     * Opens ViewResults for the given result id, owned by this dialog's parent frame.
     */
    protected void doView(int id)
    {
    	ViewResults v = new ViewResults((Frame)getParent(), id);
		v.show();
    }
    
    //---------------------------------------------------------------------------------
	// Event handling
    //---------------------------------------------------------------------------------
    
	public void windowOpened(WindowEvent e){ closeButton.requestFocus(); }
	public void windowClosing(WindowEvent e){ setVisible(false); dispose(); }
	public void windowClosed(WindowEvent e) {  }
	public void windowIconified(WindowEvent e) {  }
	public void windowDeiconified(WindowEvent e) {  }
	public void windowActivated(WindowEvent e) {  }
	public void windowDeactivated(WindowEvent e) {  }
	/**
	 * View, Print and Delete are enabled only while a row is selected. deleteButton is null when
	 * the dialog was built without delete rights.
	 */
	public void itemStateChanged(ItemEvent e)
	{
        boolean selected = resGrid.getCurSel() >= 0;
        viewButton.setEnabled(selected);
        printButton.setEnabled(selected);
        if( deleteButton != null )
            deleteButton.setEnabled(selected);
    }
	public void actionPerformed(ActionEvent e)
    {
		Object source = e.getSource();
		// Each branch needs a selected row carrying ResultsInfo data, and returns quietly
		// otherwise, so the blank placeholder row does nothing.
		if(source == printButton)
		{
			int curSel = resGrid.getCurSel();
			ResultsInfo res=null;
			if(curSel < 0)
				return;
			res = (ResultsInfo)resGrid.rowData(curSel);
			if(res == null)
				return;
			else
				doPrint(res.id);
		}
		else if( source == viewButton )
        {
            int curSel = resGrid.getCurSel();
            ResultsInfo res=null;
            if( curSel < 0)
                return;
            res = (ResultsInfo)resGrid.rowData(curSel);
            if(res == null)
                return;
            else
                doView(res.id);
		}
        else if( source == deleteButton )
        {
            int curSel = resGrid.getCurSel();
            ResultsInfo res=null;
            if( curSel < 0)
                return;
            res = (ResultsInfo)resGrid.rowData(curSel);
            if(res == null)
                return;
            else
            {
                // The record is removed from the store before its row is removed at the same
                // index, which keeps grid rows and their data lined up.
                Data.deleteResults(res.id);
                resGrid.deleteRow(curSel);
            }              
        }       
        else if(source == closeButton)
		{
			setVisible(false);
			dispose();
		}
    }
	
	/**
	 * Adds a 5 pixel border on every side inside the frame's own insets.
	 */
	public Insets getInsets()
	{
		Insets superI = super.getInsets();
		return new Insets(superI.top+5, superI.left+5, superI.bottom+5, superI.right+5);
	}

    //---------------------------------------------------------------------------------
    // Results printing
    //---------------------------------------------------------------------------------

    protected void doPrint(int id)
    {
		String jobName = "SuperSpell Results";
		if( parentFrame == null )
			throw new IllegalArgumentException("parentFrame must not be null");
        if( Toolkit.getDefaultToolkit() == null)
            throw new java.lang.NullPointerException("Null toolkit returned!");
        // Asks for a print job owned by parentFrame. When none is returned, the method returns
        // without printing anything.
        PrintJob pjob = PrinterUtils.getPrintJob(parentFrame, jobName, 600);

        if (pjob == null)
            return;

        Dimension pageSize = pjob.getPageDimension();
        // The page resolution is in pixels per inch and the margins are in inches. At 72 pixels
        // per inch this gives a top margin of 72 and a left margin of 36.
        double scale = pjob.getPageResolution();
        
        try
        {
            // Get a Graphics object for this page
            Graphics pg = pjob.getGraphics();

            // Without a page Graphics the job is ended at once so it is not left open.
            if (pg == null) {
                pjob.end();
                return;
            }

            int topMargin=0;
            int leftMargin=0;
            topMargin = (int) (PRINTER_TOP_MARGIN*scale);
            leftMargin = (int) (PRINTER_LEFT_MARGIN*scale);

            try
            {
                ResultsData rData = new ResultsData(id);
                ResultsReporting.printResults(rData, pg, leftMargin, topMargin, pageSize, true, scale);
            }
            finally
            {
                // The finally block flushes the page even when printResults throws. The catch
                // below reports the error, and pjob.end still runs afterwards.
                pg.dispose();     // flush page
            }
        }
        catch (Throwable t)
        {
            System.out.println("--------- EXCEPTION WHILE PRINTING RESULTS ---------");
            t.printStackTrace(System.out);
			MessageBox.showMessageBox("Failed to print results", 2);
        }
        pjob.end();
    }
    

    /**
     * Margins are given in inches and converted to pixels in doPrint using the job's resolution.
     */
    static final double PRINTER_LEFT_MARGIN = 0.5;		// .5 inch
	static final double PRINTER_TOP_MARGIN = 1.0;		// 1 inch from top
    
    
    //---------------------------------------------------------------------------------
	// Private data
    //---------------------------------------------------------------------------------
    	
	private Button closeButton;
	private Button printButton;
	private Button viewButton;
	private Button deleteButton;
	/**
	 * Each row's data is a ResultsInfo, or null for the placeholder row shown when there are no
	 * results.
	 */
	private Grid resGrid;
    /**
     * Owner frame for the print job; doPrint throws IllegalArgumentException if it is null.
     */
    private Frame parentFrame;
}
