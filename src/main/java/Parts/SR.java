package Parts;

/**
 * SR (I0 = S, I1 = R) flip-flop.
 */
public class SR extends FlipFlop {

    public SR(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "SR", tpd, resetValue, inQty, outQty, argv);
    }

    public SR(int nId) {
        this(nId, "SR", 0, 0, 2, 2, "clk", "RE");
    }

    /**
     * S sets, R resets, both LO hold, both HI give Z on both outputs.
     */
    @Override
    protected int next(int state, int in) {
        switch (in) {
            case 0: return state;
            case 1: return 1;
            case 2: return 0;
            default: return -1;
        }
    }
}
