/*
 * Right-click style popup for one TextNode, with "Title" and "Edit" items whose actions both come
 * back to actionPerformed, which branches on the command text. Title asks for a new display name.
 * Edit builds a form with the text, style check boxes, a size field and a colour button, and on OK
 * writes every value to the node and repaints Global.current. The color field carries the pending
 * colour between the colour-button listener and the OK handler.
 */
package Base;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class TextMenu extends JPopupMenu implements ActionListener {
   TextNode node;
   /**
    * Never reset to false, so once an edit has been accepted, every later Edit dialog repaints,
    * even if it is cancelled.
    */
   boolean change;
   Object[] message;
   String str;
   /**
    * Pending colour for the open Edit dialog; it is only written to the node on OK.
    */
   Color color;

   public TextMenu(TextNode node) {
      this.change = false;
      this.message = null;
      this.color = null;
      this.node = node;
      addItem("Title");
      addItem("Edit");
   }

   public final void addItem(String str) {
      JMenuItem item = new JMenuItem(str);
      add(item);
      item.addActionListener(this);
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Any command other than "Title" takes the edit branch.
      if (event.getActionCommand().equals("Title")) {
         // The current name is the prompt text, and the input starts empty; the dialog returns
         // null on cancel.
         String str = JOptionPane.showInputDialog(null, node.getName());
         // The name is left alone on cancel, on blank input or on identical input, and is
         // otherwise stored trimmed.
         if (str != null && !str.trim().equals("") && !str.equals(node.getName())) {
            node.setName(str.trim());
         }
         return;
      } else {
         JPanel panel = new JPanel();
         panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
         JTextField textField = new JTextField();
         textField.setText(node.getText());
         panel.add(textField);
         final JCheckBox bold = new JCheckBox("BOLD");
         final JCheckBox italic = new JCheckBox("ITALIC");
         JCheckBox plain = new JCheckBox("PLAIN");
         JPanel child = new JPanel(new FlowLayout(FlowLayout.LEFT));
         child.add(bold);
         child.add(italic);
         child.add(plain);
         panel.add(child);
         // The check boxes are not exclusive; style 3 (BOLD|ITALIC) ticks both, and any other
         // style that is not exactly BOLD or ITALIC ticks PLAIN.
         if (node.getFontStyle() == (Font.BOLD | Font.ITALIC)) {
            bold.setSelected(true);
            italic.setSelected(true);
         } else if (node.getFontStyle() == Font.BOLD) {
            bold.setSelected(true);
         } else if (node.getFontStyle() == Font.ITALIC) {
            italic.setSelected(true);
         } else {
            plain.setSelected(true);
         }
         JTextField size = new JTextField(6);
         size.setText(Integer.toString(node.getFontSize()));
         final JButton colorButton = new JButton("    ");
         colorButton.setBackground(node.getFontColor());
         // Seeded from the node so that OK without using the chooser keeps the existing colour.
         color = node.getFontColor();
         colorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // The chooser opens at the node's saved colour, not at a colour already picked in
               // this dialog.
               Color chosen = JColorChooser.showDialog(null, "Choose a color", TextMenu.this.node.getFontColor());
               // A cancelled chooser returns null; keep the previous color then
               if (chosen != null) {
                  TextMenu.this.color = chosen;
               }
               colorButton.setBackground(TextMenu.this.color);
               colorButton.invalidate();
               colorButton.setFocusPainted(false);
            }
         });
         child = new JPanel(new FlowLayout(FlowLayout.LEFT));
         child.add(new JLabel("Size"));
         child.add(size);
         child.add(new JLabel("Color"));
         child.add(colorButton);
         panel.add(child);
         Object[] options = new Object[]{"OK", "CANCEL"};
         int result = JOptionPane.showOptionDialog(null, panel, "Please Edit Text and Properties",
               JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, textField);
         // Index 0 is "OK"; CANCEL gives 1 and closing the window gives -1, and neither changes
         // the node.
         if (result == 0) {
            node.setText(textField.getText());
            // PLAIN is ignored on write-back: ticking PLAIN with BOLD still stores BOLD, and PLAIN
            // only results when neither other box is ticked.
            if (bold.isSelected() && italic.isSelected()) {
               node.setFontStyle(Font.BOLD | Font.ITALIC);
            } else if (bold.isSelected()) {
               node.setFontStyle(Font.BOLD);
            } else if (italic.isSelected()) {
               node.setFontStyle(Font.ITALIC);
            } else {
               node.setFontStyle(Font.PLAIN);
            }
            // Text that Global.isNumeric rejects leaves the previous size unchanged.
            if (Global.isNumeric(size.getText().trim())) {
               node.setFontSize(Integer.parseInt(size.getText().trim()));
            }
            node.setFontColor(color);
            change = true;
         }
         if (change) {
            Global.current.repaint();
         }
      }
   }
}
