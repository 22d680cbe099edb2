/*
 * Keeps a pool of 100 short-lived sprites: explosions (type 0), score numbers (1000 to 4999) that
 * jump up and fall, bonus pickups (5000 to 9999) and cash pickups (10000 and up). Positions and
 * speeds are stored in fixed point with 8 fractional bits. newVisual takes the first free slot;
 * run moves each live slot and deletes it on expiry or pickup; paint draws it. nof counts live
 * slots so that both loops can stop once every live one has been visited.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Visual 
{
 /**
  * 1 pixel is 256 units, so x << FIX converts to fixed point and >> FIX converts back.
  */
 private final static int FIX = 8;
 
 private final static int MAX = 100;
 
 int[] ifixxpix = new int[MAX];
 int[] ifixypix = new int[MAX];
 int[] ifixdxpix = new int[MAX];
 int[] ifixdypix = new int[MAX];
 int[] itype = new int[MAX];
 int[] itimer = new int[MAX];
 int[] ikilltimer = new int[MAX];
 boolean[] bOn = new boolean[MAX];
 public int nof;
 int iCashSize = 0;
 
 Image2 I2Explo;
 Image2 I2Cash;
 Image2 I2Bonus;
 
 int gamex, gamey, gamewi, gamehe;
 
 int[] xdir = {-1,  0, +1, +1, +1,  0, -1, -1};
 int[] ydir = {-1, -1, -1,  0, +1, +1, +1,  0};
  
 MultiOutPut mu;
 Play cPlay;
 Random random;
 
 int frame = 0;
 int SCREENWIDTH = 240;
 int SCREENHEIGHT = 320;
 
 public Visual(MultiOutPut m, Play cPlay, Random r)
 {
  mu = m;
  this.cPlay = cPlay;
  random = r;
  
  I2Explo = new Image2("/gfx/explode.png", 10, 1, true);
  I2Cash = new Image2("/gfx/money.png", 1, 8, true);
  I2Bonus = new Image2("/gfx/options.png", 2, 7, true);
  iCashSize = I2Cash.dx;
 }
 
 private void delete(int i)
 {
  if(bOn[i])
  {
   bOn[i] = false;
   nof--;
  }
 }
 
 public void newVisual(int x, int y, int type)
 {
  int i;

  // random.nextInt() % 50 lies in -49..49, and only 36..49 pass, so a score number spawns a bonus
  // roughly once in seven times.
  if(type >= 1000 && type < 5000 && random.nextInt() % 50 > 35)
  {
   i = type - 1000;
   // The bonus index grows with the score: for 120 it is 10 plus a random 0..30, then it is
   // clamped to 11; a score of 0 always gives index 0.
   i = (i / 12) + Math.abs(random.nextInt() % ((i / 4) + 1));
   
   if(i < 0)
    i = 0;
   
   if(i > 11)
    i = 11;
   
   newVisual(x + I2Bonus.dx, y, 5000 + i);
  }
  
  for(i = 0; i < MAX; i++)
   if(bOn[i] == false)
   {
    // Default lifetime is 200 ticks; score numbers live only 33.
    ikilltimer[i] = 200;
    bOn[i] = true;
    ifixxpix[i] = x << FIX;
    ifixypix[i] = y << FIX;
    ifixdxpix[i] = ifixdypix[i] = 0;
    itype[i] = type;
 
    if(type >= 1000 && type < 5000)
    {
     ikilltimer[i] = 33;
     // Score numbers start rising at 10 pixels per tick.
     ifixdypix[i] = -10 << FIX;
    }
    else if(type < 10000)
    {
     switch(type)
     {
      case 0:
       // The explosion timer counts down from the frame count, so frame px-1-itimer plays the
       // animation forwards.
       itimer[i] = I2Explo.px;
       break;
     }
    }
    
    nof++;
    return;
   }
 }
 
 public void paint(Graphics g)
 {
  int i, t, n;
  
  if(!Play.bPause)
   frame++;
  
  for(i = 0, n = nof; i < MAX; i++)
   if(bOn[i])
   {
    if(itype[i] >= 1000 && itype[i] < 5000)
     mu.printValue(g, ifixxpix[i] >> FIX, ifixypix[i] >> FIX, itype[i] - 1000);
    else if(itype[i] >= 10000)
    {
     // Bigger cash amounts spin faster: type 10049 holds 50, t becomes 10, and the frame advances
     // every 2 ticks instead of every 4.
     t = (itype[i] - 10000 + 1) / 5;
     
     if(t <= 5)
      t = 4;
     else
      if(t < 10)
       t = 3;
      else
       if(t < 25)
        t = 2;
       else
        t = 1;
     
     I2Cash.drawCentered(g, ifixxpix[i] >> FIX, ifixypix[i] >> FIX, (frame / t) % (I2Cash.px * I2Cash.py));
    }
    else if(itype[i] >= 5000)
    {
     // Each bonus pair of frames blinks every 4 ticks: offsets 0 and 1 use frames 0/1, offsets 1
     // and 2 use 2/3.
     t = (1 + (itype[i] - 5000)) >> 1;
     I2Bonus.drawCentered(g, ifixxpix[i] >> FIX, ifixypix[i] >> FIX, (t << 1) + (frame >> 2) % 2);
    }
    else
     switch(itype[i])
     {
      case 0:
       I2Explo.drawCentered(g, ifixxpix[i] >> FIX, ifixypix[i] >> FIX, I2Explo.px - 1 - itimer[i]);
       break;
     }
    
    if(--n == 0)
     break;
   }
 }
 
 public void reset()
 {
  int i;
  
  for(i = 0; i < MAX; i++)
   bOn[i] = false;
  
  nof = 0;
 }
 
 private void run(int i)
 {
  if(itype[i] >= 1000 && itype[i] < 5000)
  {
   // Gravity adds 1 pixel per tick to the speed, capped at 5, and the number is dropped 30 pixels
   // below the screen.
   ifixypix[i] += ifixdypix[i];
   ifixdypix[i] += (1 << FIX);
   
   if(ifixdypix[i] > (5 << FIX))
    ifixdypix[i] = (5 << FIX);
   
   if(ifixypix[i] >> FIX > cPlay.SCREENHEIGHT + 30)
    delete(i);
  }
  else if(itype[i] >= 5000)
  {
   if(cPlay.cEnemies.checkShipContact(ifixxpix[i], ifixypix[i], iCashSize, iCashSize))
   {
    if(itype[i] >= 10000)
     GameScreen.iCash += itype[i] - 10000 + 1;
    else
    {
     Play.iShipSuperBullet = (itype[i] - 5000 + 1);
     if(!Play.bWon)
     {
      if(Play.iPowerShot == 0)
       Play.bPowerBonus = true;
      // A bonus also sets the super bullet level and the power shot timer; power shot is skipped
      // once the game is won.
      Play.iPowerShot = 1500 * 60;
     }
    }
    
    delete(i);
   }
  
   // Pickups drift left, speeding up by 4/256 pixel per tick on most ticks.
   if(Math.abs(random.nextInt() % 30) < 27)
    ifixdxpix[i] -= 4;
   ifixxpix[i] += ifixdxpix[i];

  }
  else
   switch(itype[i])
   {
    case 0:
     ifixypix[i] -= (1 << FIX) * 3;
     
     if(--itimer[i] < 0)
      delete(i);
     break;
   }
 }
 
 public void run()
 {
  int i, t;

  // The kill timer is counted down on every slot, live or not, and a live slot reaching zero is
  // deleted.
  for(i = 0, t = nof; i < MAX; i++)
   if(--ikilltimer[i] == 0)
    delete(i);
   else
    if(bOn[i])
    {
     run(i);
     if(--t == 0)
      break;
    }
 }
}
