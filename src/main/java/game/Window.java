/*
 * Shows a range of texts, either as a roll that scrolls up from the bottom without input or as
 * pages that the keys step through. run returns 1 when the roll has passed or the pages are left,
 * and 0 otherwise.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class Window 
{
 private static final int YSPACING = 2;
 Image2 I2Back = null;
 int iTextToDraw = 0;
 int iPos = 0;
 boolean bContinuous;
 int yp;
 int iWindows;
 MultiOutPut mu;
 int SCREENWIDTH = 240;
 int SCREENHEIGHT = 320;
 
 public Window(MultiOutPut m, int text, Image2 back, boolean continuous)
 {
  mu = m;
  iTextToDraw = text;
  I2Back = back;
  bContinuous = continuous;
  iPos = 0;
  
  if(bContinuous)
   yp = 0;
  else
   iWindows = mu.iTextsInWindow(iTextToDraw, SCREENHEIGHT/2, YSPACING);
 }
 
 public void paint(Graphics g)
 {
  int i, y;
  
  if(I2Back != null)
   I2Back.draw(g, 0, 0);
  else
  {
   g.setClip(0, 0, SCREENWIDTH, SCREENHEIGHT);
   g.setColor(0, 0, 0);
   g.fillRect(0, 0, SCREENWIDTH, SCREENHEIGHT);
  }
  
  if(bContinuous)
  {
   // Each line is drawn at SCREENHEIGHT - yp plus its offset, so the block enters from the bottom
   // and climbs one pixel per tick.
   for(y = 0, i = mu.iTextFirst[iTextToDraw]; i <= mu.iTextLast[iTextToDraw]; i++, y += mu.iCharSizeY[mu.iActualFont])
    mu.print(g, 0, SCREENHEIGHT - yp + y, i, 2);
  }
  else
  {
   mu.drawTextInWindow(g, 0, SCREENHEIGHT >> 2, iPos, iTextToDraw, SCREENHEIGHT/2, YSPACING, 2);
   mu.print(g, 1, -1, 0, 32);
  }
 }
 
 public int run()
 {
  if(bContinuous)
  {
   yp++;
   
   // The roll ends after the whole block has left the top: for texts 4..13 at 12 pixels, (9 + 2) *
   // 12 + 320 = 452 ticks.
   if(yp > (mu.iTextLast[iTextToDraw] - mu.iTextFirst[iTextToDraw] + 2) * mu.iCharSizeY[mu.iActualFont] + SCREENHEIGHT)
    return 1;
  }
  else
  {
   if(mu.menu_right)
   {
    mu.resetKeys();
    // Going back from the first page ends the window, as does advancing past the last.
    if(--iPos < 0)
     return 1;
   }
  
   if(mu.menu_left || mu.key_num[5])
   {
    mu.resetKeys();
    if(++iPos >= iWindows)
     return 1;
   }
  }
  
  return 0;
 }
}
