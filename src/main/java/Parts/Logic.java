package Parts;

import Base.CompNode;
import Base.CompType;

/**
 * A part whose outputs show a state worked out from its packed inputs. The state changes on every
 * process while the part is selected (CS) and its clock (clk) is active, or always where those
 * pins are absent; the outputs are Z while EN is inactive.
 */
public abstract class Logic extends CompNode {

    protected int state;

    public Logic(int id, String name, CompType type, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, name, type, tpd, resetValue, inQty, outQty, argv);
    }

    /**
     * The new state from the current one and the inputs, which are -1 when any input is Z.
     */
    protected abstract int next(int state, int in);

    /**
     * The packed outputs for the state; -1 gives Z on every output.
     */
    protected int output() {
        return state;
    }

    @Override
    public void process() {
        super.process();
        if ((!isPresent("CS") || isActive("CS")) && (!isPresent("clk") || isActive("clk"))) {
            state = next(state, getInputValue());
        }
        if (chkOutputEnable()) {
            setOutputValue(output());
        }
    }
}
