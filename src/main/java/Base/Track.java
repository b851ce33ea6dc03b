/*
 * Holds one wire of the drawing as an ordered polyline of MPoint vertices, together with the pins
 * attached at its ends, a drive state and a signal value that picks its drawing colour. Hit tests
 * walk consecutive vertex pairs through getClickedLine, and the static lookups scan
 * Global.current.tracks in list order. Editing can split a track at a point into two new tracks
 * linked by a Junction, or join two tracks that share an end into a new one. delTrack unhooks pins
 * and junctions before it removes the track from the list. save writes a header, a count and the
 * vertices, and load reads the same layout back in the same order.
 */
package Base;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

public class Track
{
    /**
     * Written first by save and restored by load, which also pushes Global.current.TR past it so
     * that tracks numbered later do not reuse it.
     */
    protected int     id;
    /**
     * Vertices in drawing order; getStartPoint and getEndPoint read the first and last entries, so
     * the path needs at least one point before they are called.
     */
    public  MPoints   points;
    /**
     * Starts OPEN; setTrackState raises it to TRI or CLOSE as driving pins are folded in, and both
     * canConnect methods read it to refuse a second driver.
     */
    private TrackState state;
    public  Pins      pins;
    /**
     * Read only by drawParts to choose the colour.
     */
    private Value     value;
    /**
     * Set true by connect when a non-JN pin is added.
     */
    private boolean   used;
    
    public Track(int id)
    {
        this.id     = id;
        points      = new MPoints();
        state       = TrackState.OPEN;
        pins        = new Pins();
        value       = Value.LO;
        used        = false;
    }
    
    /**
     * Linear scan that returns the first attached pin whose drawn coordinates equal p, or null;
     * savePoint relies on it to tell whether a vertex lies on a component pin.
     */
    public Pin getPin(MPoint p)
    {
    	if (pins != null) {
	        for (Pin pin: pins) 
	        {
	        	if (CompNode.getPinCoordinates(pin).equals(p)) {
	        		return pin;
	        	}
	        }
    	}
        return null;
    }
    
    public TrackState getState()
    {
        return state;
    }
    
    public void setState(TrackState state)
    {
        this.state = state;
    }
    
    /**
     * Folds one pin into the state. An OUT pin forces CLOSE, a TRI pin gives TRI unless the state
     * is already CLOSE, and a CTRL pin keeps an OPEN track OPEN. Pins of other types change
     * nothing, and the state never drops back from CLOSE. For example, a TRI pin and then an OUT
     * pin take the state from OPEN to TRI to CLOSE.
     */
    public void setTrackState(Pin pin)
    {
        if (pin.getType() == PinType.OUT)
        {
        	state = TrackState.CLOSE; 
        }
        else if (pin.getType() == PinType.TRI && state != TrackState.CLOSE)
        {
            state = TrackState.TRI;
        }
        else if (pin.getType() == PinType.CTRL && state == TrackState.OPEN)
        {
            state = TrackState.OPEN;
        }
    }
    
    /**
     * Resets to OPEN first, so the result depends only on the pins now attached. Because CLOSE is
     * never left once reached, the order of the pins does not change the outcome: any OUT pin
     * gives CLOSE, otherwise any TRI pin gives TRI.
     */
    public void iniTrackState()
    {
    	setState(TrackState.OPEN);
    	if (pins != null) {
	    	for (Pin p: pins)
	    	{
	    		setTrackState(p);
	    	}
    	}
    }
    
    public void setValue(Value value)
    {
        this.value     = value;
    }
    
    public boolean isUsed()
    {
        return used;
    }
    
    public void setUsed(boolean used)
    {
        this.used = used;
    }
    
    public Pins getPins()
    {
        return pins;
    }
    
    public int pinCount()
    {
        if (pins == null) return 0;
        return pins.size();
    }
    
    /**
     * Compares all four start/end pairings and reports true if any two ends coincide; interior
     * vertices are ignored.
     */
    public boolean isLinked(Track track)
    {
    	if (!getStartPoint().equals(track.getStartPoint()) && 
            !getStartPoint().equals(track.getEndPoint()) &&
            !getEndPoint().equals(track.getStartPoint()) &&
            !getEndPoint().equals(track.getEndPoint()))
    	{
    		return false;
    	}
    	return true;
    }
    
    /**
     * A null pin is refused. A CLOSE track takes no OUT or TRI pin, and a TRI track takes no OUT
     * pin; every other pairing is allowed.
     */
    public boolean canConnect(Pin pin)
    {
    	if (pin != null)
    	{
	    	if (state == TrackState.CLOSE && pin.getType() == PinType.OUT)
	    	{
	    		return false;
	    	}
	    	if (state == TrackState.CLOSE && pin.getType() == PinType.TRI)
	    	{
	    		return false;
	    	}
	    	if (state == TrackState.TRI && pin.getType() == PinType.OUT)
	    	{
	    		return false;
	    	}
	    	return true;
    	}
    	return false;
    }
    
    /**
     * Two tracks may merge when either one is still OPEN or both are TRI; CLOSE with TRI, CLOSE
     * with CLOSE and TRI with CLOSE are all refused.
     */
    public boolean canConnect(Track track)
    {
    	if (state == TrackState.OPEN || track.state == TrackState.OPEN)
    	{
    		return true;
    	}
    	if (state == TrackState.TRI && track.state == TrackState.TRI)
    	{
    		return true;
    	}
    	return false;
    }
    
    public MPoint getStartPoint()
    {
    	if (points == null)
    	{
    		return null;
    	}
        return points.get(0);
    }
    
    public MPoint getEndPoint()
    {
    	if (points == null)
    	{
    		return null;
    	}
        return points.get(points.size() -1);
    }
    
    /**
     * Returns the opposite end when point is one of the two ends, else null; on a one-point track
     * both ends are the same vertex, so that vertex comes back.
     */
    public MPoint getOtherPoint(MPoint point)
    {
    	if (point.equals(getStartPoint()))
    	{
    		return getEndPoint();
    	}
    	if (point.equals(getEndPoint()))
    	{
    		return getStartPoint();
    	}
    	return null;
    }
    
    public MPoint get(int i)
    {
        return points.get(i);
    }
    
    public int pathSize()
    {
    	return points.size();
    }
    
    public int indexOf(MPoint p)
    {
    	return points.indexOf(p);
    }
    
    public void remove(int i)
    {
    	points.remove(i);
    }
    
    public void add(MPoint p)
    {
    	points.add(p);
    }
    
    public void addAll(Track track)
    {
    	points.addAll(track.points);
    }
    
    public void add(int i, MPoint p)
    {
    	points.add(i, p);
    }
    
    /**
     * Finds the first segment that passes through the hit box around point and inserts point
     * before that segment's far vertex, so it lands between the segment's two vertices. The first
     * pass pairs get(0) with itself, a zero-length segment, so a point near the start goes in at
     * index 0. Nothing is added if no segment is hit.
     */
    public void insertGridPoint(MPoint point)
    {
        MPoint tempPoint = get(0);
        for(int i = 0; i < pathSize(); i++)
        {
            MPoint p = get(i);
            if(getClickedLine(tempPoint,p, point))
            {
                add(i, point);
                return;
            }
            tempPoint = p;
        }
    }
    
    /**
     * Returns the first vertex within 5 pixels of (x, y) on both axes, which is an 11 by 11 pixel
     * square, or null.
     */
    public MPoint isGrid(int x, int y)
    {
        for(int i = 0; i < pathSize(); i++)
    	{
            MPoint p = get(i);
            if(x >= (p.x - 5) && x <= (p.x + 5) &&
               y >= (p.y - 5) && y <= (p.y + 5) )
            {
                return p;
            }
    	}
        return null;
    }
    
    public MPoint isGrid(MPoint p)
    {
    	return isGrid(p.x, p.y);
    }
    
    /**
     * True only for a track of two or more points, and only when p equals one of its two ends.
     */
    public boolean isTrack(MPoint p)
    {
    	if (p == null) return false;
    	if (pathSize() > 1)
    	{
	    	MPoint pStart = getStartPoint();
	    	MPoint pEnd   = getEndPoint();
	    	if (p.equals(pStart) || p.equals(pEnd)) {
	    		return true;
	    	}
    	}
    	return false;
    }
    
    public boolean isTrack(Pin p)
    {
    	return isTrack(CompNode.getPinCoordinates(p));
    }
    
    /**
     * Returns the first track in the drawing that has a vertex near p, or null.
     */
    public static Track getTrack(MPoint p)
    {
    	if(Global.current.tracks != null) {
	        for(Track t: Global.current.tracks)
	        {
	            if(t.isGrid(p) != null)
	            {
	                return(t);
	            }
	        }
    	}
        return(null);
    }
    
    /**
     * Strokes each segment between consecutive vertices in the value colour: HI is red, Z is light
     * gray and LO is black. The caller's colour is restored afterwards. A track with fewer than
     * two points draws nothing.
     */
    public void drawParts(Graphics g)
    {
        Graphics2D g2d = (Graphics2D)g;
        Color c = g2d.getColor();
        Color color = Color.BLACK;
        if (value == Value.HI) color = Color.RED;
        if (value == Value.Z) color = Color.LIGHT_GRAY;
        if (value == Value.LO) color = Color.BLACK;
        
        g2d.setColor(color);
        for(int i = 0; i < pathSize() - 1; i++)
        {
            MPoint temp  = get(i);
            MPoint temp1 = get(i + 1);
            g2d.drawLine(temp.x,temp.y,temp1.x,temp1.y);
        }
        g2d.setColor(c);
    }
    
    /**
     * Overdraws the same segments in white, then sets the colour to black instead of restoring the
     * previous one.
     */
    public void eraseParts(Graphics2D g)
    {
        g.setColor(Color.white);
        for(int i = 0; i < pathSize() - 1; i++)
        {
            MPoint temp  = get(i);
            MPoint temp1 = get(i + 1);
            g.drawLine(temp.x,temp.y,temp1.x,temp1.y);
        }
        g.setColor(Color.BLACK);
    }
    
    public boolean isHit(MPoint p)
    {
        if(pathSize() > 1) 
        {
            return(contain(p));
        }
        return(false);
    }
    
    /**
     * Builds a square of side Global.HIT_BOX_SIZE around p and tests whether segment p1-p2 crosses
     * it. The half side uses integer division, so for a size of 10 and p at (50, 50) the square
     * spans 45 to 55 on each axis.
     */
    public boolean getClickedLine(MPoint p1, MPoint p2, MPoint p)
    {
        int         box          = Global.HIT_BOX_SIZE;
        int         boxX         = p.x - (box / 2);
        int         boxY         = p.y - (box / 2);
        Rectangle   r            = new Rectangle(boxX,boxY,box,box);
        Line2D      l            = new Line2D.Float(p1,p2);
        return(l.intersects(r));
    }
 
    /**
     * Uses the same walk as insertGridPoint, starting with a zero-length segment at the first
     * vertex, and returns true at the first segment whose line passes near point.
     */
    public boolean contain(MPoint point)
    {
        MPoint tempPoint = get(0);
        for(int i = 0; i < pathSize(); i++)
        {
            MPoint p = get(i);
            if(getClickedLine(tempPoint,p, point))
            {
                return(true);
            }
            tempPoint = p;
        }
        return(false);
    }
    
    /**
     * Unlike getTrack, which needs a vertex near p, this matches any track whose segments pass
     * near p, so a click in the middle of a segment counts.
     */
    public static Track getHitTrack(MPoint p)
    {
    	if(Global.current.tracks != null) {
	        for(Track t: Global.current.tracks)
	        {
	            if(t.isHit(p))
	            {
	                return(t);
	            }
	        }
    	}
        return(null);
    }
    
    /**
     * Moves the last vertex equal to old to next, changing that MPoint in place. When old occurs
     * more than once, which happens after joinTrack doubles a shared point, the moved copy goes
     * one pixel to the right of next.x, so the two copies no longer share a position. Nothing
     * happens when old is absent.
     */
    public void move(MPoint old, MPoint next)
    {
    	int index0 = points.lastIndexOf(old);
    	int index1 = points.indexOf(old);
    	if (index0 >= 0)
    	{
    		MPoint point = points.get(index0);
    		if (index0 != index1)
    		{
    			point.x = next.x + 1;
    		}
    		else
    		{
    			point.x = next.x;
    		}
    		point.y = next.y;
    	}
    }
    
    /**
     * Moves only an end vertex equal to old, in place, and tries the start before the end.
     */
    public void moveEnds(MPoint old, MPoint next)
    {
    	MPoint p0 = points.get(0);
    	MPoint p  = points.get(points.size() - 1);
    	if (p0.equals(old))
    	{
    		p0.x = next.x;
    		p0.y = next.y;
    	}
    	else if (p.equals(old))
    	{
    		p.x = next.x;
    		p.y = next.y;
    	}
    }
    
    public void shift(int dx, int dy)
    {
    	if (points != null)
    	{
	    	for(MPoint p: points)
	    	{
	    		p.x = p.x + dx;
	            p.y = p.y + dy;
	        }
    	}
    }
    
    public void removeJunctions()
    {
        Junction jun = Junction.getJunction(getStartPoint());
        if(jun != null)
        {
            jun.removeJunction(this);
            Junction.updateJunctions();
        }
        jun = Junction.getJunction(getEndPoint());
        if(jun != null)
        {
            jun.removeJunction(this);
            Junction.updateJunctions();
        }
    }
    
    public void clearHotSpot()
    {
        CompNode.clearPin(getStartPoint());
        CompNode.clearPin(getEndPoint());
    }
    
    /**
     * A track that is not in the drawing is ignored. Otherwise pin and junction links at its ends
     * are cleared before it is taken out of Global.current.tracks.
     */
    public static void delTrack(Track track)
    {
        int index = Global.current.tracks.indexOf(track);
        if(index != -1)
        {
            track.clearHotSpot();
            track.removeJunctions();
            Global.current.tracks.remove(track);
        }
    }
    
    /**
     * Repeats the lookup after each delete because getTrack returns only the first match; the loop
     * ends when no remaining track has a vertex near p.
     */
    public static void delTracks(MPoint p)
    {
        Track t = getTrack(p);
        while (t != null)
        {
        	delTrack(t);
        	t = getTrack(p);
        }
    }
    
    /**
     * For each track of the junction other than t, connects every pin of t that sits at one of
     * that track's ends. The pin list of t itself is not changed.
     */
    public void distributePins(Junction jun, Track t)
    {
        for(int i = 0; i < jun.trackCount(); i++)
        {
        	if (t.pins != null)
        	{
		        for (Pin p: t.pins)
		        {
		        	Track track = jun.getTrack(i);
		        	if (t != track && track.isTrack(p)) 
		        	{
		        		track.connect(p);
		        	}
		        }
        	}
        }
    }
    
    /**
     * Inserts p into this path, then copies vertices 0 to index into one new track and index to
     * the end into the other, so each half gets its own copy of p as its meeting end. For example,
     * A, B, C with p placed on B-C gives A, B, p and p, C. Both halves take this track's state,
     * and a new Junction at p links them. Pins at their ends move over through distributePins, and
     * track is attached last.
     */
    public Junction splitTrack(MPoint p, Track track)
    {
        Track[] newTrack = new Track[2];
        newTrack[0]      = new Track(Global.current.TR++);
        newTrack[1]      = new Track(Global.current.TR++);
            
        insertGridPoint(p);
        int index = indexOf(p);
        
        for(int i = 0; i <= index; i++)
        {
            newTrack[0].add(new MPoint(get(i)));
        }
        for(int i = index; i < pathSize(); i++)
        {
            newTrack[1].add(new MPoint(get(i)));
        }
        Junction jun = new Junction(Global.current.JN++, p);
        newTrack[0].setState(getState());
        newTrack[1].setState(getState());
        jun.connectTrack(newTrack[0]);
        jun.connectTrack(newTrack[1]);
        distributePins(jun, this);
        jun.connectTrack(track);
        return jun;
    }
    
    /**
     * Replaces selTrack in the drawing with its two halves and registers the new junction; the
     * halves are junction tracks 0 and 1 because splitTrack connects them first.
     */
    public static Junction divideTrack(Junction junction, Track selTrack, MPoint point, Track track)
    {
        junction = selTrack.splitTrack(point, track);
        Global.current.tracks.remove(selTrack);
        Global.current.tracks.add(junction.getTrack(0));
        Global.current.tracks.add(junction.getTrack(1));
        Global.current.junctions.add(junction);
        return junction;
    }
    
    /**
     * Builds a new track from two paths that share an end, ordered so that the shared point sits
     * in the middle, and gives it t's state. Start-to-start puts t reversed before this, and
     * end-to-end puts t before this reversed; in both cases the shared point appears twice.
     * End-to-start and start-to-end drop one copy by removing the first vertex of t or of this,
     * which changes that source track. If no ends match, the result has no points.
     */
    public Track joinTrack(Track t)
    {
    	Track track = new Track(Global.current.TR++);
    	track.state = t.state;
    	if (get(0).equals(t.get(0)))
    	{
    		for (int i = t.pathSize() - 1; i >= 0; i--) track.add(t.get(i));
    		track.addAll(this);
    	}
    	else if (get(pathSize() - 1).equals(t.get(t.pathSize() - 1)))
    	{
    		track.addAll(t);
    		for (int i = pathSize() - 1; i >= 0; i--) track.add(get(i));
    	}
    	else if (get(pathSize() - 1).equals(t.get(0)))
    	{
    		track.addAll(this);
    		t.remove(0);
    		track.addAll(t);
    	}
    	else if (get(0).equals(t.get(t.pathSize() - 1)))
    	{
    		track.addAll(t);
    		remove(0);
    		track.addAll(this);
    	}
    	return track;
    }
    
    /**
     * Creates the pin list if it is missing and ignores JN pins and pins already attached.
     * Otherwise it links both ways: the pin is added here, the pin is told about this track, and
     * the track is marked used. It neither checks canConnect nor updates state.
     */
    public void connect(Pin p)
    {
        if (pins == null)
        {
            pins = new Pins();
        }
        if (p.getType() != PinType.JN)
        {
            if (pins.contains(p)) return;
            pins.add(p);
            p.connect(this);
            used = true;
        }
    }
    
    /**
     * Removes p from this track and clears the pin's own link; used is left as it is.
     */
    public void disconnect(Pin p)
    {
        pins.remove(p);
        p.disconnect();
    }
    
    /**
     * Writes one vertex as one line in the most specific form: a pin at that position becomes
     * COMP, the component id and the pin number; a junction there becomes JN and its number;
     * anything else becomes x and y. Fields are separated by Global.Space.
     */
    public void savePoint(Status outFile, int i, Junctions junctions)
    {
        String S = Global.Space;
        MPoint p = points.get(i);
        Pin pin = getPin(p);
        if (pin != null)
        {
            outFile.println(CompType.COMP.toString() + S + 
                            pin.getComponent().getId() + S + pin.getNumber());
            return;
        }
        else
        {
            Junction j = Junction.getJunction(p);
            if (j != null)
            {
                outFile.println(CompType.JN.toString() + S + j.getNumber());
                return;
            }
            else
            {
                outFile.println(p.x + S + p.y);
                return;
            }
        }
    }
    
    /**
     * Reverses savePoint. A COMP line resolves to the current position of that component's pin,
     * and a JN line resolves to the junction centre, so those components and junctions must
     * already be loaded. Any other line is parsed as x and y. On any failure an error shows in the
     * status bar and no point is added.
     */
    public static void loadPoint(TextBar inFile, Track t, Junctions junctions)
    {
        String S = Global.Space;
        String[] token;
        try 
        {
            String lineRead = inFile.nextLine().trim();
            token = lineRead.split(S);
            if (token[0].equals(CompType.COMP.toString()))
            {
                CompNode cn = CompNode.getCompNode(Integer.parseInt(token[1].trim()));
                MPoint p = cn.getPinPosition(Integer.parseInt(token[2].trim()));
                t.add(new MPoint(p.x, p.y));
                return;
           }
           else
           {
                if (token[0].equals(CompType.JN.toString()))
                {
                    Junction jun = Junction.getJunction(Integer.parseInt(token[1].trim()));
                    t.add(new MPoint(jun.center.x, jun.center.y));
                    return;
                }
                else 
                {
                    t.add(new MPoint(Integer.parseInt(token[0].trim()),
                                     Integer.parseInt(token[1].trim())));
                    return;
                }
            }
        }
        catch (Exception e) 
        {
            Global.sb.setCompName("Error Loading File. ");
            if (Global.debug)
            {
                System.out.println(e.getMessage()); 
            }
            return;
        }
    }
    
    /**
     * Writes the State.Track marker, the id and state, the vertex count and then the vertices.
     * Only the two ends go through savePoint, so interior vertices are always plain coordinates.
     */
    public void save(Status outFile, Junctions junctions)
    {   
        String S = Global.Space;
        int count = points.size();
        outFile.println(State.Track.toString());
        outFile.println(id + S + state);
        outFile.println(count);
        //Start point
        savePoint(outFile, 0, junctions);
        //Points
        for(int i = 1; i < count-1; i++)
        {
            MPoint p = points.get(i);
            outFile.println(p.x + S +  p.y);
        }
        //Last point
        savePoint(outFile, count - 1, junctions);
    }
    
    /**
     * Reads the id and state line, the count and the vertices in the order save writes them; the
     * marker line is not read here. An id of 7 while TR is 3 sets TR to 8. A parse failure reports
     * through the status bar and returns null, while a failure inside loadPoint is caught there
     * and the track is still returned.
     */
    public static Track load(TextBar inFile, Junctions junctions)
    {
        String S = Global.Space;
        String[] token;
        try 
        {
            String lineRead = inFile.nextLine().trim();
            token = lineRead.split(S);
            int id = Integer.parseInt(token[0].trim());
            if (id >= Global.current.TR)
                Global.current.TR  = id + 1;
            TrackState ts = TrackState.valueOf(token[1].trim());
            Track t = new Track(id);
            t.setState(ts);
            
            lineRead = inFile.nextLine().trim();
            int count = Integer.parseInt(lineRead);
            //Start point
            loadPoint(inFile, t, junctions);
            //Points
            for(int i = 1; i < count-1 ; i++)
            {
                lineRead = inFile.nextLine().trim();
                token    = lineRead.split(S);
                t.add(new MPoint(Integer.parseInt(token[0].trim()),
                                 Integer.parseInt(token[1].trim())));
            }
            //Last point
            loadPoint(inFile, t, junctions);
            return t;
        }
        catch (Exception e) 
        {
            Global.sb.setCompName("Error Loading File. ");
            if (Global.debug)
            {
                System.out.println(e.getMessage()); 
            }
            return null;
        }
    }
}
