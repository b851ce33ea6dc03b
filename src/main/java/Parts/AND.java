/*
 * A two-input AND gate whose output Logic recomputes on every process.
 */
package Parts;

import Base.CompType;

public class AND extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public AND(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "AND", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public AND(int nId) {
        this(nId, "AND", 0, 0, 2, 1);
    }

    @Override
    protected int next(int state, int in) {
        // Packed inputs 3 means I0 and I1 are both HI. A -1 from a Z input gives a Z output.
        return (in < 0) ? -1 : (in == 3 ? 1 : 0);
    }
}
