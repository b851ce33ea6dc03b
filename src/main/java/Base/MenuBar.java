/*
 * Builds the application's menu bar (File, View, Component, Module, Clock, About) and routes every
 * menu action through this one object, which listens to all its items. Item clicks reach
 * actionPerformed, which dispatches on the item's label text to static handlers that work on the
 * shared drawing in Global.current and on other shared Global state. Check items in the View and
 * Clock menus toggle display flags through itemStateChanged. menuSelected rebuilds the Module and
 * Clock menus each time they open, and first cancels any pending component placement unless a
 * simulation is running. File dialogs store their last folder in Global.circuitPath or
 * Global.modulePath, with a trailing separator.
 */
package Base;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Registers itself as the action, item and menu listener of every item and menu it creates, so
 * every event funnels into the three handler methods below.
 */
public class MenuBar extends JMenuBar implements ActionListener, ItemListener , MenuListener {
    
    Window window;
    JMenuItem item;
    /**
     * File names found in the fixed module directory the last time the Module menu was opened.
     */
    String[] dir;

    JMenu moduleMenu; 
    JMenu aboutMenu; 
    JMenu clockMenu; 
    
    /**
     * Offered as Clock menu items each time that menu opens; the entry equal to Global.speed is
     * highlighted red.
     */
    static final int[] speedValueList = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}; 

    /**
     * An empty string becomes a separator in addMenuItem. The other labels double as action
     * commands matched in actionPerformed, so renaming one means changing its case there too.
     */
    static final String[] fileMenuList = {
	"New", "Open", "",
	"Save", "Save As...", "",
	"Print", "", "To Module..", "",  "Save Settings", "", "Exit"};

    /**
     * Each label here is matched by a case in actionPerformed; "Boolean Expression" is placed
     * under the name "MBoolean" rather than its label.
     */
    static final String[] compMenuList = {
	"Adder", "Subtractor", "Comparator","Converter","Encoder", "Decoder", "Mux", "DeMux","", 
	"Counter", "CounterLoader", "CounterRandom", "Register", "", "Memory", "", "StateMachine", 
	"Boolean Expression","", "ALU"
    };
				      
    /**
     * The Module and Clock menus are left empty here; menuSelected fills them when they are
     * opened. Each check item starts from the current value of its Global or Drawing flag.
     */
    public MenuBar(Window win) {
	window = win;
	JMenu fileMenu = addMenu("File", 'F');
	fileMenu.addMenuListener(this);
        JMenu viewMenu = addMenu("View", 'V');
	viewMenu.addMenuListener(this);
        JMenu compMenu = addMenu("Component", 'C');
	compMenu.addMenuListener(this);
        moduleMenu = addMenu("Module", 'M');
	moduleMenu.addMenuListener(this);
	clockMenu = addMenu("Clock", 'k');
	clockMenu.addMenuListener(this);
	aboutMenu = addMenu("About", 'A');
	aboutMenu.addMenuListener(this);
	// Shared through Global so that menuSelected can rebuild the same menu object.
	Global.moduleMenu = moduleMenu;
	for (String s: fileMenuList) addMenuItem(fileMenu, s);
	for (String s: compMenuList) addMenuItem(compMenu, s);
        addMenuItem(viewMenu, "Drawing Area Size");
	viewMenu.addSeparator();
	addCheckItem(viewMenu, "Background Grid", Global.backgroundGrid);
	addCheckItem(viewMenu, "Ruler Display", Global.rulerDisplay);
	addCheckItem(viewMenu, "Tool Bar", Global.toolbarView);
	addCheckItem(viewMenu, "Status Bar", Global.statusbarView);
	// The label must match the case in itemStateChanged exactly, spelling included.
	addCheckItem(viewMenu, "Component Name Dispaly", Drawing.nameDiaply);
	addCheckItem(viewMenu, "Component Id Display", Drawing.idDisplay);
	viewMenu.addSeparator();
	// These labels have no case in itemStateChanged, so they reach its default branch and are
	// passed unchanged to PartsMenu.setVisible.
	addCheckItem(viewMenu, "File", Global.fileBox);
	addCheckItem(viewMenu, "Basic Gates", Global.gateBox0);
	addCheckItem(viewMenu, "Derived Gates", Global.gateBox1);
	addCheckItem(viewMenu, "Flip Flops", Global.flipflopBox);
	addCheckItem(viewMenu, "Simulation", Global.playBox);
	addCheckItem(viewMenu, "Scope", Global.simBox);
	addCheckItem(viewMenu, "Operation", Global.cursorBox);
	addCheckItem(viewMenu, "I/O Parts I", Global.ioBox0);
	addCheckItem(viewMenu, "I/O II", Global.ioBox1);
	/* Power Parts */
	addCheckItem(viewMenu, "Power", Global.powerBox); 
	addMenuItem(aboutMenu, "About");
    }

    /**
     * The listener is attached before setSelected, so a true initial value fires itemStateChanged
     * once and applies the matching setting at construction.
     */
    private JCheckBoxMenuItem addCheckItem(JMenu menu, String label, boolean selected) {
	JCheckBoxMenuItem set = new JCheckBoxMenuItem(label);
        set.addItemListener(this);
	set.setSelected(selected);
	menu.add(set);
	return set;
    }
    
    /**
     * An empty label adds a separator and returns null, so a caller that uses the result must
     * never pass an empty label.
     */
    private JMenuItem addMenuItem(JMenu menu, String label) {
        if (label.equals("")) {
	    menu.addSeparator();
	    return null;
	} else {
	    JMenuItem item = menu.add(label);
	    item.addActionListener(this);
	    return item;
	}
    }
    
    /**
     * The mnemonic lets the menu be opened from the keyboard; it is added to this bar in call
     * order, which fixes the left-to-right order of the menus.
     */
    private JMenu addMenu(String title, char mnemonic) {
	JMenu menu = new JMenu(title);
	menu.setMnemonic(mnemonic);
	add(menu);
	return menu;
    }

    /**
     * Stops the simulation and clears the clock's repeat flag and thread reference, reinitializes
     * Global, creates a drawing if none exists, empties it, then resets the title and redraws.
     */
    public static void menuNew(Window window) {
	Global.sim = false;
	// Runs before Global.initialize and dereferences Global.current, so a drawing must already
	// exist when this is called.
	Global.current.delWorkingTrack();
	Global.initialize();
	if (Global.current == null) {
	    Global.current = new Drawing();
	    window.add(Global.current);
	}
	Global.current.clear();
	Clock.repeat = false;
	Clock.thread = null;
	window.setTitle(Global.appName);
	window.setVisible(true);
	Global.current.repaint();
	Global.scroll.revalidate();
    }
    
    /**
     * The simulation and clock flags are cleared before the dialog opens, so they stay cleared
     * even when the user cancels.
     */
    public static void menuOpen(Window window) {
	Global.sim = false;
	Clock.repeat = false;
	Clock.thread = null;
	JFileChooser chooser = new JFileChooser(Global.circuitPath);
	chooser.addChoosableFileFilter(new DLDFileFilter("dwg", "Drawing Files"));
	chooser.setAcceptAllFileFilterUsed(false);
	chooser.setDialogTitle("Open Drawing File");
	int status = chooser.showOpenDialog(null);
	if (status == JFileChooser.APPROVE_OPTION) {
	    if (Global.current == null) {
		window.remove(Global.current);
		Global.current = new Drawing();
		window.add(Global.current);
	    }
	    // Stored with a trailing separator so later code can append a file name directly.
	    Global.circuitPath = chooser.getCurrentDirectory().getAbsolutePath() + File.separator;
	    Global.current.clear();
	    Global.selectedFile = chooser.getSelectedFile();
	    Global.current.load(Global.selectedFile.getAbsolutePath());
	    // The loaded drawing is compiled before it is repainted and the scroll pane is
	    // revalidated.
	    Global.current.compileDrawing();
	    window.setTitle(Global.appName + " - " + Global.selectedFile.getName());
	    window.setVisible(true);
	    Global.current.repaint();
	    Global.scroll.revalidate();
	}
    }
    
    /**
     * First calls the static Parts.ValueBar.nameCheck through reflection on Global.classLoader; if
     * any exception comes from that step, the program exits. A dialog opens only when no file has
     * been chosen yet; otherwise the drawing is written straight to Global.selectedFile. If the
     * dialog is cancelled, selectedFile stays null and nothing is saved.
     */
    public static void menuSave(Window window) {
	int status;
	JFileChooser chooser;
	
	try {
	    Class<?> clazz = Global.classLoader.loadClass("Parts.ValueBar");
	    Method method = clazz.getMethod("nameCheck");
	    method.invoke(null);
	} catch (Exception e) {
	    System.exit(0);
	}
        
	if (Global.current != null && Global.selectedFile == null) {
	    chooser = new JFileChooser(Global.circuitPath);
	    chooser.addChoosableFileFilter(new DLDFileFilter("dwg", "Drawing Files"));
	    chooser.setDialogTitle("Save Drawing File");
	    chooser.setAcceptAllFileFilterUsed(false);
	    status = chooser.showSaveDialog(null);
	    if (status == JFileChooser.APPROVE_OPTION) {
		File name;
		String path = chooser.getSelectedFile().getAbsolutePath();
		// A dot in the file's name, not its folders, counts as an extension. For example,
		// "C:\work\adder" becomes "C:\work\adder.dwg".
		if (chooser.getSelectedFile().getName().contains(".")) name = new File(path);
		else name = new File(path + "." + "dwg");
		Global.selectedFile = name;
		window.setTitle(Global.appName + " - " + Global.selectedFile.getName());
		Global.circuitPath = chooser.getCurrentDirectory().getAbsolutePath() + File.separator;
	    }
	}
	if (Global.selectedFile != null && Global.current != null) {
            Global.current.save(Global.selectedFile.getAbsolutePath());
	}
    }
    
    /**
     * Always asks for a file, unlike menuSave, and skips the nameCheck call. The chosen file
     * replaces Global.selectedFile, so later Save calls write there.
     */
    public static void menuSaveAs(Window window) {
	int status;
	JFileChooser chooser;
        
	if (Global.current != null)	{
	    chooser = new JFileChooser(Global.circuitPath);
	    chooser.addChoosableFileFilter(new DLDFileFilter("dwg", "Drawing Files"));
	    chooser.setDialogTitle("Save As ... Drawing File");
	    chooser.setAcceptAllFileFilterUsed(false);
	    status = chooser.showSaveDialog(null);
	    if (status == JFileChooser.APPROVE_OPTION) {
		Global.selectedFile = chooser.getSelectedFile();
		window.setTitle(Global.appName + " - " + Global.selectedFile.getName());
		if (Global.current != null)	{
		    String name = Global.selectedFile.getAbsolutePath();
		    // For example, "adder" is saved as "adder.dwg", while "adder.old" is kept as given.
		    if (!Global.selectedFile.getName().contains(".")) name = name + "." + "dwg";
		    Global.current.save(name);
		    // selectedFile is rebuilt from the name that was actually written, so it carries the
		    // extension.
		    Global.selectedFile = new File(name);
		    window.setTitle(Global.appName + " - " + Global.selectedFile.getName());
		}
		Global.circuitPath = chooser.getCurrentDirectory().getAbsolutePath() + File.separator;
	    }
	}
    }
    
    /**
     * Runs the same nameCheck step as menuSave, then compiles the drawing and writes its
     * components, tracks and text nodes as a module file through the static
     * Parts.Module.convertToModule. A failure there is reported in the status bar rather than
     * thrown.
     */
    public static void menuToModule() {
	int status;
	JFileChooser chooser;
	
	try {
	    Class<?> clazz = Global.classLoader.loadClass("Parts.ValueBar");
	    Method method = clazz.getMethod("nameCheck");
	    method.invoke(null);
	} catch (Exception e) {
	    System.exit(0);
	}
	
	// Global.current is dereferenced here, before any dialog opens, so it must be set before this
	// method is called; the compile step also runs when the dialog is later cancelled.
	Global.current.compileDrawing();
	
	chooser = new JFileChooser(Global.modulePath);
	chooser.addChoosableFileFilter(new DLDFileFilter("mod", "Module Files"));
	chooser.setDialogTitle("Save Module");
	chooser.setAcceptAllFileFilterUsed(false);
	status = chooser.showSaveDialog(null);
	if (status == JFileChooser.APPROVE_OPTION) {
	    File selectedFile;
	    String name = chooser.getSelectedFile().getAbsolutePath();
	    if (chooser.getSelectedFile().getName().contains(".")) {
		selectedFile = new File(name);
	    } else {
		// For example, a chosen name "half" becomes "half.mod".
		selectedFile = new File(name + "." + "mod");
	    }
	    if (Global.current != null) {
		try {
		    Class<?> clazz = Global.classLoader.loadClass("Parts.Module");
		    Method methodRead = clazz.getMethod("convertToModule", 
							File.class, Components.class, GUITracks.class, TextNodes.class);
		    methodRead.invoke(null, selectedFile, 
				      Global.current.components, Global.current.guiTracks, Global.current.textNodes);
		} catch (Exception e) {
		    Global.sb.setCompName("Error Saving Module " + selectedFile.getName());
		}
	    }
	    // The module folder is remembered even when the conversion failed.
	    Global.modulePath = chooser.getCurrentDirectory().getAbsolutePath() + File.separator;
	}
    }
    
    /**
     * Pre-fills both fields with the drawing's current size. The new size is applied only on OK
     * and only when Global.isNumeric accepts both texts; any other input is ignored without a
     * message. The rulers get the new lengths so they keep matching the drawing.
     */
    public static void menuSetSize(Rule rowView, Rule columnView) {
	int width;
	int height;
        JTextField widthStr = new JTextField(10);
        JTextField heightStr = new JTextField(10);
	width = Global.current.getWidth();
	height = Global.current.getHeight();
	widthStr.setText(Integer.toString(width));
	heightStr.setText(Integer.toString(height));
	Object[] message = {"Width : ", widthStr, "Height : ", heightStr};
	int option = JOptionPane.showConfirmDialog(null, message, "Edit Width and Height of Circuit", JOptionPane.OK_CANCEL_OPTION);
	if (option == JOptionPane.OK_OPTION && 
	    Global.isNumeric(widthStr.getText()) && Global.isNumeric(heightStr.getText())) {
	    width = Integer.parseInt(widthStr.getText());
	    height = Integer.parseInt(heightStr.getText());
	    Global.current.setWidth(width);
	    Global.current.setHeight(height);
	    Global.current.invalidate();
	    columnView.setPreferredWidth(width);
	    rowView.setPreferredHeight(height);
	}
    }
    
    /**
     * Places a module picked from any folder. Global.modulePath is set to the chosen folder before
     * the component is created.
     */
    public static void menuLoadModule() {
	JFileChooser chooser;
	int status;
	chooser = new JFileChooser(Global.modulePath);
	chooser.addChoosableFileFilter(new DLDFileFilter("mod", "Module Files"));
	chooser.setDialogTitle("Load Module");
	chooser.setAcceptAllFileFilterUsed(false);
	status = chooser.showOpenDialog(null);
	if (status == JFileChooser.APPROVE_OPTION) {
	    String path = chooser.getCurrentDirectory().getAbsolutePath() + File.separator;
	    Global.modulePath = path;
	    Global.name = "Module";
	    String fileName = chooser.getSelectedFile().getName();
	    // The module name is the file name with ".mod" removed, for example "alu4.mod" becomes
	    // "alu4"; replace removes every occurrence of ".mod".
	    String moduleName = fileName.replace(".mod", "");
	    Global.setCompName(moduleName);
	    Global.current.setState(State.Component);
	    Global.sim = false;
	    CompNode node = CompNode.addComponent(-1, 0, 0, Global.name, moduleName);
	    // A null node ends the method before the cursor image is set.
	    if (node == null) return;
	    Drawing.cursorImage = node.getImage(); 
	    Global.current.setCursor(Drawing.nullCursor);
	}
    }
    
    /**
     * Discards any unfinished track before handling the item, so each menu action starts from a
     * drawing without a half-drawn wire.
     */
    public void actionPerformed(ActionEvent event) {
	String menuItem = event.getActionCommand();
	Global.current.delWorkingTrack();

	// Checked before the switch: a numeric label of the Clock menu sets the clock speed, while a
	// module file named only with digits is placed as a module.
	if (Global.isNumeric(menuItem) && clockMenu.isMenuComponent((JMenuItem) event.getSource())) { // Speed
	    Global.speed = Integer.parseInt(menuItem);
	    return;
	}
	
	switch (menuItem) {
	case "New" : menuNew(window); break;

	case "Open" : menuOpen(window); break;

        case "Drawing Area Size" : menuSetSize(Global.rowView, Global.columnView); break;
	    
	case "Save" : menuSave(window); break;

	case "Save As..." : menuSaveAs(window); break;
	    
	case "Print" : Global.current.printCircuit(); break;

	case "Exit" :  System.exit(0); break;
	    
	case "To Module.." : menuToModule(); break;

        // "Other..." is appended to the end of the Module menu by menuSelected.
        case "Other...": menuLoadModule(); break;
		
	// The heading item in the Clock menu does nothing when clicked.
	case "Speed (Hz)": break;

	    // Components that need to have their names set along with there menu items
	case "Adder": case  "Subtractor": case  "Comparator": case  "Converter": case  "Encoder": case  "Decoder": case  "Mux": case  "DeMux":
	case "Counter": case "CounterLoader" : case "CounterRandom" : case "Register":  case  "Memory":
	// Each of these labels is also the component name passed to addComponent, so the state is set
	// to Component and the cursor shows the part's image until it is placed.
	case "StateMachine": case  "ALU": {
	    Global.name = menuItem;
	    Global.setCompName(menuItem);
	    Global.current.setState(State.Component);
	    Global.sim = false;
	    CompNode node =  CompNode.addComponent(-1, 0, 0, Global.name, menuItem);
	    Drawing.cursorImage = node.getImage(); 
	    Global.current.setCursor(Drawing.nullCursor);
	    break;
	}

	case "Boolean Expression": {
	    // The component is created under the name "MBoolean" while its menu label is passed as the
	    // second argument.
	    Global.name = "MBoolean";
	    Global.setCompName("MBoolean");
	    Global.current.setState(State.Component);
	    Global.sim = false;
	    CompNode node =  CompNode.addComponent(-1, 0, 0, Global.name, menuItem);
	    Drawing.cursorImage = node.getImage(); 
	    Global.current.setCursor(Drawing.nullCursor);
	    break;
	}
	    
	case "Save Settings" : Global.saveSettings(); break;

	case "About" : ImageIcon icon = new ImageIcon(Global.getIconImage("Splash"));
	    JOptionPane.showMessageDialog(this, null, "About", JOptionPane.INFORMATION_MESSAGE, icon);
	    break;
	    
	// Reached by module names listed from the fixed module directory. modulePath is switched to
	// fixedModulePath before addComponent, replacing any folder chosen through "Other...".
	default :
	    // Any other item is a module from the fixed module directory
	    Global.name = "Module";
	    Global.setCompName(menuItem);
	    Global.current.setState(State.Component);
	    Global.sim = false;
	    Global.modulePath = Global.fixedModulePath;
	    CompNode node =  CompNode.addComponent(-1, 0, 0, Global.name, menuItem);
	    if (node == null) break;
	    Drawing.cursorImage = node.getImage(); 
	    Global.current.setCursor(Drawing.nullCursor);
	    break;
	}
    }
    
    public static void setPartsVisibility() {
    }
    
    /**
     * Acts on the label and new selected state of the check item. "Global Clock" returns before
     * the final repaint; unmatched labels go to PartsMenu.setVisible. The drawing is repainted at
     * the end only if one exists.
     */
    public void itemStateChanged(ItemEvent e) {
	String label = ((AbstractButton)(e.getItem())).getText();
	if (((AbstractButton)(e.getItem())).isSelected()) { 
	    switch (label) {
	    case "Global Clock": Drawing.masterClock = true; return;
	    case "Background Grid": Global.backgroundGrid = true; break;
	    case "Ruler Display": Window.displayRuler(true); break;
	    case "Component Name Dispaly": Drawing.nameDiaply = true; break;
	    case "Component Id Display": Drawing.idDisplay = true; break;
	    case "Tool Bar": 
		Global.toolbarView = true;
		Global.toolbar.setVisible(true);
		Global.toolbar.revalidate(); break;
	    case "Status Bar": 
		Global.statusbarView = true;
		Global.sb.setVisible(true);
		Global.sb.revalidate(); break;
	    case "Tool Bar Icon Text": 
		Global.iconText = true; 
		PartsMenu.loadPartsMenu(Global.toolbar); break;
	    default : 
		PartsMenu.setVisible(label, true);
	    }
	} else { 
	    switch (label) {
	    case "Global Clock": Drawing.masterClock = false; return;
	    case "Background Grid": Global.backgroundGrid = false; break;
	    case "Ruler Display": Window.displayRuler(false); break;
	    case "Component Name Dispaly": Drawing.nameDiaply = false; break;
	    case "Component Id Display": Drawing.idDisplay = false; break;
	    case "Tool Bar":  
		Global.toolbarView = false;
		Global.toolbar.setVisible(false);
		Global.toolbar.revalidate();	    
		break;
	    case "Status Bar": 
		Global.statusbarView = false;
		Global.sb.setVisible(false);
		Global.sb.revalidate();	    
		break;

	    default : 
		PartsMenu.setVisible(label, false);
	    }
	}
	if (Global.current != null)
	    Global.current.repaint();   
    }
    
    /**
     * Accepts file names ending in ".mod"; the match is case-sensitive.
     */
    class OnlyMod implements FilenameFilter {
	public boolean accept(File dir, String fileName) {
	    if (fileName.endsWith(".mod")) return true;
	    else return false;
	}
    }
    
    /**
     * Opening any menu while editing cancels a pending placement by clearing the name and
     * returning to Ready; while simulating (Run, Pause, Step) the state is kept. This needs
     * Global.current to be non-null.
     */
    public void menuSelected(MenuEvent e) {
	State state = Global.current.getState();
	if (state != State.Run && state != State.Pause && state != State.Step) {
	    Global.name = "";
	    Global.setCompName("");
	    Global.current.setState(State.Ready);
	}
	if (e.getSource().equals(moduleMenu)) {
	    // The fixed module directory is listed every time the menu opens, so module files added
	    // there appear without a restart. If the folder cannot be listed, list returns null and
	    // only "Other..." is shown.
	    dir = (new File(Global.fixedModulePath)).list(new OnlyMod());
	    Global.moduleMenu.removeAll();
	    if (dir != null) {
		for (String s: dir) {
		    // Items are shown without the ".mod" extension, and that shortened label is what
		    // actionPerformed's default branch passes on as the module name.
		    JMenuItem item = Global.moduleMenu.add(s.replace(".mod", ""));
		    item.addActionListener(this);
                }
            }
	    addMenuItem(Global.moduleMenu, "Other...");
	} else if (e.getSource().equals(clockMenu)) {
	    // Rebuilt on every opening so that the check mark and the red highlight follow the current
	    // values of Drawing.masterClock and Global.speed. The speed labels are all numeric, which
	    // actionPerformed uses to detect a speed change.
	    clockMenu.removeAll();
	    addCheckItem(clockMenu, "Global Clock", Drawing.masterClock);
	    clockMenu.addSeparator();
	    addMenuItem(clockMenu, "Speed (Hz)");
	    for (int i = 0; i < speedValueList.length; i++) {
		JMenuItem speedItem = addMenuItem(clockMenu, Integer.toString(speedValueList[i]));
		// speedItem is never null here, because addMenuItem returns null only for an empty label.
		if (speedValueList[i] == Global.speed) speedItem.setBackground(Color.red);
	    }
	}
    }

    /**
     * No work is needed when a menu closes or is cancelled.
     */
    public void menuDeselected(MenuEvent e) { }
    
    public void menuCanceled(MenuEvent e) { }
   
}
