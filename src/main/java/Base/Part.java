/*
 * Holds a component's image, its name and the hot spots of its pins, which are indexed from 1 with
 * slot 0 unused. Size, pin lookup and hit tests all read from these fields.
 */
package Base;

import java.awt.Image;

public class Part {

    private String compName;
    /**
     * Transient, so Java serialization does not write the image, and a deserialized Part has no
     * image until setImage is called.
     */
    private transient Image image;
    private MPoint[] hotSpots; // One based.

    public Part(Image image, String compName) {
	this.compName = compName;
	this.image = image;
    }

    public Image getImage() {
	return image;
    }

    public void setImage(Image image) {
	this.image = image;
    }

    /**
     * Width and height come from the image, so both need an image to be set.
     */
    public int getWidth() {
	return image.getWidth(null);
    }
    
    public int getHeight() {
	return image.getHeight(null);
    }

    /**
     * For example, an array of length 5 describes 4 pins; 0 when no array is set.
     */
    public int getPinCount() {
	return (hotSpots == null) ? 0 : (hotSpots.length - 1);
    }
    
    /**
     * setHotSpots must first supply an array of at least pinNum + 1 slots.
     */
    public void addHotSpot(int pinNum, int x, int y) {
	MPoint point = new MPoint(x , y);
	hotSpots[pinNum] = point;
    }

    public void setHotSpots(MPoint[] spots) {
	hotSpots = spots;
    }

    /**
     * Returns null when no array is set or when pinNum is out of range.
     */
    public MPoint getHotSpot(int pinNum) {
	if (hotSpots != null) {
	    try {
		return hotSpots[pinNum];
	    } catch (Exception e) {
		return null;
	    }
	}
	return null;
    }

    public MPoint[] getHotSpots() {
	return hotSpots;
    }

    /**
     * The name comparison ignores case.
     */
    public boolean isPart(String compName) {
	if (this.compName.equalsIgnoreCase(compName)) return true;
	else return false;
    }
 
    /**
     * Returns the first pin, from 1 upward, whose hot spot is clicked, or 0 for none.
     */
    public int getHitPin(MPoint point) {
	if (hotSpots != null) {
	    for (int i = 1; i < hotSpots.length; i++) {
		if (hotSpots[i].isClicked(point)) return i;
	    }
	}
	return 0;
    }

}
