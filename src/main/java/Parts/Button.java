/*
 * A push switch part: each click while running flips its output between 0 and 1 and swaps its
 * picture to match.
 */
package Parts;

import Base.CompNode;
import Base.CompType;
import Base.Global;
import Base.MPoint;

/**
 * A push-on push-off switch: a click while running flips its output.
 */
public class Button extends CompNode {

    private static String[] menuItems = {"Name", "Number"};

    /**
     * Every argument but id is ignored, so a loaded Button gets the fixed settings of the
     * one-argument constructor.
     */
    public Button(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        this(id);
    }

    public Button(int nId) {
        super(nId, "Button", CompType.IN, 0, 0, 0, 1);
        menuItemsList = menuItems;
    }

    @Override
    public boolean toggle(MPoint p) {
        // Any value other than 1 becomes 1, and 1 becomes 0.
        setOutputValue(getOutputValue() == 1 ? 0 : 1);
        setImage(Global.getPartImage(getOutputValue() == 1 ? Global.ButtonOn : Global.Button));
        return true;
    }
}
