package Base;

/**
 * Pin and track values: levels, the edge and level kinds a control pin is active on, no pin and a
 * conflict on a track.
 */
public enum Value {LO, HI, Z, RE, FE, NOP, ERR}
