/*
 * Plays back a loaded list of values, one value each time Logic lets the state change. DataPart
 * hands the file lines to setData, and next steps through the list.
 */
package Parts;

import java.util.ArrayList;

import Base.CompType;
import Base.Global;

/**
 * Each active clock outputs the next value of its loaded list on O0-O3, wrapping; with no list the
 * outputs stay LO.
 */
public class CounterRandom extends DataPart {

    private static String[] menuItems = {"Name", "Number", "Control Pins", "Load"};
    private static String[] controlPins = {"clk", "EN", "CS"};
    private ArrayList<Integer> values = new ArrayList<Integer>();
    /**
     * Position of the value last output. It is -1 before the first clock, so the first clock gives
     * the list's first value.
     */
    private int index = -1;

    public CounterRandom(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "CounterRandom", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        controlPinsList = controlPins;
        tag = Global.CounterRandom;
        ext = Global.RandomFileExt;
    }

    public CounterRandom(int nId) {
        this(nId, "CounterRandom", 0, 0, 0, 4, "clk", "RE");
    }

    @Override
    protected void setData(ArrayList<String> lines) throws Exception {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (String s : lines) {
            // A line that is not an integer throws, and the old list and position stay.
            list.add(Integer.parseInt(s));
        }
        values = list;
        // Each load restarts from the start of the list.
        index = -1;
    }

    @Override
    protected int next(int state, int in) {
        if (values.isEmpty()) {
            return state;
        }
        // The index wraps by the list size: with three values it runs 0, 1, 2, 0.
        index = (index + 1) % values.size();
        return values.get(index);
    }
}
