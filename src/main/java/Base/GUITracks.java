package Base;

import java.util.ArrayList;

//GUITracks are a list of  GUITrack
public class GUITracks extends ArrayList<GUITrack>
{

}
