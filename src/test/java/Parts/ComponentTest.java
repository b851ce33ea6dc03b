/*
 * Component-menu parts are checked on packed values: inputs as bit fields in pin order, outputs
 * read back the same way. Each part is processed on its own, without wires, and a final test
 * checks that the parts still compute after saving and reopening.
 */
package Parts;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import Base.Bench;
import Base.CompNode;
import Base.Global;

public class ComponentTest {

    @Before
    public void setUp() throws Exception {
        Bench.start();
    }

    /**
     * The packed outputs of a part placed from the Component menu, for packed inputs in.
     */
    private int out(String name, int in) throws Exception {
        // Sets the packed input directly and processes the part once, so only that part's own
        // logic is tested.
        CompNode part = Bench.place(name, 100, 100);
        part.setInputValue(in);
        part.process();
        return part.getOutputValue();
    }

    @Test
    public void adderAddsWithCarries() throws Exception {
        // 9 + 8 + 1 = 18 gives sum 2 and carry out 16, while 3 + 4 = 7 has no carry.
        assertEquals(2 + 16, out("Adder", 9 | 8 << 4 | 1 << 8));
        assertEquals(7, out("Adder", 3 | 4 << 4));
    }

    @Test
    public void subtractorBorrows() throws Exception {
        // 3 - 5 = -2 gives 14 with borrow 16, while 7 - 2 - 1 = 4 has no borrow.
        assertEquals(14 + 16, out("Subtractor", 3 | 5 << 4));
        assertEquals(4, out("Subtractor", 7 | 2 << 4 | 1 << 8));
    }

    @Test
    public void comparatorGivesLessEqualOrGreater() throws Exception {
        // One-hot result: 1 for less, 2 for equal, 4 for greater.
        assertEquals(1, out("Comparator", 3 | 5 << 4));
        assertEquals(2, out("Comparator", 5 | 5 << 4));
        assertEquals(4, out("Comparator", 9 | 2 << 4));
    }

    @Test
    public void encoderGivesTheHighestHiInput() throws Exception {
        // HI on bits 1, 2 and 5 gives the highest, 5.
        assertEquals(5, out("Encoder", 0b00100110));
        assertEquals(0, out("Encoder", 0));
    }

    @Test
    public void decoderSetsTheSelectedOutputOnly() throws Exception {
        assertEquals(1 << 5, out("Decoder", 5));
        assertEquals(1, out("Decoder", 0));
    }

    @Test
    public void muxPassesTheSelectedInput() throws Exception {
        // Data 0b0100: select 2 picks bit 2, which is HI, and select 1 picks bit 1, which is LO.
        assertEquals(1, out("Mux", 0b0100 | 2 << 4));
        assertEquals(0, out("Mux", 0b0100 | 1 << 4));
    }

    @Test
    public void deMuxRoutesDataToTheSelectedOutput() throws Exception {
        // Data on bit 0 and select 3 on bits 1-2 give output bit 3, which is 8.
        assertEquals(8, out("DeMux", 1 | 3 << 1));
        assertEquals(0, out("DeMux", 3 << 1));
    }

    @Test
    public void aluAddsSubtractsAndsAndOrs() throws Exception {
        // Operation in bits 8-9: 0 adds (9 + 8 = 17), 1 subtracts, 2 ANDs (12 & 10 = 8) and 3 ORs
        // (12 | 10 = 14).
        assertEquals(17, out("ALU", 9 | 8 << 4));
        assertEquals(14 + 16, out("ALU", 3 | 5 << 4 | 1 << 8));
        assertEquals(8, out("ALU", 12 | 10 << 4 | 2 << 8));
        assertEquals(14, out("ALU", 12 | 10 << 4 | 3 << 8));
    }

    @Test
    public void zInputGivesZOutputs() throws Exception {
        assertEquals(-1, out("Adder", -1));
    }

    @Test
    public void savedPartsComputeTheSameWhenOpened() throws Exception {
        String[] names = {"Adder", "Subtractor", "Comparator", "Encoder", "Decoder", "Mux", "DeMux", "ALU"};
        for (int i = 0; i < names.length; i++) {
            // Parts are placed 90 pixels apart, so after reopening index 0 is still the Adder, and
            // 9 + 8 + 1 must give 18 again.
            Bench.place(names[i], 20 + 90 * i, 100);
        }
        Bench.reopen();
        assertEquals(names.length, Global.current.components.size());
        CompNode adder = Bench.part(0);
        assertEquals("Adder", adder.getName());
        adder.setInputValue(9 | 8 << 4 | 1 << 8);
        adder.process();
        assertEquals(18, adder.getOutputValue());
    }
}
