package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image of px x py frames, dx x dy pixels each.
 */
public class Image2 
{
 Image img;
 public int px, py, dx, dy;
 
 public Image2(String file, int px, int py, boolean b)
 {
  try
  {
   img = Image.createImage(file);
  }
  catch(Exception e)
  {
  }
  this.px = px;
  this.py = py;
  dx = img.getWidth() / px;
  dy = img.getHeight() / py;
 }
 
 public void draw(Graphics g, int x, int y)
 {
  g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
 }
 
 // Clips to the frame and draws the whole image shifted, so a frame past the last draws nothing.
 public void drawFrame(Graphics g, int x, int y, int f, int anchor)
 {
  if((anchor & Graphics.HCENTER) != 0)
   x -= dx / 2;
  if((anchor & Graphics.VCENTER) != 0)
   y -= dy / 2;
  g.setClip(x, y, dx, dy);
  g.drawImage(img, x - (f % px) * dx, y - (f / px) * dy, Graphics.TOP | Graphics.LEFT);
 }
 
 public void drawCentered(Graphics g, int x, int y, int f)
 {
  drawFrame(g, x, y, f, Graphics.HCENTER | Graphics.VCENTER);
 }
}
