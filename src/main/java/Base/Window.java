/*
 * Builds the main Swing frame on the event thread and loads what it needs before showing it. The
 * constructor first sets up Global.classLoader. It then loads part images and pin data from
 * bundled resources, reads the settings file and calls a static method of a class obtained through
 * that loader, exiting if the call fails. After that it creates the drawing inside a scroll pane,
 * plus the status bar, the parts toolbar and the menu bar, and applies the saved visibility flags.
 * Image resources are turned into bytes by a loaded class's read method, split into records and
 * decoded as PNG.
 */
package Base;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class Window extends JFrame 
{
    public static void main(String[] args) 
    {
        // Frame creation is posted to the event dispatch thread, where Swing components are meant
        // to be built.
        SwingUtilities.invokeLater(new Runnable() 
        {
            public void run() 
            {
                Global.window = new Window();
            }
        });
    }
    
    public Window()
    {
        // This must come first, because Parts classes and resource data in the later steps are
        // loaded through Global.classLoader.
        iniClassLoader();
        Thread.currentThread().setContextClassLoader(Global.classLoader);
        
        loadIconParts();
        loadSettings();
        
        try
        {
            // Any failure to load or invoke Parts.ValueBar.nameRegister exits the program with
            // status 0 before the window is built.
            Class<?> clazz   = Global.classLoader.loadClass("Parts.ValueBar");
            Method method    = clazz.getMethod("nameRegister");
            method.invoke(null);
        }
        catch (Exception e)
        {
            System.exit(0);
        }
        
        // Global.current must exist before displayRuler and setState below, which both read it.
        Global.current = new Drawing();
        Global.scroll  = new JScrollPane(Global.current, 
                                   ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        add(Global.scroll);
                                   
        Toolkit tk = Toolkit.getDefaultToolkit();
        ImageIcon img = new ImageIcon(Global.getIconImage("Win"));
        setIconImage(img.getImage());  
        Dimension screenSize = tk.getScreenSize();
        // The window takes three fifths of the screen width and two thirds of its height; a 1920
        // by 1080 screen gives 1152 by 720.
        setSize(screenSize.width * 3/5, screenSize.height * 2/3);
        setLocationByPlatform(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Global.sb = new StatusBar();
        getContentPane().add(Global.sb, BorderLayout.SOUTH);
        // Visibility of the status bar and the toolbar comes from the flags that loadSettings read
        // earlier.
        Global.sb.setVisible(Global.statusbarView);
        
        PartsMenu.iniParts();
        
        Global.toolbar = new PartsMenu();
        PartsMenu.loadPartsMenu(Global.toolbar);
        add(Global.toolbar, BorderLayout.NORTH);
        Global.toolbar.setVisible(Global.toolbarView);
        setJMenuBar(new MenuBar(this));

        setTitle(Global.appName);        
        setBackground(Color.WHITE);
        Global.current.setState(State.Ready);
        // The rulers are attached after the drawing is in the scroll pane, because displayRuler
        // sizes them from Global.current.
        displayRuler(Global.rulerDisplay);        
        setVisible(true);
    }
    
    /**
     * Adds or removes the column and row rulers as scroll pane headers and records the choice in
     * Global.rulerDisplay; when shown, they are sized to the drawing's current width and height.
     */
    public static void displayRuler(Boolean val)
    {
        if (val)
        {
            Global.rulerDisplay = true;
            Global.scroll.setColumnHeaderView(Global.columnView);
            Global.scroll.setRowHeaderView(Global.rowView);
            Global.columnView.setPreferredWidth(Global.current.getWidth());
            Global.rowView.setPreferredHeight(Global.current.getHeight());
            Global.columnView.setVisible(true);
            Global.rowView.setVisible(true);
        }
        else
        {
            Global.rulerDisplay = false;
            Global.scroll.setColumnHeaderView(null);
            Global.scroll.setRowHeaderView(null);
            Global.scroll.repaint();
        }
    }
    
    /**
     * Reads the settings file in a fixed line order: designer, serial, then fifteen flags. Each
     * flag is true only for the text true, in any letter case. If reading fails partway, the
     * values read so far stay set, later ones keep their earlier values, and the console names the
     * missing file.
     */
    public static void loadSettings()
    {
        try
        {
            TextBar inFile = new TextBar(new File(Global.settingsFile));
            Global.designer = inFile.nextLine().trim();
            Global.serial = inFile.nextLine().trim();
            Global.toolbarView = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.statusbarView = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.backgroundGrid = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.fileBox = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.gateBox0 = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.gateBox1 = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.flipflopBox = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.playBox = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.simBox = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.powerBox = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.cursorBox = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.ioBox0 = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.ioBox1 = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.iconText = "true".equalsIgnoreCase(inFile.nextLine().trim());
            Global.rulerDisplay = "true".equalsIgnoreCase(inFile.nextLine().trim());
        }
        catch (Exception e)
        {
            System.out.println("Missing : " + Global.settingsFile);
        }
    }
    
    /**
     * Decodes the bytes with the first PNG reader that ImageIO offers and reads image 0; any
     * failure, including no reader being available, returns null.
     */
    public static Image byteArrayToImage(byte[] bytes)
    {
        try
        {
            ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
            Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("png");
            ImageReader reader = readers.next();
            ImageInputStream iis = ImageIO.createImageInputStream(bis); 
            reader.setInput(iis, true);
            ImageReadParam param = reader.getDefaultReadParam();
            return reader.read(0, param);
        }
        catch (Exception e)
        {
            return null;
        }
    }
    
    /**
     * Reads the named resource into bytes through the read method of Parts.Systen from the custom
     * loader, then walks the resulting Record entry by entry. Each entry is decoded as a PNG and
     * becomes a Part named after the entry with .png removed, so gate.png becomes gate. If the
     * read fails, data stays null and Record receives null.
     */
    public static void loadImages(String fileName, ArrayList<Part> list)
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        InputStream in = Window.class.getResourceAsStream("/resources/" + fileName);
        
        byte[] data = null;
        try
        {
            Class<?> clazz   = Global.classLoader.loadClass("Parts.Systen");
            Method methodRead  = clazz.getMethod("read", InputStream.class);
            data     = (byte[]) methodRead.invoke(null, in);
        }
        catch (Exception e)
        {
        }
        Record rec = new Record(data);
        while (rec.read())  
        {
            Image img = byteArrayToImage(rec.data);
            // Starts preparing the image at its natural size; -1 for both width and height means
            // unscaled.
            tk.prepareImage(img, -1, -1, null);
            String name = rec.name;
            name = name.replace(".png","");
            name = name.trim();
            Part part = new Part(img, name);
            list.add(part);
        }	
    }
    
    public static void loadIcons()
    {
        Global.imgBox = new ArrayList<Part>();
        loadImages("Data1.dat", Global.imgBox);
    }
    
    /**
     * After the part images are loaded, reads pin data from Data4.dat as blocks until a line END
     * appears. Each block holds the part key, a name line that is skipped, a hot-spot count, and
     * one line per hot spot with three space-separated integers. The hot-spot array gets one slot
     * more than the count, so a count of 3 makes an array of 4.
     */
    public static void loadParts()
    {
    	TextBar inFile = null;
        Global.compBox = new ArrayList<Part>();
        try
        {
            loadImages("Data2.dat", Global.compBox);
            inFile = new TextBar(Window.class.getResourceAsStream("/resources/Data4.dat"));            
            String name = inFile.nextLine().trim();
            while (!"END".equals(name))
            {
                String compName = name;
                name = inFile.nextLine().trim(); // Name
                Part part = Global.getPartData(compName);
                name = inFile.nextLine().trim();
                int count = Integer.parseInt(name);
                // getPartData is called with the key read above, and its result receives the hot
                // spots.
                part.setHotSpots(new MPoint[count + 1]);
                for(int i = 0 ; i < count; i++)
                {
                    String para = inFile.nextLine().trim();
                    String []paraList  = para.split(" ");
                    part.addHotSpot(Integer.parseInt(paraList[0].trim()),
                                    Integer.parseInt(paraList[1].trim()),
                                    Integer.parseInt(paraList[2].trim()));
                }
                name = inFile.nextLine().trim();
            }
            inFile.close();
        } 
        catch (Exception e)
        {
        	// This runs before the status bar is made.
        	System.out.println("Config File Missing or corrupt");
        	if (Global.debug)
        	{
        		System.out.println(e.getMessage());
        	}
        }
    }
    
    public static void loadIconParts()
    {
        loadIcons();
        loadParts();
    }
    
    /**
     * The try-with-resources closes the file stream; any failure returns null.
     */
    public static byte[] fileByteArray(File inFile)
    {
        try (InputStream in = new FileInputStream(inFile))
        {
            return fileByteArray(in);
        } 
        catch (Exception e)
        {
           return null;
        }
    }
    
    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1, without closing the
     * stream. A null stream makes read throw, which is caught and returns null.
     */
    public static byte[] fileByteArray(InputStream in)
    {
        try
        {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];

            while ((nRead = in.read(data, 0, data.length)) != -1) 
            {
              buffer.write(data, 0, nRead);
            }

            buffer.flush();
            return buffer.toByteArray();
        } 
        catch (Exception e)
        {
           return null;
        }
    }
    
    // Sets up the class loader that provides the bundled Parts classes
    final static void iniClassLoader()
    {
    	// Only when Global.custom is set is the loader built from resource bytes; otherwise a
    	// SingleStep made with no arguments is used.
    	if (Global.custom)
		{
			// The loader is built from the bytes of Data5.dat and then asked to load an empty
			// class name, with any failure printed.
			InputStream in0 = Window.class.getResourceAsStream("/resources/Data5.dat");
			byte[] data0 = fileByteArray(in0);
			Global.classLoader = new SingleStep(data0, "Parts");
                        try
                        {
                            Global.classLoader.loadClass("");
                        }
                        catch (Exception e)
                        {
                            System.out.println("Class Loader");
                        }
			byte[] data = null;
			// Parts.Sys, loaded through the new loader, reads Data3.dat, and the result is stored
			// in the loader's in field before a second empty-name loadClass call. Failures in both
			// steps are swallowed, so in may be left null.
			try
			{
				Class<?> clazz       = Global.classLoader.loadClass("Parts.Sys");
				Method methodRead  = clazz.getMethod("read", InputStream.class);
				data               = (byte[]) methodRead.invoke(null, Window.class.getResourceAsStream("/resources/Data3.dat"));
			}
			catch (Exception e)
			{
			}
			((SingleStep)Global.classLoader).in = data;
                        try
                        {
                            Global.classLoader.loadClass("");
                        }
                        catch (Exception e)
                        {
                        }
		}
		else
		{
			Global.classLoader = new SingleStep();
		}
	}
}
