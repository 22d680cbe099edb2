/*
 * Drives the whole game through three states: a text Window, PrePlay (garage and level select) and
 * a running Play. Only one is non-null per tick, checked in that order by both runGame() and
 * paint(). run() ticks every 40 ms until runGame() returns false, then ends the MIDlet. Key events
 * only set flags in MultiOutPut, which the states poll. Cash, highest level and the six upgrades
 * are stored as seven ints in record 1; they are read in the constructor and written after each
 * level.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The full screen: help, garage and level select, a level, credits. Upgrades, cash and the
 * highest level reached are kept in a RecordStore.
 */
public class GameScreen extends Canvas implements Runnable
{
 /**
  * Levels are 0 to 2, so iMaxLevel never passes 2.
  */
 final private static int LEVELS = 3;
 // Ship value i is BASE[i] plus the level of upgrade i.
 final private static int[] BASE = {3, 2, 1, 0, 3, 1};
 static int[] iUpgrades = new int[6];
 static int[] iShipValues = new int[6];
 static int iCash;
 /**
  * Cost doubles with each upgrade level: 40, 80, 160 and so on.
  */
 int[] iCost = new int[6];
 int[] iUpgradesMax = {5, 5, 5, 1, 5, 5};
 int iMaxLevel, iLevel;
 
 MIDlet cMidlet;
 MultiOutPut mu = new MultiOutPut();
 Image2 I2Back = new Image2("/gfx/garage.png", 1, 1, false);
 Image2 I2Cursor = new Image2("/gfx/cursor.png", 3, 1, false);
 Window cWindow;
 PrePlay cPrePlay;
 Play cPlay;
 
 public GameScreen(MIDlet m)
 {
  cMidlet = m;
  setFullScreenMode(true);
  // These are the defaults if no record exists or reading fails; fields read before a failure keep
  // their loaded values.
  iCash = 50;
  iUpgrades = new int[6];
  try
  {
   RecordStore rs = RecordStore.openRecordStore("game", true);
   DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
   rs.closeRecordStore();
   iCash = in.readInt();
   iMaxLevel = in.readInt();
   for(int i = 0; i < 6; i++)
    iUpgrades[i] = in.readInt();
  }
  catch(Exception e)
  {
  }
  // Must run after loading, because Play and Enemies read iShipValues directly.
  calcShipValues();
  cWindow = new Window(mu, 1, I2Back, false);
 }
 
 public void calcShipValues()
 {
  for(int i = 0; i < 6; i++)
  {
   iShipValues[i] = BASE[i] + iUpgrades[i];
   // One level of upgrade 0 gives a value of 3+1=4 and a next cost of 80.
   iCost[i] = 40 << iUpgrades[i];
  }
 }
 
 public void saveUpgrades()
 {
  try
  {
   ByteArrayOutputStream b = new ByteArrayOutputStream();
   DataOutputStream out = new DataOutputStream(b);
   out.writeInt(iCash);
   out.writeInt(iMaxLevel);
   for(int i = 0; i < 6; i++)
    out.writeInt(iUpgrades[i]);
   RecordStore rs = RecordStore.openRecordStore("game", true);
   // A next ID of 1 means the store is empty, so the record is added; after that, record 1 is
   // overwritten.
   if(rs.getNextRecordID() == 1)
    rs.addRecord(b.toByteArray(), 0, b.size());
   else
    rs.setRecord(1, b.toByteArray(), 0, b.size());
   rs.closeRecordStore();
  }
  catch(Exception e)
  {
  }
 }
 
 // One tick of whatever is shown. Returns false once the garage is left with the right soft key.
 public boolean runGame()
 {
  int i;
  
  if(cWindow != null)
  {
   if(cWindow.run() == 1)
   {
    cPrePlay = new PrePlay(mu, this, iMaxLevel, I2Back, I2Cursor);
    cWindow = null;
   }
  }
  else if(cPlay != null)
  {
   i = cPlay.run();
   if(i != 0)
   {
    // Only a win on the highest unlocked level unlocks the next one; replaying an earlier level
    // does not.
    if(i > 0 && iLevel == iMaxLevel && iMaxLevel < LEVELS - 1)
     iMaxLevel++;
    saveUpgrades();
    // Winning the last level shows text group 4 as a continuous window, and any other result goes
    // back to PrePlay.
    if(i > 0 && iLevel == LEVELS - 1)
     cWindow = new Window(mu, 4, null, true);
    else
     cPrePlay = new PrePlay(mu, this, iMaxLevel, I2Back, I2Cursor);
    cPlay = null;
   }
  }
  else
  {
   // PrePlay returns a negative value to quit, a level plus one to start that level, or 0 to stay.
   i = cPrePlay.run();
   if(i < 0)
    return false;
   if(i > 0)
   {
    iLevel = i - 1;
    cPlay = new Play(mu, iLevel);
   }
  }
  return true;
 }
 
 public void run()
 {
  while(runGame())
  {
   repaint();
   serviceRepaints();
   try
   {
    Thread.sleep(40);
   }
   catch(Exception e)
   {
   }
  }
  cMidlet.notifyDestroyed();
 }
 
 public void paint(Graphics g)
 {
  if(cWindow != null)
   cWindow.paint(g);
  else if(cPlay != null)
   cPlay.paint(g);
  else
   cPrePlay.paint(g);
 }
 
 public void keyPressed(int key)
 {
  // Passing the game action lets arrow keys and mapped keys set the same flags.
  mu.setKey(key, getGameAction(key), true);
 }
 
 public void keyReleased(int key)
 {
  mu.setKey(key, getGameAction(key), false);
 }
}
