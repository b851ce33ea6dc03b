/*
 * A lookup part. DataPart passes the loaded file lines to setData, which builds the table, and on
 * each process Logic hands the packed inputs to next, which looks them up.
 */
package Parts;

import java.util.ArrayList;
import java.util.HashMap;

import Base.CompType;
import Base.Global;

/**
 * Maps the value on I0-I3 to O0-O3 by its loaded table of "input output" lines; a value not in
 * the table gives Z.
 */
public class Converter extends DataPart {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Load"};
    private HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();

    public Converter(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "Converter", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        tag = Global.Simple;
        ext = Global.SimpleFileExt;
    }

    public Converter(int nId) {
        this(nId, "Converter", 0, 0, 4, 4);
    }

    @Override
    protected void setData(ArrayList<String> lines) throws Exception {
        // The new table is built separately and swapped in only after every line parses. A line
        // with fewer than two numbers throws, and the old table stays.
        HashMap<Integer, Integer> t = new HashMap<Integer, Integer>();
        for (String s : lines) {
            String[] token = s.split("\\s+");
            t.put(Integer.parseInt(token[0]), Integer.parseInt(token[1]));
        }
        table = t;
    }

    @Override
    protected int next(int state, int in) {
        // A Z input packs to -1, so it gives Z too, unless a line maps -1.
        Integer out = table.get(in);
        return (out == null) ? -1 : out;
    }
}
