package Parts;

import Base.CompType;

/**
 * I0-I3 = A, I4-I7 = B, I8-I9 = operation: 0 add, 1 subtract, 2 AND, 3 OR. O0-O3 = result,
 * O4 = carry (add) or borrow (subtract), LO for AND and OR.
 */
public class ALU extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public ALU(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "ALU", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public ALU(int nId) {
        this(nId, "ALU", 0, 0, 10, 5);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        int a = in & 15;
        int b = (in >> 4) & 15;
        switch (in >> 8) {
            case 0: return (a + b) & 31;
            case 1: return ((a - b) & 15) | ((a < b) ? 16 : 0);
            case 2: return a & b;
            default: return a | b;
        }
    }
}
