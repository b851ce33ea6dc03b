/*
 * A plain ArrayList of TextNode with no added behaviour.
 */
package Base;

import java.util.ArrayList;

public class TextNodes extends ArrayList<TextNode> {
}
