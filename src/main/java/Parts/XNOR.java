/*
 * Two-input XNOR on the packed inputs: the output is HI when both inputs match (packed 0 or 3),
 * and any Z input gives Z.
 */
package Parts;

import Base.CompType;

public class XNOR extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public XNOR(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "XNOR", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public XNOR(int nId) {
        this(nId, "XNOR", 0, 0, 2, 1);
    }

    @Override
    protected int next(int state, int in) {
        return (in < 0) ? -1 : (in == 1 || in == 2 ? 0 : 1);
    }
}
