/*
 * An on-screen AWT keyboard that turns button clicks into synthetic KEY_TYPED events. When the
 * container gains a peer, addNotify calls initialise, which builds a letter grid in the layout
 * chosen by SuperSpellOptions and a side panel of hyphen, Backspace and Enter keys. Each button's
 * name holds the character it types. targetWindow is added as a key listener on every button and
 * also joins the listener chain that actionPerformed feeds. setType rebuilds the panels at run
 * time, and removeNotify detaches the listeners and drops the buttons.
 */
package GarsaNia;

import biz.fourmation.util.FilledPanel;

import java.awt.AWTEventMulticaster;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class Keyboard
   extends Container
   implements ActionListener, KeyboardConst
{
  /**
   * Slots 0 to 26 hold the letter-grid keys (26 letters plus apostrophe), 27 Enter, 28 Backspace
   * and 29 hyphen; removeNotify sets the array to null.
   */
  protected Button[] letters;
  /**
   * Stays -1 until initialise reads the option, so a setType call made before then never matches
   * and returns early.
   */
  private int keyboardType = -1;

  /**
   * Multicaster chain fed by actionPerformed; null while no listener is registered.
   */
  KeyListener keyListener;

  Panel       lettersPanel;
  Panel       extrasPanel;

  /**
   * Gets real key events from any focused button and joins the keyListener chain in initialise.
   */
  KeyListener targetWindow;

  Font keyboardFont=null;

  public Keyboard(KeyListener theWindow)
  {
    targetWindow = theWindow;
    // Initially the keyboard is hidden.
    setVisible(false);
    // Parks the hidden container left of the visible area.
    setLocation(-500,0);
  }

  /**
   * Runs from addNotify, so the buttons are built each time the keyboard gains a peer, and
   * removeNotify discards them again.
   */
  protected void initialise()
  {
    // Initially the keyboard is hidden.
    setVisible(false);

    setLayout(new FlowLayout());

    // 27 grid keys plus three extras.
    letters = new Button[30];

    keyboardFont=new Font(SuperSpellOptions.getFontname(),Font.PLAIN,24);

    keyboardType = SuperSpellOptions.keyboardChoice();
    if (keyboardType == alpha)                 // Create alphabetical keyboard
    {
      // Three rows with a derived column count: 27 keys over 3 rows gives 9 columns.
      lettersPanel = new FilledPanel(new GridLayout(3,0,0,0));
      // base+i runs through the alphabet, e.g. i=2 gives 'c' or 'C'.
      char base = SuperSpellOptions.uppercase()? 'A':'a';
      for (int i=0;i<26;i++)
      {
        String label = new Character((char)(base+i)).toString();
        lettersPanel.add(letters[i] = new Button(label));
        letters[i].addActionListener(this);
        letters[i].addKeyListener(targetWindow);
        // actionPerformed sends the first character of this name, not of the label.
        letters[i].setName(label);
	letters[i].setFont(keyboardFont);
      }
      lettersPanel.add(letters[26] = new Button("'"));
      letters[26].addActionListener(this);
      letters[26].addKeyListener(targetWindow);
      letters[26].setName("'");
      letters[26].setFont(keyboardFont);

      add(lettersPanel);
    }
    else                                        // Create qwerty keyboard
    {
      // Row order as typed; the apostrophe at index 19 ends the second row.
      char[] keys = {'q','w','e','r','t','y','u','i','o','p',
                     'a','s','d','f','g','h','j','k','l','\'',
                     'z','x','c','v','b','n','m'};
      // Ten columns with derived rows: 27 keys give rows of 10, 10 and 7.
      lettersPanel = new FilledPanel(new GridLayout(0,10,0,0));

      boolean upperKeys = SuperSpellOptions.uppercase();

      for (int i=0;i<27;i++)
      {
        String label = new Character(keys[i]).toString();
        // The apostrophe is unchanged by toUpperCase.
        if (upperKeys) label = label.toUpperCase();
        lettersPanel.add(letters[i] = new Button(label));
        letters[i].addActionListener(this);
        letters[i].addKeyListener(targetWindow);
        letters[i].setName(label);
	letters[i].setFont(keyboardFont);
      }
      add(lettersPanel);
    }

    // The extras are the same for alphabetical and qwerty.
    extrasPanel = new FilledPanel(new GridLayout(3,0,0,0));
    // Shown top to bottom as hyphen, Backspace and Enter, but stored at slots 29, 28 and 27.
    extrasPanel.add(letters[29] = new Button("-"));
    letters[29].addActionListener(this);
    letters[29].addKeyListener(targetWindow);
    letters[29].setName("-");
    letters[29].setFont(keyboardFont);
    extrasPanel.add(letters[28] = new Button("Backspace"));
    letters[28].addActionListener(this);
    letters[28].addKeyListener(targetWindow);
    // The name is a control character, so the typed event carries '\b' (and '\n' for Enter); these
    // two keys keep the default font.
    letters[28].setName("\b");
    extrasPanel.add(letters[27] = new Button("Enter"));
    letters[27].addActionListener(this);
    letters[27].addKeyListener(targetWindow);
    letters[27].setName("\n");

    add(extrasPanel);

    lettersPanel.doLayout();
    extrasPanel.doLayout();

    // If there is no keyboard then hide all the keys.
    if (keyboardType == none)
    {
      lettersPanel.setVisible(false);
      extrasPanel.setVisible(false);
    }

    // Clicks then reach the same listener as real keystrokes.
    addKeyButtonListener(targetWindow);

  }

  public void addNotify()
  {
    // The peer must exist before initialise adds the buttons.
    super.addNotify();
    initialise();
  }

  public void removeNotify()
  {
    // Undoes initialise in reverse; the loop relies on all 30 slots being filled, which initialise
    // does.
    removeKeyButtonListener(targetWindow);
    if (letters != null)
    {
      for (int i=0;i<30;i++)
      {
        letters[i].removeActionListener(this);
        letters[i].removeKeyListener(targetWindow);
        remove(letters[i]);
	letters[i]=null;
      }
      removeAll();
      letters = null;
    }

    // Any Throwable from the superclass is printed to standard error and not rethrown.
    try
    {
      super.removeNotify();
    }
    catch (Throwable t)
    {
      System.err.println(t.getMessage());
      t.printStackTrace();
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    // Events whose source is not a Button are ignored.
    if (!(source instanceof Button )) return;

    if (keyListener != null)
    {
      char value = ((Button) source).getName().charAt(0);
      // Source is the parent, key code 0 and no modifiers; e.g. the Backspace button delivers
      // '\b'.
      keyListener.keyTyped(new KeyEvent(getParent(),KeyEvent.KEY_TYPED,System.currentTimeMillis(),0,0,value));
    }
  }

  public Dimension getPreferredSize()
  {
    Dimension lp = lettersPanel.getPreferredSize();
    Dimension ep = extrasPanel.getPreferredSize();

    // Panels side by side: summed widths plus 8, taller height plus 6; e.g. 300x90 and 60x80 give
    // 368x96, then raised to 385x106 below.
    Dimension alt = new Dimension(lp.width + ep.width + 8,
                                  Math.max (lp.height,ep.height) + 6);

    // Ensure size is always large enough.
    if (alt.width  < 385) alt.width  = 385;
    if (alt.height < 35*3 + 1) alt.height = 106;

    return alt;
  }

  public Dimension getMinimumSize()
  {
    // Equal to the preferred size, so the keyboard is not laid out smaller.
    return getPreferredSize();
  }

  public void addKeyButtonListener(KeyListener l)
  {
    // Adding a null listener leaves the chain unchanged.
    keyListener = AWTEventMulticaster.add(keyListener, l);
  }

  public void removeKeyButtonListener(KeyListener l)
  {
    keyListener = AWTEventMulticaster.remove(keyListener, l);
  }

  public void update(Graphics g)
  {
    // Paints straight away rather than taking the inherited update path, which can clear the
    // background first.
    paint(g);
  }

  public void hideKeys()
  {
    // Needs initialise to have run, since both panels are used without a null check.
    setVisible(false);
    lettersPanel.setVisible(false);
    extrasPanel.setVisible(false);
    for (int i=0;i<letters.length;i++)
      if (letters[i] != null)
        letters[i].setVisible(false);
  }

  public void setType(int kt)
  {
    // Same type is a no-op; any other type first hides everything.
    if (kt == keyboardType)
      return;

    hideKeys();

    keyboardType = kt;

    // For none the old panels and buttons stay in place, only hidden; otherwise everything is
    // rebuilt into the existing letters array, reusing keyboardFont.
    if (kt != none)
    {
      removeAll();

      if (keyboardType == alpha)    // Create alphabetical keyboard
      {
        lettersPanel = new FilledPanel(new GridLayout(3,0,0,0));
        char base = SuperSpellOptions.uppercase()? 'A':'a';
        for (int i=0;i<26;i++)
        {
          String label = new Character((char)(base+i)).toString();
          lettersPanel.add(letters[i] = new Button(label));
          letters[i].addActionListener(this);
          letters[i].addKeyListener(targetWindow);
          letters[i].setName(label);
          letters[i].setFont(keyboardFont);
        }
        lettersPanel.add(letters[26] = new Button("'"));
        letters[26].addActionListener(this);
        letters[26].addKeyListener(targetWindow);
        letters[26].setName("'");
        letters[26].setFont(keyboardFont);

        add(lettersPanel);
      }
      else                                        // Create qwerty keyboard
      {
        char[] keys = {'q','w','e','r','t','y','u','i','o','p',
                       'a','s','d','f','g','h','j','k','l','\'',
                       'z','x','c','v','b','n','m'};
        lettersPanel = new FilledPanel(new GridLayout(0,10,0,0));

        boolean upperKeys = SuperSpellOptions.uppercase();

        for (int i=0;i<27;i++)
        {
          String label = new Character(keys[i]).toString();
          if (upperKeys) label = label.toUpperCase();
          lettersPanel.add(letters[i] = new Button(label));
          letters[i].addActionListener(this);
          letters[i].addKeyListener(targetWindow);
          letters[i].setName(label);
          letters[i].setFont(keyboardFont);
        }
        add(lettersPanel);
      }

      extrasPanel = new FilledPanel(new GridLayout(3,0,0,0));
      extrasPanel.add(letters[29] = new Button("-"));
      letters[29].addActionListener(this);
      letters[29].addKeyListener(targetWindow);
      letters[29].setName("-");
      letters[29].setFont(keyboardFont);
      extrasPanel.add(letters[28] = new Button("Backspace"));
      letters[28].addActionListener(this);
      letters[28].addKeyListener(targetWindow);
      letters[28].setName("\b");
      extrasPanel.add(letters[27] = new Button("Enter"));
      letters[27].addActionListener(this);
      letters[27].addKeyListener(targetWindow);
      letters[27].setName("\n");

      add(extrasPanel);

      // The keyboard has been re-created so now make all the keys visible
      for (int i=0;i<letters.length;i++)
        if (letters[i] != null)
          letters[i].setVisible(true);

      // hideKeys hid both panels and the container, so they are shown again here.
      lettersPanel.setVisible(true);
      extrasPanel.setVisible(true);
      setVisible(true);
      doLayout();
      lettersPanel.doLayout();
      extrasPanel.doLayout();
      // The parent is laid out again because the preferred size can change with the layout; the
      // keyboard must already be inside a parent.
      getParent().doLayout();
      System.gc();
    }
  }

}
