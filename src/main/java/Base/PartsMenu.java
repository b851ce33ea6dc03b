/*
 * Builds the editor's toolbar out of titled groups of icon buttons, whose listeners switch the
 * current drawing's state, choose a part to place, drive the simulation or call the File menu
 * actions. iniParts builds every group once and records it in two parallel static lists, name and
 * tools, keyed by the group title. loadPartsMenu then clears a PartsMenu and re-adds, in a fixed
 * order, each group whose Global visibility flag is set. setVisible changes one flag and reloads
 * Global.toolbar. iniParts must run before loadPartsMenu; until then no title is found and the
 * menu stays empty.
 */
package Base;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public final class PartsMenu extends JPanel {

    /**
     * Group titles, parallel to tools: the title at index i belongs to the panel at index i. Both
     * lists are static, so every PartsMenu instance shares them.
     */
    private static ArrayList<String> name = new ArrayList<>();
    /**
     * Group panels, added by iniParts in the same order as their titles.
     */
    private static ArrayList<JPanel> tools = new ArrayList<>();
    Toolkit tk = Toolkit.getDefaultToolkit();          //get a Toolkit class
    MPoint hot = new MPoint(0, 0);

    /**
     * Left-aligned WrapLayout lets the groups flow onto new rows when the window is narrow. The
     * panel starts empty and is shown only when Global.toolbarView is set; loadPartsMenu fills it.
     */
    public PartsMenu() {
        setLayout(new WrapLayout(WrapLayout.LEFT));
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setVisible(Global.toolbarView);
    }

    /**
     * Loads the icon for name, plus the icon for "c" + name, which is shown on rollover, press and
     * selection. Any exception while loading either icon is reported through Global.sb, and a
     * plain text button holding the trimmed name is returned instead.
     */
    public static JButton setButton(final String name) {
        try {
            ImageIcon img = new ImageIcon(Global.getIconImage(name));
            JButton button;
            if (Global.iconText) {
                // Text mode uses the trimmed name under the icon in an 8 pt font; icon-only
                // buttons get the fixed button size.
                button = new JButton(name.trim(), img);
                button.setFont(new Font("Sans Serif", Font.PLAIN, 8));
                button.setVerticalTextPosition(SwingConstants.BOTTOM);
                button.setHorizontalTextPosition(SwingConstants.CENTER);
            } else {
                button = new JButton(img);
                button.setPreferredSize(new Dimension(Global.buttonWidth, Global.buttonHeight));
            }
            ImageIcon rollover = new ImageIcon(Global.getIconImage("c" + name));
            button.setRolloverIcon(rollover);
            button.setPressedIcon(rollover);
            button.setSelectedIcon(rollover);
            // With no content area, no border and no focus ring painted, only the icon shows
            // against the toolbar.
            button.setOpaque(false);
            button.setContentAreaFilled(false);
            button.setBorderPainted(false);
            button.setToolTipText(name);
            button.setFocusPainted(false);
            return button;
        } catch (Exception e) {
            Global.sb.setCompName("Error Opening File");
            if (Global.debug) {
                System.out.println(e.getMessage());
            }
            // Without its icons the button shows its name.
            return new JButton(name.trim());
        }

    }

    /**
     * name must exactly match a State constant, because State.valueOf throws
     * IllegalArgumentException otherwise; for example "Move" gives State.Move. A click does
     * nothing while no drawing is current.
     */
    public static JButton createButton(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Global.current != null) {
                    Global.current.delWorkingTrack();
                    // Clearing the selected part name ensures a later click on the drawing does
                    // not place the last chosen component.
                    Global.name = "";
                    Global.setCompName("");
                    Global.current.setState(State.valueOf(name));
                    Global.sim = false;
                }
            }
        });
        return button;
    }

    /**
     * Selects name as the part to place and puts the drawing into Component state. The part image
     * becomes Drawing.cursorImage. If that image fails to load, the listener returns before the
     * cursor is swapped, so the normal cursor stays.
     */
    public static JButton createCompButton(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Global.current != null) {
                    Global.current.delWorkingTrack();
                    Global.name = name;
                    Global.setCompName(name);
                    Global.current.setState(State.Component);
                    Global.sim = false;
                    try {
                        Drawing.cursorImage = Global.getPartImage(Global.name);
                    } catch (Exception ex) {
                        return;
                    }
                    Global.current.setCursor(Drawing.nullCursor);
                }
            }
        });
        return button;
    }

    /**
     * Unlike the other simulation buttons, this leaves Global.sim unchanged. The Scope window is
     * created only on the first click and reused afterwards; initialize runs on every click.
     */
    public static JButton createScopeButton(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Global.name = "";
                Global.setCompName("");
                if (Global.current != null) {
                    Global.current.setState(State.Ready);
                    Global.current.delWorkingTrack();
                    if (Global.simWindow == null) {
                        Global.simWindow = new Scope();
                    }
                    Global.simWindow.initialize();
                }
            }
        });
        return button;
    }

    /**
     * Each click runs exactly one step of the current drawing.
     */
    public static JButton createStep(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Global.current != null) {
                    Global.current.delWorkingTrack();
                    Global.name = "";
                    Global.setCompName("");
                    Global.current.setState(State.Step);
                    Global.sim = false;
                    Global.current.step();
                }
            }
        });
        return button;
    }

    /**
     * Toggles between Run and Pause and keeps Global.pause in step with the state, which the clock
     * thread polls. In any other state the click only clears the working track and the part name.
     */
    public static JButton createPause(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Global.current != null) {
                    Global.current.delWorkingTrack();
                    Global.name = "";
                    Global.setCompName("");
                    if (Global.current.getState() == State.Run) {
                        Global.pause = true;
                        Global.current.setState(State.Pause);
                    } else if (Global.current.getState() == State.Pause) {
                        Global.pause = false;
                        Global.current.setState(State.Run);
                    }
                }
            }
        });
        return button;
    }

    /**
     * Setting Global.sim to false makes the clock thread leave its inner loop and fall back to its
     * one-second idle wait.
     */
    public static JButton createStop(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Global.current != null) {
                    Global.current.delWorkingTrack();
                    Global.name = "";
                    Global.setCompName("");
                    Global.current.setState(State.Ready);
                    Global.sim = false;
                }
            }
        });
        return button;
    }

    /**
     * Compiles the drawing, resets an open scope and processes the drawing once. The time that
     * first pass takes, in milliseconds, is stored in Global.timeTaken; the clock thread later
     * subtracts it from its wait. Without a master clock the drawing is processed a second time
     * and nothing more happens. With a master clock, a background thread that keeps processing is
     * started once.
     */
    public static JButton createRun(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (Global.current != null) {
                    Global.current.delWorkingTrack();
                    Global.current.compileDrawing();
                    if (Global.simWindow != null) {
                        Global.simWindow.initialize();
                    }
                    Global.name = "";
                    Global.setCompName("");
                    Global.current.setState(State.Run);
                    Global.sim = true;
                    Global.pause = false;
                    long startTimeNano = System.nanoTime();
                    Global.current.process();
                    // For example, 12,000,000 ns elapsed gives a timeTaken of 12 ms.
                    long taskTimeNano = System.nanoTime() - startTimeNano;
                    Global.timeTaken = (int) (taskTimeNano / 1000000);

                    if (!Drawing.masterClock) {
                        Global.current.process();
                    }
                    // The thread is created only once. Later Run clicks reuse it, because it keeps
                    // looping for as long as Drawing.repeat holds.
                    if (Drawing.masterClock && Drawing.thread == null) {
                        Drawing.thread = new Thread() {
                            @Override
                            public void run() {
                                while (Drawing.repeat) {
                                    while (Global.sim && Drawing.masterClock) {
                                        // While paused, the thread polls every 250 ms instead of
                                        // processing.
                                        while (Global.pause) {
                                            try {
                                                Thread.sleep(250);
                                            } catch (Exception e) {
                                            }
                                        }
                                        try {
                                            Global.current.process();
                                        } catch (Exception ex) {
                                            Global.sb.setCompName("Fast Clicking " + ex.getMessage());
                                            if (Global.debug) {
                                                System.out.println("Fast Clicking " + ex.getMessage());
                                            }
                                        }
                                        try {
                                            // Halves the time left in one period. For example,
                                            // speed 10 with timeTaken 12 gives (100 - 12) / 2 = 44
                                            // ms. A negative result makes Thread.sleep throw, and
                                            // a speed of 0 makes the division throw; both are
                                            // caught, so the next pass starts at once.
                                            Thread.sleep((1000 / Global.speed - Global.timeTaken) / 2);
                                        } catch (Exception e) {
                                        }
                                    }
                                    // When the simulation is stopped or the master clock is off,
                                    // the thread checks again every second.
                                    try {
                                        Thread.sleep(1000);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        };
                        Drawing.thread.start();
                    }
                }
            }
        });
        return button;
    }

    /**
     * New, Open and Save delegate to the MenuBar actions with Global.window, whatever state the
     * drawing is in.
     */
    public static JButton createButtonNew(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuBar.menuNew(Global.window);
            }
        });
        return button;
    }

    /**
     * Puts the drawing into Ready state before printing.
     */
    public static JButton createButtonPrint(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Global.name = "";
                Global.setCompName("");
                Global.current.setState(State.Ready);
                Global.current.printCircuit();
            }
        });
        return button;
    }

    public static JButton createButtonOpen(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuBar.menuOpen(Global.window);
            }
        });
        return button;
    }

    public static JButton createButtonSave(final String name) {
        JButton button = setButton(name);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MenuBar.menuSave(Global.window);
            }
        });
        return button;
    }

    /**
     * item must be one of the exact group titles used in iniParts, such as "Operation" or "I/O
     * II". An unknown title changes no flag, but the toolbar is still rebuilt. The method always
     * returns true.
     */
    public static boolean setVisible(String item, boolean val) {
        switch (item) {
            case "File":
                Global.fileBox = val;
                break;
            case "Basic Gates":
                Global.gateBox0 = val;
                break;
            case "Derived Gates":
                Global.gateBox1 = val;
                break;
            case "Flip Flops":
                Global.flipflopBox = val;
                break;
            case "Simulation":
                Global.playBox = val;
                break;
            case "Scope":
                Global.simBox = val;
                break;
            case "Operation":
                Global.cursorBox = val;
                break;
            case "I/O Parts I":
                Global.ioBox0 = val;
                break;
            case "I/O II":
                Global.ioBox1 = val;
                break;
            case "Power":
                Global.powerBox = val;
                break;
        }
        loadPartsMenu(Global.toolbar);
        Global.toolbar.revalidate();
        Global.toolbar.repaint();
        return true;
    }

    /**
     * Builds a two-row grid of part buttons, with col = ceil(n / 2): 4 items give 2 columns, 2
     * items give 1 and 5 items give 3. The panel is registered under title so loadPartsMenu can
     * find it.
     */
    private static JPanel createCompGroup(final String title, String... items) {
        JPanel p = new JPanel();
        Border lowerEtched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        TitledBorder border = BorderFactory.createTitledBorder(lowerEtched, title);
        border.setTitleFont(new Font("Arial", Font.PLAIN, 12));
        p.setBorder(border);
        int col = items.length % 2 + items.length / 2;
        p.setLayout(new GridLayout(2, col));
        for (String s : items) {
            p.add(createCompButton(s));
        }
        p.setToolTipText(title);
        name.add(title);
        tools.add(p);
        return p;
    }

    /**
     * An unknown title is ignored.
     */
    public static void removeToolGroup(String n, PartsMenu menu) {
        int i = name.indexOf(n);
        if (i >= 0) {
            JPanel panel = tools.get(i);
            menu.remove(panel);
        }
    }

    /**
     * Removing the panel before adding it means it appears only once and always moves to the end.
     * The order of these calls therefore sets the order of the groups on screen.
     */
    public static void addToolGroup(String n, PartsMenu menu) {
        int i = name.indexOf(n);
        if (i >= 0) {
            JPanel panel = tools.get(i);
            menu.remove(panel);
            menu.add(panel);
        }
    }

    /**
     * The order of registration here does not set the display order; loadPartsMenu does. The
     * operations panel is titled "Operations" on screen but registered as "Operation", which is
     * the key that setVisible and loadPartsMenu use.
     */
    public static void iniParts() {
        Border lowerEtched = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
        JPanel filePanel = new JPanel();
        TitledBorder title = BorderFactory.createTitledBorder(lowerEtched, "File");
        title.setTitleFont(new Font("Arial", Font.PLAIN, 12));
        filePanel.setBorder(title);
        filePanel.setLayout(new GridLayout(2, 2));
        filePanel.add(createButtonNew("New"));
        filePanel.add(createButtonOpen("Open"));
        filePanel.add(createButtonSave("Save"));
        filePanel.add(createButtonPrint("Print"));
        filePanel.setToolTipText("File");
        name.add("File");
        tools.add(filePanel);

        JPanel operationPanel = new JPanel();
        title = BorderFactory.createTitledBorder(lowerEtched, "Operations");
        title.setTitleFont(new Font("Arial", Font.PLAIN, 12));
        operationPanel.setBorder(title);
        operationPanel.setLayout(new GridLayout(2, 2));
        // These tooltips replace the name tooltip that setButton set.
        JButton temp = createButton("Move");
        temp.setToolTipText("Drag Whole Circuit");
        operationPanel.add(temp);
        temp = createButton("Ready");
        temp.setToolTipText("Ready");
        operationPanel.add(temp);
        temp = createButton("Text");
        temp.setToolTipText("Add Text");
        operationPanel.add(temp);
        temp = createButton("Track");
        temp.setToolTipText("Draw Track");
        operationPanel.add(temp);
        operationPanel.setToolTipText("Operation");
        name.add("Operation");
        tools.add(operationPanel);

        String[] basicGates = {"AND", "OR", "NOT", "TRI"};
        createCompGroup("Basic Gates", basicGates);

        String[] derivedGates = {"NAND", "NOR", "XOR", "XNOR"};
        createCompGroup("Derived Gates", derivedGates);

        String[] flipFlops = {"SR", "JK", "D", "T"};
        createCompGroup("Flip Flops", flipFlops);

        String[] ioParts1 = {"Button", "Clock", "LED", "SSD"};
        createCompGroup("I/O Parts I", ioParts1);

        JPanel simPanel = new JPanel();
        title = BorderFactory.createTitledBorder(lowerEtched, "Simulation");
        title.setTitleFont(new Font("Arial", Font.PLAIN, 12));
        simPanel.setBorder(title);
        // With a nonzero row count, GridLayout ignores the column count: 4 buttons in 2 rows give
        // 2 columns.
        simPanel.setLayout(new GridLayout(2, 4));
        simPanel.add(createRun("Run"));
        simPanel.add(createStep("Step"));
        simPanel.add(createPause("Pause"));
        simPanel.add(createStop("Stop"));
        simPanel.setToolTipText("Simulation");
        name.add("Simulation");
        tools.add(simPanel);

        JPanel scopePanel = new JPanel();
        title = BorderFactory.createTitledBorder(lowerEtched, "Scope");
        title.setTitleFont(new Font("Arial", Font.PLAIN, 12));
        scopePanel.setBorder(title);
        scopePanel.setLayout(new GridLayout(2, 1));
        // Probe uses createCompButton, so it is placed on the drawing like any other part.
        scopePanel.add(createCompButton("Probe"));
        scopePanel.add(createScopeButton("Scope"));
        scopePanel.setToolTipText("Scope");
        name.add("Scope");
        tools.add(scopePanel);

        String[] ioParts2 = {"KeyPad", "Display"};
        createCompGroup("I/O II", ioParts2);
        String[] power = {"Gnd", "Vcc"};
        createCompGroup("Power", power);
    }

    /**
     * removeAll followed by addToolGroup appends the visible groups in exactly the order below.
     * Callers must revalidate and repaint afterwards, as setVisible does.
     */
    public static void loadPartsMenu(PartsMenu menu) {
        menu.removeAll();
        addToolBox(Global.fileBox, "File", menu);
        addToolBox(Global.cursorBox, "Operation", menu);
        addToolBox(Global.gateBox0, "Basic Gates", menu);
        addToolBox(Global.gateBox1, "Derived Gates", menu);
        addToolBox(Global.flipflopBox, "Flip Flops", menu);
        addToolBox(Global.ioBox0, "I/O Parts I", menu);
        addToolBox(Global.playBox, "Simulation", menu);
        addToolBox(Global.simBox, "Scope", menu);
        addToolBox(Global.ioBox1, "I/O II", menu);
        addToolBox(Global.powerBox, "Power", menu);
    }

    /**
     * Adds or removes the named group according to var; an unknown name does nothing either way.
     */
    public static void addToolBox(boolean var, final String name, PartsMenu menu) {
        if (var) {
            addToolGroup(name, menu);
        } else {
            removeToolGroup(name, menu);
        }
    }
}
