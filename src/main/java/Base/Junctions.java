/*
 * A list of Junction objects: a plain ArrayList with no added members.
 */
package Base;

import java.util.ArrayList;

public class Junctions extends ArrayList<Junction>
{
}
