/*
 * Runs one level per tick: pause toggle, ship movement and fire, Enemies, timers, Visual, then the
 * outcome. The static flags and power values are shared with Enemies and reset in the constructor,
 * because they would otherwise carry over from the previous level. paint() draws the ship, then
 * enemies, then visuals, then the status text on top.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * One level: the ship on the left, the enemies and the effects. run() returns 0 while it goes on,
 * then, once the last visual is gone, 1 when won and -1 when lost.
 */
public class Play 
{
 final static int SHIP = 16;
 static boolean bPause, bWon, bPowerBonus;
 static int iPowerShot, iShipSuperBullet;
 int SCREENWIDTH = 240;
 int SCREENHEIGHT = 320;
 
 MultiOutPut mu;
 Enemies cEnemies;
 Visual cVisual;
 int iShipX = 8, iShipY = 152, iEnergy, iFire, iPowerText;
 
 public Play(MultiOutPut m, int iLevel)
 {
  Random r = new Random();
  mu = m;
  bPause = bWon = bPowerBonus = false;
  iPowerShot = iShipSuperBullet = 0;
  iEnergy = GameScreen.iShipValues[4];
  cVisual = new Visual(m, this, r);
  cEnemies = new Enemies(this, iLevel, r);
 }
 
 public int run()
 {
  int v = GameScreen.iShipValues[0];
  
  // Clearing the flag makes a held key toggle pause only once.
  if(mu.menu_right)
  {
   mu.menu_right = false;
   bPause = !bPause;
  }
  if(bPause)
   return 0;
  
  // At zero energy, the ship and enemies freeze and only visuals keep running.
  if(iEnergy > 0)
  {
   if(mu.up || mu.key_num[2])
    iShipY -= v;
   if(mu.down || mu.key_num[8])
    iShipY += v;
   if(mu.left || mu.key_num[4])
    iShipX -= v;
   if(mu.right || mu.key_num[6])
    iShipX += v;
   // The ship stays in the left half: x from 0 to 120, y from 0 to 304.
   iShipX = Math.max(0, Math.min(SCREENWIDTH / 2, iShipX));
   iShipY = Math.max(0, Math.min(SCREENHEIGHT - SHIP, iShipY));
   
   if(iFire > 0)
    iFire--;
   else if(mu.key_num[5] || GameScreen.iUpgrades[3] > 0)
   {
    cEnemies.shoot(iShipX + SHIP, iShipY + SHIP / 2);
    // The delay is 24 divided by ship value 1, for example 12 ticks at the base value of 2.
    iFire = 24 / GameScreen.iShipValues[1];
   }
   cEnemies.run();
  }
  
  if(iPowerShot > 0)
   iPowerShot--;
  if(bPowerBonus && ++iPowerText > 40)
  {
   bPowerBonus = false;
   iPowerText = 0;
  }
  cVisual.run();
  
  // The level ends only once Visual's nof reaches 0; the result then depends on the remaining
  // energy.
  if((bWon || iEnergy <= 0) && cVisual.nof == 0)
   return iEnergy > 0 ? 1 : -1;
  return 0;
 }
 
 public void paint(Graphics g)
 {
  g.setClip(0, 0, SCREENWIDTH, SCREENHEIGHT);
  g.setColor(0);
  g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
  g.setColor(0x00ff00);
  if(iEnergy > 0)
   g.fillTriangle(iShipX, iShipY, iShipX + SHIP, iShipY + SHIP / 2, iShipX, iShipY + SHIP);
  cEnemies.paint(g);
  cVisual.paint(g);
  
  mu.setFont(1);
  mu.cheatPrint(g, 2, 2, mu.sTrad[21] + " " + iEnergy, 0);
  // Anchor 8 with x = -2 right-aligns the cash with a 2 pixel margin.
  mu.cheatPrint(g, -2, 2, mu.sTrad[22] + " " + GameScreen.iCash, 8);
  mu.setFont(0);
  if(bPowerBonus)
   mu.print(g, 0, 0, 19, 2 | 1);
  if(bPause)
   mu.print(g, 0, 0, 20, 2 | 1);
 }
}
