/*
 * An output part whose picture follows its single input.
 */
package Parts;

import Base.CompNode;
import Base.CompType;
import Base.Global;
import Base.Value;

/**
 * Lights while its input is HI.
 */
public class LED extends CompNode {

    private static String[] menuItems = {"Name", "Number", "Tpd"};

    public LED(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        // The inQty and outQty given are ignored: an LED always has one input and no output.
        super(id, "LED", CompType.OUT, tpd, resetValue, 1, 0, argv);
        menuItemsList = menuItems;
    }

    public LED(int nId) {
        this(nId, "LED", 0, 0, 1, 0);
    }

    @Override
    public void process() {
        super.process();
        // Any value other than HI, Z included, shows the unlit picture.
        setImage(Global.getPartImage(getInputPinValue(0) == Value.HI ? Global.LEDOn : Global.LED));
    }
}
