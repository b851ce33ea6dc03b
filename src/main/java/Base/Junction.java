/*
 * Represents a point where tracks of the current drawing meet, as a pin of type JN with its own
 * center and list of connected tracks. Static helpers search Global.current.junctions by exact
 * point, by id or by click box. updateJunctions rebuilds every junction's track list from the
 * drawing's tracks and gives all tracks at a junction one shared state. removeJunction merges the
 * tracks at a junction into one, and save and load write and read a junction as a tag, an id and
 * an "x y" line.
 */
package Base;

public class Junction extends Pin
{

    public MPoint center;
    /**
     * Tracks that pass through center. connectTrack fills this list and caps it at four.
     */
    Tracks tracks;

    public Junction(int id, int x, int y)
    {
        super(id, Global.Junction, PinType.JN);
        center = new MPoint(x, y);
        tracks = new Tracks();
    }

    public Junction(int id, MPoint p)
    {
        this(id, p.x, p.y);
    }

    public Track getTrack(int i)
    {
        return tracks.get(i);
    }

    public int trackCount()
    {
        return tracks.size();
    }

    /**
     * Matches center exactly, unlike getHitJunction, which accepts any point inside the click box.
     */
    public static Junction getJunction(MPoint p)
    {
        for (Junction j : Global.current.junctions)
        {
            if (j.isJunction(p))
            {
                return j;
            }
        }
        return null;
    }

    public static Junction getJunction(int id)
    {
        for (Junction j : Global.current.junctions)
        {
            if (j.getNumber() == id)
            {
                return j;
            }
        }
        return null;
    }

    public boolean isJunction(MPoint p)
    {
        if (center.equals(p))
        {
            return true;
        }
        return false;
    }

    public int getX()
    {
        return center.x;
    }

    public int getY()
    {
        return center.y;
    }

    public void setX(int x)
    {
        center.x = x;
    }

    /**
     * Returns true whether or not track was in the list.
     */
    public boolean removeTrack(Track track)
    {
        tracks.remove(track);
        return true;
    }

    public void clear()
    {
        tracks.clear();
    }

    /**
     * Joins the junction's first two tracks into one track, moves the pins of both onto it, and
     * puts the joined track in the drawing in place of the two before removing this junction.
     * After track is removed, the list must still hold at least two tracks. The old tracks are
     * read through this junction's own list, so that list must not be cleared before this runs.
     */
    public void removeJunction(Track track)
    {
        if (track != null)
        {
            tracks.remove(track);
        }
        Track t = getTrack(0).joinTrack(getTrack(1));
        // The joined track starts OPEN, and setTrackState is then called once for each pin moved
        // onto it.
        t.setState(TrackState.OPEN);

        if (getTrack(0).pins != null)
        {
            t.pins.addAll(getTrack(0).pins);
            for (Pin p : getTrack(0).pins)
            {
                p.connect(t);
                t.setTrackState(p);
            }
        }

        if (getTrack(1).pins != null)
        {
            t.pins.addAll(getTrack(1).pins);
            for (Pin p : getTrack(1).pins)
            {
                p.connect(t);
                t.setTrackState(p);
            }
        }


        // Runs after both pin lists are copied, because the old tracks are still read through
        // getTrack until this point.
        Global.current.tracks.remove(getTrack(0));
        Global.current.tracks.remove(getTrack(1));

        Global.current.tracks.add(t);
        Global.current.junctions.remove(this);
    }

    public boolean connectTrack(Track track)
    {
        if (tracks.size() > 3) //If 4 connections. Max allowed.
        {
            return false;
        }
        tracks.add(track);
        return true;
    }

    /**
     * Relinks each junction to every drawing track whose isTrack accepts the junction's center. It
     * then finds the TrackState with the highest ordinal among those tracks and sets it on all of
     * them, so one track's state spreads across the junction. Does nothing when either list is
     * null.
     */
    public static void updateJunctions()
    {
        TrackState ts = TrackState.OPEN;

        if (Global.current.junctions != null && Global.current.tracks != null)
        {
            for (Junction j : Global.current.junctions)
            {
                j.clear();
                for (int i = 0; i < Global.current.tracks.size(); i++)
                {
                    Track t = Global.current.tracks.get(i);

                    if (t.isTrack(j.center))
                    {
                        // The return value is ignored, so once a junction holds four tracks, any
                        // further track through the point is not linked.
                        j.connectTrack(t);
                    }
                }

                //Setting highest priority states of all the connected tracks
                ts = TrackState.OPEN;
                for (Track track : j.tracks)
                {
                    if (track.getState().ordinal() > ts.ordinal())
                    {
                        ts = track.getState();
                    }
                }

                for (Track track : j.tracks)
                {
                    track.setState(ts);
                }
            }
        }
    }

    public boolean isHit(MPoint p)
    {
        int half = 3;
        int box = Global.HIT_BOX_SIZE;
        // With HIT_BOX_SIZE 6 and center (100,100), x and y from 97 to 103 hit: 3 each side of the
        // center, as the dot is drawn.
        if (p.x >= center.x - half && p.y >= center.y - half && p.x - center.x + half <= box && p.y - center.y + half <= box)
        {
            return true;
        }
        return false;
    }

    public static Junction getHitJunction(MPoint p)
    {
        if (Global.current.junctions != null)
        {
            for (Junction j : Global.current.junctions)
            {
                if (j.isHit(p))
                {
                    return j;
                }
            }
        }
        return null;
    }

    /**
     * Moves every point of a connected track that lies on the old center, so track ends follow the
     * junction. center becomes a new MPoint, so it does not share the argument object.
     */
    public void move(MPoint point)
    {
        for (int i = 0; i < tracks.size(); i++)
        {
            Track t = tracks.get(i);
            for (MPoint p : t.points)
            {
                if (p.equals(center))
                {
                    p.x = point.x;
                    p.y = point.y;
                }
            }
        }
        center = new MPoint(point);
    }

    /**
     * Moves only center; unlike move, the points of connected tracks stay where they are.
     */
    public void shift(int dx, int dy)
    {
        center.x = center.x + dx;
        center.y = center.y + dy;
    }

    /**
     * Treats p as an offset, not a position.
     */
    public void shift(MPoint p)
    {
        shift(p.x, p.y);
    }

    /**
     * Writes three lines: the Junction tag, the id, then x and y separated by Global.Space. load
     * starts reading at the id line.
     */
    @Override
    public void save(Status outFile)
    {
        outFile.println(Global.Junction);
        outFile.println(getNumber());
        outFile.println(center.x + Global.Space + center.y);
    }

    /**
     * Reads the id and location lines and raises Global.current.JN above the id. With JN at 4,
     * loading id 7 makes JN 8, while loading id 2 leaves it at 4. Bad input is reported on the
     * status bar, and the method returns null.
     */
    public static Junction load(TextBar inFile)
    {
        try
        {
            String strId = inFile.nextLine();
            String strLocation = inFile.nextLine();

            strId = strId.trim();
            int id = Integer.parseInt(strId);

            if (id >= Global.current.JN)
            {
                Global.current.JN = id + 1;
            }

            String[] coord = strLocation.split(Global.Space);

            int x = Integer.parseInt(coord[0].trim());
            int y = Integer.parseInt(coord[1].trim());

            return new Junction(id, x, y);

        }
        catch (Exception e)
        {
            Global.sb.setCompName("Error Loading File. ");
            if (Global.debug)
            {
                System.out.println(e.getMessage());
            }
        }
        return null;
    }
}
