/*
 * Enumerates component kinds, which CompNode stores with setType and writes by name when saving.
 */
package Base;

/**
 * CompNode.load parses these names with CompType.valueOf, so a misspelled name fails the whole
 * load.
 */
public enum CompType {IN, OUT, COMP, JN, MOD, MEM, PB}
