/*
 * Two-input XOR on the packed inputs: the output is HI when exactly one input is HI (packed 1 or
 * 2), and any Z input gives Z.
 */
package Parts;

import Base.CompType;

public class XOR extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public XOR(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "XOR", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public XOR(int nId) {
        this(nId, "XOR", 0, 0, 2, 1);
    }

    @Override
    protected int next(int state, int in) {
        return (in < 0) ? -1 : (in == 1 || in == 2 ? 1 : 0);
    }
}
