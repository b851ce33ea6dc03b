package Parts;

/**
 * JK (I0 = J, I1 = K) flip-flop.
 */
public class JK extends FlipFlop {

    public JK(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, "JK", tpd, resetValue, inQty, outQty, argv);
    }

    public JK(int nId) {
        this(nId, "JK", 0, 0, 2, 2, "clk", "RE");
    }

    /**
     * Both LO hold, J sets, K resets, both HI toggle.
     */
    @Override
    protected int next(int state, int in) {
        switch (in) {
            case 0: return state;
            case 1: return 1;
            case 2: return 0;
            case 3: return (state == 1) ? 0 : 1;
            default: return -1;
        }
    }
}
