/*
 * Constant HI source with no inputs and one output.
 */
package Parts;

import Base.CompNode;
import Base.CompType;

public class Vcc extends CompNode {

    private static String[] menuItems = {"Name", "Number"};

    public Vcc(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        // Only the id is used; the output is always HI.
        this(id);
    }

    public Vcc(int nId) {
        // Typed IN, so it is processed as an input part.
        super(nId, "Vcc", CompType.IN, 0, 0, 0, 1);
        menuItemsList = menuItems;
        setOutputValue(1);
    }

    @Override
    public void process() {
        // Sets HI again on every process, so the output returns to HI on each run.
        setOutputValue(1);
    }
}
