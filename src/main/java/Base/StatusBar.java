/*
 * Status bar made of three labels: coordinates on the right, the current State on the left and a
 * message or component name in the centre. Each setter replaces only its own label's text.
 */
package Base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public final class StatusBar extends JPanel {

     private StatusPane coordinatePane;
     private StatusPane typePane;
     private StatusPane namePane;

     public StatusBar() {
          setLayout(new BorderLayout());
          coordinatePane = new StatusPane(100);
          typePane = new StatusPane(100);
          namePane = new StatusPane(100);

          add(coordinatePane, BorderLayout.EAST);
          add(typePane, BorderLayout.WEST);
          add(namePane, BorderLayout.CENTER);
     }

     public void setCoordinates(int x, int y) {
          // Example: x 12 and y 40 show as "x= 12  y= 40".
          String text = "x= " + x + "  y= " + y;
          coordinatePane.setText(text);
     }

     public void setCoordinates(MPoint p) {
          setCoordinates(p.x, p.y);
     }

     public void setType(State selection) {
          typePane.setText(selection.toString());
     }

     public void setCompName(String name) {
          namePane.setText(name);
     }

     class StatusPane extends JLabel {

          /**
           * Every pane gets plain Arial at 12 points in black, with a lowered bevel and a small
           * inner margin.
           */
          private Font paneFont = new Font("Arial", Font.PLAIN, 12);

          public StatusPane(int size) {
               super("", LEFT);
               setupPane(size);
          }

          private void setupPane(int size) {
               setForeground(Color.BLACK);
               setFont(paneFont);
               setBorder(BorderFactory.createCompoundBorder(
                       BorderFactory.createBevelBorder(BevelBorder.LOWERED),
                       BorderFactory.createEmptyBorder(0, 5, 0, 3)));
               // Each pane asks for a height of 30. Under BorderLayout the side panes keep their
               // preferred width of 100, and the centre pane takes the remaining width.
               setPreferredSize(new Dimension(size, 30));
          }
     }
}
