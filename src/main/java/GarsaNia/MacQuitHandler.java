/*
 * Registers with MRJ as the Quit handler and replays each quit request as an action event on the
 * given menu item, with its command.
 */
package GarsaNia;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJQuitHandler;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

public class MacQuitHandler implements MRJQuitHandler
{
  private MenuItem event = null;

  public MacQuitHandler(MenuItem item)
  {
    super();
    event = item;
    MRJApplicationUtils.registerQuitHandler(this);
  }

  public void handleQuit()
  {
    event.dispatchEvent(new ActionEvent(event, ActionEvent.ACTION_PERFORMED, event.getActionCommand()));
  }
}
