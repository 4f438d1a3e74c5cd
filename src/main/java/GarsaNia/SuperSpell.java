/*
 * Starts SuperSpell II and runs its main window. main loads the options, sets the base and audio
 * locations and prepares the user's data before the window is made. A DatabaseException there ends
 * the program without showing the window. The constructor builds the menus and sends every item to
 * actionPerformed, which picks the action by comparing the event source with each field. The
 * options dialog stores settings only through OK, and both the Quit item and the window's close
 * box end in quit, which saves the options before exiting.
 */
package GarsaNia;

import biz.fourmation.util.FilledDialog;
import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * The start of SuperSpell II: loads the options, signs the user in and
 * opens the main window, whose menu reaches the options, the results and
 * the results report.
 */
public class SuperSpell extends Frame implements ActionListener
{
    protected MenuItem printItem = new MenuItem("Print results...");
    protected MenuItem quitItem = new MenuItem("Quit");
    protected MenuItem optionsItem = new MenuItem("Options...");
    protected MenuItem resultsItem = new MenuItem("Results...");
    protected MenuItem aboutItem = new MenuItem("About SuperSpell II...");

    public SuperSpell()
    {
        super("SuperSpell II");
        MenuBar menuBar = new MenuBar();
        Menu file = new Menu("File");
        file.add(printItem);
        file.addSeparator();
        file.add(quitItem);
        Menu edit = new Menu("Edit");
        edit.add(optionsItem);
        edit.add(resultsItem);
        Menu help = new Menu("Help");
        help.add(aboutItem);
        menuBar.add(file);
        menuBar.add(edit);
        menuBar.setHelpMenu(help);
        setMenuBar(menuBar);

        // The same listener serves all five items, so a new item must be added here and given its
        // own branch in actionPerformed, or its events are ignored.
        MenuItem[] items = { printItem, quitItem, optionsItem, resultsItem, aboutItem };
        for (int i = 0; i < items.length; i++)
            items[i].addActionListener(this);
        new MacAboutHandler(aboutItem);
        new MacPrefsHandler(optionsItem);
        new MacQuitHandler(quitItem);

        // Closing the window goes through quit, so the options are saved the same way as with the
        // Quit item.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                quit();
            }
        });
        setSize(640, 480);
    }

    /**
     * Starts the program.
     *
     * @param args Optional: the user name, then the class name.
     */
    public static void main(String[] args)
    {
        SuperSpellOptions.loadOptions();
        SpellOptions.baseURL = new File(SpellOptions.baseURL("."));
        SpellOptions.audioURL = new File(SpellOptions.audioURL("Audio"));

        // Both arguments are optional; a missing one stays null, so a user name given alone comes
        // with a null class name.
        String userName = (args.length > 0) ? args[0] : null;
        String className = (args.length > 1) ? args[1] : null;
        try
        {
            // A user is added only when a name was given and the options allow new users.
            if (userName != null && SuperSpellOptions.newUsers())
                Data.addUser(userName, className);
            Data.getDefaults(userName, className);
        }
        catch (DatabaseException e)
        {
            // The user has already been told by the data layer, so the program exits with -1
            // before any window is made.
            System.exit(-1);
        }
        new SuperSpell().setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == printItem)
            ResultsReporting.printResultsReport(this);
        else if (source == optionsItem)
            showOptions();
        else if (source == resultsItem)
            new ShowResults(this, true).setVisible(true);
        else if (source == aboutItem)
            MessageBox.showMessageBox("SuperSpell II, spelling exercises for schools.", 2);
        else if (source == quitItem)
            quit();
    }

    /**
     * Shows the options. OK stores them once the pane accepts them.
     */
    protected void showOptions()
    {
        final FilledDialog dialog = new FilledDialog(this, "Options", true);
        final OptionsPane pane = new OptionsPane();
        final Button ok = new Button("OK");
        Button cancel = new Button("Cancel");
        Panel buttons = new FilledPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.add(pane, BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);

        ActionListener listener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (e.getSource() == ok)
                {
                    // When the pane rejects its input, the method returns without disposing, so
                    // the dialog stays open for the user to correct it.
                    if (!pane.updateSettings())
                        return;
                    // The user record is written only when currentUserID is not -1, after the pane
                    // has applied its settings; the options are saved in either case.
                    if (Data.currentUserID() != -1)
                        Data.updateUserRecord(Data.currentUserID());
                    SuperSpellOptions.saveOptions();
                }
                // Cancel comes straight here and never calls updateSettings, so nothing is stored.
                dialog.dispose();
            }
        };
        ok.addActionListener(listener);
        cancel.addActionListener(listener);
        // Without this, the close box would do nothing; it closes the dialog like Cancel and
        // stores nothing.
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dialog.dispose();
            }
        });
        // The dialog is packed first so that its size is known when it is placed over the main
        // window.
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    protected void quit()
    {
        // The options are saved before the process ends, because nothing can run after
        // System.exit.
        SuperSpellOptions.saveOptions();
        System.exit(0);
    }
}
