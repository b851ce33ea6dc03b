/*
 * Inverter on the single input: 1 - in swaps 0 and 1, and a Z input (-1) gives -1.
 */
package Parts;

import Base.CompType;

public class NOT extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public NOT(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "NOT", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public NOT(int nId) {
        this(nId, "NOT", 0, 0, 1, 1);
    }

    @Override
    protected int next(int state, int in) {
        return (in < 0) ? -1 : 1 - in;
    }
}
