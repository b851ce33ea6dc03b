/*
 * A counter with four data inputs. The short constructor sets clk to RE and LD to HI.
 */
package Parts;

import Base.CompType;

/**
 * A Counter that loads I0-I3 instead of counting on an active clock while LD is active.
 */
public class CounterLoader extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"clk", "DN", "LD", "EN", "CS"};

    public CounterLoader(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "CounterLoader", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public CounterLoader(int nId) {
        this(nId, "CounterLoader", 0, 0, 4, 4, "clk", "RE", "LD", "HI");
    }

    @Override
    protected int next(int state, int in) {
        // Loading takes priority over counting. A Z on any input loads -1, which makes the outputs
        // Z.
        if (isActive("LD")) {
            return in;
        }
        return (isActive("DN") ? state + 15 : state + 1) & 15;
    }
}
