/*
 * Tests building modules from drawings and using them as parts. halfAdder builds the circuit, and
 * toModule compiles it, writes it as a .mod file in the fixed module folder, and opens a new
 * drawing. placeModule selects the module as the part to place, clicks it in, and wires it to new
 * Buttons and LEDs before running. Named and numbered Buttons become the module's inputs and LEDs
 * its outputs, so A and B come in and S and C go out. Other tests cover nesting, saving, files
 * that fail to load, and a module whose name is digits.
 */
package Parts;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;

import org.junit.Before;
import org.junit.Test;

import Base.Bench;
import Base.CompNode;
import Base.CompType;
import Base.Global;
import Base.MPoint;
import Base.MenuBar;
import Base.State;

public class ModuleTest {

    CompNode a, b, s, c;

    @Before
    public void setUp() throws Exception {
        Bench.start();
        // The module folder must exist before a .mod file can be written there.
        new File(Global.fixedModulePath).mkdirs();
    }

    /**
     * Buttons A and B, LEDs S and C numbered in that order.
     */
    private void ends(int y) throws Exception {
        a = Bench.place("Button", 20, y);
        b = Bench.place("Button", 20, y + 100);
        s = Bench.place("LED", 500, y);
        c = Bench.place("LED", 500, y + 100);
        a.setDisplayName("A");
        b.setDisplayName("B");
        s.setDisplayName("S");
        c.setDisplayName("C");
        // Display numbers set the pin order: A and B become inputs 0 and 1, and S and C become
        // outputs 0 and 1.
        a.setDisplayNumber(1);
        b.setDisplayNumber(2);
        s.setDisplayNumber(1);
        c.setDisplayNumber(2);
    }

    /**
     * A half adder from two gates; A reaches the AND through a junction on its wire to the XOR.
     */
    private void halfAdder() throws Exception {
        ends(100);
        CompNode xor = Bench.place("XOR", 250, 60);
        CompNode and = Bench.place("AND", 250, 250);
        Bench.wire(a, 1, xor, 1);
        Bench.wire(b, 1, xor, 2);
        Bench.wire(xor, 3, s, 1);
        Bench.wire(and, 3, c, 1);
        // These give AND input 2 a junction on track 1, the b-to-XOR wire, and input 1 a junction
        // on track 0, the a-to-XOR wire.
        branch(and, 2, 1);
        branch(and, 1, 0);
    }

    /**
     * A wire from a free pin to a junction on the wire given by its index.
     */
    private void branch(CompNode to, int pin, int wire) throws Exception {
        Global.current.setState(State.Track);
        Bench.click(to.getPinPosition(pin));
        MPoint p = Global.current.tracks.get(wire).get(0);
        MPoint q = Global.current.tracks.get(wire).get(1);
        // The point lies a fifth of the way from the wire's first point to its second, on the wire
        // but away from its ends.
        Bench.click(new MPoint(p.x + (q.x - p.x) / 5, p.y + (q.y - p.y) / 5));
    }

    private void toModule(String name) throws Exception {
        Bench.edt(() -> {
            // The module is written from the compiled drawing's components, tracks and texts.
            // menuNew then clears to a new drawing, so placeModule starts from an empty one.
            Global.current.compileDrawing();
            Module.convertToModule(new File(Global.fixedModulePath + name + ".mod"), Global.current.components,
                    Global.current.guiTracks, Global.current.textNodes);
            MenuBar.menuNew(Global.window);
            return null;
        });
    }

    /**
     * Places a module as its Module menu item and a click do, wired to new Buttons and LEDs.
     */
    private CompNode placeModule(String name) throws Exception {
        ends(100);
        Global.modulePath = Global.fixedModulePath;
        Global.name = "Module";
        // These settings name the part that a click in Component state places.
        Global.setCompName(name);
        Global.current.setState(State.Component);
        Bench.click(new MPoint(250, 100));
        // Index 4 is the module, after the four parts placed by ends.
        CompNode m = Bench.part(4);
        // Module pins 1 and 2 are inputs A and B, and pins 3 and 4 are outputs S and C.
        Bench.wire(a, 1, m, 1);
        Bench.wire(b, 1, m, 2);
        Bench.wire(m, 3, s, 1);
        Bench.wire(m, 4, c, 1);
        Bench.run();
        return m;
    }

    private String sum() {
        return s.getInputPinValue(0) + " " + c.getInputPinValue(0);
    }

    private void checkAdds() throws Exception {
        assertEquals("LO LO", sum());
        // a alone is 1 + 0, so S is HI. With b pressed too, 1 + 1 gives S LO and C HI.
        Bench.press(a, 5, 5);
        assertEquals("HI LO", sum());
        Bench.press(b, 5, 5);
        assertEquals("LO HI", sum());
    }

    @Test
    public void convertedDrawingLoadsAsAModuleThatAdds() throws Exception {
        halfAdder();
        // One junction for each branch.
        assertEquals(2, Global.current.junctions.size());
        toModule("half");
        CompNode m = placeModule("half");
        assertEquals(CompType.MOD, m.getType());
        assertEquals("A", m.getInputPin(0).getDisplayName());
        assertEquals("C", m.getOutputPin(1).getDisplayName());
        checkAdds();
    }

    @Test
    public void moduleMadeOfModulesAdds() throws Exception {
        halfAdder();
        toModule("half");
        placeModule("half");
        // outer is written from a drawing that holds the half module, so it nests one module
        // inside another.
        toModule("outer");
        placeModule("outer");
        checkAdds();
    }

    @Test
    public void drawingWithAModuleSavesAndOpens() throws Exception {
        halfAdder();
        toModule("half");
        placeModule("half");
        Bench.reopen();
        assertEquals(CompType.MOD, Bench.part(4).getType());
        a = Bench.part(0);
        b = Bench.part(1);
        s = Bench.part(2);
        c = Bench.part(3);
        Bench.run();
        checkAdds();
    }

    /**
     * Opens the Module menu, which lists the module folder, and clicks the named item.
     */
    private void chooseModuleItem(String name) throws Exception {
        Bench.edt(() -> {
            ((MenuBar) Global.window.getJMenuBar()).menuSelected(new MenuEvent(Global.moduleMenu));
            for (int i = 0; i < Global.moduleMenu.getItemCount(); i++) {
                JMenuItem item = Global.moduleMenu.getItem(i);
                if (item.getText().equals(name)) item.doClick();
            }
            return null;
        });
    }

    @Test
    public void moduleThatFailsToLoadIsLeftOut() throws Exception {
        File bad = new File(Global.fixedModulePath + "broken.mod");
        // Content that does not load as a module.
        Files.write(bad.toPath(), "Module\nAND\n".getBytes());
        try {
            chooseModuleItem("broken");
            Bench.click(new MPoint(250, 100));
            // Choosing and clicking the broken item places nothing.
            assertEquals(0, Global.current.components.size());
        } finally {
            bad.delete();
        }
        File file = File.createTempFile("broken", ".dwg");
        file.deleteOnExit();
        // The drawing embeds the same content as a module's data, and loading must leave the
        // drawing empty.
        Files.write(file.toPath(),
                "Drawing\nModule\nm\n2\n200 150\nm 0\n0 1 1 0 MOD 0\nData 2\nModule\nAND\nEND\nSample Designer\n".getBytes());
        Bench.edt(() -> {
            Global.current.load(file.getAbsolutePath());
            return null;
        });
        assertEquals(0, Global.current.components.size());
    }

    @Test
    public void moduleNamedWithDigitsIsPlacedFromTheModuleMenu() throws Exception {
        ends(100);
        toModule("7400");
        int speed = Global.speed;
        chooseModuleItem("7400");
        // The file is removed once chosen. Choosing the item must leave Global.speed unchanged and
        // select "7400" as the part name.
        new File(Global.fixedModulePath + "7400.mod").delete();
        assertEquals(speed, Global.speed);
        assertEquals("7400", Global.getCompName());
    }
}
