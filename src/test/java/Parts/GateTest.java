/*
 * Tests gates, power parts and tri-state outputs in running drawings, along with wiring rules, tpd
 * delay and saving, plus the Scope's start, stop and count triggers. circuit wires Buttons into a
 * gate and the gate into an LED, then runs it. lit reads what the LED receives, and each
 * Bench.press flips a Button. The Scope tests feed lines straight to addData, and they read and
 * set private Scope fields through reflection.
 */
package Parts;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import Base.Bench;
import Base.CompNode;
import Base.Drawing;
import Base.Global;
import Base.MPoint;
import Base.Scope;
import Base.State;
import Base.Track;
import Base.Value;

public class GateTest {

    CompNode a, b, gate, led;

    @Before
    public void setUp() throws Exception {
        Bench.start();
    }

    /**
     * Buttons on I0 (and I1), the gate's output into an LED, running.
     */
    private void circuit(String name, int inputs) throws Exception {
        a = Bench.place("Button", 20, 100);
        b = Bench.place("Button", 20, 200);
        gate = Bench.place(name, 200, 120);
        led = Bench.place("LED", 400, 120);
        // The gate's inputs are pins 1 and 2, and its output is pin inputs + 1.
        Bench.wire(a, 1, gate, 1);
        if (inputs == 2) {
            Bench.wire(b, 1, gate, 2);
        }
        Bench.wire(gate, inputs + 1, led, 1);
        Bench.run();
    }

    private Value lit() {
        return led.getInputPinValue(0);
    }

    /**
     * The LED after each Button state 00, 01 (a), 11, 10 (b), pressed while running.
     */
    private String truthTable(String name) throws Exception {
        // Starting a fresh Bench here lets one test build several circuits in turn.
        Bench.start();
        circuit(name, 2);
        String t = "" + lit();
        // The states go 00, then a on, then both on, then only b, so AND gives LO LO HI LO.
        Bench.press(a, 5, 5);
        t += " " + lit();
        Bench.press(b, 5, 5);
        t += " " + lit();
        Bench.press(a, 5, 5);
        return t + " " + lit();
    }

    @Test
    public void gatesFollowTheirTruthTables() throws Exception {
        assertEquals("LO LO HI LO", truthTable("AND"));
        assertEquals("LO HI HI HI", truthTable("OR"));
        assertEquals("LO HI LO HI", truthTable("XOR"));
        assertEquals("HI HI LO HI", truthTable("NAND"));
        assertEquals("HI LO LO LO", truthTable("NOR"));
        assertEquals("HI LO HI LO", truthTable("XNOR"));
    }

    @Test
    public void notInverts() throws Exception {
        circuit("NOT", 1);
        assertEquals(Value.HI, lit());
        Bench.press(a, 5, 5);
        assertEquals(Value.LO, lit());
    }

    @Test
    public void powerDrivesLoAndHi() throws Exception {
        CompNode vcc = Bench.place("Vcc", 20, 100);
        CompNode gnd = Bench.place("Gnd", 20, 200);
        CompNode hi = Bench.place("LED", 300, 100);
        CompNode lo = Bench.place("LED", 300, 200);
        Bench.wire(vcc, 1, hi, 1);
        Bench.wire(gnd, 1, lo, 1);
        Bench.run();
        assertEquals(Value.HI, hi.getInputPinValue(0));
        assertEquals(Value.LO, lo.getInputPinValue(0));
    }

    @Test
    public void clickWhileRunningResimulates() throws Exception {
        a = Bench.place("Button", 20, 100);
        CompNode en = Bench.place("Button", 20, 300);
        gate = Bench.place("TRI", 200, 120);
        led = Bench.place("LED", 400, 120);
        Bench.wire(a, 1, gate, 1);
        Bench.wire(en, 1, gate, 2);
        Bench.wire(gate, 3, led, 1);
        Bench.run();
        // With enable LO the TRI drives Z. Pressing en passes a, which is LO, and pressing a then
        // gives HI.
        assertEquals(Value.Z, lit());
        Bench.press(en, 5, 5);
        assertEquals(Value.LO, lit());
        Bench.press(a, 5, 5);
        assertEquals(Value.HI, lit());
    }

    @Test
    public void secondOutputCannotJoinADrivenWire() throws Exception {
        circuit("NOT", 1);
        // b is placed but not wired, and the LED input is already driven by the gate. The attempt
        // must add no track and leave the state at Draw.
        int wires = Global.current.tracks.size();
        Bench.wire(b, 1, led, 1);
        assertEquals(wires, Global.current.tracks.size());
        assertEquals(State.Draw, Global.current.getState());
    }

    @Test
    public void triOutputsShareAWireThatIsZWithoutDriver() throws Exception {
        CompNode t1 = Bench.place("TRI", 100, 100);
        CompNode t2 = Bench.place("TRI", 100, 250);
        led = Bench.place("LED", 400, 150);
        Bench.wire(t1, 3, led, 1);
        // The second wire ends on the first, which makes a junction.
        Bench.click(t2.getPinPosition(3));
        MPoint start = Global.current.tracks.get(0).get(0);
        MPoint end = led.getPinPosition(1);
        Bench.click(new MPoint((start.x + end.x) / 2, (start.y + end.y) / 2));
        assertEquals(1, Global.current.junctions.size());
        Bench.run();
        // Neither TRI is enabled, so the shared wire has no driver and reads Z.
        assertEquals(Value.Z, lit());
    }

    @Test
    public void tpdDelaysTheOutputByItsPasses() throws Exception {
        circuit("NOT", 1);
        // Sets a delay of two passes, showing Z meanwhile. After the press the output is Z, one
        // more process keeps Z, and the second gives LO.
        gate.setTpd(2, Value.Z);
        Bench.press(a, 5, 5);
        assertEquals(Value.Z, gate.getOutputPinValue(0));
        gate.process();
        assertEquals(Value.Z, gate.getOutputPinValue(0));
        gate.process();
        assertEquals(Value.LO, gate.getOutputPinValue(0));
    }

    @Test
    public void wiredCircuitSavedAndOpenedSimulatesTheSame() throws Exception {
        circuit("AND", 2);
        Bench.reopen();
        assertEquals(4, Global.current.components.size());
        // The three tracks are a to the gate, b to the gate, and the gate to the LED. Part 2, the
        // gate, is not needed afterwards.
        assertEquals(3, Global.current.tracks.size());
        a = Bench.part(0);
        b = Bench.part(1);
        led = Bench.part(3);
        Bench.run();
        Bench.press(a, 5, 5);
        Bench.press(b, 5, 5);
        assertEquals(Value.HI, lit());
    }

    @Test
    public void runAgainProcessesEveryPartFromItsInputs() throws Exception {
        circuit("NOT", 1);
        Bench.press(a, 5, 5);
        CompNode gnd = Bench.place("Gnd", 20, 300);
        // The track edit runs on the event thread, like the step calls.
        Bench.edt(() -> {
            Track.delTrack(Global.current.tracks.get(0));
            return null;
        });
        Bench.wire(gnd, 1, gate, 1);
        Bench.run();
        // The new run processes each part from its inputs again, so the Gnd LO through NOT lights
        // the LED HI.
        assertEquals(Value.HI, lit());
    }

    @Test
    public void clickUnderGlobalClockAddsNoClockEdge() throws Exception {
        CompNode clock = Bench.place("Clock", 20, 300);
        circuit("NOT", 1);
        Drawing.masterClock = true;
        // With the global clock on, a press must not move the Clock's output.
        int before = clock.getOutputValue();
        Bench.press(a, 5, 5);
        assertEquals(before, clock.getOutputValue());
    }

    @Test
    public void scopeKeepsLinesBetweenStartAndStopTriggers() throws Exception {
        Scope scope = Bench.edt(() -> new Scope());
        scope.setStartValue("1 X");
        scope.setStopValue("0 0");
        for (String line : new String[] {"0 1", "1 0", "1 1", "0 0", "1 1"}) {
            scope.addData(line);
        }
        // X lets the start value's second column match anything. "1 0" starts recording, "1 1"
        // follows, and "0 0" stops it and is kept: 3 lines. The last "1 1" is dropped.
        assertEquals(3, countLines(scope));
    }

    private int countLines(Scope scope) throws Exception {
        // data holds the recorded lines and is private, so it is read through reflection.
        java.lang.reflect.Field data = Scope.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((java.util.List<?>) data.get(scope)).size();
    }

    @Test
    public void scopeStopTriggerAloneRecordsAndCounterKeepsWhatIsAsked() throws Exception {
        Scope scope = Bench.edt(() -> new Scope());
        scope.setStopValue("1");
        for (String line : new String[] {"0", "0", "1", "0"}) {
            scope.addData(line);
        }
        // With no start value recording begins at once. The stop value matches the third line, so
        // three lines are kept and the fourth is not.
        assertEquals(3, countLines(scope));
        Scope counted = Bench.edt(() -> new Scope());
        counted.setStartValue("1");
        set(counted, "countTrigger", true);
        set(counted, "countValue", 2);
        for (String line : new String[] {"0", "1", "0", "1", "0"}) {
            counted.addData(line);
        }
        // After start value "1" matches, countTrigger with countValue 2 keeps exactly two lines.
        assertEquals(2, countLines(counted));
    }

    private void set(Scope scope, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Scope.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(scope, value);
    }
}
