/*
 * Turns a drawing into a reusable part and runs it inside another drawing. convertToModule writes
 * the drawing's components and wires as text. Both load methods pass that text to build: one reads
 * it from the module folder, the other from the data lines held in a drawing record. build
 * rebuilds the inner parts, maps Buttons to inputs and LEDs to outputs by display number, and
 * reconnects the wires by component id and pin number. process copies the inputs onto the Buttons,
 * settles the inner circuit and copies the LED inputs onto the outputs, while saveData writes the
 * kept text back into the drawing.
 */
package Parts;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import Base.BaseTrack;
import Base.CompNode;
import Base.CompType;
import Base.Components;
import Base.GUITrack;
import Base.GUITracks;
import Base.Global;
import Base.MPoint;
import Base.Pin;
import Base.Status;
import Base.TextBar;
import Base.TextNodes;
import Base.Value;

/**
 * A compiled drawing used as one part. Its inputs drive the inner Buttons and its outputs show the
 * inner LEDs, each in display number order. The module file is kept in the drawing that uses it.
 */
public class Module extends CompNode {

    private static String[] menuItems = {"Name", "Number", "Tpd"};
    /**
     * Marker line that starts each wire record. build compares it case-sensitively, while the
     * module tag and END are compared ignoring case.
     */
    private static final String Wire = "Wire";
    /**
     * The module text exactly as build received it. saveData writes it back unchanged, so
     * re-saving a drawing does not need the module file.
     */
    private ArrayList<String> lines;
    private Components parts;
    private ArrayList<BaseTrack> wires = new ArrayList<BaseTrack>();
    /**
     * Sorted by display number: Button i drives input pin i, and LED i drives output pin i.
     */
    private ArrayList<CompNode> buttons = new ArrayList<CompNode>();
    private ArrayList<CompNode> leds = new ArrayList<CompNode>();

    private Module(String name, int inQty, int outQty) {
        // Id, tpd and reset value start at 0. load(TextBar) sets the real id afterwards, and
        // load(String) leaves it at 0.
        super(0, Global.Module, CompType.MOD, 0, 0, inQty, outQty);
        setSpecificName(name);
        setDisplayName(name);
        menuItemsList = menuItems;
    }

    /**
     * Writes the tag, every component record, each wire as its pin count and the component id and
     * pin number of every pin on it, then END.
     */
    public static void convertToModule(File file, Components components, GUITracks guiTracks, TextNodes textNodes) {
        Status outFile = new Status(file);
        outFile.println(Global.Module);
        // Each component writes its own record, which build reads back with CompNode.load, or with
        // load(TextBar) for a nested module.
        for (CompNode cn : components) {
            cn.save(outFile);
        }
        // With null guiTracks no wire records are written, and the module gets parts but no
        // connections.
        if (guiTracks != null) {
            for (GUITrack t : guiTracks) {
                // Sources and sinks go into one list, because build connects every listed pin to
                // one BaseTrack. For example, one source and two sinks write "Wire", "3" and then
                // three "id pin" lines.
                ArrayList<Pin> pins = new ArrayList<Pin>(t.getSource());
                pins.addAll(t.getSink());
                outFile.println(Wire);
                outFile.println(pins.size());
                for (Pin p : pins) {
                    // Pins are written as the component id, so build can find them again by
                    // matching getId.
                    outFile.println(p.getComponent().getId() + Global.Space + p.getNumber());
                }
            }
        }
        // END stops the read loop in build.
        outFile.println(Global.END);
        outFile.close();
    }

    /**
     * Builds the module from Global.modulePath + name + ".mod"; null when that is no module file.
     */
    public static CompNode load(String name) {
        try {
            File file = new File(Global.modulePath + name + "." + Global.ModuleFileExt);
            try (FileInputStream in = new FileInputStream(file)) {
                // Systen.read returns null when it cannot read the stream, and new String on a
                // null array throws. That failure, like any other, lands in the catch below.
                String text = new String(Systen.read(in));
                // build joins the lines again with "\n", so splitting here gives back the same
                // text it reads.
                return build(name, new ArrayList<String>(Arrays.asList(text.split("\n"))));
            }
        } catch (Exception e) {
            Global.sb.setCompName("Error Loading Module " + name);
            if (Global.debug) {
                System.out.println(e.getMessage());
            }
            return null;
        }
    }

    /**
     * Reads a module record of a drawing, the tag line already read: the record CompNode.save
     * writes, with the module file as its data.
     */
    public static CompNode load(TextBar inFile, String tag) {
        try {
            String space = Global.Space;
            // Fields come in the order CompNode.save writes them: name, id, location "x y",
            // display "name number", the fixed line with tpd first, then the data header.
            String name = inFile.nextLine().trim();
            int id = Integer.parseInt(inFile.nextLine().trim());
            // Keeps the drawing's next id above every loaded id. For example, id 7 with current ID
            // 5 sets ID to 8.
            if (id >= Global.current.ID) {
                Global.current.ID = id + 1;
            }
            String[] location = inFile.nextLine().trim().split(space);
            String[] display = inFile.nextLine().trim().split(space);
            String[] fixed = inFile.nextLine().trim().split(space);
            // The header is "Data N", as saveData writes it, so token 1 is the number of module
            // lines that follow.
            int count = Integer.parseInt(inFile.nextLine().trim().split(space)[1]);
            ArrayList<String> lines = new ArrayList<String>();
            for (int i = 0; i < count; i++) {
                lines.add(inFile.nextLine());
            }
            Module m = build(name, lines);
            m.setId(id);
            m.setLocation(new MPoint(Integer.parseInt(location[0]), Integer.parseInt(location[1])));
            m.setDisplayName(display[0]);
            m.setDisplayNumber(Integer.parseInt(display[1]));
            m.setTpd(Integer.parseInt(fixed[0]), Value.LO);
            return m;
        } catch (Exception e) {
            Global.sb.setCompName("Error Loading Module " + tag);
            if (Global.debug) {
                System.out.println(e.getMessage());
            }
            return null;
        }
    }

    /**
     * Parses the module text in one pass. Components are collected and wire pins are buffered,
     * because a wire can only be connected after all parts exist. The ports are then derived from
     * the Buttons and LEDs.
     */
    private static Module build(String name, ArrayList<String> lines) throws Exception {
        // Both callers hand in a line list, and rejoining it lets both be parsed the same way.
        TextBar inFile = new TextBar(new ByteArrayInputStream(String.join("\n", lines).getBytes()));
        if (!inFile.nextLine().trim().equalsIgnoreCase(Global.Module)) {
            throw new Exception("Not Valid Module File. " + name);
        }
        Components parts = new Components();
        ArrayList<int[]> wirePins = new ArrayList<int[]>();
        String line = inFile.nextLine().trim();
        while (!line.equalsIgnoreCase(Global.END)) {
            if (line.equals(Wire)) {
                int count = Integer.parseInt(inFile.nextLine().trim());
                // Each wire is stored as flat pairs of component id and pin number. For example,
                // "Wire", "2", "3 0", "5 1" gives {3, 0, 5, 1}.
                int[] pins = new int[count * 2];
                for (int i = 0; i < count; i++) {
                    String[] token = inFile.nextLine().trim().split(Global.Space);
                    pins[2 * i] = Integer.parseInt(token[0]);
                    pins[2 * i + 1] = Integer.parseInt(token[1]);
                }
                wirePins.add(pins);
            } else if (line.equals(Global.Module)) {
                // A nested module record is read recursively, and its own data lines are built as
                // a module.
                parts.add(load(inFile, line));
            } else {
                parts.add(CompNode.load(inFile, line));
            }
            line = inFile.nextLine().trim();
        }

        // List.sort is stable, so Buttons or LEDs with the same display number keep their file
        // order.
        Comparator<CompNode> byNumber = Comparator.comparingInt(CompNode::getDisplayNumber);
        ArrayList<CompNode> buttons = new ArrayList<CompNode>();
        ArrayList<CompNode> leds = new ArrayList<CompNode>();
        for (CompNode cn : parts) {
            // Only parts named Button or LED become ports. Every other part stays internal.
            if (cn.getName().equals(Global.Button)) {
                buttons.add(cn);
            } else if (cn.getName().equals(Global.LED)) {
                leds.add(cn);
            }
        }
        buttons.sort(byNumber);
        leds.sort(byNumber);

        // For example, three Buttons and two LEDs give a module with three inputs and two outputs.
        Module m = new Module(name, buttons.size(), leds.size());
        m.lines = lines;
        m.parts = parts;
        m.buttons = buttons;
        m.leds = leds;
        for (int i = 0; i < buttons.size(); i++) {
            m.getInputPin(i).setDisplayName(buttons.get(i).getDisplayName());
        }
        for (int i = 0; i < leds.size(); i++) {
            m.getOutputPin(i).setDisplayName(leds.get(i).getDisplayName());
        }
        for (int[] pins : wirePins) {
            // Track numbers start at 1, and the module is the track's owner.
            BaseTrack wire = new BaseTrack(m.wires.size() + 1, m);
            for (int i = 0; i < pins.length; i += 2) {
                // Every part is scanned for each pair. A pair whose id matches no part connects
                // nothing, and no error is raised.
                for (CompNode cn : parts) {
                    if (cn.getId() == pins[i]) {
                        wire.connect(cn.getPin(pins[i + 1]));
                    }
                }
            }
            m.wires.add(wire);
        }
        m.setImage(name);
        return m;
    }

    /**
     * Settles the inner circuit as Drawing.process does: inputs first, then wires and flagged
     * parts until nothing changes (100 rounds at most), then the LEDs.
     */
    @Override
    public void process() {
        super.process();
        for (int i = 0; i < buttons.size(); i++) {
            // Module input i is forced onto output 0 of Button i before the inner circuit is
            // processed.
            buttons.get(i).setOutputPinValue(0, getInputPinValue(i));
        }
        // Input parts are processed once, before the settle loop, which skips them.
        for (CompNode c : parts) {
            if (c.getType() == CompType.IN) {
                c.process();
            }
        }
        boolean repeat = true;
        // Each round processes all wires, then every non-IN, non-OUT part flagged for processing.
        // A round with no flagged part ends the loop, and 100 rounds is the cap.
        for (int i = 0; repeat && i < 100; i++) {
            repeat = false;
            for (BaseTrack t : wires) {
                t.process();
            }
            for (CompNode c : parts) {
                if (c.getType() != CompType.IN && c.getType() != CompType.OUT && c.isProcess()) {
                    // The flag is cleared before process, so a part that flags itself again is
                    // picked up in the next round.
                    c.resetProcess();
                    c.process();
                    repeat = true;
                }
            }
        }
        // Output parts run last, so the LEDs see the settled values.
        for (CompNode c : parts) {
            if (c.getType() == CompType.OUT) {
                c.process();
            }
        }
        // When output is not enabled, the module outputs keep their previous values.
        if (chkOutputEnable()) {
            for (int i = 0; i < leds.size(); i++) {
                setOutputPinValue(i, leds.get(i).getInputPinValue(0));
            }
        }
    }

    @Override
    public void saveData(Status outFile) {
        // Writes the "Data N" header that load(TextBar) reads its line count from, followed by the
        // module lines.
        outFile.println(Global.Data + Global.Space + lines.size());
        for (String s : lines) {
            outFile.println(s);
        }
    }
}
