package Base;

/**
 * How an input pin is processed: without a clock, on an active clock, or on an inactive one.
 */
public enum Flag {SIMPLE, ACTIVE, INACTIVE}
