/*
 * Tests the parts whose behaviour comes from loaded text: Memory, StateMachine, MBoolean and
 * Converter. loaded places a part and loads a temporary file made by CounterTest.file. out sets
 * the input, runs one process and reads the output, so the parts without a clock are checked
 * without edges. The state machine is driven with tick instead. A file whose tag line does not
 * match the part is refused, and the part's earlier data stays.
 */
package Parts;

import static org.junit.Assert.*;
import static Parts.CounterTest.file;
import static Parts.CounterTest.tick;

import org.junit.Before;
import org.junit.Test;

import Base.Bench;
import Base.CompNode;
import Base.Value;

public class DataPartTest {

    @Before
    public void setUp() throws Exception {
        Bench.start();
    }

    private CompNode loaded(String name, String text) throws Exception {
        CompNode part = Bench.place(name, 100, 100);
        part.loadFile(file(text).getAbsolutePath());
        return part;
    }

    private int out(CompNode part, int in) {
        part.setInputValue(in);
        part.process();
        return part.getOutputValue();
    }

    @Test
    public void memoryOutputsTheWordAtTheAddress() throws Exception {
        CompNode memory = Bench.place("Memory", 100, 100);
        // Before anything is loaded, every address reads 0.
        assertEquals(0, out(memory, 1));
        // Address 0 holds 4, 1 holds 9 and 2 holds 12. Address 15 lies past the list and reads 0.
        memory.loadFile(file("Memory\n4\n9\n12\nEND\n").getAbsolutePath());
        assertEquals(9, out(memory, 1));
        assertEquals(12, out(memory, 2));
        assertEquals(0, out(memory, 15));
    }

    @Test
    public void memoryHoldsWhileCsIsInactive() throws Exception {
        CompNode memory = CounterTest.withPins(Bench.place("Memory", 100, 100), "CS", "HI");
        memory.loadFile(file("Memory\n4\n9\nEND\n").getAbsolutePath());
        memory.setControlPinValue("CS", Value.HI);
        assertEquals(9, out(memory, 1));
        memory.setControlPinValue("CS", Value.LO);
        // With CS LO the new address 0 is ignored, and the output keeps the word 9 from address 1.
        assertEquals(9, out(memory, 0));
    }

    @Test
    public void stateMachineStepsThroughItsRowsOnClockEdges() throws Exception {
        // Detects input 1 twice in a row: state 2 lights O0.
        CompNode sm = loaded("StateMachine", "StateMachine\n0 1 1 0\n1 1 2 1\n1 0 0 0\n2 0 0 0\nEND\n");
        // With the input held at 1, the output stays 0 at the first edge, becomes 1 at the second
        // and stays 1 at the third. Input 0 brings it back to 0 at the next edge.
        sm.setInputValue(1);
        tick(sm);
        assertEquals(0, sm.getOutputValue());
        tick(sm);
        assertEquals(1, sm.getOutputValue());
        tick(sm);
        assertEquals(1, sm.getOutputValue());
        sm.setInputValue(0);
        tick(sm);
        assertEquals(0, sm.getOutputValue());
    }

    @Test
    public void booleanExpressionsFollowPrecedenceParenthesesAndNot() throws Exception {
        CompNode exp = loaded("MBoolean", "MBoolean\nO0 = I0 & I1\nO1 = !(I2 | I3) ^ I0\nO3 = 1 | I0 & 0\nEND\n");
        // Input 0 gives O0=0, O1=!(0|0)^0=1 and O3=1|(0&0)=1 because & binds tighter, so 1010.
        // 0011 gives O0=1, O1=!0^1=0, O3=1, so 1001. 0101 gives O0=0, O1=!1^1=1, O3=1, so 1010. O2
        // is never assigned and stays 0.
        assertEquals(0b1010, out(exp, 0));
        assertEquals(0b1001, out(exp, 0b0011));
        assertEquals(0b1010, out(exp, 0b0101));
    }

    @Test
    public void malformedExpressionIsRefused() throws Exception {
        CompNode exp = loaded("MBoolean", "MBoolean\nO0 = I0\nEND\n");
        // The open parenthesis makes this load fail, so O0 = I0 from the first file stays, and
        // input 1 gives 1.
        exp.loadFile(file("MBoolean\nO0 = (I0 & \nEND\n").getAbsolutePath());
        assertEquals(1, out(exp, 1));
    }

    @Test
    public void converterMapsListedValuesAndGivesZForOthers() throws Exception {
        // Converter data carries the tag Simple and lists input-output pairs. 3 is not listed and
        // gives -1, that is Z.
        CompNode con = loaded("Converter", "Simple\n1 8\n2 4\nEND\n");
        assertEquals(8, out(con, 1));
        assertEquals(-1, out(con, 3));
    }

    @Test
    public void wrongTagIsRefused() throws Exception {
        // The tag Converter is refused, so no pairs exist and even 1 gives -1.
        CompNode con = loaded("Converter", "Converter\n1 8\nEND\n");
        assertEquals(-1, out(con, 1));
    }

    @Test
    public void loadedDataSurvivesSaveAndOpen() throws Exception {
        loaded("Memory", "Memory\n4\n9\nEND\n");
        loaded("MBoolean", "MBoolean\nO2 = !I0\nEND\n").setLocation(new Base.MPoint(200, 100));
        Bench.reopen();
        assertEquals(9, out(Bench.part(0), 1));
        // Parts reopen in placement order: Memory first, then MBoolean. O2 = !I0 with input 0
        // gives 0100, which is 4.
        assertEquals(4, out(Bench.part(1), 0));
    }
}
