/*
 * D flip-flop: on each clock Logic lets through, Q takes I0, or goes Z when I0 is Z.
 */
package Parts;

/**
 * D (I0 = D) flip-flop.
 */
public class D extends FlipFlop {

    public D(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "D", tpd, resetValue, inQty, outQty, argv);
    }

    public D(int nId) {
        this(nId, "D", 0, 0, 1, 2, "clk", "RE");
    }

    @Override
    protected int next(int state, int in) {
        return in;
    }
}
