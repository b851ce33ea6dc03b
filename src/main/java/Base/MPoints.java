/*
 * A list of MPoint objects: a plain ArrayList with no added members.
 */
package Base;

import java.util.ArrayList;

public class MPoints extends ArrayList<MPoint>
{
}
