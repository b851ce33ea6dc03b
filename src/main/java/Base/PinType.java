package Base;

/**
 * Pin kinds. BaseTrack takes OUT and TRI pins as sources and every other kind as a sink.
 */
public enum PinType {IN, OUT, TRI, CTRL, JN}
