package Base;

/**
 * What drives a track. The declaration order is the priority: a higher ordinal wins.
 */
public enum TrackState {OPEN, TRI, CLOSE}
