/*
 * Probe part that stores the value on its input each time it is processed, draws its image with an
 * optional name and number, and can be sorted by display number among the other probes in a
 * component list.
 */
package Base;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class Probe extends CompNode {

    private int value;
    private static String[] menuItems = {"Name", "Number"};

    /**
     * Only the id is used; every other argument is ignored.
     */
    public Probe(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... options) {
        this(id);
    }

    public Probe(int nId) {
        super(nId, "Probe", CompType.PB, 0, 0, 1, 0);
        setDisplayName("Probe");
        menuItemsList = menuItems;
    }

    /**
     * Sorts in place, by selection, among probe entries only, into ascending display number order;
     * other entries keep their positions. For example, probes numbered 5 and 3 at indexes 0 and 2
     * are swapped, and a gate at index 1 stays put.
     */
    public static void sortProbe(Components list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CompNode cn = list.get(i);
                if (cn.getType() == CompType.PB) {
                    for (int j = i + 1; j < list.size(); j++) {
                        CompNode next = list.get(j);
                        if (next.getType() == CompType.PB) {
                            if (cn.getDisplayNumber() > next.getDisplayNumber()) {        //higher Pin
                                CompNode temp = cn;         // save lower pin
                                cn = next;                  // set lower pin
                                next = temp;                // set next node to lower
                                list.set(j, next);
                                list.set(i, cn);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void draw(Graphics2D g2) {
        g2.drawImage(getImage(), getX(), getY(), null);
        Font oldFont = g2.getFont();
        Font font = new Font(oldFont.getName(), oldFont.getStyle(), Global.fontSize);
        g2.setFont(font);
        g2.setColor(Color.BLACK);
        String name = "";
        // The label is the name, then a space and the number. With only the number shown, the
        // label is " 3", with a leading space, and with both off nothing is drawn.
        if (Drawing.nameDiaply) {
            name = this.getDisplayName();
        }
        if (Drawing.idDisplay) {
            name = name + " " + this.getDisplayNumber();
        }
        if (name.length() > 0) {
            g2.drawString(name, getX() + Global.xDistance, getY() + Global.nameDistanceY);
        }
        g2.setFont(oldFont);
    }

    @Override
    public void setValue(int val) {
        value = val;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public void process() {
        // super.process runs first, so the input value read afterwards reflects that pass.
        super.process();
        value = getInputValue();
        setValue(value);
    }

    @Override
    public int getHitPin(MPoint p) {
        // Only hot spot 1, the input, can be hit; 0 means no pin.
        if (getHotSpot(1).isClicked(p)) {
            return 1;
        }
        return 0;
    }
}
