/*
 * A Swing panel that holds a logic-circuit drawing made of components, junctions, tracks and text
 * nodes, and lets the user edit, simulate, print, save and load it. The mouse and key listeners
 * read the current State and the shared selection fields to decide what a click, drag or key does.
 * In Track and Draw states, clicks build a working track that is added to tracks once it ends on a
 * free pin or another track, and compileDrawing then rebuilds guiTracks. process() reads
 * guiTracks, so compileDrawing has to run after any change to components or tracks. save writes
 * the collections in the same order that load reads them back.
 */
package Base;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JPanel;

/**
 * getWidth and getHeight are overridden to return xSize and ySize, so every caller of them on this
 * panel, including printDrawing, gets the logical drawing size rather than the size the panel is
 * laid out at.
 */
public class Drawing extends JPanel {
    /**
     * drawing clock
     */
    public static Thread thread;
    /**
     * repeat drawing clock thread
     */
    public static boolean repeat = true;
    /**
     * master clock enabled
     */
    public static boolean masterClock = false;
    /**
     * color componenets
     */
    public static boolean colorComponents = true;
    /**
     * name display
     */
    public static boolean nameDiaply = false;
    /**
     * id display
     */
    public static boolean idDisplay = false;
    /**
     * id counters for new drawing objects
     */
    public int LT = 1, JN = 1, ID = 0, TR = 1, TX = 1;
    /**
     * drawing state
     */
    private State state = State.Ready;
    /**
     * components
     */
    public Components components;
    /**
     * junctions
     */
    public Junctions junctions;
    /**
     * text nodes
     */
    public TextNodes textNodes;
    /**
     * tracks
     */
    public Tracks tracks;
    /**
     * track's line
     */
    public GUITracks guiTracks;
    /**
     * different type of cursor
     */
    private Cursor trackCursor, drawCursor, textCursor, moveCursor, defaultCursor, runCursor, compCursor;
    
    /**
     * Built from the "nullCursor" icon in the constructor; it stays null if cursor creation throws
     * first.
     */
    public static Cursor nullCursor;
    
    /**
     * Set true by mouseEntered and false by mouseExited, but only while the state is Component;
     * paintComponent draws tempCursor only when it is true.
     */
    private boolean drawCustomCursor = false;
    
    /**
     * Both start as the same "nullCursor" icon. BigCursor draws whatever cursorImage holds, and
     * the exit and enter handlers swap it with tempImage.
     */
    public static Image cursorImage, nullImage;
    /**
     * Holds the cursor image while the pointer is outside the panel, so mouseEntered can put it
     * back.
     */
    private static Image tempImage;
    /**
     * selected objects
     */
    private Track track;
    /**
     * The hit tests in the mouse handlers fill these in priority order: text node, then component,
     * then junction, then track. In Track and Draw states mouseMoved may set both selCompNode and
     * selTrack at once.
     */
    private CompNode selCompNode;
    private Track selTrack;
    /**
     * The existing track that a new track started on. A Draw click may not end on it, and
     * divideTrack splits it at startPoint when the track is finished.
     */
    private Track startTrack;
    private Junction selJunction;
    private TextNode selTextNode;
    /**
     * Grid point on selTrack that drags and arrow keys move. It is null when the hit lands on the
     * track's start or end point, so endpoints are never dragged this way.
     */
    private MPoint dragPoint;
    /**
     * drawing X and Y size
     */
    private int xSize = 1000, ySize = 1000;
    /**
     * selection flag
     */
    private boolean selection = false;
    /**
     * temp points for drawing track
     */
    private MPoint oldPoint;
    private MPoint tempPoint;
    
    /**
     * detect screen resolution and grid increment
     */
    private int INCH = Toolkit.getDefaultToolkit().getScreenResolution();
    /**
     * Pixels per centimetre, truncated. At 96 dpi, 96/2.54 ≈ 37.8, which gives a grid step of 37
     * px for both drawGrid and the background grid in paintComponent.
     */
    private int increment = (int)(INCH/2.54);
    
    /**
     * Follows the pointer in Component state (see mouseMoved) and is painted last, so it sits on
     * top of everything.
     */
    private BigCursor tempCursor = new BigCursor();
    /**
     * Initialize Drawing
     */
    public Drawing() {
        // Mouse Listeners
        addMouseListener(new MouseMovement());
        // A second MouseMovement instance gets the motion events, so its own fields (pinNum, pin,
        // com, junction, startPoint) are separate from those the click handlers set. Only fields of
        // Drawing are shared between the two listeners.
        addMouseMotionListener(new MouseMovement());
        // Keyboard Listener
        addKeyListener(new KeyBoardPress());
        // components data types
        setLayout(null);
        // The collections are created before the cursor setup, so a failure there still leaves
        // empty, non-null collections for painting and editing.
        components = new Components();
        tracks = new Tracks();
        junctions = new Junctions();
        textNodes = new TextNodes();
        // create custom cursors
        try {
            Toolkit tk = Toolkit.getDefaultToolkit();
            defaultCursor = getCursor();
            // A hot spot of (0,0) puts the click point at the top-left corner of each icon.
            MPoint hot = new MPoint(0, 0);
            Image img;
            img = Global.getIconImage("pencil");
            trackCursor = tk.createCustomCursor(img, hot, "point");
            img = Global.getIconImage("pencilDraw");
            drawCursor = tk.createCustomCursor(img, hot, "draw");
            img = Global.getIconImage("compCursor");
            compCursor = tk.createCustomCursor(img, hot, "comp");
            img = Global.getIconImage("nullCursor");
            // cursorImage and nullImage start as the same image object; the enter and exit
            // handlers compare them by reference.
            cursorImage = img;
            nullImage = img;
            nullCursor = tk.createCustomCursor(img, hot, "null");
            runCursor = Cursor.getPredefinedCursor ( Cursor.HAND_CURSOR);
            textCursor = Cursor.getPredefinedCursor ( Cursor.TEXT_CURSOR );
            moveCursor = Cursor.getPredefinedCursor ( Cursor.MOVE_CURSOR );
            setBackground(Color.WHITE);
            // This is the name that paintComponent writes at the top-left and that save stores;
            // load replaces it with the name read from the file.
            Global.drawingDesigner = Global.designer;
            // check name validity
            try {
                // If loading the class, finding nameCheck or running it throws anything (a failure
                // inside the method arrives wrapped in InvocationTargetException), the application
                // exits with status 0.
                Class<?> clazz = Global.classLoader.loadClass("Parts.ValueBar");
                Method method = clazz.getMethod("nameCheck");
                method.invoke(null);
            } catch (Exception exception) {
                System.exit(0);
            }
        } catch (Exception exception) {
            // Reached only for failures before the name check (icons, cursors, background),
            // because the inner block handles its own failure by exiting.
            Global.sb.setCompName("Error Initializing. ");
            if (Global.debug) System.out.println(exception.getMessage());
        }
    }

    /**
     * Process Components and Track Lines
     */
    public void compileDrawing() {
        boolean available = false;
        // createLogicalTracks receives this fresh, empty set together with the drawn tracks, and
        // its result replaces guiTracks.
        guiTracks = new GUITracks();
        CompNode.updateComponents();
        guiTracks = GUITrack.createLogicalTracks(guiTracks, tracks);
        if (components != null) {
            for (CompNode cn : components) {
                // New logical tracks mark only changed values, so every part is marked to be
                // processed from its current inputs.
                cn.setProcess();
                // Any component whose name is "Clock", in any letter case, counts as a clock
                // source.
                if (cn.getName().equalsIgnoreCase("Clock")) available = true;
            }
            // Only one clock thread is started; a compile while Clock.thread is still set leaves
            // it running. Without a clock part, repeat is cleared and the reference dropped, so a
            // later compile that finds a clock starts a new thread. When components is null, the
            // clock is left untouched.
            if (available) {
                if (Clock.thread == null) {
                    Clock.repeat = true;
                    Clock.thread = new Thread(new Clock(0));
                    Clock.thread.start();
                }
            } else {
                Clock.repeat = false;
                Clock.thread = null;
            }
        }
    }

    /**
     * getWidth() of Drawing
     */
    public int getWidth() {
        return xSize;
    }

    /**
     * Set setWidth() of Drawing
     * @param xSize
     */
    public void setWidth(int xSize) {
        // Nothing here calls revalidate or repaint, so a scroll pane sees the new size only at its
        // next layout.
        this.xSize = xSize;
    }

    /**
     * getHeight() of Drawing
     */
    public int getHeight() {
        return ySize;
    }

    /**
     * setHeight() of Drawing
     * @param ySize
     */
    public void setHeight(int ySize) {
        this.ySize = ySize;
    }

    /**
     * Expand and return Drawing Area
     */
    public Dimension getPreferredSize() {
        return new Dimension(xSize, ySize);
    }

    /**
     * Set Drawing State
     * @param st
     */
    public void setState(State st) {
        // The state is stored before the cursor switch, and the status bar is skipped while
        // Global.sb is still null.
        state = st;
        if (Global.sb != null) Global.sb.setType(st);
        switch (st) {
            case Component:
                setCursor(compCursor);
                break;
            case Text:
                setCursor(textCursor);
                break;
            case Move:
                setCursor(moveCursor);
                break;
            case Ready:
                setCursor(defaultCursor);
                break;
            case Track:
                setCursor(trackCursor);
                break;
            // Run, Pause and Step share the hand cursor, because clicks in these states toggle
            // inputs rather than edit.
            case Run:
            case Pause:
            case Step:
                setCursor(runCursor);
                break;
            // Draw and any other state end up here with the default cursor; while drawing,
            // mouseMoved switches to the pencil cursors.
            default:
                setCursor(defaultCursor);
                break;
        }
    }

    /**
     * Get Drawing State
     */
    public State getState() {
        return state;
    }

    /**
     * Shift Drawing
     * @param dx
     * @param dy
     */
    public void shift(int dx, int dy) {
        // Every element moves by the same offset, which keeps connections lined up. Null entries
        // are skipped, and Move-state drags and arrow keys call this.
        if (components != null) {
            for (CompNode c : components)
                if (c != null) c.shift(dx, dy);
        }
        if (junctions != null) {
            for (Junction j : junctions)
                if (j != null) j.shift(dx, dy);
        }
        if (tracks != null) {
            for (Track t : tracks)
                if (t != null) t.shift(dx, dy);
        }
        if (textNodes != null) {
            for (TextNode t : textNodes)
                if (t != null) t.shift(dx, dy);
        }
    }

    /**
     * Shift Drawing
     * @param p
     */
    public void shift(MPoint p) {
        shift(p.x, p.y);
    }

/*
 *	Draw Grid Based on Screen Resolution 
 */
    public void drawGrid(Graphics g) {
    	// Only the clip area is covered. start is rounded down to a grid multiple and end rounded
    	// up one step. With increment 37 and a clip at x=100, width 200: start=74,
    	// end=(300/37+1)*37=333, giving lines at 74, 111, … 296.
    	Rectangle drawHere = g.getClipBounds();
    	int start = 0, end = 0;
    	
    	g.setColor(Color.LIGHT_GRAY);
    	start = (drawHere.x/increment)*increment;
    	end = ((drawHere.x + drawHere.width)/increment + 1)*increment;
    	for (int i = start; i < end; i += increment) {
        	g.drawLine (i, 0, i, drawHere.height);    		
    	}
    	start = (drawHere.y/increment) * increment;
    	end = ((drawHere.y + drawHere.height)/increment + 1)*increment;
    	for (int i = start; i < end; i += increment) {
        	g.drawLine (0, i, drawHere.width, i);    		
    	}
    	g.setColor(Color.BLACK);
    }
    
    /**
     * Draw Components, Junctions, Tracks, Source and Cursors
     */
    public void paintComponent(Graphics g) {
        // The superclass fills the white background first, which erases the previous frame,
        // including any XOR rubber-band line.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        // create simple background grid
        if (Global.backgroundGrid) {
        	g.setColor(Global.gridColor);
        	for (int i = increment; i < xSize; i+=increment)
        		g.drawLine(i, 0, i, ySize);
        	for (int i = increment; i < ySize; i+=increment)
        		g.drawLine(0, i, xSize, i);  
            g.setColor(Color.BLACK);
        }
        Color oldColor = g2.getColor();
        g2.setColor(Color.GRAY);
        // The designer name is drawn in gray at (10,25), and the colour is put back afterwards.
        g2.drawString(Global.drawingDesigner, 10, 25);
        g2.setColor(oldColor);
        // Tracks are painted first, so components, junctions and text are drawn over their ends. A
        // null entry stops the whole paint and reports it, so nothing after it is drawn in that
        // frame.
        if (tracks != null) {
            for (Track t : tracks) {
                if (t != null)
                    t.drawParts(g);
                else {
                    Global.sb.setCompName("ERROR: NULL Track.");
                    return;
                }
            }
        }
        // Only one highlight is drawn, checked in the order component, text node, junction, track,
        // and only while the selection flag is set.
        if (selCompNode != null & selection) {
            g2.setColor(Color.RED);
            g2.drawRect(selCompNode.getX() - 1, selCompNode.getY() - 1,
                    selCompNode.getWidth() + 1, selCompNode.getHeight() + 1);
            g2.setColor(Color.BLACK);
        } else if (selTextNode != null & selection) {
            g2.setColor(Color.RED);
            // The text box extends upward from getY() by getHeight(), one pixel larger on each
            // side than the text.
            g2.drawRect(selTextNode.getX() - 1, selTextNode.getY() - 1 - selTextNode.getHeight(),
                    selTextNode.getWidth() + 1, selTextNode.getHeight() + 1);
            g2.setColor(Color.BLACK);
        } else if (selJunction != null & selection) {
            g2.setColor(Color.RED);
            g2.fillRect(selJunction.getX() - 4, selJunction.getY() - 4, 8, 8);
            g2.setColor(Color.BLACK);
        } else if (selTrack != null & selection) {
            // When the track was hit at a draggable point, only that point is marked with a red
            // 8×8 square.
            if (dragPoint != null) {
                g2.setColor(Color.RED);
                g2.fillRect(dragPoint.x - 4, dragPoint.y - 4, 8, 8);
                g2.setColor(Color.BLACK);
            } else {
                MPoint pinCord = null;
                oldStroke = g2.getStroke();
                // Otherwise small squares mark the interior path points, from index 1 to
                // pathSize()-2 so the ends are excluded, and the track is erased and redrawn
                // dashed. The previous stroke is restored afterwards.
                for (int i = 1; i < selTrack.pathSize() - 1; i++) {
                    pinCord = selTrack.get(i);
                    g2.fillRect(pinCord.x - 2, pinCord.y - 2, 5, 5);
                }
                selTrack.eraseParts(g2);
                g2.setStroke(dashStroke);
                selTrack.drawParts(g);
                g2.setStroke(oldStroke);
            }
        }
        // The unfinished working track is drawn here, before the components.
        if (track != null) track.drawParts(g);
        if (components != null) {
            for (CompNode c : components) {
                if (c != null)
                    c.draw(g2);
                else {
                    Global.sb.setCompName("ERROR: NULL Component.");
                    return;
                }
            }
        }
        if (junctions != null) {
            for (Junction j : junctions) {
                if (j != null) {
                    // Junctions are drawn as 6 px dots centred on their center point.
                    g2.fillOval(j.center.x - 3, j.center.y - 3, 6, 6);
                } else {
                    Global.sb.setCompName("ERROR: NULL Junction.");
                    return;
                }
            }
        }
        if (textNodes != null) {
            for (TextNode t : textNodes) {
                if (t != null)
                    t.draw(g2);
                else {
                    Global.sb.setCompName("ERROR: NULL Text Node.");
                    return;
                }
            }
        }
        if (drawCustomCursor) tempCursor.draw(g2);
    }

    /**
     * Print Drawing
     * @param g
     */
    public void printDrawing(Graphics g) {
        // Used only for printing. It paints on a white page of xSize by ySize and skips the grid,
        // the selection highlight, the working track and the BigCursor. Null entries are skipped
        // silently instead of stopping the output.
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.WHITE);
        g2.fill(new Rectangle (0, 0, getWidth(), getHeight()));
        g2.setColor(Color.BLACK);
        Color oldColor = g2.getColor();
        g2.setColor(Color.GRAY);
        // It writes Global.designer, whereas paintComponent writes Global.drawingDesigner.
        g2.drawString(Global.designer, 10, 25);
        g2.setColor(oldColor);
        if (tracks != null) {
            for (Track t : tracks)
                if (t != null) t.drawParts(g);
        }
        if (components != null) {
            for (CompNode c : components)
                if (c != null) c.draw(g2);
        }
        if (junctions != null) {
            for (Junction j : junctions)
                if (j != null) g2.fillOval(j.center.x - 3, j.center.y - 3, 5, 5);
        }
        if (textNodes != null) {
            for (TextNode t : textNodes)
                if (t != null) t.draw(g2);
        }
    }

    /**
     * Process Components and Track Lines
     */
    public void process() {
        // This local flag hides the static field of the same name and controls only the settling
        // loop below.
        boolean repeat = true;
        if (components != null) {
            for (BaseComponent c : components) {
                // Input components are always processed first, so their values are in place before
                // tracks carry them on.
                if (c != null && c.getType() == CompType.IN) c.process();
            }
            // With the master clock, one call does one pass: tracks propagate once, then every
            // component that is neither IN nor OUT processes once. Further passes come from the
            // clock's later calls.
            if (masterClock) {
                if (guiTracks != null) {
                    for (GUITrack lt : guiTracks)
                        if (lt != null) lt.process();
                }
                for (BaseComponent c : components) {
                    if (c != null && c.getType() != CompType.IN && c.getType() != CompType.OUT) c.process();
                }
            } else {
                // Without the clock, passes repeat until no internal component is flagged by
                // isProcess. Each flagged part has its flag reset before it runs, so only parts
                // flagged again during the pass cause another one. i counts the passes.
                int i = 0;
                while (repeat) {
                    repeat = false;
                    if (guiTracks != null) {
                        for (GUITrack lt : guiTracks) {
                            lt.process();
                        }
                    }
                    for (BaseComponent c : components) {
                        if (c.getType() != CompType.IN && c.getType() != CompType.OUT && c.isProcess() && i < 100) {
                            c.resetProcess();
                            c.process();
                            repeat = true;
                        }
                    }
                    i++;
                    // After 100 passes (i becomes 100 after the pass with i=99) the outputs are
                    // processed, a warning is shown, and the method returns without sending
                    // simulation data or repainting.
                    if (i >= 100) {
                        for (BaseComponent c : components) {
                            if (c != null && c.getType() == CompType.OUT) c.process();
                        }
                        Global.sb.setCompName("Non-Stable Circuit or Loop Running- Enable Global Clock Option and Set Clock Speed");
                        return;
                    }
                }
            }
            // Output components run last, after the internal logic has settled or after the single
            // clocked pass.
            for (BaseComponent c : components) {
                if (c != null && c.getType() == CompType.OUT) c.process();
            }
            // For the simulation window, every PB component is processed and its value collected,
            // with -1 written as Z. Values 1, -1, 0 give 1, Z, 0 joined by Global.Space, and the
            // ends are trimmed.
            if (Global.simWindow != null) {
                String para = "";
				for (CompNode cn : components) {
					if (cn != null && cn.getType() == CompType.PB) {
						cn.process();
						if(cn.getValue() == -1) para += Global.Space + "Z";
						else para += Global.Space + cn.getValue();
					}
				}
                Global.simWindow.addData(para.trim());
			}
            repaint();
        }
    }

    /**
     * Step Through Inputs
     */
    public void step() {
        // With the master clock, a step is one full process() pass. Otherwise the step is handed
        // to each IN component.
        if (masterClock)
            process();
        else {
            for (BaseComponent c : components) {
                if (c.getType() == CompType.IN) c.step();
            }
        }
    }

    /**
     * Print Circuit
     */
    public void printCircuit() {
        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setJobName(" Print Circuit ");
        pj.setPrintable(new Printable() {
            public int print(Graphics pg, PageFormat pf, int pageNum) {
                // The drawing is always one page: page 0 exists and any later index ends the job.
                if (pageNum > 0) {
                    return Printable.NO_SUCH_PAGE;
                }
                Graphics2D g2 = (Graphics2D) pg;
                // The origin moves to the printable area. No scaling is applied, so parts beyond
                // the page size are cut off.
                g2.translate(pf.getImageableX(), pf.getImageableY());
                printDrawing(g2);
                return Printable.PAGE_EXISTS;
            }
        });
        // If the user cancels the dialog, nothing is printed.
        if (pj.printDialog() == false) return;
        try {
            pj.print();
        } catch (PrinterException ex) {
            Global.sb.setCompName("ERROR: Printing Circuit." + ex.getMessage());
        }
    }

    /**
     * Clear the content of a Drawing
     */
    public void clear() {
        // All four collections are replaced and the selections cleared. The working track,
        // dragPoint and the id counters are left as they are.
        components = new Components();
        junctions = new Junctions();
        tracks = new Tracks();
        textNodes = new TextNodes();
        selCompNode = null;
        selTrack = null;
        selJunction = null;
        selTextNode = null;
        Global.initialize();
        setState(State.Ready);
    }

    /**
     * delete working track line
     */
    public void delWorkingTrack() {
        if (track != null) {
            // Every pin the unfinished track had joined is disconnected, so those pins are free
            // again for a new track.
            track.clearHotSpot();
            if (track.pins != null) {
                for (Pin p : track.pins)
                    p.disconnect();
            }
            track = null;
            // The state returns to Ready; the Escape handler then moves it on to Track.
            setState(State.Ready);
            repaint();
        }
    }

    /**
     * Save Drawing
     * @param fileName
     */
    public void save(String fileName) {
        Status outFile = null;
        try {
            // File layout: a "Drawing" header, then components, junctions, tracks (each saved
            // against the junction list) and text nodes, then an "END" line and the designer name.
            // load depends on this order.
            outFile = new Status(new File(fileName));
            outFile.println("Drawing");
            if (components != null) {
				for (CompNode cn : components) {
					cn.save(outFile);
				}
            }
            if (junctions != null) {
                for (Junction j : junctions) {
                    j.save(outFile);
                }
            }
            if (tracks != null) {
                for (Track t : tracks) {
                    t.save(outFile, junctions);
                }
            }
            if (textNodes != null) {
                for (TextNode t : textNodes) {
                    t.save(outFile);
                }
            }
            outFile.println("END");
            outFile.println(Global.drawingDesigner);
            outFile.close();
        } catch (Exception exception) {
            Global.sb.setCompName("Error Saving File. " + fileName);
            if (Global.debug) System.out.println(exception.getMessage());
        }
    }

    /**
     * Load Drawing
     * @param fileName
     */
    public void load(String fileName) {
        TextBar inFile = null;
        try {
            inFile = new TextBar(new File(fileName));
            String line = inFile.nextLine().trim();
            // A file with the wrong header is rejected before anything is cleared, so the current
            // drawing stays.
            if (!line.equalsIgnoreCase("Drawing")) {
                Global.sb.setCompName("Not Valid Circuit File. " + fileName);
                return;
            }
            // The collections are replaced only after the header checks out. An exception later on
            // leaves whatever was read so far, and the error is reported.
            components = new Components();
            junctions = new Junctions();
            tracks = new Tracks();
            textNodes = new TextNodes();
            line = inFile.nextLine().trim();
            // Each section starts with a keyword line. Any line that is not Module, Junction,
            // Track or Text is taken as a component name and passed to CompNode.load.
            while (!line.equalsIgnoreCase("END")) {
                switch (line) {
                    case "Module":
                        try {
                            // Modules are loaded reflectively. Module.load reports a failure and
                            // returns null; that module is left out and reading resumes at whatever
                            // line follows.
                            Class<?> clazz = Global.classLoader.loadClass("Parts.Module");
                            Method methodRead = clazz.getMethod("load", TextBar.class, String.class);
                            Object obj = methodRead.invoke(null, inFile, line);
                            CompNode mod = (CompNode) obj;
                            if (mod != null) components.add(mod);
                        } catch (Exception exception) {

                        }
                        break;

                    case "Junction":
                        junctions.add(Junction.load(inFile));
                        break;

                    // Tracks are read against the junctions loaded so far, so junctions must come
                    // before tracks in the file, as save writes them.
                    case "Track":
                        tracks.add(Track.load(inFile, junctions));
                        break;

                    case"Text":
                	   textNodes.add(TextNode.load(inFile));
                	   break;
                	   
                    default:
                        CompNode cn = CompNode.load(inFile, line);
                        components.add(cn);
                        break;
                }
                line = inFile.nextLine().trim();
            }
            // The line after "END" holds the designer name.
            Global.drawingDesigner = inFile.nextLine();
            inFile.close();
            // Logical tracks are rebuilt before the junctions are updated and the panel repainted,
            // so a loaded circuit can run at once.
            compileDrawing();
            Junction.updateJunctions();
            repaint();
        } catch (Exception exception) {
            Global.sb.setCompName("Error Loading File. " + fileName);
            if (Global.debug) System.out.println(exception.getMessage());
        }
    }

    /**
     * Keyboard Handling
     */
    class KeyBoardPress implements KeyListener {
        public void keyTyped(KeyEvent e) {
            // keyTyped compares the typed character: KeyEvent.VK_DELETE (127) is the DEL character
            // and VK_ESCAPE (27) is ESC. Delete removes each selected item that is set; components
            // and tracks trigger a recompile, while text nodes do not take part in the logic.
            if (selection && e.getKeyChar() == KeyEvent.VK_DELETE) {
                if (selCompNode != null) {
                    CompNode.delComponent(selCompNode);
                    compileDrawing();
                    selCompNode = null;
                    repaint();
                }
                if (selTrack != null) {
                    Track.delTrack(selTrack);
                    compileDrawing();
                    selTrack = null;
                    repaint();
                }
                if (selTextNode != null) {
                    textNodes.remove(selTextNode);
                    selTextNode = null;
                    repaint();
                }
                selection = false;
            }
            // Escape while drawing throws away the unfinished track and leaves the user in Track
            // mode, ready to start another.
            if (state == State.Draw && e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                delWorkingTrack();
                setState(State.Track);
            }
        }
        public void keyPressed(KeyEvent e) {
            MPoint p;
            int dx, dy;
            dx = 0;
            dy = 0;
            // Arrow keys give a one-pixel offset only when something is selected or the state is
            // Move, and the event is then marked consumed.
            if (selection || state == State.Move) {
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    dx = 0;
                    dy  = 1;
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                    dx = 0;
                    dy  = -1;
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                    dx = -1;
                    dy  = 0;
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
                    dx = 1;
                    dy  = 0;
                    e.consume();
                }
            }
            p = null;
            // A selected item moves in priority order text node, component, junction, then a
            // track's drag point. Text nodes shift by the offset; the others move to an absolute
            // point one pixel away.
            if (selection) {
                if (dx != 0 || dy != 0) {
                    if (selTextNode != null) {
                        p = new MPoint(selTextNode.getX() + dx, selTextNode.getY() + dy) ;
                        selTextNode.shift(dx, dy);
                    } else if (selCompNode != null) {
                        p = new MPoint(selCompNode.getX() + dx, selCompNode.getY() + dy);
                        selCompNode.move(p);
                    } else if (selJunction != null) {
                        p = new MPoint(selJunction.getX() + dx, selJunction.getY() + dy);
                        selJunction.move(p);
                    } else if (selTrack != null && dragPoint != null) {
                        p = new MPoint (dragPoint.x + dx, dragPoint.y + dy);
                        selTrack.move(dragPoint, p);
                    }
                }
            } else if (state == State.Move) {
                if (dx != 0 || dy != 0) {
                    shift(dx, dy);
                    repaint();
                }
            }
            // p stays null in Move state, so the status coordinates are updated only when a single
            // item moved.
            if ((dx != 0 || dy != 0) && p != null) {
                Global.sb.setCoordinates(p);
                repaint();
            }
        }
        public void keyReleased(KeyEvent e) {
        }
    }

    /**
     * Components Reaction with Mouse Motions and Mouse Clicks
     */
    class MouseMovement implements MouseListener, MouseMotionListener {
        /**
         * Each listener instance has its own copy of these fields. startPoint, com and junction
         * are set by a Track click and read by later Draw clicks on the same instance. com is true
         * when the track started at a pin and false when it started on a track line.
         */
        MPoint startPoint;
        boolean com;
        Junction junction;
        int pinNum;
        Pin pin;

        public void mouseClicked(MouseEvent event) {
            MPoint point = new MPoint(event.getX(), event.getY());
            // Focus is requested on each click so that the key listener receives Delete, Escape
            // and the arrow keys.
            requestFocusInWindow();
            if ( event.getButton() == MouseEvent.BUTTON1) {
                // A left click first clears the old selection and then hit-tests in priority
                // order, so at most one of the four fields is set after this block.
                selection = false;
                selCompNode = null;
                selTrack = null;
                selJunction = null;
                selTextNode = null;
                selTextNode = TextNode.getHitTextNode(point, textNodes);
                if (selTextNode == null) {
                    selCompNode = CompNode.getHitComp(point);
                    if (selCompNode == null) {
                        selJunction = Junction.getHitJunction(point);
                        if (selJunction == null) {
                            selTrack = Track.getHitTrack(point);
                            if (selTrack != null) {
                                dragPoint = selTrack.isGrid(point);
                                if (selTrack.getStartPoint().equals(dragPoint) ||
                                   selTrack.getEndPoint().equals(dragPoint)) dragPoint = null;
                            }
                        }
                    }
                }
                switch (state) {
                    case Component:
                        // ID is post-incremented, so the first component gets id 0, while tracks
                        // and text nodes use TR and TX, which start at 1. A null result from
                        // addComponent adds nothing.
                        selCompNode = CompNode.addComponent(ID++, point.x, point.y, Global.name, Global.getCompName());
                        if (selCompNode != null) components.add(selCompNode);
                        break;
                    case Text:
                        selTextNode = TextNode.addTextNode(TX++,point.x,point.y);
                        if(selTextNode != null) textNodes.add(selTextNode);
                        break;
                    case Ready:
                        // In Ready state a click selects only if it hit something; otherwise
                        // everything is cleared below.
                        if (selCompNode != null || selJunction != null || selTrack != null || selTextNode != null) {
                            selection = true;
                        }
                        break;
                    case Track:
                        // pinNum 0 means the click was not on a pin. A track may start only on a
                        // free pin: it is connected to the pin, its first vertex is the pin
                        // position, and the state moves to Draw.
                        pinNum = 0;
                        if (selCompNode != null) {
                            pinNum = selCompNode.getPinId(point);
                        }
                        if (pinNum != 0 && selCompNode.isUsed(pinNum) == false) {
                            track = new Track(TR++);
                            pin = selCompNode.getPin(pinNum);
                            track.connect(pin);
                            oldPoint = selCompNode.getPinPosition(pinNum);
                            tempPoint = oldPoint;
                            track.add(new MPoint(oldPoint));
                            track.setTrackState(pin);
                            com = true;
                            junction = null;
                            setState(State.Draw);
                        } else if (selTrack != null) {
                            // starts on line
                            track = new Track(TR++);
                            track.add(new MPoint(point));
                            track.setState(selTrack.getState());
                            startTrack = selTrack;
                            startPoint = point;
                            tempPoint = oldPoint = point;
                            com = false;
                            setState(State.Draw);
                        }
                        break;
                    case Run:
                        selTextNode = null;
                        selTrack = null;
                        selJunction = null;
                        selection = false;
                        // Under Global Clock the next tick takes the click, with no extra clock edge.
                        if (selCompNode != null && selCompNode.toggle(point.sub(selCompNode.getLocation())) && !masterClock) {
                            process();
                        }
                        break;
                    case Draw:
                        pinNum = 0;
                        if (selCompNode != null) {
                            pinNum = selCompNode.getPinId(point);
                        }
                        // A click on a free pin that the track can connect to finishes the track.
                        // If the track began on a line, that line is split first to form the
                        // starting junction. The track is then stored and the logic recompiled.
                        if (pinNum != 0) {
                            setCursor(trackCursor);
                            pin = selCompNode.getPin(pinNum);
                            if (!selCompNode.isUsed(pinNum) && track.canConnect(pin)) {
                                if (com == false) {
                                    junction = Track.divideTrack(junction, startTrack, startPoint, track);
                                }
                                track.connect(pin);
                                point = selCompNode.getPinPosition(pinNum);
                                tempPoint = oldPoint = point;
                                track.add(new MPoint(oldPoint));
                                track.setTrackState(pin);
                                tracks.add(track);
                                if (com == false) Junction.updateJunctions();
                                track = null;
                                setState(State.Track);

                                compileDrawing();
                            } else {
                                track.add(new MPoint(point));
                                oldPoint = point;
                            }
                        } else if (selTrack != null) {
                            if (selTrack != startTrack && track.canConnect(selTrack)) {
                                if (com == false) {
                                    junction = Track.divideTrack(junction, startTrack, startPoint, track);
                                }
                                junction = Track.divideTrack(junction, selTrack, point, track);
                                track.add(new MPoint(junction.center));
                                tracks.add(track);
                                Junction.updateJunctions();
                                if (selTrack.getState().ordinal() > track.getState().ordinal()) {
                                    track.setState(selTrack.getState());
                                }
                                track = null;
                                setState(State.Track);

                                compileDrawing();
                            } else {
                                track.add(new MPoint(point));
                                tempPoint = oldPoint = point;
                            }
                        } else {
                            track.add(new MPoint(point));
                            oldPoint = point;
                        }
                        break;
                    default:
                        break;
                }
                // Unless a Ready click set selection, all hits are cleared, including a component
                // or text node just added in Component or Text state, so new items are not
                // highlighted.
                if (selection == false) {
                    selTrack = null;
                    selCompNode = null;
                    selJunction = null;
                    selTextNode = null;
                }
                repaint();
            }
        }

        public void mouseDragged(MouseEvent event) {
            MPoint point = new MPoint(event.getX(), event.getY());
            MPoint p;
            // The drag delta is measured from tempPoint, which mouseMoved and earlier drags
            // update. A drag of (5,-2) moves the item pressed on by 5 px right and 2 px up.
            MPoint dp = point.sub(tempPoint);
            tempPoint = point;
            Global.sb.setCoordinates(point);
            // In Ready state the drag moves whatever mousePressed hit, even when the selection
            // flag is off.
            if (dp.isZero() == false && state == State.Ready) {
                if (selTextNode != null) {
                    selTextNode.shift(dp);
                } else if (selCompNode != null) {
                    p = new MPoint(selCompNode.getX() + dp.x, selCompNode.getY() + dp.y);
                    selCompNode.move(p);
                } else if (selJunction != null) {
                    p = new MPoint(selJunction.getX() + dp.x, selJunction.getY() + dp.y);
                    selJunction.move(p);
                } else if (selTrack != null && dragPoint != null) {
                    p = new MPoint(dragPoint.x + dp.x, dragPoint.y + dp.y);
                    selTrack.move(dragPoint, p);
                }
                repaint();
            }
            // In Move state the drag shifts the whole drawing by the delta.
            if (dp.isZero() == false && state == State.Move) {
                shift(dp.x, dp.y);
                repaint();
            }
            repaint();
        }

        public void mousePressed(MouseEvent event) {
            MPoint point = new MPoint(event.getX(), event.getY());
            // The press hit-tests without clearing earlier fields, so that a following drag knows
            // what to move. Popup menus are checked on both press and release because platforms
            // differ on which of them is the popup trigger.
            selTextNode = TextNode.getHitTextNode(point, textNodes);
            if (selTextNode == null) {
                selCompNode = CompNode.getHitComp(point);
                if (selCompNode == null) {
                    selJunction = Junction.getHitJunction(point);
                    if (selJunction == null) {
                        selTrack = Track.getHitTrack(point);
                        if (selTrack != null) {
                            dragPoint = selTrack.isGrid(point);
                            if (selTrack.getStartPoint().equals(dragPoint) ||
                               selTrack.getEndPoint().equals(dragPoint)) dragPoint = null;
                        }
                    }
                } else {
                    CompMenu compMenu = new CompMenu(selCompNode);
                    if (compMenu.isPopupTrigger(event)) {
                        compMenu.show(event.getComponent(), point.x, point.y);
                    }
                }
            } else {
                    TextMenu textMenu = new TextMenu(selTextNode);
                    if (textMenu.isPopupTrigger(event)) {
                        textMenu.show(event.getComponent(), point.x, point.y);
                    }
            }
        }

        public void mouseReleased(MouseEvent event) {
            MPoint point = new MPoint(event.getX(), event.getY());
            // The hit test is repeated at the release point, so after a drag the fields refer to
            // whatever lies under the pointer there.
            selTextNode = TextNode.getHitTextNode(point, textNodes);
            if (selTextNode == null) {
                selCompNode = CompNode.getHitComp(point);
                if (selCompNode == null) {
                    selJunction = Junction.getHitJunction(point);
                    if (selJunction == null) {
                        selTrack = Track.getHitTrack(point);
                        if (selTrack != null) {
                            dragPoint = selTrack.isGrid(point);
                            if (selTrack.getStartPoint().equals(dragPoint) ||
                               selTrack.getEndPoint().equals(dragPoint)) dragPoint = null;
                        }
                    }
                }
            }
            if (selTextNode != null) {
                TextMenu textMenu = new TextMenu(selTextNode);
                if (textMenu.isPopupTrigger(event)) {
                    textMenu.show(event.getComponent(), point.x, point.y);
                }
            } else if (selCompNode != null) {
                CompMenu compMenu = new CompMenu(selCompNode);
                if (compMenu.isPopupTrigger(event)) {
                    compMenu.show(event.getComponent(), point.x, point.y);
                }
            }
        }

        public void mouseExited(MouseEvent event) {
            // Outside the panel in Component state, the BigCursor is hidden and its image parked
            // in tempImage.
            if (state == State.Component) {
                drawCustomCursor = false;
                tempImage = cursorImage;
                cursorImage = nullImage;
                repaint();
            }
        }

        public void mouseEntered(MouseEvent event) {
            if (state == State.Component) {
                drawCustomCursor = true;
                // The parked image is restored only when cursorImage still refers to nullImage.
                if (cursorImage == nullImage) cursorImage = tempImage;
            }
        }

        public void mouseMoved(MouseEvent event) {
            MPoint point = new MPoint(event.getX(), event.getY());
            Graphics2D g2d;
            Global.sb.setCoordinates(point);
            if (state == State.Component) {
				// In Component state the BigCursor follows the pointer, and a repaint is needed to
				// move it.
				tempCursor.x = point.x;
				tempCursor.y = point.y;
                repaint();
            }
            if (state == State.Track || state == State.Draw) {
                // Both the component and the track under the pointer are looked up. The pencil
                // becomes the draw cursor only where a click would start a track (Track state) or
                // finish it (Draw state), using the same tests as mouseClicked.
                selCompNode = CompNode.getHitComp(point);
                selTrack = Track.getHitTrack(point);
                setCursor(trackCursor);
            }
            if (state == State.Track) {
                if (selCompNode != null) {
                    pinNum = selCompNode.getPinId(point);
                    if (pinNum != 0 && selCompNode.isUsed(pinNum) == false) {
                            setCursor(drawCursor);
                    }
                } else if (selTrack != null) {
                    setCursor(drawCursor);
                }
            } else if (state == State.Draw) {
                if (selCompNode != null) {
                    pinNum = selCompNode.getPinId(point);
                    if (pinNum != 0) {
                        if (selCompNode.isUsed(pinNum) == false) {
                            Pin pn = selCompNode.getPin(pinNum);
                            if (track.canConnect(pn)) {
                                setCursor(drawCursor);
                            }
                        }
                    }
                } else if (selTrack != null) {
                	if (selTrack != startTrack && track.canConnect(selTrack)) {
                        setCursor(drawCursor);
                    }
                }
                // rubber-band line: erase the previous segment and draw the new one in XOR mode
                g2d = (Graphics2D) getGraphics();
                // Drawing a line twice in XOR mode restores the original pixels, so the first call
                // removes the old segment. These lines are drawn outside paintComponent, and the
                // next repaint wipes them.
                g2d.setXORMode(getBackground());
                g2d.drawLine(oldPoint.x, oldPoint.y, tempPoint.x, tempPoint.y);
                g2d.drawLine(oldPoint.x, oldPoint.y, point.x, point.y);
                g2d.dispose();
            }
            // tempPoint is updated in every state; the next XOR erase and the next drag delta both
            // start from here.
            tempPoint = point;
        }
    }
    
    /**
     * Draws cursorImage with its top-left corner at (x, y), and the coordinates as text 5 px up
     * and to the left. For x=120, y=40 it writes "120, 40" at (115, 35).
     */
    class BigCursor
    {
    	public int x,y;
    	String str;
    	public void draw(Graphics2D g)
    	{
    		str = x + ", "+ y;
    		g.drawImage(cursorImage, x, y, null);
    		g.drawString(str, x-5, y-5);
       }
    }
    
    
    
    /**
     *  Selected Fix Line Style
     */
    Stroke oldStroke;
    /**
     * The dash pattern is 5 px drawn and 5 px skipped, repeated.
     */
    float dashLine[] = { 5.0f, 5.0f, 5.0f, 5.0f };
    /**
     * A 1 px dashed stroke used to redraw the selected track; paintComponent keeps the previous
     * stroke in oldStroke and restores it afterwards.
     */
    Stroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER,10.0f, dashLine, 0.0f);
    
}
