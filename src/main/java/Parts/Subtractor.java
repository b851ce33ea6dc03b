package Parts;

import Base.CompType;

/**
 * I0-I3 = A, I4-I7 = B, I8 = borrow in; O0-O3 = A - B - borrow in, O4 = borrow out.
 */
public class Subtractor extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public Subtractor(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Subtractor", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public Subtractor(int nId) {
        this(nId, "Subtractor", 0, 0, 9, 5);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        int d = (in & 15) - ((in >> 4) & 15) - ((in >> 8) & 1);
        return (d & 15) | ((d < 0) ? 16 : 0);
    }
}
