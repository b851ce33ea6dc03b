package Base;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

//CompNode - Component with a node to connect wires to it.
public class CompNode extends BaseComponent
{
    /**
     * Absolute canvas position. shift changes this object in place, while move and the loaders
     * replace it.
     */
    private MPoint location; //top left corner coordinates on the drawing canvas
    private Image image;    //Image of the componenet
    private MPoint[] hotSpots;    //Pin coordinates: relative coordinates after adjusting the size of the component 
    private String compName; //Component name defined by user
    private int compNumber; //Component number defined by user
    protected String[] menuItemsList;
    protected String[] controlPinsList;
    protected int outputValue;
    
    /**
     * The display number starts as the id and the display name as nName. Both can be changed later
     * without affecting the id.
     */
    public CompNode(int nId, String nName, CompType cType, int tpd, int resetValue, int inQty, int outQty, String... argv)
    {
    	super(nId, nName, tpd, resetValue, inQty, outQty, argv);
    	setType(cType);
    	compNumber = nId;
    	compName = nName;
    }
    
    public String[] getMenuList()
    {
        return menuItemsList;
    }

    public MPoint getLocation() {return(location);}
    public void setLocation(MPoint p) {location = p;}    
    public int getX() {return location.x;}
    public int getY() {return location.y;}

    public Image getImage() {return image;}
    public void setImage(Image image) {this.image = image;}
    /**
     * Width and height come from the image, so an image must be set first. For an image whose size
     * is not yet known, getWidth(null) returns -1.
     */
    public int getWidth(){return(image.getWidth(null));}
    public int getHeight(){return(image.getHeight(null));}
    
    public int getDisplayNumber() {return(compNumber);}
    public void setDisplayNumber(int compNumber) {this.compNumber = compNumber;}
    
    public String getDisplayName() {return(compName);}
    public void setDisplayName(String compName) {this.compName = compName;}
    
    //Add a hotspot as a coordinate relative to the component location.
    public void addHotSpot(int pinNum,int x, int y)
    { 
        MPoint point = new MPoint(x, y);  //Pin relative coordinate
        // hotSpots must already be sized; pins are numbered from 1, so slot 0 is not used.
        hotSpots[pinNum] = point;
    }

    //Define the hotspots as defined by the Part images, not the resized image used by the component.
    public void setHotSpots(MPoint[] p)
    {
        // Keeps the given array itself, so later changes to it are seen here.
        hotSpots = p;
    }  

    //Get the relative coordinate of the hotspot from the Pin index number
    public MPoint getHotSpot(int pinNum)
    {
        if(hotSpots != null)
        {
            try
            {
                // A pin number outside the array gives null instead of an exception.
                return(hotSpots[pinNum]);
            }
            catch(Exception e) {return null;}
        }
        return null;
    }

    
    
    //Return the index number of the Pin from the screen coordinates
    public int getPinId(MPoint position)
    {
        // Returns 0 when no pin lies under the point.
        return (getHitPin(position.sub(location)));        	//Need the relative position, not the absolute coordinates
    }
    
    //Get the Pin coordinate the relative pin number     
    public MPoint getPinPosition(int pinNum)
    {
        MPoint p = getHotSpot(pinNum);    //Relative coordinate
        if(p == null)
            return(null);
        // Absolute = relative + location, e.g. hotspot (0,20) at location (100,50) gives (100,70).
        MPoint p1 = p.add(location);    // Actual screen coordinate
        return (p1);
    }
        
    public MPoint getPinPosition(Pin pin)
    {
        return(getPinPosition(pin.getNumber()));
    }
    
    //Get the Pin position from the Pin object regardless of its component.
    //Static method
    public static MPoint getPinCoordinates(Pin pin)
    {
    	// A pin with no component gives null.
    	CompNode cn = (CompNode)(pin.getComponent());
    	if(cn != null)
    		return(cn.getPinPosition(pin));
    	else
    		return null;
    }
            
    //Set a pin to an active value
    public static String[] addPin(String[] argv, String pinName, String level, CompNode comp)
    {
        // argv is a flat list of name/value pairs. An existing pair for pinName is dropped first
        // so the pin ends up appended exactly once, e.g. {"EN","0"} with level "1" becomes
        // {"EN","1"}.
        if(comp.isPresent(pinName))
        {
            argv = removePin(argv, pinName, comp);    
        }
        final String[] enable = {pinName, level};
        argv = Global.combine(argv, enable);
        return(argv);
    }    
      
    //Remove a pin from the list
    public static String[] removePin(String[] argv, String pinName, CompNode comp)
    {
        // The presence test asks the component, not argv. The result is sized for exactly one
        // removed pair.
        if ((argv == null)||(!comp.isPresent(pinName))) return(argv);
        String[] more = new String[argv.length - 2];
        int j = 0;
        for(int i=0;i<argv.length; i += 2)
        {
            if(!argv[i].equals(pinName))
            {
                more[j++] = argv[i];
                more[j++] = argv[i+1];
            }
        }
        return(more);
    }
  
    //Test if a given point is in the component limits
    public boolean isHit(MPoint p)
    {
        // Edges count as inside; the hit box is the image size from the top left corner.
        if ((p.x >= location.x) && (p.y >= location.y)
        && (p.x - location.x <= getWidth()) && (p.y - location.y <= getHeight()))
            return true;
        else
            return false;
    }    


    //Return the index of the pin cointaing the point coordinates
    public int getHitPin(MPoint p)
    {
        if (hotSpots!=null)
        {
            // Starts at 1 because slot 0 is unused; 0 is returned as "no pin".
            for(int i=1; i<hotSpots.length; i++)
            {
            	if(hotSpots[i].isClicked(p))
            			return(i);
            }
        }
        return(0);
    }

    /**
     * When components overlap, the first one in list order wins.
     */
    public static CompNode getHitComp(MPoint p)
    {
        if(Global.current.components != null)
        {
            for(CompNode c : Global.current.components)
            {
                if(c.isHit(p))
                    return(c);
            }
        }
        return(null);
    }
    
    public void shift(int dx, int dy)
    {
        location.x += dx;        //Update the component location
        location.y += dy;
    }
    
    public void shift(MPoint p)
    {
        shift(p.x, p.y);
    }
    
    /**
     * Wire ends are moved while location still holds the old position, because the old pin point
     * is computed from it. The location is then replaced by a copy so the caller's point is not
     * shared.
     */
    public void move(MPoint p)
    {
        //attach the wire with free ends to the new pin positions and drop the old locations
            for(int i = 1; i <= getPinCount(); i++)
            {
            	Pin pin = getPin(i);
                Track t = pin.getTrack();
                if(t != null)
                {
                	MPoint p1 = getHotSpot(i);
                	MPoint oldPoint = p1.add(location);		//Current pin position
                    t.moveEnds(oldPoint, p1.add(p));
                }
            }
        location  = new MPoint(p); //Make a copy        
    }
     
    public static CompNode getCompNode(int id)
    {
        // Linear search by id; null when no component matches or the list is null.
        if(Global.current.components != null) 
        for(CompNode cn : Global.current.components)
        {
            if(id == cn.getId())
                return(cn);
        }
        
        return(null);    
    }
        
    //Connect each pin to the first track lying on it
	public void updateComponent()
    {
        // Each pin connects to the first track whose isTrack accepts the pin position; later
        // tracks on the same pin are not connected.
        if(Global.current.tracks != null)
        {
            for(int pin = 1; pin <= getPinCount(); pin++)
            {
            	MPoint pinCoordinates = getPinPosition(pin);
                for (int i = 0; i < Global.current.tracks.size(); i++)
                {
                    Track track = Global.current.tracks.get(i);
                    if (track.isTrack(pinCoordinates))//Track moved onto pin; that means a connection
                    {
                    	Pin p = getPin(pin);
                        track.connect(p);
                        break;
                    }
                }
            }
        }
    }
    
    //Updates the pin/track connections of ALL components and tracks
    public static void updateComponents()
    {
        // All used flags are cleared before any component reconnects, so every track starts the
        // pass unused.
        if((Global.current.tracks == null)||(Global.current.components== null)) return;
        //Tracks get updated so it knows whether is has properly instered in a pin.
        for(Track t : Global.current.tracks)
        {            
            t.setUsed(false);
        }

        //Every component loops onto every track to update the pin/track connection       
        for(CompNode cn : Global.current.components)
        {
            cn.updateComponent();
        }        
    }

    //Delete the component passed as argument
    public static void delComponent(CompNode cn)
    {
        // A component not in the list is ignored. Tracks are deleted at each absolute pin position
        // before the component leaves the list.
        int index = Global.current.components.indexOf(cn);
        if(index != -1) 
        {
        	//Detach the Pins and sometimed tracks
        	for(int j = 1; j<=cn.getPinCount(); j++)
        	{
        		Track.delTracks(cn.getPinPosition(j));
        	}

            Global.current.components.remove(index);
        }
    }

    /**
     * Clears the pin under p on every component that has one there, not only the first.
     */
    public static void clearPin(MPoint p)
    {
        if(Global.current.components != null)
        {
            for(CompNode c : Global.current.components)
            {
                int pin = c.getPinId(p);
                if (pin != 0)
                {
                	c.clearUsed(pin);
                }
            }
        }
    }

    //Load the Image and hotspotes using the specific Name
    public void setImage(String specificName)
    {
        // When no Part matches, a schematic box is drawn and hotspots are computed from it;
        // otherwise the Part's image and hotspot array are used as given.
        Part data = Global.getPartData(specificName);
        if(data == null) 
        	{
        	drawComponent();
        	}
        else
        {
            image = data.getImage();
            hotSpots = data.getHotSpots();
        }
    }
 
    //Factory method to create CompNode objects
    public static CompNode addComponent(int id, int x, int y, String name, String specificName, String... argv)
    {
        // The image is looked up with the name the created component reports, not with the
        // specificName argument.
        CompNode compNode = createComponent(id,  name, specificName, argv);
        if(compNode != null)
        {
            compNode.setLocation(new MPoint(x,y));
            compNode.setImage(compNode.getSpecificName());        
        }
        return(compNode);
    }
    
    public static CompNode addComponent(int id, int x, int y, String name, String specificName, int tpd, int resetValue, int inQty, int outQty, String... argv)
    {
        CompNode compNode = createComponent(id, name, specificName, tpd, resetValue, inQty, outQty, argv);
        if(compNode != null)
        {
            compNode.location = new MPoint(x,y);
            compNode.setImage(compNode.getSpecificName());        
        }
        return(compNode);    	
    }
    
    //Creates Components from custom constructors when creating/adding a Component
    public static CompNode createComponent(int id, String name, String specificName, String... argv)
    {//Creates the appopriate object through reflection
       CompNode component = null;
       // Modules are matched case-insensitively and built by the static load(String) of
       // Parts.Module, using the specific name.
       if(name.equalsIgnoreCase("Module"))
       {
           try
           {
               Class<?> clazz = Global.classLoader.loadClass("Parts.Module");
               final Method methodRead = clazz.getMethod("load", String.class);
               final Object obj = methodRead.invoke(null, specificName);
               component = (CompNode)obj;
           }
           catch(Exception e){}
           // Module.load reports its own failure and returns null.
           if(component == null) return null;
            component.setId(id);
       }
       else
       {
           try
           {
               // The Parts package is tried first. Class.forName on the Base package is used only
               // when that lookup returns null.
               Class<?> claz = Global.classLoader.loadClass(Global.PARTS + "." + name);
               if(claz == null)
            	   claz = Class.forName(Global.BASE + "." + name);
               // getConstructor finds only public constructors, so each part class needs a public
               // (int) constructor.
               Constructor<?> constructor = claz.getConstructor(new Class[] {int.class});
               component = ((CompNode)(constructor.newInstance(id)));
           }
           catch (Exception e){
               // On any failure the status bar shows the name and null is returned.
               Global.sb.setCompName("Error Creating Component " + name);
               if(Global.debug) System.out.println(e.getMessage());
               return null;
           }
       }    
       return(component);
    }
    
    //Creates Components from custom constructors when loading a Component
    //Passing id, name, tpd, resetvalue, inputQuantity, outputQuantity, optional args
    public static CompNode createComponent(int id, String name, String specificName, int tpd, int resetValue, int inQty, int outQty, String... argv)
    {
        CompNode component = null;
        if(name.equalsIgnoreCase("Module"))
        {
            try
            {
                Class<?> clazz = Global.classLoader.loadClass("Parts.Module");
                final Method methodRead = clazz.getMethod("load", String.class);
                final Object obj = methodRead.invoke(null, specificName);
                component = (CompNode)obj;
            }
            catch(Exception e){}
            if(component == null) return null;
             component.setId(id);
        }
        else
        {
            try
            {
                Class<?> claz = Global.classLoader.loadClass(Global.PARTS + "." + name);
                if(claz == null)
                	claz = Class.forName(Global.BASE + "." + name);
                // The loading path needs a public constructor taking (int, String, int, int, int,
                // int, String[]). argv goes in as one array argument and may be null.
                Constructor<?> constructor = claz.getConstructor(new Class[] {int.class, String.class, int.class, int.class, int.class, int.class, String[].class});
                component = ((CompNode)(constructor.newInstance(id, name, tpd, resetValue, inQty, outQty, argv)));
            }
            catch (Exception e){
                Global.sb.setCompName("Error Loading Component ");
                if(Global.debug) System.out.println(e.getMessage());
                return null;
            }
        }    
        return(component);
    }
      
    //This returns true if the component needs to be re-simulated.
    //e.g. Switch press and release
    public boolean toggle(MPoint p)
    {
        // Base components never ask for re-simulation; subclasses override this.
        return(false);
    }
    
    public void draw(Graphics2D g2)
    {
        try 
        {
         // Any exception while drawing is caught below and reported on the status bar rather than
         // thrown.
         g2.drawImage(image, location.x, location.y, null);   //Draw at the location coordinates
         Font oldFont = g2.getFont();
         Font f = new Font(oldFont.getName(), oldFont.getStyle(), Global.fontSize); 
         g2.setFont(f);
         
         g2.setColor(Color.BLACK);
         //Display the name followed by the number, as enabled
         String name = "";
         if(Drawing.nameDiaply)
         {
        	 name = getDisplayName();
         }
         if(Drawing.idDisplay)
         {
        	 // With only the number enabled the label starts with a space, e.g. " 3"; with both it
        	 // reads "AND 3".
        	 name += " " + getDisplayNumber();
         }
         if(name.length() > 0)
        	 g2.drawString(name, location.x + Global.xDistance, location.y + Global.nameDistanceY);
         
         // The caller's font is restored so later drawing is not affected by the size change.
         g2.setFont(oldFont);        
        }
        catch (Exception e)
        {
            Global.sb.setCompName("Error Drawing Component. ");
            if(Global.debug) System.out.println(e.getMessage());
        }
    }
    
    //Draw the Schematic Component
    public boolean drawComponent()
    {
        int pins = getPinCount();
        // The odd pin goes on the left, e.g. 5 pins give 3 left and 2 right. Height is (left + 1)
        // * margin, so margin 20 gives 80.
        int left = pins/2 + pins%2;
        int right = pins/2;
        int margin = Global.pinMargin;
        int pinLength = Global.pinLength;
        int width = Global.imageWidth;
        int height = (left + 1)*margin;

        // One extra slot so pin numbers can index directly from 1.
        hotSpots = new MPoint[pins +1];

        // This first image only supplies FontMetrics; it is rebuilt below once the final height is
        // known.
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        
        //Write the name upwards, so calculate the graphics using the appropriate size
        String text = getSpecificName();
        if (getSpecificName().length() > Global.nameLength)
        {
            text = text.substring(0, Global.nameLength);
        }
        FontMetrics fm = img.getGraphics().getFontMetrics();
        int strWidth = fm.stringWidth(text);  
        // If the rotated name would not fit, the body grows to the text width plus one margin.
        if (strWidth >= height) //upwards text is needed
        {
            height = strWidth + margin;
        }  
        
        img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = img.createGraphics();
        
        g2d.setColor(Color.BLACK);
        //Draw the component body
        g2d.fillRoundRect(pinLength, 0, width - 2*pinLength, height -1, 2, 2);
        
        //Write the part name
        g2d.setColor(Color.WHITE);
        //Rotate the text
        AffineTransform oldAt = g2d.getTransform();
        AffineTransform at = new AffineTransform();
        // Rotates 90 degrees about the text's own start point, so the name runs along the height,
        // centred by (height - strWidth) / 2.
        at.setToRotation( Math.toRadians(90), 2 + (width)*2/5, (height - strWidth)/2);
        g2d.setTransform(at);
        g2d.drawString(text, 2 + (width)*2/5, (height -strWidth)/2);
        // The transform is restored so pin labels are drawn unrotated.
        g2d.setTransform(oldAt);
        
        //Write the pin names
        Font font = new Font(Global.nameFont, Global.nameFontStyle, Global.nameFontSize);
        g2d.setFont(font);

        //Draw the pins on the left
        for(int i = 1; i<= left; i++)
        {
            Pin pin = getPin(i);
            g2d.setColor(Color.BLACK);
            g2d.drawRect(0, (i)*margin - 4 , pinLength, pinLength + 2);
            g2d.setColor(Color.WHITE);
            
            text = pin.getDisplayName();
            if (text.length() > Global.pinNameLength)
            {
                text = text.substring(0, Global.pinNameLength );
            }
            g2d.drawString(text, pinLength + 4,  (i)*margin + 3);
            // Left pin i sits at the left edge (x = 0), y = i * margin.
            addHotSpot(i, 0, (i)*margin); // The PinSpot is part of the Pin
          }
        
        //Write the pin names
        //Draw the pins on the right
        for(int i = right; i>=1; i--)
        {
            Pin pin = getPin(i + left);
            g2d.setColor(Color.BLACK);            
            g2d.drawRect(width - pinLength - 1, (i)*margin - 4 , pinLength, pinLength + 2);
            g2d.setColor(Color.WHITE);
            
            text = pin.getDisplayName();
            if (text.length() > Global.pinNameLength)
            {
                // Right-side names longer than the limit are cut to one character less. A name of
                // exactly the limit keeps its length and is drawn 3 px further left.
                text = text.substring(0, Global.pinNameLength-1);
            }
            if(text.length() < Global.pinNameLength)
            	g2d.drawString(text, width - 2*pinLength -12,  (i)*margin + 3);
            else
            	g2d.drawString(text, width - 2*pinLength -15,  (i)*margin + 3);
            // Right pins are numbered left+1 upward from the top; their hotspot is at x = width.
            addHotSpot(left+i, width, (i)*margin);
        }
        g2d.setColor(Color.BLACK);

        image = img;
        return (true);
    }
    
    public void loadFile(String fileName){} //Overwritten by individual classes
    
    public void menuProperties() {}  //Overridden by the propertiesPanel
    public void menuLoad() {}		//Load from File
	public void menuAbout() {}	    //Custom information description for specific components
	

	/**
	 * Parts.ValueBar.nameCheck runs first. If it cannot be loaded or throws, the program exits
	 * with status 0 before anything is written.
	 */
	@Override
	public void save(Status outFile)
	{
        try
        {
        	Class<?> clazz = Global.classLoader.loadClass("Parts.ValueBar");
        	final Method method = clazz.getMethod("nameCheck");
        	method.invoke(null);
     	}
     	catch(Exception e){System.exit(0);}
			
		String space = Global.Space;
		// Line order must match load: name, specific name, id, "x y", display name and number, the
		// fixed fields, one line per control pin, then the component's own data.
		outFile.println(getName());			//Component name
		outFile.println(getSpecificName());	//Part name
		outFile.println(getId());			//ID number
		outFile.println(location.x + space + location.y);
		String name = getDisplayName();
		// Spaces are removed so the display name stays a single token when load splits this line.
		name = name.replace(" ", "");
		outFile.println(name + space + getDisplayNumber());
		
		outFile.println(getTpd() + space + inputPinsCount() + space + outputPinsCount() + space + controlPinsCount() + space + getType() + space + getResetValue());
       
        if(controlPinsCount() > 0)
        {
	        for(Pin p : getControlPins())
	            outFile.println(p.getName() + space + p.getActiveValue());
        }
        
        //Save the contents of the component
        saveData(outFile);
	}
	
	//Create the Component and load any stored information
    public static CompNode load(TextBar inFile, String name)
    {
    	String space = Global.Space;
    	try
    	{
    		name = name.trim();
    		String specificName = inFile.nextLine().trim();
    		String lineRead = inFile.nextLine().trim();
    		int id = Integer.parseInt(lineRead);	//Recalculate component ID
    		// Keeps the id counter above every loaded id, e.g. loading id 7 while ID is 5 sets ID
    		// to 8.
    		if(id >= Global.current.ID) Global.current.ID = id+1;

    		lineRead = inFile.nextLine().trim();
    		String[] token = lineRead.split(space);
    		int x = Integer.parseInt(token[0].trim());
    		int y = Integer.parseInt(token[1].trim());
    		
    		lineRead = inFile.nextLine().trim();
    		token = lineRead.split(space);
    		String compName = token[0].trim();
    		int number = Integer.parseInt(token[1].trim());
    		
    		//Load the remaining fixed fields
    		lineRead = inFile.nextLine().trim();
    		token = lineRead.split(space);
    		int tpd = Integer.parseInt(token[0].trim());
    		int inQty = Integer.parseInt(token[1].trim());
    		int outQty = Integer.parseInt(token[2].trim());
    		int ctrlQty = Integer.parseInt(token[3].trim());
    		// The type is only checked: an unknown name throws and load returns null. The parsed
    		// value is not used.
    		CompType.valueOf(token[4].trim());
    		int resetValue = Integer.parseInt(token[5].trim());
    		
    		// With no control pins, null is passed as the argument list.
    		token = null;
    		lineRead = " ";

    		//Collect the control pin lines into a single token list
    		if(ctrlQty > 0)
    		{
    			for(int i = 0; i< ctrlQty; i++) 
    			{
    				// Control pin lines are joined into one flat name/value list, e.g. "EN 1" and
    				// "CLR 0" become {"EN","1","CLR","0"}.
    				lineRead += space + inFile.nextLine().trim();
    			}
    			lineRead = lineRead.trim();
    			token = lineRead.split(space);
    		}
    		
            CompNode compNode = createComponent(id, name, specificName, tpd, resetValue, inQty, outQty, token);
            if(compNode != null)
            {
                compNode.setLocation(new MPoint(x,y));
                compNode.setImage(specificName); 
                compNode.setDisplayName(compName);
                compNode.setDisplayNumber(number);
            }

    		lineRead = inFile.nextLine().trim();
    		token = lineRead.split(space);
    		// Only the second token of this line is used, as the count passed to loadData.
    		number = Integer.parseInt(token[1].trim());
    		compNode.loadData(inFile, number);

    		return(compNode);
    	}
        catch (Exception e){
            Global.sb.setCompName("Error Loading File ");
            if(Global.debug) System.out.println(e.getMessage());
            return null;
        }    	
    }
}
