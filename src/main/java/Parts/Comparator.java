/*
 * Compares two 4-bit values and raises exactly one of three outputs; any Z input makes every
 * output Z.
 */
package Parts;

import Base.CompType;

/**
 * I0-I3 = A, I4-I7 = B; O0 = A<B, O1 = A=B, O2 = A>B.
 */
public class Comparator extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public Comparator(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Comparator", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public Comparator(int nId) {
        this(nId, "Comparator", 0, 0, 8, 3);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        int a = in & 15;
        int b = (in >> 4) & 15;
        // The result is one-hot: 1 sets O0, 2 sets O1 and 4 sets O2, so A=3, B=3 gives 2.
        return (a < b) ? 1 : ((a == b) ? 2 : 4);
    }
}
