/*
 * A ground source with one output that stays LO.
 */
package Parts;

import Base.CompNode;
import Base.CompType;

public class Gnd extends CompNode {

    private static String[] menuItems = {"Name", "Number"};

    public Gnd(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        // Only the id is used; the output is always LO.
        this(id);
    }

    public Gnd(int nId) {
        super(nId, "Gnd", CompType.IN, 0, 0, 0, 1);
        menuItemsList = menuItems;
        setOutputValue(0);
    }

    /**
     * Setting LO on every process keeps the output LO, whatever was set on it before.
     */
    @Override
    public void process() {
        setOutputValue(0);
    }
}
