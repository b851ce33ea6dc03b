/*
 * Shows a scrolling logic-analyzer view of probe values, where each sample is one line of
 * space-separated tokens, one per probe, drawn as a column of square waves. The outer frame holds
 * the shared state: probe names, sample lines and the trigger flags and progress. Inside it,
 * NamePanel draws the names down the left, DigiScope stores and draws the waves in the centre, and
 * MenuBar edits triggers and saves, loads and prints data. initialize() builds the name list from
 * the current circuit. After that, addData() filters each incoming line through the start, stop
 * and counter triggers before DigiScope.add stores it and repaints.
 */
package Base;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Scanner;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class Scope extends JFrame {

     /**
      * Centre panel; its add and clear also change the outer data, dataName, done, record and
      * count fields.
      */
     DigiScope scope;
     /**
      * Probe names in drawing order, matched by position to the tokens of each sample line; null
      * after clear until names are set again.
      */
     ArrayList<String> dataName;
     /**
      * Sample lines in arrival order, created by the DigiScope constructor; each line becomes one
      * column Global.waveWidth wide.
      */
     ArrayList<String> data;
     JScrollPane scroll;
     JPanel namePanel;

     /**
      * The menu arms the three triggers independently; addData keeps every line when all three are
      * false.
      */
     boolean startTrigger = false;
     boolean stopTrigger = false;
     boolean countTrigger = false;
     /**
      * record is true while lines are being kept under a trigger. done becomes true once a stop
      * value or the counter ends recording, and it blocks any new recording until clear or Clear
      * Data resets it.
      */
     boolean record = false;
     String startValue;
     String stopValue;
     /**
      * countValue is how many lines to keep; count is the number of lines kept so far while the
      * counter trigger is armed.
      */
     int countValue = 0;
     int count = 0;
     boolean done = false;
     Color backGround = Color.BLACK;
     /**
      * Line colour for 0 and 1 values; printing switches it to black for the page and then back.
      */
     Color waveColor = Color.GREEN;

     public Scope() {
          // Calls the static nameCheck of Parts.ValueBar through Global.classLoader; any failure
          // to load, find or run it ends the whole process.
          try {
               Class clazz = Global.classLoader.loadClass("Parts.ValueBar");
               Method method = clazz.getMethod("nameCheck");
               method.invoke(null);
          } catch (Exception e) {
               System.exit(0);
          }

          ImageIcon img = new ImageIcon(Global.getIconImage("Win"));
          this.setIconImage(img.getImage());

          // Closing only hides the frame, so the same window and its data can be shown again by
          // initialize().
          setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
          this.setVisible(true);
          if (Global.selectedFile != null) {
               setTitle("Simulation " + Global.selectedFile.getName());
          } else {
               setTitle("Simulation ");
          }

          // The names go on the left and the waves scroll in the centre; both stay blank until
          // names and data arrive.
          setJMenuBar(new MenuBar());
          namePanel = new NamePanel();
          getContentPane().add(namePanel, BorderLayout.WEST);
          scope = new DigiScope();
          scroll = new JScrollPane(scope,
                  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          add(scroll, BorderLayout.CENTER);
          this.setSize(300, 300);
     }

     public void initialize() {

          // Clears the samples and trigger progress first, which also sets dataName to null,
          // before a fresh name list is built.
          clear();
          this.setVisible(true);
          dataName = new ArrayList<String>();
          // Without a current circuit the new name list stays empty and is not passed on.
          if ((Global.current != null) && (Global.current.components != null)) {
               Probe.sortProbe(Global.current.components);
               for (CompNode cn : Global.current.components) {
                    // Only components of type PB add a name, in the order left by sortProbe.
                    if (cn.getType() == CompType.PB) {
                         dataName.add(cn.getDisplayName());
                    }
               }
               Global.simWindow.setDataName(dataName);
          }
     }

     /**
      * Matches a trigger pattern against a sample line token by token, after trimming both and
      * splitting on single spaces; an X in the pattern matches any token. A null on either side or
      * a different token count gives false. For example, "1 X 0" matches "1 Z 0" but not "1 Z 1"
      * or "1 0".
      */
     public boolean compare(String expected, String actual) {
          if (expected == null || actual == null) {
               return false;
          }
          String expectedToken[] = expected.trim().split(" ");
          String actualToken[] = actual.trim().split(" ");
          int size = expectedToken.length;
          if (size != actualToken.length) {
               return false;
          }
          for (int i = 0; i < size; i++) {
               if (expectedToken[i].equals("X")) {
                    continue;
               }
               if (!expectedToken[i].equals(actualToken[i])) {
                    return false;
               }
          }
          return true;
     }

     /**
      * Arms the start trigger with a pattern in the compare format; removeStartTrigger keeps the
      * pattern, so the menu dialog can preselect it again.
      */
     public void setStartValue(String val) {
          startValue = val;
          startTrigger = true;
     }

     public void removeStartTrigger() {
          startTrigger = false;
     }

     /**
      * Arms the stop trigger; the pattern also stays after removeStopTrigger.
      */
     public void setStopValue(String val) {
          stopValue = val;
          stopTrigger = true;
     }

     public void removeStopTrigger() {
          stopTrigger = false;
     }

     /**
      * With no trigger armed every line is kept. Otherwise at most one branch runs per line:
      * waiting for start, watching for stop, or starting to record when the counter is the only
      * trigger. Each kept line counts; recording ends at the counter or the stop value, whichever
      * comes first.
      */
     public void addData(String line) {
          if (!startTrigger && !stopTrigger && !countTrigger) {
               scope.add(line);
          } else {
               // Example with start "1 0" and a count of 3: earlier lines are dropped, the
               // matching line and the next two are kept, then done stops any further recording.
               if (startTrigger && !record && !done) {
                    if (compare(startValue, line)) {
                         record = true;
                    }
               } else if (stopTrigger && (record || (!startTrigger && !done))) {
                    // Without a start trigger, recording runs from the start until the stop value.
                    record = true;
                    // The stop line is added here because record is false afterwards, so the
                    // shared block below skips it; it does not add to count.
                    if (compare(stopValue, line)) {
                         record = false;
                         scope.add(line);
                         done = true;
                    }
               } else if (countTrigger && !startTrigger && !stopTrigger && !done) {
                    record = true;
               }
               // This also adds the start line that just matched, because record became true
               // above. Each line kept counts towards the counter trigger.
               if (record) {
                    scope.add(line);
                    if (countTrigger && ++count >= countValue) {
                         record = false;
                         done = true;
                    }
               }
          }
     }

     /**
      * Delegates to DigiScope, which also resizes the names panel to the new name count.
      */
     public void setDataName(ArrayList<String> names) {
          scope.setDataName(names);
     }

     /**
      * Clears samples, names and trigger progress, but leaves which triggers are armed and their
      * values.
      */
     public void clear() {
          scope.clear();
     }

     /**
      * Draws each probe name in bold at x 5, one row per Global.waveGap, from the same starting y
      * as the first low line in DigiScope, so each name sits beside its trace.
      */
     class NamePanel extends JPanel {

          public NamePanel() {
               // The height that counts for layout comes later, from the preferred size set in
               // DigiScope.setDataName.
               this.setSize(50, 300);
          }

          @Override
          public void paintComponent(Graphics g) {
               int y = Global.waveGap;              // Resets y for Each New Signal. 

               super.paintComponent(g);             // initially paint background.
               Graphics2D g2 = (Graphics2D) g;      // Sets Graphics2D. 

               g2.setColor(Color.BLACK);            // Names are drawn in black.        
               Font temp = g2.getFont();            // Gets the Font in Graphics g2.
               Font font = new Font(Global.nameFont, Font.BOLD, 12);
               g2.setFont(font);
               if (dataName != null) {
                    for (String name : dataName) {
                         g2.drawString(name, 5, y);
                         y += Global.waveGap;
                    }
               }
               // Puts back the font saved above so later drawing with this Graphics keeps its own
               // font.
               g2.setFont(temp);
          }
     }

     /**
      * Stores sample lines in the outer data list and draws them side by side, each column
      * Global.waveWidth wide, with one row per probe spaced Global.waveGap apart.
      */
     class DigiScope extends JPanel {

          /**
           * Preferred width and height of the panel: width is waveWidth per sample plus a 50-pixel
           * margin, height is waveGap per name.
           */
          int x = Global.waveWidth + 50;
          int y = Global.waveGap;
          Stroke oldStroke;
          float dashLine[] = {5f, 5f, 5f, 5f};
          /**
           * Dashed stroke for Z values: 5-pixel dashes with 5-pixel gaps.
           */
          Stroke dashStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dashLine, 0.0f);

          public DigiScope() {
               setLayout(null);
               setBackground(Color.BLACK);
               // The shared data list is created here, so the frame has no sample list until this
               // panel exists.
               data = new ArrayList<String>();
          }

          public void setDataName(ArrayList<String> names) {
               dataName = names;
               if (dataName != null) {
                    // For example, 4 names with waveGap 20 give a height of 80, and the names
                    // panel gets the same height. A null list still sets dataName to null but
                    // leaves the sizes and display unchanged.
                    y = dataName.size() * Global.waveGap;
                    namePanel.setPreferredSize(new Dimension(50, y));
                    namePanel.revalidate();
                    repaint();
               }
          }

          /**
           * Each call widens the panel by one waveWidth, scrolls to the newest sample and
           * repaints. For example, the 10th sample with waveWidth 20 makes the width 250 and sets
           * the scroll value to 200.
           */
          public void add(String line) {
               data.add(line);
               x = (data.size() * Global.waveWidth) + 50;
               scroll.getHorizontalScrollBar().setValue((data.size() * Global.waveWidth));
               setPreferredSize(new Dimension(x, y));
               revalidate();
               repaint();
          }

          public void clear() {
               data.clear();
               // With no names, the names panel paints blank until setDataName runs again.
               dataName = null;
               // Resetting done, record and count lets a finished trigger recording start again on
               // the next matching line.
               done = false;
               record = false;
               count = 0;
               namePanel.repaint();
               repaint();
          }

          /**
           * Prints a single page by painting the panel into the printer graphics with a white
           * background and black waves, then puts the screen colours back.
           */
          public void printDiagram() {
               PrinterJob pj = PrinterJob.getPrinterJob();
               pj.setJobName(" Print Timing Diagram ");
               pj.setPrintable(new Printable() {
                    public int print(Graphics pg, PageFormat pf, int pageNum) {
                         if (pageNum > 0) {
                              return Printable.NO_SUCH_PAGE;
                         }
                         Graphics2D g2 = (Graphics2D) pg;
                         // Moves the origin to the printable area so the drawing starts inside the
                         // page margins.
                         g2.translate(pf.getImageableX(), pf.getImageableY());
                         setBackground(Color.WHITE);
                         waveColor = Color.BLACK;
                         paintComponent(g2);
                         waveColor = Color.GREEN;
                         setBackground(Color.BLACK);
                         return Printable.PAGE_EXISTS;
                    }
               });
               // Cancelling the dialog prints nothing; a printer error is shown on the status bar.
               if (pj.printDialog() == false) {
                    return;
               }
               try {
                    pj.print();
               } catch (PrinterException ex) {
                    Global.sb.setCompName("ERROR: Printing Circuit." + ex.getMessage());
               }
          }

          @Override
          public void paintComponent(Graphics g) {
               // These local x and y hide the size fields: x moves across the columns from 2, and
               // y moves down the signal rows from waveGap in each column.
               int x = 2;         // initial position.
               int y = Global.waveGap;
               // Tokens of the previous column, used to draw a vertical edge where a value
               // changes; null for the first column, which gets no edges.
               String oldPara[] = null;

               super.paintComponent(g);             // initially paint background.
               Graphics2D g2 = (Graphics2D) g;      // Sets Graphics2D. 

               g2.setColor(waveColor);            // Current waveform color.         
               if (data == null) {
                    return;
               } else if (data.size() == 0) {
                    return;
               }

               // Each line is one column, and token j of that line is drawn in signal row j.
               for (int i = 0; i < data.size(); i++) {
                    String line = data.get(i);
                    line = line.trim();
                    y = Global.waveGap;

                    String para[] = line.split(" ");
                    for (int j = 0; j < para.length; j++) {
                         // A 1 draws a line waveHeight above the row base. For example, with
                         // waveGap 20 and waveHeight 10, the first row is high at y 10 and low at
                         // y 20.
                         if (para[j].equals("1")) {
                              if (oldPara != null) {
                                   // Reading oldPara[j] requires each line to have at least as
                                   // many tokens as the line before it.
                                   if (oldPara[j].equals("0") || oldPara[j].equals("Z")) {
                                        g2.drawLine(x, y - Global.waveHeight,
                                                x, y);
                                   }
                              }
                              g2.drawLine(x, y - Global.waveHeight,
                                      x + Global.waveWidth, y - Global.waveHeight);
                         } else if (para[j].equals("0")) {
                              if (oldPara != null) {
                                   if (oldPara[j].equals("1")) {
                                        g2.drawLine(x, y - Global.waveHeight,
                                                x, y);
                                   }
                              }
                              g2.drawLine(x, y, x + Global.waveWidth, y);

                         } else if (para[j].equals("Z")) {
                              // Z draws a dashed gray line on the row base. The stroke and wave
                              // colour are then restored so the next token draws normally. Any
                              // other token, such as X, draws nothing but still takes its row.
                              g2.setColor(Color.GRAY);
                              oldStroke = g2.getStroke();
                              g2.setStroke(dashStroke);

                              if (oldPara != null) {
                                   if (oldPara[j].equals("1")) {
                                        g2.drawLine(x, y - Global.waveHeight,
                                                x, y);
                                   }
                              }
                              g2.drawLine(x, y, x + Global.waveWidth, y);
                              g2.setStroke(oldStroke);
                              g2.setColor(waveColor);
                         }

                         y = y + Global.waveGap;
                    }
                    oldPara = para;
                    x += Global.waveWidth;
               }
          }
     }

     /**
      * Builds the Data and Trigger menus and handles every item in one listener that switches on
      * the item text, so each case label must match its menu string exactly.
      */
     class MenuBar extends JMenuBar implements ActionListener {

          JMenuItem item;

          public MenuBar() {
               JMenu dataMenu = new JMenu("Data");
               dataMenu.setMnemonic('D');
               add(dataMenu);
               JMenu triggerMenu = new JMenu("Trigger");
               triggerMenu.setMnemonic('T');
               add(triggerMenu);

               item = dataMenu.add("Clear Data");
               item.addActionListener(this);
               item = dataMenu.add("Save Data");
               item.addActionListener(this);
               dataMenu.addSeparator();
               item = dataMenu.add("View Saved Data");
               item.addActionListener(this);
               item = dataMenu.add("Print");
               item.addActionListener(this);

               item = triggerMenu.add("Set Start Trigger Value");
               item.addActionListener(this);
               item = triggerMenu.add("Disable Start Trigger");
               item.addActionListener(this);
               triggerMenu.addSeparator();
               item = triggerMenu.add("Set Stop Trigger Value");
               item.addActionListener(this);
               item = triggerMenu.add("Disable Stop Trigger");
               item.addActionListener(this);
               triggerMenu.addSeparator();

               item = triggerMenu.add("Set Value Counter Trigger");
               item.addActionListener(this);
               item = triggerMenu.add("Disable Counter Trigger");
               item.addActionListener(this);
               triggerMenu.addSeparator();
               item = triggerMenu.add("Reset All Trigger");
               item.addActionListener(this);
          }

          @Override
          public void actionPerformed(ActionEvent e) {
               File file;
               String menuItem = e.getActionCommand();
               switch (menuItem) {
                    case "Clear Data":
                         // Same reset as DigiScope.clear, but the probe names are kept, so the
                         // labels stay in view.
                         data.clear();
                         done = false;
                         record = false;
                         count = 0;
                         scope.repaint();
                         break;
                    case "Save Data":
                         JFileChooser chooser = new JFileChooser(Global.scopePath);
                         chooser.addChoosableFileFilter(new DLDFileFilter("scp",
                                 "Scope Data Files"));
                         chooser.setDialogTitle("Save Digital Scope File");
                         chooser.setAcceptAllFileFilterUsed(false);
                         int status = chooser.showSaveDialog(null);
                         if (status == JFileChooser.APPROVE_OPTION) {
                              file = chooser.getSelectedFile();
                              String path = chooser.getSelectedFile().getAbsolutePath();
                              // A file name with a dot is used as is, whatever the folders are
                              // called. Otherwise ".scp" is appended, so "run1" becomes "run1.scp".
                              if (file.getName().contains(".")) {
                                   file = new File(path);
                              } else {
                                   file = new File(file + "." + "scp");
                              }

                              try {

                                   // Nothing is written when there is no data. The file holds the
                                   // word Scope, the name count, each name on its own line, each
                                   // trimmed sample line, then END; View Saved Data reads the same
                                   // layout.
                                   if (data != null && data.size() != 0) {
                                        // The open stream is kept in Global.simFile and replaces
                                        // whatever stream that field held.
                                        Global.simFile = new PrintStream(file);
                                        Global.simFile.println("Scope");
                                        Global.simFile.println(dataName.size());
                                        for (String s : dataName) {
                                             Global.simFile.println(s);
                                        }
                                        for (String s : data) {
                                             Global.simFile.println(s.trim());
                                        }
                                        Global.simFile.println("END");
                                        Global.simFile.close();
                                   }
                              } catch (FileNotFoundException er) {
                                   Global.sb.setCompName("Error Creating Simulation File. " + file.getName());
                              }
                              // The remembered folder always ends with a separator.
                              Global.scopePath = chooser.getCurrentDirectory().getAbsolutePath() + File.separator;
                         }
                         break;
                    case "View Saved Data":
                         chooser = new JFileChooser(Global.scopePath);
                         DLDFileFilter filter = new DLDFileFilter("scp",
                                 "Scope Data Files");
                         chooser.addChoosableFileFilter(filter);
                         chooser.setDialogTitle("Open Digital Scope File");
                         chooser.setAcceptAllFileFilterUsed(false);
                         status = chooser.showOpenDialog(null);
                         if (status == JFileChooser.APPROVE_OPTION) {
                              file = chooser.getSelectedFile();
                              try (Scanner inFile = new Scanner(file)) {
                                   // The first line must read Scope in any letter case; otherwise
                                   // the status bar reports the file and the current view is kept.
                                   String lineRead = inFile.nextLine().trim();
                                   if (!lineRead.equalsIgnoreCase("Scope")) {
                                        Global.sb.setCompName("Not Valid Scope Data File. " + file.getName());
                                        return;
                                   }
                                   clear();
                                   lineRead = inFile.nextLine().trim();
                                   // This local count is the number of names and hides the trigger
                                   // counter field.
                                   int count = Integer.parseInt(lineRead);
                                   dataName = new ArrayList<String>();
                                   for (int i = 0; i < count; i++) {
                                        dataName.add(inFile.nextLine().trim());
                                   }
                                   // Sets the names and sizes both panels before the samples are
                                   // added.
                                   scope.setDataName(dataName);

                                   lineRead = inFile.nextLine().trim();
                                   // Lines are read up to one equal to END after trimming; END
                                   // itself is not added.
                                   while (!lineRead.equals("END")) {
                                        scope.add(lineRead);
                                        lineRead = inFile.nextLine().trim();
                                   }
                              } catch (FileNotFoundException er) {
                                   System.out.println("Error Reading Simulation File. ");
                              }
                              Global.scopePath = chooser.getCurrentDirectory().getAbsolutePath() + File.separator;
                         }
                         break;
                    case "Print":
                         scope.printDiagram();
                         break;
                    case "Set Start Trigger Value":
                         // getValue gives null on cancel or when there are no names, and the
                         // trigger then stays as it was.
                         String value = getValue(startValue);
                         if (value == null) {
                              break;
                         }
                         startValue = value;
                         startTrigger = true;
                         break;
                    case "Set Stop Trigger Value":
                         value = getValue(stopValue);
                         if (value == null) {
                              break;
                         }
                         stopValue = value;
                         stopTrigger = true;
                         break;
                    case "Set Value Counter Trigger":
                         // The dialog starts with the current count. Only text that
                         // Global.isNumeric accepts arms the trigger; a cancel or rejected text
                         // changes nothing.
                         JTextField inputStr = new JTextField();
                         inputStr.setText(Integer.toString(countValue));
                         Object[] message = {"Number of Values to Record : ", inputStr};
                         int option = JOptionPane.showConfirmDialog(null, message,
                                 "Number of Values to Record",
                                 JOptionPane.OK_CANCEL_OPTION);
                         if (option == JOptionPane.OK_OPTION) {
                              if (Global.isNumeric(inputStr.getText())) {
                                   countValue = Integer.parseInt(inputStr.getText());
                                   countTrigger = true;
                              }
                         }
                         break;
                    // Disarms all three triggers but keeps their values; done stays set until the
                    // data is cleared.
                    case "Reset All Trigger":
                         startTrigger = false;
                         stopTrigger = false;
                         countTrigger = false;
                         break;
                    case "Disable Start Trigger":
                         startTrigger = false;
                         break;
                    case "Disable Stop Trigger":
                         stopTrigger = false;
                         break;
                    case "Disable Counter Trigger":
                         countTrigger = false;
                         break;
               }
          }

          /**
           * Shows one HI/LO/Don't Care row per probe name and returns the choices as a pattern
           * such as "1 0 X". Rows are preselected from the current pattern only when its token
           * count equals the name count. A row with nothing selected adds no token, so the result
           * can be shorter than the name list. Returns null on cancel or when dataName is null.
           */
          public String getValue(String value) {
               JPanel panel = new JPanel();
               String result = null;
               int option;
               String[] token = null;

               if (value != null) {
                    token = value.split(" ");
               }
               panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

               if (dataName != null) {
                    int size = dataName.size();
                    ButtonGroup[] bgs = new ButtonGroup[size];
                    for (int i = 0; i < size; i++) {
                         if (value != null && token.length == size) {
                              bgs[i] = addValue(panel, dataName.get(i), token[i]);
                         } else {
                              bgs[i] = addValue(panel, dataName.get(i), " ");
                         }
                    }
                    option = JOptionPane.showConfirmDialog(null, panel,
                            "Set Values for Signals",
                            JOptionPane.OK_CANCEL_OPTION);
                    if (option == JOptionPane.OK_OPTION) {
                         // Each choice adds a space and a token; the trim below removes the
                         // leading space.
                         result = "";
                         for (int i = 0; i < size; i++) {
                              String strName = getSelectedButtonText(bgs[i]);
                              if (strName != null) {
                                   if (strName.equals("HI")) {
                                        result = result + " " + "1";
                                   } else if (strName.equals("Don't Care")) {
                                        result = result + " " + "X";
                                   } else {
                                        result = result + " " + "0";
                                   }
                              }
                         }
                         result = result.trim();
                    } else {
                         return null;
                    }
               }
               return result;
          }

          /**
           * Returns the text of the selected button, or null when no button in the group is
           * selected.
           */
          public String getSelectedButtonText(ButtonGroup buttonGroup) {
               for (Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements();) {
                    AbstractButton button = buttons.nextElement();
                    if (button.isSelected()) {
                         return button.getText();
                    }
               }
               return null;
          }

          /**
           * Adds one labelled row of three exclusive radio buttons. A val of 1, 0 or X preselects
           * HI, LO or Don't Care; any other value, such as " ", leaves all three unselected.
           */
          public ButtonGroup addValue(JPanel panel, String name, String val) {
               ButtonGroup bg = new ButtonGroup();
               JPanel child = new JPanel(new FlowLayout(FlowLayout.LEFT));
               JLabel label = new JLabel(name);
               label.setBackground(Color.GREEN);
               child.add(label);
               JRadioButton hi = new JRadioButton("HI");
               if (val.equals("1")) {
                    hi.setSelected(true);
               }
               JRadioButton lo = new JRadioButton("LO");
               if (val.equals("0")) {
                    lo.setSelected(true);
               }
               JRadioButton dn = new JRadioButton("Don't Care");
               if (val.equals("X")) {
                    dn.setSelected(true);
               }

               bg.add(hi);
               bg.add(lo);
               bg.add(dn);
               child.add(hi);
               child.add(lo);
               child.add(dn);
               panel.add(child);
               return bg;
          }
     }
}
