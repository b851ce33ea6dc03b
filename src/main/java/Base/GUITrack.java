package Base;

import java.io.Serializable;

//GUITrack - a list of tracks
//it is the visual representation of a wire computed from tracks
public class GUITrack extends BaseTrack implements Serializable
{
    /**
     * Transient, so it is null after Java deserialization; setTrackValue checks for that.
     */
    public transient Tracks tracks; //track pieces that compose a wire. 
    private TrackState ts;  //Holds the highest possible TrackState
    
    public GUITrack()
    {
    	tracks = new Tracks();
    	ts = TrackState.OPEN;
    }
    
    public GUITrack(int nid)
    {
        this();
        id = nid;
    }  
    
    public GUITrack(int nid, BaseComponent comp)
    {
        this(nid);
        this.comp = comp;
    }
    
    public TrackState getState() 
    {		
    	return ts;
    }

    /**
     * The wire keeps the highest state ordinal among its tracks. A lower track takes the wire's
     * state, but tracks added earlier are not raised when a higher one arrives.
     */
    public void addTrack(Track t)
    {
        tracks.add(t);
        t.iniTrackState();
        if(ts == null)
            ts = t.getState();
        else if(t.getState().ordinal() > ts.ordinal()) //highest priority value of the track 
            ts = t.getState();
        else
            t.setState(ts);
        // Marked used before any linked search so a track joins only one wire.
        t.setUsed(true);
        if(t.pinCount() != 0)
        {
        	for(Pin p : t.getPins())
        	{
        		connect(p);
        	}
        }
    }
    
    public void removeTrack(Track t)
    {
        tracks.remove(t);
        t.setUsed(false);
        if(t.pinCount() != 0)
        {
        	for(Pin p : t.getPins())
        	{
        		disconnect(p);
        	}
        }
    }
   
    @Override
    public void setTrackValue(Value newVal)
    {
        super.setTrackValue(newVal);
        if(tracks != null)
        {
            for(Track t : tracks)
                t.setValue(newVal);
        }        
    }
    
    public GUITrack addLogicalTrack(Track t)
    {
        if(t == null)
            return (null);
        addTrack(t);
        return(this);
    }

    /**
     * Depth-first; each track is marked used before recursing, so it is added once and loops of
     * linked tracks end.
     */
    public void addNextTrack(Track track)
    {
        for(Track t : Global.current.tracks)  //Add tracks to the logical original track
        {
            if(!t.isUsed())
                if(t.isLinked(track))
                {
                    addTrack(t);
                    addNextTrack(t);
                }
        }        
    }
    
    public GUITrack getLinkLogicalTracks(Track t)
    {
        if(addLogicalTrack(t) != null)
            addNextTrack(t);        
        return(this);
    }

    /**
     * Each two-pin track becomes its own wire first. Then every unused single-pin track seeds a
     * wire of the tracks linked to it, and the final state is copied to all of them.
     */
    public static GUITracks createLogicalTracks(GUITracks guiTracks, Tracks tracks)
    {        
        GUITrack lt = null;
        if(tracks != null)
        {
            for(Track t : tracks) //Make a logical list for every two-pins track
            {
                if(t.pinCount() == 2) 
                {
                    lt = new GUITrack(Global.current.LT++);
                    lt.addTrack(t);
                    guiTracks.add(lt);
                }
            }
            for(Track t : tracks) //Make a logical list for all single ended tracks    
            {
                if((t.pinCount() == 1) && !t.isUsed())
                {
                    lt = new GUITrack(Global.current.LT++);
                    lt.getLinkLogicalTracks(t);
                    if(lt != null)
                    {
                        guiTracks.add(lt);
                        //pass along the track state to all linking tracks
                        for(Track tt : lt.tracks)
                            tt.setState(lt.getState());
                    }
                }
            }
        }
        return(guiTracks);
    }    
}
