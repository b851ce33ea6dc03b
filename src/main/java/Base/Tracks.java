/*
 * A plain list of Track objects with no added behaviour.
 */
package Base;

import java.util.ArrayList;

public class Tracks extends ArrayList<Track>
{
}
