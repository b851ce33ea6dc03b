/*
 * Two-input OR on the packed inputs: the output is HI for any non-zero packed value, and any Z
 * input gives Z (-1).
 */
package Parts;

import Base.CompType;

public class OR extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public OR(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "OR", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public OR(int nId) {
        this(nId, "OR", 0, 0, 2, 1);
    }

    @Override
    protected int next(int state, int in) {
        return (in < 0) ? -1 : (in != 0 ? 1 : 0);
    }
}
