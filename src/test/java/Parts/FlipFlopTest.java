/*
 * Tests the D, JK, T and SR flip-flops inside a running drawing. circuit wires a Clock, one or two
 * Buttons and two LEDs around the flip-flop. step advances the Clock as the Step tool does, and
 * rise always ends on a LO-to-HI change of the clock. Each Bench.press flips a Button, so pressing
 * a second time releases it. outputs reports Q and not Q as the LEDs see them. The last tests
 * change clk's active value to a falling edge or a HI level, and check that the setting survives
 * save and open.
 */
package Parts;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import Base.Bench;
import Base.CompNode;
import Base.Global;
import Base.Value;

public class FlipFlopTest {

    /**
     * These fields are set by circuit and read by the helpers, so circuit must run before step,
     * rise or outputs.
     */
    CompNode clock, a, b, ff, q, nq;

    @Before
    public void setUp() throws Exception {
        Bench.start();
    }

    /**
     * A Clock on clk, Buttons on the inputs, LEDs on Q and not Q, running.
     */
    private void circuit(String name, int inputs) throws Exception {
        clock = Bench.place("Clock", 20, 20);
        a = Bench.place("Button", 20, 100);
        b = Bench.place("Button", 20, 200);
        ff = Bench.place(name, 200, 100);
        q = Bench.place("LED", 400, 100);
        nq = Bench.place("LED", 400, 200);
        // Data inputs take pins 1 to inputs, clk comes next, and Q and not Q follow it. For D:
        // data 1, clk 2, Q 3, not Q 4.
        Bench.wire(clock, 1, ff, inputs + 1);
        Bench.wire(a, 1, ff, 1);
        if (inputs == 2) {
            Bench.wire(b, 1, ff, 2);
        }
        Bench.wire(ff, inputs + 2, q, 1);
        Bench.wire(ff, inputs + 3, nq, 1);
        Bench.run();
    }

    /**
     * Steps the Clock as the Step tool does.
     */
    private void step() throws Exception {
        Bench.edt(() -> {
            Global.current.step();
            return null;
        });
    }

    private void rise() throws Exception {
        // If the clock already reads 1, one step takes it low first, so the step after that is a
        // rising change.
        if (clock.getOutputValue() == 1) {
            step();
        }
        step();
    }

    private String outputs() {
        // Each Value prints as its name, giving strings such as "HI LO".
        return q.getInputPinValue(0) + " " + nq.getInputPinValue(0);
    }

    @Test
    public void dFollowsItsInputAtRisingEdgesOnly() throws Exception {
        circuit("D", 1);
        assertEquals("LO HI", outputs());
        Bench.press(a, 5, 5);
        // The press alone changes nothing until the next rising edge.
        assertEquals("LO HI", outputs());
        rise();
        assertEquals("HI LO", outputs());
        // This step takes the clock low before the input is released, so the release also waits
        // for the following edge.
        step();
        Bench.press(a, 5, 5);
        assertEquals("HI LO", outputs());
        rise();
        assertEquals("LO HI", outputs());
    }

    @Test
    public void jkHoldsSetsResetsAndToggles() throws Exception {
        circuit("JK", 2);
        Bench.press(a, 5, 5);
        rise();
        assertEquals("HI LO", outputs());
        Bench.press(a, 5, 5);
        Bench.press(b, 5, 5);
        // J LO with K HI resets. The next part has J HI with K HI, which toggles on each edge. J
        // LO with K LO then holds LO HI.
        rise();
        assertEquals("LO HI", outputs());
        Bench.press(a, 5, 5);
        rise();
        assertEquals("HI LO", outputs());
        rise();
        assertEquals("LO HI", outputs());
        Bench.press(a, 5, 5);
        Bench.press(b, 5, 5);
        rise();
        assertEquals("LO HI", outputs());
    }

    @Test
    public void tTogglesOnHi() throws Exception {
        circuit("T", 1);
        Bench.press(a, 5, 5);
        rise();
        assertEquals("HI LO", outputs());
        rise();
        assertEquals("LO HI", outputs());
        Bench.press(a, 5, 5);
        rise();
        assertEquals("LO HI", outputs());
    }

    @Test
    public void srSetsResetsHoldsAndGivesZForBoth() throws Exception {
        circuit("SR", 2);
        Bench.press(a, 5, 5);
        rise();
        assertEquals("HI LO", outputs());
        Bench.press(a, 5, 5);
        rise();
        assertEquals("HI LO", outputs());
        Bench.press(b, 5, 5);
        rise();
        assertEquals("LO HI", outputs());
        Bench.press(a, 5, 5);
        rise();
        // S and R both HI drive Z on both outputs.
        assertEquals("Z Z", outputs());
    }

    @Test
    public void fallingEdgeClockTriggersOnTheFall() throws Exception {
        circuit("D", 1);
        ff.getControlPin("clk").setActiveValue(Value.FE);
        Bench.press(a, 5, 5);
        rise();
        // With FE, the rising edge leaves the outputs alone, and the falling step that follows
        // loads the input.
        assertEquals("LO HI", outputs());
        step();
        assertEquals("HI LO", outputs());
    }

    @Test
    public void levelClockLetsTheInputThroughWhileActive() throws Exception {
        circuit("D", 1);
        ff.getControlPin("clk").setActiveValue(Value.HI);
        rise();
        Bench.press(a, 5, 5);
        // While clk is HI the press passes straight through. After the step makes clk LO, a
        // release is ignored and Q stays HI.
        assertEquals("HI LO", outputs());
        step();
        Bench.press(a, 5, 5);
        assertEquals("HI LO", outputs());
    }

    @Test
    public void withoutClkTheStateChangesOnEveryProcess() throws Exception {
        // Built without control pins, with 1 input and 2 outputs, so a single process latches the
        // input and the output value becomes 1.
        CompNode d = CompNode.addComponent(1, 200, 100, "D", "D", 0, 0, 1, 2);
        d.setInputValue(1);
        d.process();
        assertEquals(1, d.getOutputValue());
    }

    @Test
    public void savedFlipFlopKeepsItsClockSetting() throws Exception {
        circuit("D", 1);
        ff.getControlPin("clk").setActiveValue(Value.FE);
        Bench.reopen();
        // Part 3 is the flip-flop, placed after the clock and the two Buttons.
        assertEquals(Value.FE, Bench.part(3).getControlPin("clk").getActiveValue());
    }
}
