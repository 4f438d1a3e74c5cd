/*
 * Registers with MRJ as the About handler and replays each About request as an action event on the
 * given menu item, with its command.
 */
package GarsaNia;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

public class MacAboutHandler implements MRJAboutHandler
{
  private MenuItem event = null;

  public MacAboutHandler(MenuItem item)
  {
    super();
    event = item;
    MRJApplicationUtils.registerAboutHandler(this);
  }

  public void handleAbout()
  {
    event.dispatchEvent(new ActionEvent(event, ActionEvent.ACTION_PERFORMED, event.getActionCommand()));
  }
}
