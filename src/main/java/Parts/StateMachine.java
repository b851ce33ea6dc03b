package Parts;

import java.util.ArrayList;

import Base.CompType;
import Base.Global;

/**
 * Runs its loaded table of "state input next output" rows: on an active clock the row for the
 * current state and the input on I0-I1 sets the state and O0-O3. Without a row nothing changes.
 */
public class StateMachine extends DataPart {

    private static String[] menuItems = {"Name", "Number", "Tpd", "Load"};
    private ArrayList<int[]> rows = new ArrayList<int[]>();
    private int out = 0;

    public StateMachine(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "StateMachine", CompType.COMP, tpd, resetValue, inQty, outQty, argv);
        menuItemsList = menuItems;
        tag = Global.StateMachine;
        ext = Global.CyclicFileExt;
    }

    public StateMachine(int nId) {
        this(nId, "StateMachine", 0, 0, 2, 4, "clk", "RE");
    }

    @Override
    protected void setData(ArrayList<String> lines) throws Exception {
        ArrayList<int[]> table = new ArrayList<int[]>();
        for (String s : lines) {
            String[] token = s.split("\\s+");
            int[] row = new int[4];
            for (int i = 0; i < 4; i++) {
                row[i] = Integer.parseInt(token[i]);
            }
            table.add(row);
        }
        rows = table;
    }

    @Override
    protected int next(int state, int in) {
        for (int[] row : rows) {
            if (row[0] == state && row[1] == in) {
                out = row[3];
                return row[2];
            }
        }
        return state;
    }

    @Override
    protected int output() {
        return out;
    }
}
