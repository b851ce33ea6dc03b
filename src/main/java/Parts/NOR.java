/*
 * Two-input NOR on the packed inputs: the output is HI only when the packed value is 0, and any Z
 * input gives Z (-1).
 */
package Parts;

import Base.CompType;

public class NOR extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public NOR(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "NOR", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public NOR(int nId) {
        this(nId, "NOR", 0, 0, 2, 1);
    }

    @Override
    protected int next(int state, int in) {
        return (in < 0) ? -1 : (in != 0 ? 0 : 1);
    }
}
