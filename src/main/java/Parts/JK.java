package Parts;

import Base.CompType;

/**
 * JK (I0 = J, I1 = K) flip-flop: O0 = Q, O1 = not Q, Q LO at first; Q changes only while clk is active.
 */
public class JK extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"clk"};

    public JK(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "JK", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public JK(int nId) {
        this(nId, "JK", 0, 0, 2, 2, "clk", "RE");
    }

    /**
     * Both LO hold, J sets, K resets, both HI toggle.
     */
    @Override
    protected int next(int state, int in) {
        switch (in) {
            case 0: return state;
            case 1: return 1;
            case 2: return 0;
            case 3: return (state == 1) ? 0 : 1;
            default: return -1;
        }
    }

    @Override
    protected int output() {
        return (state < 0) ? -1 : state | ((1 - state) << 1);
    }
}
