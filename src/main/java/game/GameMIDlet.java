/*
 * startApp builds the GameScreen, shows it and starts its loop thread only on the first call;
 * later calls do nothing.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{
 GameScreen cGscr;
 
 public void startApp()
 {
  if(cGscr == null)
  {
   cGscr = new GameScreen(this);
   Display.getDisplay(this).setCurrent(cGscr);
   new Thread(cGscr).start();
  }
 }
 
 public void pauseApp()
 {
 }
 
 public void destroyApp(boolean b)
 {
 }
}
