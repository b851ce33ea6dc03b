/*
 * Models a net that joins source pins (outputs) to sink pins (inputs). process resolves the track
 * value from its sources: Z sources are ignored, a single non-Z source wins, and two non-Z sources
 * give ERR and fill the error text. The value is then pushed to every sink through the sink's
 * component, and when the value changed, those components are flagged for reprocessing, except the
 * owning comp. Several sources are accepted only when all of them are tri-state.
 */
package Base;

import static Base.PinType.*;
import static Base.Value.*;

import java.util.ArrayList;

public class BaseTrack {
  
    protected int id;
    private Value value;
    protected Pins source;
    protected Pins sink;
    protected BaseComponent comp;
    /**
     * Describes the source pin that caused the last ERR; reset to "" when a non-Z source is read.
     */
    protected String error = "";
  
    public BaseTrack() {
        value = LO;
        comp = null;
        source = new Pins();
        sink = new Pins();
    }
  
    public BaseTrack( int nid ){
        this();
        id = nid;
    }
  
    public BaseTrack( int nid, BaseComponent comp ){
        this( nid );
        this.comp = comp;
    }
  
    public String getError(){ return error; }

    public Value getValue(){ return value; }
  
    public void setValue( Value value ) { this.value = value; }
  
    public int sinkCount(  ){
        if( sink != null )
            return sink.size( );
        return 0;
    }
  
    public int sourceCount(  ){
        if( source != null )
            return source.size( );
        return 0;
    }
  
    public boolean isSource( Pin pin ){
        if( ( source != null ) && ( source.indexOf( pin ) >= 0 ) )
            return true;
        return false;
    }
  
    public boolean isSink( Pin pin ){
        if( ( sink != null ) && ( sink.indexOf( pin ) >= 0 ) )
            return true;
        return false;
    }
  
    public boolean isConnected( Pin pin ){
        if( ( pin != null ) && ( isSink( pin ) || isSource( pin ) ) )
            return true;
        return false;
    }
  
    public boolean inAvailable( Pins pins, Pin pin ){
        if( ( pin != null ) && ( pins != null ) && ( pins.indexOf( pin ) >= 0 ) )
            return true;
        return false;
    }
  
    public boolean isOutputPin( Pin pin ){
        return inAvailable( source, pin );
    }
  
    public boolean isInputPin( Pin pin  ){
        return inAvailable( sink, pin );
    }
  
    public boolean isAvailable( Pin pin ){
        if( ( pin != null ) && ( isInputPin( pin ) || isOutputPin( pin ) ) ){
            return true;
        } 
        return false;
    }
  
    public Pins getSource(){ return source; }
  
    public Pins getSink(){ return sink; }
  
    public int getId() {   return id; }
  
    public int setId( int id ) { 
        this.id = id;
        return id;
    }
  
    public Value getTrackValue(){ return value; } 

    /**
     * Junction pins are written directly; other pins go through their component's setSinkPinValue,
     * which skips unchanged values.
     */
    protected void setValue( Pin pin, Value newVal ){
        BaseComponent c = null;
        if( pin != null ){
            if( pin.getType() != JN ){
                c = pin.getComponent( );
                c.setSinkPinValue( pin, newVal );
            }else{
                pin.setValue( newVal );
            }
        }
    }

    /**
     * The old value is compared before it is overwritten, so components are flagged only on a
     * change. Example: LO to HI flags the component of every sink except comp.
     */
    public void setTrackValue( Value newVal ){
        BaseComponent c = null;
        
        if( sink != null )
            for( Pin p : sink ){
                c = p.getComponent();
                c.setSinkPinValue( p, newVal );
                if( ( value != newVal  ) && ( c != comp ) )
                    c.setProcess();
            }
        value = newVal;
    }
  
    /**
     * Examples: sources Z, HI, Z give HI; HI and LO give ERR; no sources give Z.
     */
    public Value calculateTrackValue(  ){
        Value temp = Z;
        if( source != null )
            for( Pin p : source ){
                Value newVal = p.getValue();
                if( newVal != Z ){
                    error = "";
                    if( temp == Z ){
                        temp = newVal;
                    }else{
                        error = "Componnet " + p.getComponent( ).getClass( ).getName( )
                              + " " + p.getComponent().getName( )
                              + " pin " + Integer.toString( p.getNumber( ) );
                        return ERR;
                    }
                }
            }
        return temp;
    }
  
    public void process() {
        Value value = calculateTrackValue();
        setTrackValue( value );
    }
  
    public void reset(){ value = LO; }
  
    public Pin addSource( Pin pin ){
        // A track accepts several sources only when all of them are tri-state pins
        boolean allowed = true;
        // A pin already on this track, as source or sink, is rejected; the first source is always
        // accepted, and null is returned on rejection. Example: an existing TRI source plus a new
        // OUT pin is refused.
        if( (pin != null) && ! isAvailable( pin ) ){
            if( source.size() > 0 ){
                for( Pin p : source ){
                    if( p.getType() != TRI )
                        allowed = false;
                }
                if( pin.getType() != TRI )
                    allowed = false;
            }
            if( allowed ){
                source.add( pin );
                pin.setBaseTrack( this );
                return pin;
            }
        }
        return null;
    }
  
    public void removeSource( Pin pin ){
        if( source != null ){
            source.remove( pin );
            pin.setBaseTrack( null );
        }
    }
  
    /**
     * Sinks are appended without a duplicate check.
     */
    public void addSink( Pin pin ){
        if( pin != null ){
            sink.add( pin );
            pin.setBaseTrack( this );
        }
    }
  
    public void removeSink( Pin pin ){
        if( sink != null ){
            sink.remove( pin );
            pin.setBaseTrack( null );
        }
    }

    public Pin addSink( BaseComponent component, String pinName ){
        Pin pin = component.getPin( pinName );
        addSink( pin );
        return pin;
    }
  
    public Pin addSink( BaseComponent comp, int pinNumber ){
        Pin pin = comp.getPin( pinNumber );
        addSink( pin );
        return pin;
    }

    public Pin addSource( BaseComponent component, String pinName ){
        Pin pin = component.getPin( pinName );
        addSource( pin );
        return pin;
    }
    
    public Pin addSource( BaseComponent comp, int pinNumber ){
        Pin pin = comp.getPin( pinNumber );
        return addSource( pin );
    }
    
    /**
     * OUT and TRI pins become sources and every other type becomes a sink; the pin is looked up on
     * comp by its number.
     */
    protected Pin add( BaseComponent comp, PinType pt, int pinNumber ){
        if( comp != null ){
            switch ( pt ){
            case OUT :
            case TRI :
                return addSource( comp, pinNumber );
            default :
                return addSink( comp, pinNumber );
            }
        }
        return null;
    }
  
    public Pin connect( Pin pin ){
        if( pin == null )
            return null;
        return add( pin.getComponent(), pin.getType(), pin.getNumber() );
    }

    protected void disconnect( Pin pin ){
        if( pin != null ){
            switch ( pin.getType() ){
            case OUT :
            case TRI :
                removeSource( pin );
                break;
            default :
                removeSink( pin );
                break;
            }
        }
    }
  
    /**
     * Iterates over copies because removeSource and removeSink shrink the lists during the loop;
     * the result is always true.
     */
    public boolean remove( BaseComponent component ){
      
        if( source != null )
            for( Pin p : new ArrayList<Pin>( source ) ){
                if( p.getComponent( ) == component )
                    removeSource( p );
            }
        if( sink != null )
            for( Pin p : new ArrayList<Pin>( sink ) ){
                if( p.getComponent() == component ){ 
                    removeSink( p );
                }
            }
        return true;
    }

    public void remove( ){
        if( sink != null )
            for( Pin p : new ArrayList<Pin>( sink ) ){
                removeSink( p );
            }
        if( source != null )
            for( Pin p : new ArrayList<Pin>( source ) ){
                removeSource( p );
            }
    }
}
