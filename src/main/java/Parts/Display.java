/*
 * An output part that draws its normal box and then shows the packed value of its four inputs as a
 * red hexadecimal digit on a filled panel.
 */
package Parts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import Base.CompNode;
import Base.CompType;

/**
 * Shows the hexadecimal digit of I0-I3 on its box; no digit while an input is Z.
 */
public class Display extends CompNode {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public Display(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Display", CompType.OUT, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public Display(int nId) {
        this(nId, "Display", 0, 0, 4, 0);
    }

    @Override
    public void draw(Graphics2D g2) {
        super.draw(g2);
        int value = getInputValue();
        // getInputValue gives -1 while any input is Z, so the panel is drawn only for values 0 to
        // 15, and 10 shows as A.
        if (value >= 0) {
            Font oldFont = g2.getFont();
            g2.setFont(new Font("Monospaced", Font.BOLD, 22));
            // The panel is filled in whatever colour g2 holds on entry.
            g2.fillRect(getX() + 24, getY() + 4, 22, getHeight() - 8);
            g2.setColor(Color.RED);
            g2.drawString(Integer.toHexString(value).toUpperCase(), getX() + 28, getY() + getHeight() / 2 + 8);
            g2.setColor(Color.BLACK);
            // The font is put back for the parts drawn next, but the colour is left black.
            g2.setFont(oldFont);
        }
    }
}
