/*
 * Implements a control pin that turns its external value into a trigger, according to an active
 * value that is either a level (HI/LO) or an edge (RE/FE). process compares the current value with
 * the one seen at the previous call, so an edge triggers for exactly one process call. reset and
 * set preload the pin and lastValue so that a following change is or is not read as an edge.
 */
package Base;

import static Base.PinType.*;
import static Base.Value.*;

public class CPin extends Pin {

    private Value lastValue;
    private Boolean trigger;
    private Value activeValue;

    public CPin( int nid, String name, Value activeValue ) {
        super( nid, name, CTRL, HI );
        this.activeValue = activeValue;
        this.trigger = false;
        reset( );
    }

    @Override
    public Value getActiveValue( ) {
        return activeValue;
    }

    @Override
    public void setActiveValue( Value val ) {
        activeValue = val;
    }

    @Override
    public void setValue( Value val ) {
      setExternalValue( val );
    }

    @Override
    public Boolean isActive( ) {
        return trigger;
    }

    /**
     * Example for RE: last LO and now HI triggers; on the next call, last HI and now HI does not.
     * For HI or LO, the trigger follows the current level.
     */
    @Override
    public void process( Flag flag ) {
        Value newVal = super.getValue( );
        trigger = false;
        if( ( lastValue == HI ) && ( newVal == LO )
        && ( activeValue == FE ) ) {
            trigger = true;
        } else {
            if( ( lastValue == LO ) && ( newVal == HI ) && ( activeValue == RE ) ) {
                trigger = true;
            } else {
                if( newVal == activeValue ) {
                    trigger = true;
                }
            }
        }
        lastValue = newVal;
    }

    /**
     * Puts the pin at its inactive level, with lastValue matching, so no edge is seen until the
     * value actually changes: RE/LO pins become HI, and FE/HI pins become LO.
     */
    @Override
    public void reset( ) {
        if( ( activeValue == RE ) || ( activeValue == LO ) ) {
            super.set( );
            lastValue = HI;
        }
        if( ( activeValue == FE ) || ( activeValue == HI ) ) {
            super.reset( );
            lastValue = LO;
        }
        trigger = false;
    }

    /**
     * For edge pins, lastValue is set opposite to the new level, so the next process call reads an
     * edge. Example for RE: lastValue LO and pin HI.
     */
    @Override
    public void set( ) {
        if( ( activeValue == RE ) || ( activeValue == HI ) ) {
            lastValue = LO;
            super.set( );
        }
        if( ( activeValue == FE ) || ( activeValue == LO ) ) {
            lastValue = HI;
            super.reset( );
        }
    }
}
