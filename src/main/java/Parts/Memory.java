package Parts;

import java.util.ArrayList;

import Base.CompType;
import Base.Global;

/**
 * 16 words of 4 bits, all 0 until loaded: O0-O3 show the word at the address on I0-I3. The data
 * file holds one word a line in address order.
 */
public class Memory extends DataPart {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Control Pins", "Load"};
    private static String[] controlPins = {"CS", "EN"};
    private int[] words = new int[16];

    public Memory(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Memory", CompType.MEM, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
        tag = Global.Memory;
        ext = Global.MemoryFileExt;
    }

    public Memory(int nId) {
        this(nId, "Memory", 0, 0, 4, 4);
    }

    @Override
    protected void setData(ArrayList<String> lines) throws Exception {
        int[] w = new int[16];
        for (int i = 0; i < lines.size(); i++) {
            w[i] = Integer.parseInt(lines.get(i));
        }
        words = w;
    }

    @Override
    protected int next(int state, int in) {
        return (in < 0) ? -1 : words[in];
    }
}
