/*
 * A 4-bit adder over the packed inputs, recomputed on every process by Logic.
 */
package Parts;

import Base.CompType;

/**
 * I0-I3 = A, I4-I7 = B, I8 = carry in; O0-O3 = sum, O4 = carry out.
 */
public class Adder extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public Adder(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Adder", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public Adder(int nId) {
        this(nId, "Adder", 0, 0, 9, 5);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        // Keeping five bits leaves the carry on O4: A=9, B=8 and carry 1 give 18, so the sum is 2
        // with O4 HI.
        return ((in & 15) + ((in >> 4) & 15) + ((in >> 8) & 1)) & 31;
    }
}
