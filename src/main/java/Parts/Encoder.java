package Parts;

import Base.CompType;

/**
 * O0-O2 = the number of the highest HI input among I0-I7, 0 when none is HI.
 */
public class Encoder extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public Encoder(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Encoder", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public Encoder(int nId) {
        this(nId, "Encoder", 0, 0, 8, 3);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        return (in == 0) ? 0 : 31 - Integer.numberOfLeadingZeros(in);
    }
}
