/*
 * A 4-bit up/down counter. It ignores the inputs, and its state steps each time Logic lets the
 * state change.
 */
package Parts;

import Base.CompType;

/**
 * Counts on O0-O3 at each active clock, up mod 16, down while DN is active.
 */
public class Counter extends Logic {

    private static String[] menuItems = {"Name", "Number", "Control Pins"};
    private static String[] controlPins = {"clk", "DN", "EN", "CS"};

    public Counter(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Counter", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public Counter(int nId) {
        this(nId, "Counter", 0, 0, 0, 4, "clk", "RE");
    }

    @Override
    protected int next(int state, int in) {
        // Adding 15 and masking to four bits subtracts one mod 16: 0 counts down to 15, and 15
        // counts up to 0.
        return (isActive("DN") ? state + 15 : state + 1) & 15;
    }
}
