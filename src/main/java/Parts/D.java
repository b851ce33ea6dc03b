package Parts;

import Base.CompType;

/**
 * D (I0 = D) flip-flop: O0 = Q, O1 = not Q, Q LO at first; Q changes only while clk is active.
 */
public class D extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"clk"};

    public D(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "D", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public D(int nId) {
        this(nId, "D", 0, 0, 1, 2, "clk", "RE");
    }

    @Override
    protected int next(int state, int in) {
        return in;
    }

    @Override
    protected int output() {
        return (state < 0) ? -1 : state | ((1 - state) << 1);
    }
}
