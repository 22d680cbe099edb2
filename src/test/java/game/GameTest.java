/*
 * Starts the MIDlet under a headless MicroEmulator with in-memory storage, then drives GameScreen
 * directly. The tests call runGame(), set key flags and write fields to place enemies and shots.
 * Each test starts with the "game" store deleted, so the constructor defaults apply. The expected
 * numbers follow the formulas in Enemies, Play and GameScreen.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameTest
{
 static MIDlet cMidlet;
 static Graphics g;
 
 @BeforeClass
 public static void start()
 {
  System.setProperty("java.awt.headless", "true");
  // Starting the MIDlet makes startApp show its own GameScreen, which the first test reads from
  // the Display.
  Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.GameMIDlet"});
  cMidlet = MIDletBridge.getCurrentMIDlet();
  // An offscreen 240x320 target, so paint runs without a real display.
  g = Image.createImage(240, 320).getGraphics();
 }
 
 @Before
 public void clear()
 {
  try
  {
   // Deleting fails when no store exists yet, and that is ignored.
   RecordStore.deleteRecordStore("game");
  }
  catch(Exception e)
  {
  }
 }
 
 // One tick as the game loop runs it, painted too.
 static boolean tick(GameScreen s)
 {
  s.paint(g);
  return s.runGame();
 }
 
 static GameScreen garage()
 {
  GameScreen s = new GameScreen(cMidlet);
  // With the right soft key held, one tick leaves the help window and creates PrePlay.
  s.mu.menu_right = true;
  tick(s);
  return s;
 }
 
 static void buy(GameScreen s, int i)
 {
  s.cPrePlay.iBlink = 0;
  s.cPrePlay.iUpgrade = i;
  s.mu.key_num[5] = true;
  tick(s);
 }
 
 @Test
 public void startShowsHelpInPages()
 {
  GameScreen s = (GameScreen) Display.getDisplay(cMidlet).getCurrent();
  assertEquals(1, s.cWindow.iTextToDraw);
  assertEquals(2, s.cWindow.iWindows);
  assertEquals("Next", s.mu.sTrad[0]);
 }
 
 @Test
 public void helpPagesLeadToGarage()
 {
  GameScreen s = new GameScreen(cMidlet);
  s.keyPressed(-6);
  tick(s);
  assertEquals(1, s.cWindow.iPos);
  s.keyPressed(Canvas.KEY_NUM5);
  tick(s);
  assertNull(s.cWindow);
  assertTrue(s.cPrePlay.bGarage);
 }
 
 @Test
 public void keysSetAndClear()
 {
  GameScreen s = new GameScreen(cMidlet);
  s.keyPressed(s.getKeyCode(Canvas.UP));
  s.keyPressed(-7);
  assertTrue(s.mu.up && s.mu.menu_right);
  s.keyReleased(-7);
  assertFalse(s.mu.menu_right);
 }
 
 @Test
 public void garageBuysOnlyWithCashBelowMax()
 {
  GameScreen s = garage();
  GameScreen.iCash = 100;
  buy(s, 0);
  // 100 - 40 = 60. The next cost is 80, so the second buy is refused, while upgrade 3 costs 40.
  // Once upgrade 3 reaches its maximum of 1, even 1000 buys nothing more.
  assertEquals(60, GameScreen.iCash);
  assertEquals(1, GameScreen.iUpgrades[0]);
  assertEquals(4, GameScreen.iShipValues[0]);
  assertEquals(80, s.iCost[0]);
  buy(s, 0);
  assertEquals(60, GameScreen.iCash);
  buy(s, 3);
  GameScreen.iCash = 1000;
  buy(s, 3);
  assertEquals(1000, GameScreen.iCash);
  assertEquals(1, GameScreen.iUpgrades[3]);
 }
 
 @Test
 public void leavingGarageSavesAndEnds()
 {
  GameScreen s = garage();
  s.saveUpgrades();
  buy(s, 5);
  s.iMaxLevel = 2;
  s.mu.menu_right = true;
  assertFalse(tick(s));
  s = new GameScreen(cMidlet);
  // The default 50 minus the 40 paid for upgrade 5 leaves 10, reloaded from the record.
  assertEquals(10, GameScreen.iCash);
  assertEquals(1, GameScreen.iUpgrades[5]);
  assertEquals(2, s.iMaxLevel);
 }
 
 @Test
 public void levelSelectWrapsAndStartsLevel()
 {
  GameScreen s = new GameScreen(cMidlet);
  s.iMaxLevel = 1;
  s.mu.menu_right = true;
  tick(s);
  s.mu.menu_left = true;
  tick(s);
  s.mu.right = true;
  tick(s);
  assertEquals(0, s.cPrePlay.iLevel);
  s.mu.key_num[4] = true;
  tick(s);
  s.mu.menu_left = true;
  tick(s);
  assertEquals(1, s.iLevel);
  assertNotNull(s.cPlay);
 }
 
 static Play level(GameScreen s, int iLevel)
 {
  s.iLevel = iLevel;
  s.cPlay = new Play(s.mu, iLevel);
  // With nothing to spawn, only enemies placed by hand exist.
  s.cPlay.cEnemies.iToCome = 0;
  return s.cPlay;
 }
 
 static Enemies enemy(Play p, int x, int y, int energy)
 {
  Enemies e = p.cEnemies;
  e.bOn[0] = true;
  e.ifixx[0] = x << 8;
  e.ifixy[0] = y << 8;
  e.ienergy[0] = energy;
  return e;
 }
 
 static boolean has(Visual v, int type)
 {
  for(int i = 0; i < 100; i++)
   if(v.bOn[i] && v.itype[i] == type)
    return true;
  return false;
 }
 
 @Test
 public void killMakesVisualsAndPickupsPay()
 {
  GameScreen s = garage();
  Play p = level(s, 0);
  Enemies e = enemy(p, 100, 100, 1);
  // The shot moves from 90 to 98, within 8 pixels of the centre at 100, so damage 1 kills. The
  // kill adds visuals 0, 1020 (1000+20 on level 0) and 10004 (10000+1*5-1). The cash, power bonus
  // and super-bullet checks rely on the two visuals added directly before the tick.
  e.shoot(90, 100);
  p.cVisual.newVisual(p.iShipX, p.iShipY, 10004);
  p.cVisual.newVisual(p.iShipX, p.iShipY, 5002);
  tick(s);
  assertFalse(e.bOn[0]);
  assertTrue(has(p.cVisual, 0) && has(p.cVisual, 1020) && has(p.cVisual, 10004));
  assertEquals(55, GameScreen.iCash);
  assertTrue(Play.bPowerBonus);
  assertEquals(3, Play.iShipSuperBullet);
  assertTrue(Play.iPowerShot > 0);
 }
 
 @Test
 public void powerShotAddsDamage()
 {
  Play p = level(garage(), 2);
  // An energy of 4 survives the base damage of 1, but 1 + 3 kills it while iPowerShot runs.
  Enemies e = enemy(p, 100, 100, 4);
  Play.iShipSuperBullet = 3;
  Play.iPowerShot = 1;
  e.shoot(90, 100);
  e.run();
  assertFalse(e.bOn[0]);
 }
 
 @Test
 public void shipContactIsABoxOverlap()
 {
  Play p = level(garage(), 0);
  // The ship spans x 8 to 24; a 9-wide box centred at 27 starts at 23 and overlaps, but at 28 it
  // starts at 24.
  assertTrue(p.cEnemies.checkShipContact((p.iShipX + 19) << 8, p.iShipY << 8, 9, 9));
  assertFalse(p.cEnemies.checkShipContact((p.iShipX + 20) << 8, p.iShipY << 8, 9, 9));
 }
 
 @Test
 public void pauseStopsTheLevel()
 {
  GameScreen s = garage();
  Play p = level(s, 0);
  s.mu.menu_right = s.mu.down = true;
  tick(s);
  assertTrue(Play.bPause);
  // While paused, the held down key leaves iShipY at its start value.
  assertEquals(152, p.iShipY);
 }
 
 @Test
 public void winUnlocksNextLevelAndLastShowsCredits()
 {
  GameScreen s = garage();
  level(s, 0);
  // With no enemies and no visuals, the first tick wins level 0 and unlocks level 1.
  tick(s);
  assertNull(s.cPlay);
  assertEquals(1, s.iMaxLevel);
  assertTrue(s.cPrePlay.bGarage);
  level(s, 2);
  tick(s);
  assertTrue(s.cWindow.bContinuous);
  // Winning level 2 does not raise iMaxLevel, because iLevel is not iMaxLevel.
  assertEquals(1, s.iMaxLevel);
  // The credits window is expected to last exactly this many ticks, from the group's line count
  // and font height.
  int n = (s.mu.iTextLast[4] - s.mu.iTextFirst[4] + 2) * s.mu.iCharSizeY[s.mu.iActualFont] + 321;
  while(n-- > 1)
   assertTrue(tick(s) && s.cWindow != null);
  tick(s);
  assertNull(s.cWindow);
 }
 
 @Test
 public void touchCostsEnergyAndNoEnergyLoses()
 {
  GameScreen s = garage();
  Play p = level(s, 0);
  enemy(p, p.iShipX, p.iShipY, 1);
  p.iEnergy = 1;
  // An enemy on the ship at energy 1 drops it to 0; the override checks that every explosion frame
  // drawn stays within the frame count.
  p.cVisual.I2Explo = new Image2("/gfx/explode.png", 10, 1, true)
  {
   public void drawCentered(Graphics g, int x, int y, int f)
   {
    assertTrue(f < px);
   }
  };
  tick(s);
  assertEquals(0, p.iEnergy);
  while(s.cPlay != null)
   tick(s);
  // A lost level leaves iMaxLevel unchanged.
  assertEquals(0, s.iMaxLevel);
 }
}
