package Parts;

import Base.CompType;

/**
 * SR (I0 = S, I1 = R) flip-flop: O0 = Q, O1 = not Q, Q LO at first; Q changes only while clk is active.
 */
public class SR extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"clk"};

    public SR(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "SR", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public SR(int nId) {
        this(nId, "SR", 0, 0, 2, 2, "clk", "RE");
    }

    /**
     * S sets, R resets, both LO hold, both HI give Z on both outputs.
     */
    @Override
    protected int next(int state, int in) {
        switch (in) {
            case 0: return state;
            case 1: return 1;
            case 2: return 0;
            default: return -1;
        }
    }

    @Override
    protected int output() {
        return (state < 0) ? -1 : state | ((1 - state) << 1);
    }
}
