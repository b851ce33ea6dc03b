/*
 * Two-input NAND on the packed inputs: the output is LO only for packed value 3 (both HI), and any
 * Z input gives Z (-1).
 */
package Parts;

import Base.CompType;

public class NAND extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public NAND(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "NAND", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public NAND(int nId) {
        this(nId, "NAND", 0, 0, 2, 1);
    }

    @Override
    protected int next(int state, int in) {
        return (in < 0) ? -1 : (in == 3 ? 0 : 1);
    }
}
