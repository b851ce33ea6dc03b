/*
 * Four-to-one multiplexer over the packed inputs. A Z input gives a Z output.
 */
package Parts;

import Base.CompType;

/**
 * I0-I3 = data, I4-I5 = select; O0 = the selected data input.
 */
public class Mux extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public Mux(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Mux", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public Mux(int nId) {
        this(nId, "Mux", 0, 0, 6, 1);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        // Select bits 4-5 pick which data bit to shift down. For example, data 0b0100 with select
        // 2 gives (in >> 2) & 1 = 1.
        return (in >> ((in >> 4) & 3)) & 1;
    }
}
