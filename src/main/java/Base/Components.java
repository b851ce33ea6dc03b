package Base;

import java.util.ArrayList;

//Components - a list of components
public class Components extends ArrayList<CompNode>
{
    /**
     * Plain ordered list of components; hit tests take the first match in this order.
     */
    public Components(){}
}
