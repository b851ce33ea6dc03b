/*
 * Holds the application's shared state in static fields: the loaded part and icon lists, handles
 * to the window, current drawing and status bar, view and toolbar flags, simulation flags,
 * directory paths, and string constants that name parts, groups, pins and file extensions. Other
 * classes read and assign these fields directly, so a change made here is seen everywhere at once.
 * The lookup methods scan compBox or imgBox for the first Part whose isPart accepts a name.
 * saveSettings writes the designer, serial and view flags to disk, and initialize clears the state
 * of one drawing.
 */
package Base;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JScrollPane;

public class Global {
    /**
     * Parts that getPartData and getPartImage search. Both scan in list order, so when two entries
     * accept the same name, the earlier one wins.
     */
    public static ArrayList<Part> compBox;
    /**
     * Searched only by getIconImage, so a name held here is not found by getPartData or
     * getPartImage.
     */
    public static ArrayList<Part> imgBox;
    public static ClassLoader classLoader;
    
    public static boolean custom = true;
    public static boolean debug = true;
    public static int pinLength = 5;
    public static int pinMargin = 15;
    public static int imageWidth = 70;
    public static int nameLength = 9;
    public static int pinNameLength = 3;
    public static int fontSize = 8;
    public static int xDistance = 10;
    public static int nameDistanceY = -3;
    public static String nameFont = "SansSerif";
    public static int nameFontStyle = Font.PLAIN;
    public static int nameFontSize = 10;
    public static String PARTS = "Parts";
    public static String BASE = "Base";
    public final static Color gridColor = new Color(245,245,245);
    public final static int toolBarHeight = 26;
    public final static int buttonWidth = 45;
    public final static int buttonHeight = 40;
    /**
     * Each flag from here to iconText, plus rulerDisplay, is written by saveSettings, one per
     * line. A new flag added here is not saved unless saveSettings prints it too.
     */
    public static boolean toolbarView = true;
    public static boolean statusbarView = true;
    public static boolean backgroundGrid = true;
    public static boolean fileBox = true;
    public static boolean gateBox0 = true;
    public static boolean gateBox1 = true;
    public static boolean flipflopBox = true;
    public static boolean playBox = true;
    public static boolean simBox = true;
    public static boolean powerBox = true;
    public static boolean cursorBox = true;
    public static boolean ioBox0 = true;
    public static boolean ioBox1 = true;
    public static boolean iconText = false;
    /**
     * Separates values on one line, as in a junction's "x y" location. Junction.load splits on it,
     * so changing it changes both the written and the read format.
     */
    public static String Space = " ";
    public static String name;
    /**
     * Private, so every change goes through setCompName, which also shows the name on the status
     * bar.
     */
    private static String compName;
    /**
     * Sets the size of the click area around a junction in Junction.isHit and around a track
     * point in Track.getClickedLine.
     */
    public static final int HIT_BOX_SIZE = 6;
    public static int speed = 2, timeTaken;
    /**
     * initialize sets sim back to false but leaves pause as it is.
     */
    public static boolean sim = false, pause = false;
    public static int waveHeight = 20, waveWidth = 15, waveGap = 45;
    public static String appName = "Digital Logic Design";
    public static String designer = "Sample Designer";
    public static String drawingDesigner = "Sample Designer";
    public static String serial = "000-00-00-00-000";
    public static Window window = null;
    public static Drawing current = null;
    public static JScrollPane scroll = null;

    public static MenuBar mb;
    public static PartsMenu tbm;
    public static StatusBar sb;
    public static PartsMenu toolbar;
    public static JMenu moduleMenu;
    public static Rule columnView = new Rule(0, true);
    public static Rule rowView = new Rule(1, true);
    public static boolean rulerDisplay = false;
    public static File selectedFile = null;
    /**
     * Stream for simulation output. initialize closes it before dropping the reference, so the
     * file is not left open.
     */
    public static PrintStream simFile = null;
    public static Scope simWindow = null;

    /**
     * Stores the name and shows it on the status bar. The null check lets this run before the
     * status bar exists; in that case the name is only stored.
     */
    public static void setCompName(String comp) {
        compName = comp;
        if (sb != null) {
            sb.setCompName(compName);
        }
    }

    public static String getCompName() {
        return compName;
    }

    /**
     * Clears the state of one drawing: closes any simulation stream, clears the names and the
     * selected file, stops simulation, and sets the ID, JN, LT, TR and TX fields of current back
     * to 1. Both current and sb are used without a check, so both must be assigned before this is
     * called.
     */
    public static void initialize() {
        if (simFile != null) {
            simFile.close();
        }
        name = null;
        compName = null;
        sim = false;
        current.ID = 1;
        current.JN = 1;
        current.LT = 1;
        current.TR = 1;
        current.TX = 1;
        selectedFile = null;
        simFile = null;
        // compName is null by this point, so the status bar gets null rather than an old name.
        sb.setCompName(compName);
    }

    /**
     * Returns a new array with a's elements followed by b's, treating a null argument as empty.
     * For example, {"A","B"} and null give {"A","B"}, and two nulls give an empty array, never
     * null.
     */
    public static String[] combine(String[] a, String[] b) {
        int al;
        if (a == null) {
            al = 0;
        } else {
            al = a.length;
        }
        int bl;
        if (b == null) {
            bl = 0;
        } else {
            bl = b.length;
        }
        int length = al + bl;
        String[] result = new String[length];
        if (a != null) {
            System.arraycopy(a, 0, result, 0, al);
        }
        if (b != null) {
            System.arraycopy(b, 0, result, al, bl);
        }
        return result;
    }

    /**
     * True only when Integer.parseInt accepts the whole string, so it tests "fits an int" rather
     * than "is a number". "12" and "-7" pass; "1.5", "" and null fail, and "3000000000" fails
     * because it overflows int.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Linear search that returns the index of the first element equal to str, or -1. For "B" in
     * {"A","B","B"} it returns 1. str and a must be non-null; null elements never match, because
     * equals returns false for them.
     */
    public static int findStrIndex(String str, String[] a) {
        for (int i = 0; i < a.length; i++) {
            if (str.equals(a[i])) {
                return i;
            }
        }
        return (-1);
    }

    /**
     * Writes one value per line to settingsFile: designer, serial, then the toolbar, status bar,
     * grid and group flags, iconText and rulerDisplay. The line order is the file's only
     * structure, so reordering these calls changes the format. Every exception is caught and
     * dropped, so the caller cannot tell when a write fails.
     */
    public static void saveSettings() {
        try {
            Status outFile = new Status(new File(settingsFile));
            outFile.println(designer);
            outFile.println(serial);
            outFile.println(toolbarView);
            outFile.println(statusbarView);
            outFile.println(backgroundGrid);
            outFile.println(fileBox);
            outFile.println(gateBox0);
            outFile.println(gateBox1);
            outFile.println(flipflopBox);
            outFile.println(playBox);
            outFile.println(simBox);
            outFile.println(powerBox);
            outFile.println(cursorBox);
            outFile.println(ioBox0);
            outFile.println(ioBox1);
            outFile.println(iconText);
            outFile.println(rulerDisplay);
            outFile.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it also change what the
     * lookups find.
     */
    public static ArrayList getCompBox() {
        return compBox;
    }

    /**
     * Returns the first part in compBox whose isPart accepts specificName. Returns null when
     * compBox is unset or nothing matches.
     */
    public static Part getPartData(String specificName) {
        if (compBox != null) {
            for (Part p : compBox) {
                if (p.isPart(specificName)) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Same search as getPartData, but returns the matching part's image. An unset list and a
     * missing name both give null.
     */
    public static Image getPartImage(String imgName) {
        if (compBox != null) {
            for (Part p : compBox) {
                if (p.isPart(imgName)) {
                    return p.getImage();
                }
            }
        }
        return null;
    }

    /**
     * Same search as getPartImage, but over imgBox, so icon names and part names never collide.
     */
    public static Image getIconImage(String imgName) {
        if (imgBox != null) {
            for (Part p : imgBox) {
                if (p.isPart(imgName)) {
                    return p.getImage();
                }
            }
        }
        return null;
    }

    /**
     * Read once, when the class loads, from the JVM's working directory, so every path below
     * depends on where the program is started.
     */
    public static final String currentDir = System.getProperty("user.dir");

    public static final String BaseDirectory = currentDir;
    /**
     * These paths are not final and can be reassigned at run time. fixedModulePath keeps the
     * starting modules location even if modulePath changes.
     */
    public static String storagePath = BaseDirectory + "/Data/";
    public static String scopePath = BaseDirectory + "/Scope/";
    public static String circuitPath = BaseDirectory + "/Circuits/";
    public static String modulePath = BaseDirectory + "/Modules/";
    public static final String fixedModulePath = BaseDirectory + "/Modules/";
    public static final String tempFileName = "temp.tmp";

    public static final String APPICONFILE = "Win";
    public static final String trackCursorFile = "pencil";
    public static final String drawCursorFile = "pencilDraw";
    public static final String nullCursorFile = "nullCursor";
    public static final String compCursorFile = "compCursor";
    public static final String splashFile = "Splash";
    public static final String iconFile = "Data1.dat";
    public static final String partsPicFile = "Data2.dat";
    public static final String partsClassFile = "Data3.dat";
    public static final String CONFIGFILE = "Data4.dat";
    public static final String firstClass = "Data5.dat";

    /**
     * Fixed when the class loads, under the working directory; saveSettings always writes to this
     * path.
     */
    public static final String settingsFile = BaseDirectory + "/Data.dat";
    /**
     * ModExt and ModuleFileExt hold the same text, so either one matches module files.
     */
    public static final String ModExt = "mod";
    public static final String HotspotFileExt = "part";
    public static final String ImageFileExtension = "png";
    public static final String DrawingFileExt = "dwg";
    public static final String ModuleFileExt = "mod";
    public static final String BooleanFileExt = "exp";
    public static final String SimpleFileExt = "con";
    public static final String CyclicFileExt = "smd";
    public static final String RandomFileExt = "crd";
    public static final String MemoryFileExt = "mem";
    public static final String ScopeFileExt = "scp";
    public static final String DrawingTag = "Drawing";
    public static final String ScopeTag = "Scope";
    public static final String StateMachine = "StateMachine";
    public static final String Boolean = "MBoolean";
    public static final String Module = "Module";
    public static final String Simple = "Simple";
    public static final String Junction = "Junction";
    public static final String LED = "LED";
    public static final String Adder = "Adder";
    public static final String Subtractor = "Subtractor";
    public static final String Comparator = "Comparator";
    public static final String Encoder = "Encoder";
    public static final String Decoder = "Decoder";
    public static final String Mux = "Mux";
    public static final String DeMux = "DeMux";
    public static final String Counter = "Counter";
    public static final String CounterLoader = "CounterLoader";
    public static final String Register = "Register";
    public static final String Converter = "Converter";
    public static final String CounterRandom = "CounterRandom";
    public static final String Memory = "Memory";
    public static final String ALU = "ALU";
    public static final String END = "END";
    public static final String Data = "Data";

    public static final String openName = "Open";
    public static final String newName = "New";
    public static final String saveName = "Save";
    public static final String fileGroupName = "File";
    public static final String printName = "Print";
    public static final String AND = "AND";
    public static final String OR = "OR";
    public static final String NOT = "NOT";
    public static final String TRI = "TRI";
    public static final String basicGatesGroupName = "Basic Gates";
    public static final String NAND = "NAND";
    public static final String NOR = "NOR";
    public static final String XOR = "XOR";
    public static final String XNOR = "XNOR";
    public static final String derivedGatesGroupName = "Derived Gates";
    public static final String SR = "SR";
    public static final String JK = "JK";
    public static final String D = "D";
    public static final String T = "T";
    public static final String flipflopGroupName = "Flip Flops";
    public static final String Move = "Move";
    public static final String Ready = "Ready";
    public static final String Text = "Text";
    public static final String Track = "Track";
    public static final String cursorGroupName = "Operation";
    public static final String Button = "Button";
    public static final String ButtonOn = "ButtonOn";
    public static final String Clock = "Clock";
    public static final String ClockOn = "ClockOn";
    public static final String LEDOn = "LEDOn";
    public static final String SSD = "SSD";
    public static final String basicioGroupName = "I/O Parts I";
    public static final String KeyPad = "KeyPad";
    public static final String Display = "Display";
    public static final String enhancedioGroupName = "I/O II";
    public static final String Run = "Run";
    public static final String Pause = "Pause";
    public static final String Step = "Step";
    public static final String Stop = "Stop";
    public static final String simulationGroupName = "Simulation";
    public static final String Probe = "Probe";
    /**
     * Oscilloscope, ScopeTag and scopeGroupName all hold "Scope", so a string compare alone cannot
     * tell them apart.
     */
    public static final String Oscilloscope = "Scope";
    public static final String scopeGroupName = "Scope";
    public static final String Gnd = "Gnd";
    public static final String Vcc = "Vcc";
    public static final String powerGroupName = "Power";

    public static final String ChipSelectPin = "CS";
    public static final String OutputEnablePin = "EN";
    public static final String ClockPin = "clk";
    public static final String ClearPin = "clr";
    public static final String SetPin = "set";
    public static final String inputPin = "I";
    public static final String outputPin = "O";

    /**
     * Integer logic levels: Hi is 1, Lo is 0, and Z, for high impedance, is -1.
     */
    public static final int Hi = 1;
    public static final int Lo = 0;
    public static final int Z = -1;

}
