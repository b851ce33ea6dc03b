package Parts;

import Base.CompType;

/**
 * T (I0 = T) flip-flop: O0 = Q, O1 = not Q, Q LO at first; Q changes only while clk is active.
 */
public class T extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"clk"};

    public T(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "T", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public T(int nId) {
        this(nId, "T", 0, 0, 1, 2, "clk", "RE");
    }

    /**
     * HI toggles, LO holds.
     */
    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        return (in == 1) ? ((state == 1) ? 0 : 1) : state;
    }

    @Override
    protected int output() {
        return (state < 0) ? -1 : state | ((1 - state) << 1);
    }
}
