/*
 * Seven-segment display that draws its digit after the base part, one filled rectangle per
 * segment. A segment shows red while its input is HI and dark grey otherwise, including Z.
 */
package Parts;

import java.awt.Color;
import java.awt.Graphics2D;

import Base.CompNode;
import Base.CompType;
import Base.Value;

/**
 * Seven-segment display: I0-I6 light segments a-g while HI.
 */
public class SSD extends CompNode {

    private static String[] menuItems = {"Name", "Number", "Tpd"};
    /**
     * Segments a-g as x, y, width, height on a 16 x 30 digit.
     */
    private static final int[][] segments = {
        {2, 0, 12, 3}, {13, 2, 3, 12}, {13, 16, 3, 12}, {2, 27, 12, 3},
        {0, 16, 3, 12}, {0, 2, 3, 12}, {2, 13, 12, 3}};

    public SSD(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "SSD", CompType.OUT, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public SSD(int nId) {
        // Seven inputs and no outputs, one input per segment in the order of the segments table.
        this(nId, "SSD", 0, 0, 7, 0);
    }

    @Override
    public void draw(Graphics2D g2) {
        super.draw(g2);
        int x = getX() + 27;
        // Centres the 30-pixel-high digit vertically on the part.
        int y = getY() + getHeight() / 2 - 15;
        // Backing rectangle 2 pixels wider on each side: 16 + 4 = 20 by 30 + 4 = 34. It uses
        // whatever colour is current.
        g2.fillRect(x - 2, y - 2, 20, 34);
        for (int i = 0; i < segments.length; i++) {
            g2.setColor(getInputPinValue(i) == Value.HI ? Color.RED : Color.DARK_GRAY);
            int[] s = segments[i];
            g2.fillRect(x + s[0], y + s[1], s[2], s[3]);
        }
        // Resets the colour so that later drawing does not inherit the last segment's colour.
        g2.setColor(Color.BLACK);
    }
}
