/*
 * A 3-to-8 decoder, recomputed on every process.
 */
package Parts;

import Base.CompType;

/**
 * I0-I2 select the one HI output among O0-O7.
 */
public class Decoder extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public Decoder(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Decoder", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
    }

    public Decoder(int nId) {
        this(nId, "Decoder", 0, 0, 3, 8);
    }

    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        // Shifts one bit to the selected place: inputs 5 set only O5 (value 32). A Z input gives
        // -1 and Z outputs.
        return 1 << in;
    }
}
