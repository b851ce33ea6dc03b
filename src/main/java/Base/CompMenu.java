/*
 * Shows a popup menu for one component, with items taken from the component's menu list. Each
 * item's text is routed through menuAction to an input dialog that edits the name, number or tpd,
 * or to a method on the component itself. The control-pins dialog shows one row per pin the
 * component allows, each row a check box plus a radio group preset from the component's current
 * pins. On OK, setPin compares each row with the component, updates the name/value pair array argv
 * and sets change. If pins were added or removed, a new component is built from argv and replaces
 * the old one.
 */
package Base;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

public class CompMenu extends JPopupMenu implements ActionListener {

	CompNode comp;
	/**
	 * Set by setPin whenever a pin is added or removed; cleared at the start of each confirmed
	 * control-pins dialog.
	 */
	boolean change = false;

	public CompMenu(CompNode comp) {
		this.comp = comp;
		addMenu();
	}

	@Override
	public void actionPerformed(ActionEvent event) {

		menuAction(event.getActionCommand());
	}

	public void addMenu() {

		if (comp.getMenuList() != null) {
			for (String s : comp.getMenuList()) {
				JMenuItem item = new JMenuItem(s);
				add(item);
				item.addActionListener(this);
			}
		}
	}

	public void menuAction(String cmd) {

		// Menu labels must match these strings exactly; any other command does nothing.
		switch (cmd) {
		case "Name":
			menuName();
			break;
		case "Number":
			menuNumber();
			break;
		case "Tpd":
			menuTpd();
			break;
		case "Control Pins":
			menuControlPins(comp.controlPinsList);
			break;

		case "Properties":
			comp.menuProperties();
			break;
		case "Load":
			comp.menuLoad();
			break;
		case "About":
			comp.menuAbout();
			break;

		}

	}

	public void menuName() {
		String input = JOptionPane.showInputDialog(null, comp.getDisplayName());
		if (input == null) {
			return;
		}
		// An empty entry or an unchanged name leaves the component alone. The stored name is
		// trimmed, but the comparison uses the untrimmed text.
		if (input.equals("")) {
			return;
		}
		if (input.equals(comp.getDisplayName())) {
			return;
		}
		comp.setDisplayName(input.trim());
		Global.current.repaint();
	}

	public void menuNumber() {
		String input = JOptionPane.showInputDialog(null, comp.getDisplayNumber());
		if (input == null) {
			return;
		}
		// Non-numeric input is dropped before parseInt, which parses the trimmed text.
		if (!Global.isNumeric(input)) {
			return;
		}
		comp.setDisplayNumber(Integer.parseInt(input.trim()));
		Global.current.repaint();
	}

	public void menuTpd() {
		String input = JOptionPane.showInputDialog(null, comp.getTpd());
		if (input == null) {
			return;
		}
		if (!Global.isNumeric(input)) {
			return;
		}
		// Unlike the name and number edits, no repaint follows.
		comp.setTpd(Integer.parseInt(input.trim()), Value.Z);
	}

	public void menuControlPins(String[] controlPins) {
		// A null or empty list means the component has no configurable control pins, so no dialog
		// opens.
		if (controlPins == null) {
			return;
		} else if (controlPins.length <= 0) {
			return;
		}

		ButtonGroup csbg, enbg, dirbg, sftbg, clkbg, dwnbg, ldbg;
		csbg = new ButtonGroup();
		enbg = new ButtonGroup();
		dirbg = new ButtonGroup();
		sftbg = new ButtonGroup();
		clkbg = new ButtonGroup();
		dwnbg = new ButtonGroup();
		ldbg = new ButtonGroup();

		JCheckBox clkcb, sftcb, dircb, dwncb, ldcb, encb, cscb;

		clkcb = new JCheckBox("clk");
		sftcb = new JCheckBox("SF");
		dircb = new JCheckBox("DR");
		dwncb = new JCheckBox("DN");
		ldcb = new JCheckBox("LD");
		encb = new JCheckBox("EN");
		cscb = new JCheckBox("CS");

		JPanel clk, sft, dir, en, cs, dwn, ld, panel;

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		clk = addCheckBox(clkcb, clkbg);
		sft = addCheckBox(sftcb, sftbg);
		dir = addCheckBox(dircb, dirbg);
		en = addCheckBox(encb, enbg);
		cs = addCheckBox(cscb, csbg);
		dwn = addCheckBox(dwncb, dwnbg);
		ld = addCheckBox(ldcb, ldbg);

		// Only pins in the list get a row. SF also adds the DR row, because direction is only
		// configurable alongside shift.
		for (int i = 0; i < controlPins.length; i++) {
			switch (controlPins[i]) {
			case "clk":
				panel.add(clk);
				break;
			case "CS":
				panel.add(cs);
				break;
			case "EN":
				panel.add(en);
				break;
			case "DN":
				panel.add(dwn);
				break;
			case "LD":
				panel.add(ld);
				break;
			case "SF":
				panel.add(sft);
				panel.add(dir);
				break;
			}// switch
		}// for

		// Taken before the dialog; on cancel this array is simply discarded.
		String argv[] = comp.getControlPinsArgv();

		int result = JOptionPane.showConfirmDialog(null, panel, "Select Control Pins and Their Active Value",
				JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.OK_OPTION) {
			change = false;

			// Each call may return a new array, so the result is passed on to the next call.
			argv = setPin("clk", clkcb, clkbg, argv, comp);
			argv = setPin("CS", cscb, csbg, argv, comp);
			argv = setPin("EN", encb, enbg, argv, comp);
			argv = setPin("DN", dwncb, dwnbg, argv, comp);
			argv = setPin("SF", sftcb, sftbg, argv, comp);
			argv = setPin("LD", ldcb, ldbg, argv, comp);

			// DR is applied only while SF is checked. If SF was present and is now unchecked, DR
			// is removed with it.
			if (sftcb.isSelected()) {
				argv = setPin("DR", dircb, dirbg, argv, comp);
			} else if (comp.isPresent("SF")) {
				argv = CompNode.removePin(argv, "DR", comp);
				change = true;
			}

			// Active-value edits alone are applied in place by setPin; only an added or removed
			// pin triggers a rebuild.
			if (change) {
				// The replacement keeps the old id, position, names, tpd and pin counts, with the
				// edited argv.
				CompNode cn = CompNode.addComponent(comp.getId(), comp.getX(), comp.getY(), comp.getName(),
						comp.getSpecificName(), comp.getTpd(), 0, comp.inputPinsCount(), comp.outputPinsCount(), argv);

				// The old component is deleted before its replacement is added, so the list never
				// holds both.
				CompNode.delComponent(comp);
				Global.current.components.add(cn);
				Global.current.repaint();

			}
		}
	}

	/**
	 * Builds one row of the control-pins dialog. If the component already has the pin, the row is
	 * prechecked and the radio whose label matches the pin's active value (case-insensitive) is
	 * selected.
	 */
	public JPanel addCheckBox(JCheckBox box, ButtonGroup bg) {
		box.setBackground(Color.GREEN);
		String pinName = box.getText();
		JPanel child = new JPanel(new FlowLayout(FlowLayout.LEFT));
		child.add(box);
		JRadioButton hi, lo, re, fe;

		hi = new JRadioButton("HI");
		lo = new JRadioButton("LO");
		re = new JRadioButton("RE");
		fe = new JRadioButton("FE");

		bg.add(hi);
		bg.add(lo);
		bg.add(re);
		bg.add(fe);

		child.add(hi);
		child.add(lo);
		child.add(re);
		child.add(fe);

		// For an absent pin no radio is selected, so setPin falls back to LO.
		if (comp.isPresent(pinName)) {
			box.setSelected(true);

			Value val = comp.getControlPin(pinName).getActiveValue();
			Enumeration<AbstractButton> buttons = bg.getElements();
			while (buttons.hasMoreElements()) {
				AbstractButton button = buttons.nextElement();
				if (button.getText().equalsIgnoreCase(val.toString())) {
					button.setSelected(true);
				}
			}
		}
		return child;
	}

	/**
	 * Works out one of three outcomes for a pin: newly checked pins are added, unchecked existing
	 * pins are removed, and pins that stay checked get their active value updated in place. The
	 * array passed in or its replacement is returned.
	 */
	public String[] setPin(String pinName, JCheckBox box, ButtonGroup bg, String argv[], CompNode comp) {
		if (box == null || bg == null) {
			return argv;
		}

		String strName = null;
		Enumeration<AbstractButton> buttons = bg.getElements();
		while (buttons.hasMoreElements()) {
			AbstractButton button = buttons.nextElement();
			if (button.isSelected()) {
				strName = button.getText();
			}
		}
		// No radio chosen means the pin defaults to LO.
		if (strName == null) {
			strName = "LO";
		}

		if (box.isSelected() && !comp.isPresent(pinName)) {
			argv = CompNode.addPin(argv, pinName, strName, comp);
			change = true;
		} else if (comp.isPresent(pinName) && !box.isSelected()) {
			argv = CompNode.removePin(argv, pinName, comp);
			change = true;
		} else if (box.isSelected()) {
			// The chosen radio label is turned into a Value by its constant name.
			Pin p = comp.getControlPin(pinName);
			p.setActiveValue(Value.valueOf(strName));
			// The value goes into argv too, since a rebuild uses argv.
			for (int i = 0; i < argv.length; i += 2) if (argv[i].equals(pinName)) argv[i + 1] = strName;
		}

		return argv;
	}

}
