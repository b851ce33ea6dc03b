package Base;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/**
 * Test bench: the real Window, built once under the test display, worked by the mouse events and
 * menu calls a user's actions give.
 */
public class Bench {

    /**
     * Builds the window once, then starts each test on a new drawing.
     */
    public static void start() throws Exception {
        edt(() -> {
            if (Global.window == null) {
                Global.window = new Window();
            }
            MenuBar.menuNew(Global.window);
            Drawing.masterClock = false;
            return null;
        });
    }

    public static <T> T edt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    public static void click(MPoint p) throws Exception {
        edt(() -> {
            Global.current.dispatchEvent(new MouseEvent(Global.current, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /**
     * Places a part as its tool button and a click on the drawing do.
     */
    public static CompNode place(String name, int x, int y) throws Exception {
        Global.name = name;
        Global.setCompName(name);
        Global.current.setState(State.Component);
        click(new MPoint(x, y));
        return Global.current.components.get(Global.current.components.size() - 1);
    }

    /**
     * Draws a wire with the Track tool from pin pa of a to pin pb of b.
     */
    public static void wire(CompNode a, int pa, CompNode b, int pb) throws Exception {
        Global.current.setState(State.Track);
        click(a.getPinPosition(pa));
        click(b.getPinPosition(pb));
    }

    /**
     * Compiles and processes the drawing as Run does, without starting a clock thread.
     */
    public static void run() throws Exception {
        edt(() -> {
            Global.current.compileDrawing();
            Global.current.setState(State.Run);
            Global.current.process();
            return null;
        });
    }

    /**
     * A click on a part while running.
     */
    public static void press(CompNode c, int dx, int dy) throws Exception {
        click(new MPoint(c.getX() + dx, c.getY() + dy));
    }

    /**
     * Saves the drawing, clears it as File > New does and opens the file again.
     */
    public static void reopen() throws Exception {
        File file = File.createTempFile("bench", ".dwg");
        file.deleteOnExit();
        edt(() -> {
            Global.current.save(file.getAbsolutePath());
            MenuBar.menuNew(Global.window);
            Global.current.load(file.getAbsolutePath());
            return null;
        });
    }

    public static CompNode part(int index) {
        return Global.current.components.get(index);
    }
}
