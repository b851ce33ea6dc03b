package Parts;

import Base.CompType;

/**
 * A flip-flop: O0 = Q, O1 = not Q, Q LO at first; Q changes only while clk is active.
 */
public abstract class FlipFlop extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"clk"};

    public FlipFlop(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, name, CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    @Override
    protected int output() {
        return (state < 0) ? -1 : state | ((1 - state) << 1);
    }
}
