/*
 * Tests the KeyPad and Display as a pair, and the SSD's drawing. One test wires the KeyPad's four
 * outputs to the Display's four inputs, presses a key while running, and checks that both see its
 * value. The other drives an SSD from Vcc and checks the colours of two pixels it draws.
 */
package Parts;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

import Base.Bench;
import Base.CompNode;

public class InOutTest {

    @Before
    public void setUp() throws Exception {
        Bench.start();
    }

    @Test
    public void keyPadClickShowsTheKeyOnTheDisplay() throws Exception {
        CompNode keys = Bench.place("KeyPad", 50, 100);
        CompNode display = Bench.place("Display", 300, 100);
        for (int pin = 1; pin <= 4; pin++) {
            Bench.wire(keys, pin, display, pin);
        }
        Bench.run();
        // The part height less 8 is split into four rows of keys.
        int keyHeight = (keys.getHeight() - 8) / 4;
        // Key A: third row, third column.
        Bench.press(keys, 17 + 2 * 9 + 4, 4 + 2 * keyHeight + keyHeight / 2);
        assertEquals(10, keys.getOutputValue());
        assertEquals(10, display.getInputValue());
        // A point near the part's top-left corner is not on a key, so toggle reports false.
        assertFalse(keys.toggle(new Base.MPoint(2, 2)));
    }

    @Test
    public void ssdLightsTheSegmentsThatAreHi() throws Exception {
        CompNode vcc = Bench.place("Vcc", 20, 100);
        CompNode ssd = Bench.place("SSD", 200, 100);
        Bench.wire(vcc, 1, ssd, 1);
        Bench.run();
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        ssd.draw(img.createGraphics());
        // Pixels are measured from a reference point inside the part. The one at offset (6, 1) is
        // drawn red, because Vcc on pin 1 lights that segment. The one at (6, 14) stays dark gray.
        int x = ssd.getX() + 27;
        int y = ssd.getY() + ssd.getHeight() / 2 - 15;
        assertEquals(Color.RED.getRGB(), img.getRGB(x + 6, y + 1));
        assertEquals(Color.DARK_GRAY.getRGB(), img.getRGB(x + 6, y + 14));
    }
}
