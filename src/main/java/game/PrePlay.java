/*
 * Runs the two screens shown before play: a garage for buying one of six ship upgrades, and a
 * level picker. run reads and clears the shared MultiOutPut key flags each tick and changes state.
 * paint draws whichever screen bGarage selects and advances the frame counter that drives the
 * blinking and animation. Purchases change the cash and upgrade counts held on GameScreen, and the
 * save happens once, when the garage is left. run returns 0 to stay, -1 to leave from the garage,
 * or the chosen level plus one.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class PrePlay 
{
 final private static int UPGRADES = 6;
 GameScreen cGscr;
 boolean bGarage = true;
 /**
  * Set by any purchase, so saveUpgrades runs once on leaving the garage rather than after each
  * purchase.
  */
 boolean bSaveUpgrades = false;
 
 MultiOutPut mu;
 int iMenu = 0;
 int iUpgrade = 0;
 
 Image2 I2Back, I2Cursor;
 /**
  * iLevel ranges over 0..iMaxLevel inclusive and starts on the highest level reached.
  */
 public int iLevel = 0, iMaxLevel = 0;
 public int SCREENWIDTH, SCREENHEIGHT;
 
 public PrePlay(MultiOutPut m, GameScreen cGscr, int iMaxLevel, Image2 I2Back, Image2 I2Cursor)
 {
  mu = m;
  this.iMaxLevel = iMaxLevel;
  iLevel = iMaxLevel;
  this.I2Back = I2Back;
  this.I2Cursor = I2Cursor;
  this.cGscr = cGscr;
  
  SCREENWIDTH = 240;
  SCREENHEIGHT = 320;
  
  //auto option
  if(GameScreen.iUpgrades[3] == 0)
   iUpgrade = 3;
 }
 
 int iBlink = 0;
 int frames = 0;
 public void paint(Graphics g)
 {
  int i, ytot;
  
  if(I2Back != null)
   I2Back.draw(g, 0, 0);
  
  if(bGarage)
  {
   // With a height of 320 the list starts at 35 + 17 = 52, and each row then adds one font height
   // plus 1 before it is drawn.
   ytot = (SCREENHEIGHT / 9) + ((SCREENHEIGHT / 9) / 2);
   for(i = 0; i < UPGRADES; i++)
   {
    ytot += mu.iCharSizeY[mu.iActualFont] + 1;
    if(i == iUpgrade)
    {
     // After a purchase iBlink counts down from 10, and its bit 2 switches the font every two
     // frames so the bought row flashes.
     if((iBlink & 2) == 0)
      mu.setFont(0);
     else
      mu.setFont(1);
     
     if(iBlink > 0)
      iBlink--;
     
     I2Cursor.drawFrame(g, 0, ytot + (mu.iCharSizeY[mu.iActualFont] >> 1) - 1, frames % 3, 2);
    }
    else
     mu.setFont(1);
   
    // Each upgrade owns two consecutive texts: its name at iTextFirst[3] + i*2 and its description
    // one after, which is printed below the list.
    mu.print(g, 2, ytot, mu.iTextFirst[3] + i * 2);
    
    mu.printValue(g, -2, ytot, GameScreen.iShipValues[i], 8);
   }
   mu.setFont(0);
   ytot = ytot + (SCREENHEIGHT / 9) * 2 / 3;
   
   mu.print(g, 0, ytot, mu.iTextFirst[3] + iUpgrade * 2 + 1, 2);
   ytot = ytot + (SCREENHEIGHT / 9) * 2 / 3;
   
   if(cGscr.iUpgrades[iUpgrade] >= cGscr.iUpgradesMax[iUpgrade])
    mu.print(g, 0, ytot, 15, 2);
   else
    mu.cheatPrint(g, 0, ytot, mu.sTrad[18] + " " + cGscr.iCost[iUpgrade], 2);
   
   ytot = ytot + (SCREENHEIGHT / 9) * 2 / 3;
   
   mu.cheatPrint(g, 0, ytot, mu.sTrad[22] + " " + cGscr.iCash, 2);
             
   // While the selected upgrade cannot be bought, text 17 is printed every frame; when it can, it
   // is skipped on each eighth frame, where frames & 7 is 1.
   if(cGscr.iCost[iUpgrade] > cGscr.iCash || cGscr.iUpgrades[iUpgrade] >= cGscr.iUpgradesMax[iUpgrade] || (frames & 7) != 1)
    mu.print(g, 1, -(mu.iCharSizeY[mu.iActualFont] + 1), 17, 2 | 0x20);
   
   mu.print(g, 1, -1, 3, 32);
   mu.print(g, -1, -1, 2, 0x20 | 8);
  }
  else
  {
   mu.print(g, 0, -(mu.iCharSizeY[mu.iActualFont] >> 1) - 1, 23, 2 | 1);
   
   ytot = (mu.iCharSizeY[mu.iActualFont] >> 1) + 1;
   // The text width plus one character height gives the gap that keeps the brackets clear of the
   // level name.
   int w = mu.iCharSizeY[mu.iActualFont] + mu.iPixelWidth(g, mu.sTrad[mu.iTextFirst[2] + iLevel]);
   mu.print(g, 0, ytot, mu.iTextFirst[2] + iLevel, 2 | 1);
   
   // dx runs 0,1,2,1, changing every four frames, so the brackets swing in and out.
   int dx = (frames >> 2) % 4;
   if(dx == 3)
    dx = 1;
   
   mu.cheatPrint(g, (-w >> 1) - dx, ytot, "(", 2 | 1);
   mu.cheatPrint(g, (w >> 1) + dx, ytot, " )", 2 | 1);
   
   mu.print(g, 1, -1, 3, 32);
   mu.print(g, -1, -1, 2, 0x20 | 8);
  }
  
  frames++;
 }
 
 public int run()
 {
  if(bGarage)
  {
   // Input is ignored while iBlink is above zero, which lasts until paint has counted it down
   // after a purchase.
   if(iBlink == 0)
   {
    if(mu.up || mu.key_num[2])
    {
     mu.key_num[2] = mu.up = false;
     if(--iUpgrade < 0)
      iUpgrade = UPGRADES - 1;
    }
  
    if(mu.down || mu.key_num[8])
    {
     mu.key_num[8] = mu.down = false;
     if(++iUpgrade == UPGRADES)
      iUpgrade = 0;
    }
  
    if(mu.key_num[5])
    {
     mu.key_num[5] = false;
     // A purchase needs cash of at least the cost and a count below the maximum; calcShipValues
     // then refreshes the values shown per row.
     if(cGscr.iCost[iUpgrade] <= cGscr.iCash && cGscr.iUpgrades[iUpgrade] < cGscr.iUpgradesMax[iUpgrade])
     {
      cGscr.iCash -= cGscr.iCost[iUpgrade];
      cGscr.iUpgrades[iUpgrade]++;
      cGscr.calcShipValues();
      iBlink = 10;
      bSaveUpgrades = true;
     }
    }
   }
   
   if(mu.menu_left)
   {
    mu.menu_left = false;
    // Switches to the level picker, saving any purchases first.
    bGarage = false;
    
    if(bSaveUpgrades)
     cGscr.saveUpgrades();
    
    bSaveUpgrades = false;
   }
  
   if(mu.menu_right)
   {
    mu.menu_right = false;
    if(bSaveUpgrades)
     cGscr.saveUpgrades();
    
    bSaveUpgrades = false;
    
    return -1;
   }
  }
  else
  {
   if(mu.left || mu.key_num[4])
   {
    mu.key_num[4] = mu.left = false;
    // Both directions wrap, so left from 0 goes to iMaxLevel.
    if(--iLevel < 0)
     iLevel = iMaxLevel;
   }
   
   if(mu.right || mu.key_num[6])
   {
    mu.key_num[6] = mu.right = false;
    if(++iLevel > iMaxLevel)
     iLevel = 0;
   }
   
   if(mu.menu_right)
   {
    mu.menu_right = false;
    bGarage = true;
   }
   
   if(mu.menu_left)
   {
    mu.menu_left = false;
    // Adds 1 so that the chosen level never collides with 0, which means stay on this screen.
    return (iLevel + 1);
   }
  }
  
  return 0;
 }
}
