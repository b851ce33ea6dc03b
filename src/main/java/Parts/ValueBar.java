package Parts;

import Base.Global;

/**
 * Registration check. No serial can be issued here, so nameRegister accepts none and the program
 * runs unregistered under the sample designer name.
 */
public class ValueBar {

    private static final String sampleDesigner = "Sample Designer";
    private static String registered = null;

    /**
     * Runs at start, after the settings are read. The designer falls back to the sample name,
     * and that is the name nameCheck accepts from then on.
     */
    public static void nameRegister() {
        Global.designer = sampleDesigner;
        registered = Global.designer;
    }

    /**
     * Throws when nameRegister has not run or the designer is not the name it accepted.
     */
    public static void nameCheck() {
        if (registered == null || !registered.equals(Global.designer)) {
            throw new IllegalStateException("Designer not registered: " + Global.designer);
        }
    }
}
