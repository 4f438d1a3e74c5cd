/*
 * Registers with MRJ as the Preferences handler and replays each request as an action event on the
 * given menu item, but only while it is enabled.
 */
package GarsaNia;

import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJPrefsHandler;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

public class MacPrefsHandler implements MRJPrefsHandler
{
  private MenuItem event = null;

  public MacPrefsHandler(MenuItem item)
  {
    super();
    event = item;
    MRJApplicationUtils.registerPrefsHandler(this);
  }

  public void handlePrefs()
  {
    if (event.isEnabled())
    {
      event.dispatchEvent(new ActionEvent(event, ActionEvent.ACTION_PERFORMED, event.getActionCommand()));
    }
  }
}
