/*
 * Runs the enemies and the ship's shots for one level. Each tick, run() spawns at most one enemy
 * at the right edge, moves shots right and enemies left, and applies ship contact and shot hits.
 * Play calls shoot() and run() once per tick and paint() when drawing. The class reads the ship
 * position and energy from Play, lowers that energy, and sets Play's static bWon. Hits and kills
 * add entries to Play's Visual.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The level's enemies, coming from the right at random heights, and the ship's shots. Enemy
 * centres are fixed point with FIX fractional bits, shots are in pixels.
 */
public class Enemies 
{
 /**
  * With 8 fractional bits, 256 units are one pixel, so a speed of 384 moves 1.5 pixels per tick.
  */
 private final static int FIX = 8;
 /**
  * Enemies and shots each have 20 slots; when every slot is taken, a spawn or shot is skipped.
  */
 private final static int MAX = 20;
 private final static int SIZE = 16;
 
 int[] ifixx = new int[MAX];
 int[] ifixy = new int[MAX];
 int[] ifixdx = new int[MAX];
 int[] ienergy = new int[MAX];
 boolean[] bOn = new boolean[MAX];
 int[] ishotx = new int[MAX];
 int[] ishoty = new int[MAX];
 boolean[] bShot = new boolean[MAX];
 /**
  * iTimer starts at 0, so the first run() decrements it to -1 and spawns at once.
  */
 int iToCome, iTimer, iLevel;
 Play cPlay;
 Random random;
 
 public Enemies(Play cPlay, int iLevel, Random r)
 {
  this.cPlay = cPlay;
  this.iLevel = iLevel;
  random = r;
  // More, faster and tougher enemies with each level.
  iToCome = 10 + iLevel * 5;
 }
 
 public void shoot(int x, int y)
 {
  // Takes the first free slot; if all are busy, the shot is silently dropped.
  for(int i = 0; i < MAX; i++)
   if(!bShot[i])
   {
    bShot[i] = true;
    ishotx[i] = x;
    ishoty[i] = y;
    return;
   }
 }
 
 public boolean checkShipContact(int fixx, int fixy, int w, int h)
 {
  int x = (fixx >> FIX) - w / 2, y = (fixy >> FIX) - h / 2;
  // The strict comparisons make edges that only touch count as no contact. With the ship at x 8,
  // it spans 8 to 24; a 9-wide box centred at 27 starts at 23 and overlaps, but one centred at 28
  // starts at 24 and does not.
  return x < cPlay.iShipX + Play.SHIP && cPlay.iShipX < x + w && y < cPlay.iShipY + Play.SHIP && cPlay.iShipY < y + h;
 }
 
 public void run()
 {
  int i, j, x, y, n = 0;
  Visual v = cPlay.cVisual;
  
  if(iToCome > 0 && --iTimer <= 0)
  {
   // The gap between spawns shrinks with level, for example 24 ticks on level 2.
   iTimer = 40 - iLevel * 8;
   for(i = 0; i < MAX; i++)
    if(!bOn[i])
    {
     bOn[i] = true;
     ifixx[i] = (cPlay.SCREENWIDTH + SIZE) << FIX;
     // The random term is 0 to 287, so the centre lies between 16 and 303 and the square stays
     // fully on screen.
     ifixy[i] = (SIZE + Math.abs(random.nextInt() % (cPlay.SCREENHEIGHT - 2 * SIZE))) << FIX;
     // Speed is 256 plus level*96 plus 0 to 127, so level 0 moves 1 to about 1.5 pixels per tick.
     ifixdx[i] = (1 << FIX) + iLevel * 96 + Math.abs(random.nextInt() % 128);
     ienergy[i] = 1 + iLevel * 2;
     iToCome--;
     break;
    }
  }
  
  for(j = 0; j < MAX; j++)
   if(bShot[j] && (ishotx[j] += 8) > cPlay.SCREENWIDTH)
    bShot[j] = false;
  
  for(i = 0; i < MAX; i++)
   if(bOn[i])
   {
    // Counts enemies alive at the start of the tick, including ones removed below, so the win is
    // only seen on the next tick.
    n++;
    ifixx[i] -= ifixdx[i];
    x = ifixx[i] >> FIX;
    y = ifixy[i] >> FIX;
    if(x < -SIZE)
     bOn[i] = false;
    else if(checkShipContact(ifixx[i], ifixy[i], SIZE, SIZE))
    {
     bOn[i] = false;
     v.newVisual(x, y, 0);
     // Each contact costs one energy; a second visual appears at the ship's centre only on the hit
     // that reaches exactly 0.
     if(--cPlay.iEnergy == 0)
      v.newVisual(cPlay.iShipX + Play.SHIP / 2, cPlay.iShipY + Play.SHIP / 2, 0);
    }
    
    for(j = 0; j < MAX; j++)
     if(bOn[i] && bShot[j] && Math.abs(ishotx[j] - x) < SIZE / 2 && Math.abs(ishoty[j] - y) < SIZE / 2)
     {
      bShot[j] = false;
      // Damage is ship value 2, plus iShipSuperBullet while the iPowerShot timer runs.
      ienergy[i] -= GameScreen.iShipValues[2] + (Play.iPowerShot > 0 ? Play.iShipSuperBullet : 0);
      if(ienergy[i] <= 0)
      {
       bOn[i] = false;
       v.newVisual(x, y, 0);
       v.newVisual(x, y, 1000 + 20 + iLevel * 10);
       v.newVisual(x, y, 10000 + GameScreen.iShipValues[5] * 5 - 1);
      }
     }
   }
  
  // Won only when nothing is left to spawn and no enemy was alive this tick.
  if(iToCome == 0 && n == 0)
   Play.bWon = true;
 }
 
 public void paint(Graphics g)
 {
  for(int i = 0; i < MAX; i++)
  {
   g.setColor(0xff0000);
   if(bOn[i])
    g.fillRect((ifixx[i] >> FIX) - SIZE / 2, (ifixy[i] >> FIX) - SIZE / 2, SIZE, SIZE);
   g.setColor(0xffff00);
   if(bShot[i])
    g.fillRect(ishotx[i], ishoty[i] - 1, 4, 2);
  }
 }
}
