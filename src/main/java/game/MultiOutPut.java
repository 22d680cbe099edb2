/*
 * Loads every text line once at construction and serves it by index in sTrad. Groups separated by
 * "#" lines give the index ranges that windows page through. Text is placed with a fixed 240x320
 * layout. Key state lives here as booleans that setKey writes and the game states read and clear.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Texts from /texts.txt, one a line, a line "#" starting the next group; fonts, printing and the
 * key flags.
 */
public class MultiOutPut 
{
 /**
  * Anchoring always uses 240x320, whatever the canvas size.
  */
 private static final int SCREENWIDTH = 240;
 private static final int SCREENHEIGHT = 320;
 String[] sTrad;
 /**
  * Group g covers sTrad[iTextFirst[g]] through sTrad[iTextLast[g]], with room for five groups.
  */
 int[] iTextFirst = new int[5];
 int[] iTextLast = new int[5];
 Font[] fonts = {Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)};
 int[] iCharSizeY = {fonts[0].getHeight(), fonts[1].getHeight()};
 int iActualFont = 1;
 
 boolean up, down, left, right, menu_left, menu_right;
 boolean[] key_num = new boolean[10];
 
 public MultiOutPut()
 {
  Vector v = new Vector();
  ByteArrayOutputStream b = new ByteArrayOutputStream();
  int i, j, g = 0;
  String s;
  
  try
  {
   InputStream in = getClass().getResourceAsStream("/texts.txt");
   // The whole file is buffered before decoding, so multi-byte UTF-8 characters are never split.
   while((i = in.read()) >= 0)
    b.write(i);
   s = new String(b.toByteArray(), "UTF-8");
   // Only lines that end in a newline are taken; text after the final newline is ignored.
   for(i = 0; (j = s.indexOf('\n', i)) >= 0; i = j + 1)
    if(s.substring(i, j).equals("#"))
    {
     // A "#" line closes the current group at the last line added and opens the next group. For
     // example, "a", "b", "#", "c" gives group 0 as 0 to 1 and group 1 as 2 to 2.
     iTextLast[g++] = v.size() - 1;
     iTextFirst[g] = v.size();
    }
    else
     v.addElement(s.substring(i, j));
  }
  catch(Exception e)
  {
  }
  // If reading failed, v is empty and the group ends at -1.
  iTextLast[g] = v.size() - 1;
  sTrad = new String[v.size()];
  v.copyInto(sTrad);
 }
 
 public void setFont(int f)
 {
  iActualFont = f;
 }
 
 public int iPixelWidth(Graphics g, String s)
 {
  return fonts[iActualFont].stringWidth(s);
 }
 
 /**
  * Anchor bit 2 centres horizontally, 8 right-aligns, 1 centres vertically and 0x20 bottom-aligns.
  * x and y are then offsets from that position, so x = -2 right-aligns with a 2 pixel margin.
  */
 public void cheatPrint(Graphics g, int x, int y, String s, int anchor)
 {
  if((anchor & 2) != 0)
   x += (SCREENWIDTH - iPixelWidth(g, s)) / 2;
  if((anchor & 8) != 0)
   x += SCREENWIDTH - iPixelWidth(g, s);
  if((anchor & 1) != 0)
   y += (SCREENHEIGHT - iCharSizeY[iActualFont]) / 2;
  if((anchor & 0x20) != 0)
   y += SCREENHEIGHT - iCharSizeY[iActualFont];
  
  // Resets the clip, since drawing frames leaves it narrowed.
  g.setClip(0, 0, SCREENWIDTH, SCREENHEIGHT);
  g.setFont(fonts[iActualFont]);
  // The bold font draws yellow and the plain font white.
  g.setColor(iActualFont == 0 ? 0xffff00 : 0xffffff);
  g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
 }
 
 public void print(Graphics g, int x, int y, int i, int anchor)
 {
  cheatPrint(g, x, y, sTrad[i], anchor);
 }
 
 public void print(Graphics g, int x, int y, int i)
 {
  cheatPrint(g, x, y, sTrad[i], 0);
 }
 
 public void printValue(Graphics g, int x, int y, int v, int anchor)
 {
  cheatPrint(g, x, y, "" + v, anchor);
 }
 
 public void printValue(Graphics g, int x, int y, int v)
 {
  cheatPrint(g, x, y, "" + v, 0);
 }
 
 public int iTextsInWindow(int text, int height, int spacing)
 {
  int n = height / (iCharSizeY[iActualFont] + spacing);
  // Gives the page count as the ceiling of lines divided by lines per page; for 5 lines at 2 per
  // page, (4+2)/2 = 3.
  return (iTextLast[text] - iTextFirst[text] + n) / n;
 }
 
 public void drawTextInWindow(Graphics g, int x, int y, int pos, int text, int height, int spacing, int anchor)
 {
  int n = height / (iCharSizeY[iActualFont] + spacing);
  // Page pos starts at line pos*n and stops after n lines or at the group end.
  for(int i = iTextFirst[text] + pos * n; i <= iTextLast[text] && n-- > 0; i++, y += iCharSizeY[iActualFont] + spacing)
   print(g, x, y, i, anchor);
 }
 
 public void setKey(int key, int action, boolean b)
 {
  // Number keys are checked first, then the soft keys by raw codes -6 and -7, then game actions.
  // FIRE shares the key-5 flag.
  if(key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9)
   key_num[key - Canvas.KEY_NUM0] = b;
  else if(key == -6)
   menu_left = b;
  else if(key == -7)
   menu_right = b;
  else if(action == Canvas.UP)
   up = b;
  else if(action == Canvas.DOWN)
   down = b;
  else if(action == Canvas.LEFT)
   left = b;
  else if(action == Canvas.RIGHT)
   right = b;
  else if(action == Canvas.FIRE)
   key_num[5] = b;
 }
 
 public void resetKeys()
 {
  up = down = left = right = menu_left = menu_right = false;
  key_num = new boolean[10];
 }
}
