/*
 * A positioned piece of text with font style, size, colour and a display name that can be drawn,
 * hit-tested, moved, and saved or loaded as a six-line text record. The location is the text
 * baseline, and width and height are filled only by draw, so hit-testing uses the size from the
 * last paint; before the first draw the hit box shrinks to the location point itself. Static
 * helpers find the first node under a point, create a node from an input dialog and rebuild a node
 * from a TextBar.
 */
package Base;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class TextNode {
   private int id;
   private MPoint location;
   private String text;
   private int fontSize;
   private int fontStyle;
   private Color fontColor;
   private int width;
   private int height;
   private String name = "text";

   /**
    * Defaults are size 10, plain style and black; text stays null with this constructor.
    */
   public TextNode(int id, int x, int y) {
      this.id = id;
      this.location = new MPoint(x, y);
      this.fontSize = 10;
      this.fontStyle = Font.PLAIN;
      this.fontColor = Color.BLACK;
   }

   public TextNode(int id, int x, int y, String text) {
      this(id, x, y);
      this.text = new String(text);
   }

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      this.text = text;
   }

   public int getFontSize() {
      return this.fontSize;
   }

   public void setFontSize(int fontSize) {
      this.fontSize = fontSize;
   }

   public int getFontStyle() {
      return this.fontStyle;
   }

   public void setFontStyle(int fontStyle) {
      this.fontStyle = fontStyle;
   }

   public Color getFontColor() {
      return this.fontColor;
   }

   public void setFontColor(Color fontColor) {
      this.fontColor = fontColor;
   }

   public int getX() {
      return this.location.x;
   }

   public int getY() {
      return this.location.y;
   }

   /**
    * Bounds are inclusive and extend upward from the baseline. With location (10,50), width 40 and
    * height 12, points with x 10..50 and y 38..50 hit.
    */
   public boolean isHit(MPoint p) {
      // Check to see if the point is within this text node's last drawn bounds
      if (p.x >= this.location.x && p.x <= this.location.x + this.width
            && p.y >= this.location.y - this.height && p.y <= this.location.y) {
         return true;
      }
      return false;
   }

   /**
    * Returns the first match in list order, or null if the list is null or nothing is hit; null
    * entries are skipped.
    */
   public static TextNode getHitTextNode(MPoint p, TextNodes textNodes) {
      if (textNodes != null) {
         for (TextNode t: textNodes) {
            if (t != null && t.isHit(p)) {
               return t;
            }
         }
      }
      return null;
   }

   /**
    * Returns null on CANCEL or when the window is closed; OK with an empty field still creates a
    * node with "".
    */
   public static TextNode addTextNode(int id, int x, int y) {
      JTextField text = new JTextField();
      int result;
      Object[] obj = new Object[]{"OK", "CANCEL"};
      result = JOptionPane.showOptionDialog(null, text, "Please Enter Text",
            JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, obj, text);
      if (result == 0) {
         String str = text.getText();
         return new TextNode(id, x, y, str);
      }
      return null;
   }

   /**
    * Copies the coordinates into the node's own MPoint rather than keeping the caller's object.
    */
   public void move(MPoint point) {
      this.location.x = point.x;
      this.location.y = point.y;
   }

   public void shift(int dx, int dy) {
      this.location.x = this.location.x + dx;
      this.location.y = this.location.y + dy;
   }

   /**
    * The point is used as an offset (dx, dy), not as a position.
    */
   public void shift(MPoint p) {
      this.shift(p.x, p.y);
   }

   /**
    * The font keeps the current family but takes this node's style and size; the old font and
    * colour are restored afterwards so later drawing is unaffected.
    */
   public void draw(Graphics2D g2) {
      Font old = g2.getFont();
      Color oldColor = g2.getColor();
      Font f = new Font(old.getName(), this.fontStyle, this.fontSize);
      g2.setFont(f);
      g2.setColor(this.fontColor);
      // Width and height are measured with font f, so the hit box is the drawn text's box.
      FontMetrics fm = g2.getFontMetrics();
      this.width = fm.stringWidth(this.text);
      this.height = fm.getHeight();
      g2.drawString(this.text, this.location.x, this.location.y);
      g2.setFont(old);
      g2.setColor(oldColor);
   }

   /**
    * The record is the tag "Text", then id, text, name, "x y", and "style size r g b", with fields
    * joined by Global.Space. load expects the tag to be consumed already.
    */
   public void save(Status outFile) {
      String space = Global.Space;
      outFile.println("Text");
      outFile.println(this.id);
      outFile.println(this.text);
      outFile.println(this.name);
      outFile.println(this.location.x + space + this.location.y);
      outFile.println(this.fontStyle + space + this.fontSize + space + this.fontColor.getRed() + space + this.fontColor.getGreen() + space + this.fontColor.getBlue());
   }

   /**
    * Reads the five lines after the tag in save order; text and name are trimmed, so surrounding
    * spaces are lost. Any parse or index failure reports through Global.sb and returns null.
    */
   public static TextNode load(TextBar inFile) {
      try {
         String lineRead;
         String[] token;
         lineRead = inFile.nextLine();
         lineRead = lineRead.trim();

         int id = Integer.parseInt(lineRead);
         lineRead = inFile.nextLine();
         lineRead = lineRead.trim();

         String text = lineRead;
         lineRead = inFile.nextLine();
         lineRead = lineRead.trim();

         String name = lineRead;
         lineRead = inFile.nextLine();
         lineRead = lineRead.trim();
         token = lineRead.split(Global.Space);
         // Raises TX to one past the largest id loaded so far: with TX 5, id 7 sets TX to 8. This
         // runs before x and y are parsed, so a record that then fails still bumps TX.
         if (id >= Global.current.TX) {
            Global.current.TX = id + 1;
         }
         int x = Integer.parseInt(token[0].trim());
         int y = Integer.parseInt(token[1].trim());
         TextNode node = new TextNode(id, x, y, text);
         node.setName(name);
         lineRead = inFile.nextLine();
         lineRead = lineRead.trim();
         token = lineRead.split(Global.Space);
         node.fontStyle = Integer.parseInt(token[0].trim());
         node.fontSize = Integer.parseInt(token[1].trim());
         int red = Integer.parseInt(token[2].trim());
         int green = Integer.parseInt(token[3].trim());
         int blue = Integer.parseInt(token[4].trim());
         // The Color constructor rejects components outside 0..255, and the catch below turns that
         // into null.
         node.fontColor = new Color(red, green, blue);
         return node;
      } catch (Exception e) {
         Global.sb.setCompName("Error Loading File. ");
         if (Global.debug) {
            System.out.println(e.getMessage());
         }
         return null;
      }
   }
}
