/*
 * T flip-flop whose next state toggles on HI and holds on LO. A Z input gives a Z state.
 */
package Parts;

/**
 * T (I0 = T) flip-flop.
 */
public class T extends FlipFlop {

    public T(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "T", tpd, resetValue, inQty, outQty, argv);
    }

    public T(int nId) {
        this(nId, "T", 0, 0, 1, 2, "clk", "RE");
    }

    /**
     * HI toggles, LO holds.
     */
    @Override
    protected int next(int state, int in) {
        if (in < 0) {
            return -1;
        }
        // For example, state 0 with input 1 gives 1, and state 1 with input 0 stays 1.
        return (in == 1) ? ((state == 1) ? 0 : 1) : state;
    }
}
