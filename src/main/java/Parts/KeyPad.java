package Parts;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import Base.CompNode;
import Base.CompType;
import Base.Global;
import Base.MPoint;

/**
 * Sixteen keys 0-F, four to a row, on its box; a click on a key while running puts its value on
 * O0-O3.
 */
public class KeyPad extends CompNode {

    private static String[] menuItems = {"Name", "Number"};
    /**
     * Left edge and width of the key grid on the box.
     */
    private static final int keyX = 17, keyWidth = 9;

    public KeyPad(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        // Only the id is used; every other argument is ignored.
        this(id);
    }

    public KeyPad(int nId) {
        super(nId, "KeyPad", CompType.IN, 0, 0, 0, 4);
        menuItemsList = menuItems;
    }

    private int keyHeight() {
        return (getHeight() - 8) / 4;
    }

    /**
     * p is relative to the box; a point off the keys changes nothing.
     */
    @Override
    public boolean toggle(MPoint p) {
        int col = (p.x - keyX) / keyWidth;
        int row = (p.y - 4) / keyHeight();
        if (p.x < keyX || p.y < 4 || col > 3 || row > 3) {
            return false;
        }
        setOutputValue(row * 4 + col);
        return true;
    }

    @Override
    public void draw(Graphics2D g2) {
        super.draw(g2);
        Font oldFont = g2.getFont();
        g2.setFont(new Font(oldFont.getName(), Font.PLAIN, Global.fontSize));
        int h = keyHeight();
        for (int key = 0; key < 16; key++) {
            int x = getX() + keyX + (key % 4) * keyWidth;
            int y = getY() + 4 + (key / 4) * h;
            g2.setColor(key == getOutputValue() ? Color.RED : Color.LIGHT_GRAY);
            g2.fillRect(x, y, keyWidth - 1, h - 1);
            g2.setColor(Color.BLACK);
            g2.drawString(Integer.toHexString(key).toUpperCase(), x + 2, y + h - 2);
        }
        g2.setFont(oldFont);
    }
}
