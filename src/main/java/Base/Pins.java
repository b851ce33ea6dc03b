/*
 * An ArrayList of Pin with no behaviour added.
 */
package Base;

import java.util.ArrayList;

public class Pins extends ArrayList<Pin> {

}
