/*
 * Tests the clocked parts Counter, CounterLoader, Register and CounterRandom on a fresh Bench for
 * each test. Each test places a part, may rebuild it with control pins through withPins, and
 * drives it with tick. CounterRandom gets its data from temporary text files made by file. Here
 * the first line is the part's tag, one value follows per line, and END closes the list. The
 * saving tests go through Bench.reopen and then fetch parts by placement order with Bench.part.
 * DataPartTest reuses withPins, tick and file.
 */
package Parts;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.Before;
import org.junit.Test;

import Base.Bench;
import Base.CompMenu;
import Base.CompNode;
import Base.Global;
import Base.Value;

public class CounterTest {

    @Before
    public void setUp() throws Exception {
        Bench.start();
    }

    /**
     * The part rebuilt with these control pins, as the Control Pins dialog does.
     */
    static CompNode withPins(CompNode c, String... argv) {
        // The new part keeps c's id, position, names, tpd and pin counts, and passes 0 as the
        // seventh argument. argv pairs each pin name with its active value, so "clk", "RE", "DN",
        // "HI" makes clk active on the rising edge and DN active when HI.
        return CompNode.addComponent(c.getId(), c.getX(), c.getY(), c.getName(), c.getSpecificName(),
                c.getTpd(), 0, c.inputPinsCount(), c.outputPinsCount(), argv);
    }

    /**
     * A rising edge on clk.
     */
    static void tick(CompNode c) {
        c.setControlPinValue("clk", Value.LO);
        // Processing at LO lets the part record the low level, so the HI that follows is seen as a
        // change and not just a level.
        c.process();
        c.setControlPinValue("clk", Value.HI);
        c.process();
    }

    static File file(String text) throws Exception {
        // The file is removed when the JVM exits, and text is written with the platform default
        // charset.
        File f = File.createTempFile("data", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    @Test
    public void counterClockedByTheClockCountsAndWraps() throws Exception {
        CompNode clock = Bench.place("Clock", 20, 20);
        CompNode counter = Bench.place("Counter", 200, 100);
        // Joins the Clock's pin 1 to the Counter's pin 1 before the drawing runs.
        Bench.wire(clock, 1, counter, 1);
        Bench.run();
        String seen = "";
        // 34 steps give the counter enough edges to pass 15 and wrap. Reading only while the clock
        // shows 1 records one value per clock period.
        for (int i = 0; i < 34; i++) {
            // The step runs on the Swing event thread, and the lambda returns null because
            // Bench.edt expects a result.
            Bench.edt(() -> {
                Global.current.step();
                return null;
            });
            if (clock.getOutputValue() == 1) {
                seen += counter.getOutputValue() + " ";
            }
        }
        // seen is passed as the failure message so the whole sequence shows. "14 15 0 1" means the
        // count wraps after 15, a four-bit range.
        assertTrue(seen, seen.contains("14 15 0 1 "));
    }

    @Test
    public void controlPinsKeepsAChangedActiveValueForTheRebuild() throws Exception {
        CompNode counter = Bench.place("Counter", 100, 100);
        ButtonGroup bg = new ButtonGroup();
        JRadioButton fe = new JRadioButton("FE");
        bg.add(fe);
        fe.setSelected(true);
        // The checked clk box and the group with FE selected stand for the dialog's choices, and
        // the counter's current argv is passed in. The result must carry FE as clk's new active
        // value.
        String[] argv = new CompMenu(counter).setPin("clk", new JCheckBox("clk", true), bg,
                counter.getControlPinsArgv(), counter);
        assertArrayEquals(new String[] {"clk", "FE"}, argv);
    }

    @Test
    public void counterCountsDownWhileDnIsActive() throws Exception {
        CompNode counter = withPins(Bench.place("Counter", 100, 100), "clk", "RE", "DN", "HI");
        counter.setControlPinValue("DN", Value.HI);
        // From its starting value of 0, one count down with DN active wraps to 15.
        tick(counter);
        assertEquals(15, counter.getOutputValue());
    }

    @Test
    public void counterOutputsAreZWhileEnIsInactive() throws Exception {
        CompNode counter = withPins(Bench.place("Counter", 100, 100), "clk", "RE", "EN", "HI");
        counter.setControlPinValue("EN", Value.LO);
        tick(counter);
        // -1 is how getOutputValue reports Z. The count still advances while EN is LO: after one
        // tick with EN LO and one with EN HI, the output is 2.
        assertEquals(-1, counter.getOutputValue());
        counter.setControlPinValue("EN", Value.HI);
        tick(counter);
        assertEquals(2, counter.getOutputValue());
    }

    @Test
    public void counterHoldsWhileCsIsInactive() throws Exception {
        CompNode counter = withPins(Bench.place("Counter", 100, 100), "clk", "RE", "CS", "HI");
        counter.setControlPinValue("CS", Value.HI);
        tick(counter);
        counter.setControlPinValue("CS", Value.LO);
        // The first edge with CS HI counts to 1, and the second, with CS LO, holds at 1.
        tick(counter);
        assertEquals(1, counter.getOutputValue());
    }

    @Test
    public void counterLoaderLoadsWithLdAndCountsWithout() throws Exception {
        CompNode loader = Bench.place("CounterLoader", 100, 100);
        loader.setInputValue(9);
        loader.setControlPinValue("LD", Value.HI);
        // At the edge with LD HI the input 9 is loaded. The next edge, with LD LO, counts 9 up to
        // 10.
        tick(loader);
        assertEquals(9, loader.getOutputValue());
        loader.setControlPinValue("LD", Value.LO);
        tick(loader);
        assertEquals(10, loader.getOutputValue());
    }

    @Test
    public void registerStoresAndShiftsBothWays() throws Exception {
        // SF and DR are both active HI. The first tick has SF LO, so the input is stored rather
        // than shifted.
        CompNode register = withPins(Bench.place("Register", 100, 100), "clk", "RE", "SF", "HI", "DR", "HI");
        register.setInputValue(0b0110);
        tick(register);
        assertEquals(0b0110, register.getOutputValue());
        register.setControlPinValue("SF", Value.HI);
        register.setControlPinValue("DR", Value.HI);
        tick(register);
        // With DR HI the shift goes left: 0110 becomes 1100. With DR LO two ticks shift right,
        // 1100 to 0110 to 0011.
        assertEquals(0b1100, register.getOutputValue());
        register.setControlPinValue("DR", Value.LO);
        tick(register);
        tick(register);
        assertEquals(0b0011, register.getOutputValue());
    }

    @Test
    public void counterRandomOutputsItsListInTurn() throws Exception {
        CompNode random = Bench.place("CounterRandom", 100, 100);
        tick(random);
        // With no list loaded yet the output is 0.
        assertEquals(0, random.getOutputValue());
        random.loadFile(file("CounterRandom\n3\n7\n1\nEND\n").getAbsolutePath());
        String seen = "";
        for (int i = 0; i < 4; i++) {
            tick(random);
            seen += random.getOutputValue() + " ";
        }
        // Four ticks over three values show the list wrapping back to its first entry: 3 7 1 3.
        assertEquals("3 7 1 3 ", seen);
    }

    @Test
    public void fileWithoutTheTagIsRefused() throws Exception {
        CompNode random = Bench.place("CounterRandom", 100, 100);
        // The tag Memory does not match CounterRandom, so the list stays empty and the output
        // stays 0.
        random.loadFile(file("Memory\n3\nEND\n").getAbsolutePath());
        tick(random);
        assertEquals(0, random.getOutputValue());
    }

    @Test
    public void savedCounterRandomKeepsItsList() throws Exception {
        Bench.place("CounterRandom", 100, 100).loadFile(file("CounterRandom\n5\n6\nEND\n").getAbsolutePath());
        Bench.reopen();
        // After reopening, part 0 is the only part placed, and two ticks reach its second value,
        // 6.
        CompNode random = Bench.part(0);
        tick(random);
        tick(random);
        assertEquals(6, random.getOutputValue());
    }
}
