/*
 * Tri-state buffer whose next returns the input unchanged, Z included. The default part is created
 * with the control pin arguments EN and HI, and EN is its only listed control pin.
 */
package Parts;

import Base.CompType;

public class TRI extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"EN"};

    public TRI(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "TRI", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public TRI(int nId) {
        this(nId, "TRI", 0, 0, 1, 1, "EN", "HI");
    }

    @Override
    protected int next(int state, int in) {
        return in;
    }
}
