/*
 * Tests the window and base classes through Bench, each test starting on a new drawing. They cover
 * the menus and tool groups, keeping the run state, saving and reopening, refusing foreign files,
 * parsing data entries, settings, the designer check, moving parts with keys and hit boxes.
 */
package Base;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.RepaintManager;
import javax.swing.event.MenuEvent;

import org.junit.Before;
import org.junit.Test;

public class FoundationTest {

    @Before
    public void setUp() throws Exception {
        Bench.start();
    }

    @Test
    public void startShowsMenusAndEveryToolGroup() throws Exception {
        JMenuBar mb = Global.window.getJMenuBar();
        String menus = "";
        for (int i = 0; i < mb.getMenuCount(); i++) {
            menus += mb.getMenu(i).getText() + " ";
        }
        // Menu titles in bar order, each followed by a space.
        assertEquals("File View Component Module Clock About ", menus);
        // Ten tool groups when all are shown. Hiding Power below leaves nine.
        assertEquals(10, Global.toolbar.getComponentCount());
        assertTrue(Global.window.isVisible());
    }

    @Test
    public void viewItemHidesAndShowsToolGroup() throws Exception {
        Bench.edt(() -> PartsMenu.setVisible("Power", false));
        assertEquals(9, Global.toolbar.getComponentCount());
        Bench.edt(() -> PartsMenu.setVisible("Power", true));
        assertEquals(10, Global.toolbar.getComponentCount());
    }

    @Test
    public void menuOpenedWhileRunningKeepsTheRun() throws Exception {
        Bench.run();
        Bench.edt(() -> {
            MenuBar bar = (MenuBar) Global.window.getJMenuBar();
            // Menu index 4 is Clock, by the order asserted above. Opening it must leave the
            // drawing in Run.
            bar.menuSelected(new MenuEvent(bar.getMenu(4)));
            return null;
        });
        assertEquals(State.Run, Global.current.getState());
    }

    @Test
    public void drawingSavedAndOpenedKeepsTextNodes() throws Exception {
        // TX++ hands the node the drawing's next text id.
        TextNode node = new TextNode(Global.current.TX++, 50, 60, "half adder");
        Global.current.textNodes.add(node);
        Bench.reopen();
        assertEquals(1, Global.current.textNodes.size());
        TextNode back = Global.current.textNodes.get(0);
        assertEquals("half adder", back.getText());
        assertEquals(50, back.getX());
        assertEquals(60, back.getY());
    }

    @Test
    public void fileThatIsNoDrawingIsRefused() throws Exception {
        File file = File.createTempFile("other", ".dwg");
        file.deleteOnExit();
        // A file whose first line is not the drawing tag is refused, so the existing text node
        // stays.
        Files.write(file.toPath(), "Scope\n1\n".getBytes());
        Global.current.textNodes.add(new TextNode(1, 5, 5, "kept"));
        Bench.edt(() -> {
            Global.current.load(file.getAbsolutePath());
            return null;
        });
        assertEquals(1, Global.current.textNodes.size());
        // A minimal drawing is the tag, END and the designer line. Loading it replaces the
        // contents, leaving no text nodes.
        Files.write(file.toPath(), "Drawing\nEND\nSample Designer\n".getBytes());
        Bench.edt(() -> {
            Global.current.load(file.getAbsolutePath());
            return null;
        });
        assertEquals(0, Global.current.textNodes.size());
    }

    @Test
    public void dataEntryThatCannotBeReadWholeEndsTheList() {
        // Each entry is a name, a length and that many data bytes. "OR 9 ab" claims 9 bytes but
        // only 2 remain, so read fails. A non-numeric length fails too.
        Record rec = new Record("AND 3 abcOR 9 ab".getBytes());
        assertTrue(rec.read());
        assertEquals("abc", new String(rec.data));
        assertFalse(rec.read());
        assertFalse(new Record("AND x abc".getBytes()).read());
    }

    @Test
    public void toolWithoutIconShowsItsName() {
        assertEquals("Nothing", PartsMenu.createButton("Nothing").getText());
    }

    @Test
    public void settingsSavedAreReadAtNextStart() throws Exception {
        // The finally block restores the flag and deletes the settings file, so the test leaves
        // nothing behind.
        File file = new File(Global.settingsFile);
        try {
            Global.statusbarView = false;
            Global.saveSettings();
            Global.statusbarView = true;
            Window.loadSettings();
            assertFalse(Global.statusbarView);
        } finally {
            Global.statusbarView = true;
            file.delete();
        }
    }

    @Test
    public void onlyTheRegisteredDesignerPassesTheCheck() throws Exception {
        assertEquals("Sample Designer", Global.designer);
        // Called by reflection through the program's class loader. invoke wraps a thrown exception
        // in InvocationTargetException, so the cause is checked.
        Class<?> valueBar = Global.classLoader.loadClass("Parts.ValueBar");
        valueBar.getMethod("nameCheck").invoke(null);
        Global.designer = "Someone Else";
        try {
            valueBar.getMethod("nameCheck").invoke(null);
            fail("an unregistered designer passed");
        } catch (java.lang.reflect.InvocationTargetException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
        } finally {
            Global.designer = "Sample Designer";
        }
    }

    @Test
    public void arrowKeyInMoveStateShowsTheShiftedDrawing() throws Exception {
        CompNode and = Bench.place("AND", 200, 150);
        AtomicBoolean repainted = new AtomicBoolean();
        Bench.edt(() -> {
            Global.current.setState(State.Move);
            RepaintManager old = RepaintManager.currentManager(Global.current);
            RepaintManager.setCurrentManager(new RepaintManager() {
                public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                    repainted.set(repainted.get() || c == Global.current);
                }
            });
            Global.current.dispatchEvent(new KeyEvent(Global.current, KeyEvent.KEY_PRESSED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
            RepaintManager.setCurrentManager(old);
            return null;
        });
        // In Move state, one right-arrow press shifts the part by 1 pixel, from 200 to 201.
        assertEquals(201, and.getX());
        assertTrue(repainted.get());
    }

    @Test
    public void hitBoxesAreWhatIsDrawn() throws Exception {
        TextNode text = new TextNode(1, 100, 100, "World");
        text.setFontSize(28);
        // The text is drawn first, because its hit box comes from the drawn size.
        text.draw(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics());
        assertTrue(text.isHit(new MPoint(160, 85)));
        Junction j = new Junction(1, 200, 165);
        // A point 3 pixels off the junction centre on both axes hits it, while 6 pixels to the
        // right does not.
        assertTrue(j.isHit(new MPoint(203, 168)));
        assertFalse(j.isHit(new MPoint(206, 165)));
    }
}
