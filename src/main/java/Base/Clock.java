/*
 * Models a clock input whose single output toggles between 0 and 1, with its level, images and
 * thread state held in static fields so every Clock instance shares them. The level flips in one
 * of three ways: a manual step(), process() itself when Drawing.masterClock is set, or the run()
 * loop while the simulation runs without the master clock. The manual step and the run() loop
 * re-evaluate the whole drawing through Global.current.process() after each flip. When the master
 * clock is off, process() only republishes the stored level and defers to the superclass.
 */
package Base;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;

public class Clock extends CompNode implements Runnable {

	private static Image image;
	private static Image imageOn;
	public static Thread thread = null;
	/**
	 * Static, so toggling any Clock changes the level that every Clock draws and outputs.
	 */
	private static int value;
	public static boolean repeat = true;
	private static String[] menuItems = { "Name", "Number" };

	static {
		image = Global.getPartImage("Clock");
		imageOn = Global.getPartImage("ClockOn");
	}

	/**
	 * Only the id is used; the remaining arguments are ignored.
	 */
	public Clock(int id, String name, int tpd, int resetValue, int inQty, int outQty, String... argv) {

		this(id);
	}

	public Clock(int nId) {
		super(nId, "Clock", CompType.IN, 0, 0, 0, 1);
		setDisplayName("Clock");
		menuItemsList = menuItems;
	}

	@Override
	public Image getImage() {
		return image;
	}

	@Override
	public void set() {
		super.setOutputValue(1);
		value = 1;
	}

	@Override
	public void reset() {
		super.setOutputValue(0);
		value = 0;
	}

	@Override
	public void process() {
		// In master-clock mode each process call flips the level instead of propagating it.
		if (Drawing.masterClock) {
			if (value == 1) {
				reset();
			} else {
				set();
			}
		} else {
			super.setOutputValue(value);
			super.process();
		}

	}

	@Override
	public void draw(Graphics2D g2) {

		if (value == 1) {
			g2.drawImage(imageOn, getX(), getY(), null);
		} else {
			g2.drawImage(image, getX(), getY(), null);
		}
		Font oldFont = g2.getFont();
		Font f = new Font(oldFont.getName(), oldFont.getStyle(), Global.fontSize);
		g2.setFont(f);

		g2.setColor(Color.BLACK);
		String name = "";
		if (Drawing.nameDiaply) {
			name = getDisplayName();
		}
		if (name.length() > 0) {
			g2.drawString(name, getX() + Global.xDistance, getY() + Global.nameDistanceY);
		}
		g2.setFont(oldFont);
	}

	@Override
	public void step() {
		if (value == 1) {
			reset();
		} else {
			set();
		}
		Global.current.process();
	}

	@Override
	public void run() {
		while (repeat) {
			while (Global.sim && !Drawing.masterClock) {
				while (Global.pause) {
					try {
						Thread.sleep(250);
					} catch (Exception e) {
					}
				}

				if (value == 1) {
					reset();
				} else {
					set();
				}
				Global.current.process();
				try {
					// Each pass flips once, so it is a half period: with speed 2 and timeTaken
					// 100, (500 - 100) / 2 = 200 ms. A negative result makes sleep throw, and the
					// empty catch lets the loop go on without waiting.
					Thread.sleep((1000 / Global.speed - Global.timeTaken) / 2);
				} catch (Exception e) {
				}

			}
			// Polls once a second until the simulation runs again or repeat is cleared.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public int getHitPin(MPoint p) {

		// Only hotspot 1 is tested; any other point yields 0.
		if (getHotSpot(1).isClicked(p)) {
			return 1;
		}
		return 0;
	}

}
