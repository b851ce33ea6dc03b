package Parts;

import Base.CompType;

/**
 * Stores I0-I3 at each active clock, or with SF active shifts its value one bit: towards O3
 * while DR is active, towards O0 otherwise, the freed bit LO. DR is offered with SF.
 */
public class Register extends Logic {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins"};
    private static String[] controlPins = {"clk", "SF", "EN", "CS"};

    public Register(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Register", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
    }

    public Register(int nId) {
        this(nId, "Register", 0, 0, 4, 4, "clk", "RE");
    }

    @Override
    protected int next(int state, int in) {
        if (isActive("SF")) {
            return isActive("DR") ? (state << 1) & 15 : state >> 1;
        }
        return in;
    }
}
