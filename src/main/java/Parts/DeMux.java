package Parts;

import Base.CompType;

/**
 * I0 = data, I1-I2 = select; the selected output among O0-O3 gets the data, the others LO.
 */
public class DeMux extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public DeMux(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "DeMux", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public DeMux(int nId) {
        this(nId, "DeMux", 0, 0, 3, 4);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        return (in & 1) << ((in >> 1) & 3);
    }
}
