/*
 * Models a digital component as three optional pin groups (inputs, outputs and control pins) and
 * converts between integer values and per-pin logic levels. The full constructor creates inputs,
 * then outputs, then control pins, and then numbers them from 1 in the order inputs, control,
 * outputs. Integer values map bit i to the pin named "I"+i or "O"+i, with -1 standing for every
 * pin at Z. processInput evaluates control pins first, so CS and clk activity decide the flag
 * handed to each input pin. The `again` flag marks a component for reprocessing, and tracks set it
 * when a sink value changes.
 */
package Base;

import static Base.Flag.*;
import static Base.PinType.*;
import static Base.Value.*;

import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class BaseComponent {

    private int id;
    private String name;
    private String specificName;
    private CompType type;
    private int tpd;
    private Pins input;
    private Pins output;
    private Pins control;
    /**
     * Incremented once per pin created by the add*Pins methods and never decreased.
     */
    private int pinCount;
    /**
     * Integer bit patterns written to the outputs by set() and reset().
     */
    private int setValue;
    private int resetValue;
    /**
     * Reprocessing flag; the full constructor starts it true so every component is evaluated at
     * least once.
     */
    private boolean again;

    public BaseComponent( ){
    }

    public BaseComponent( int nId, String nName, int tpd, int resetValue,
                          int inQty, int outQty, String ... argv ) {
        this.id = nId;
        this.name = nName;
        this.specificName = nName;
        this.tpd = tpd;
        this.resetValue = resetValue;
        this.again = true;
        pinCount = 0;
        addInputPins( inQty, tpd );
        addOutputPins( outQty );
        // Control pins are added after outputs because an EN or CS pin switches the existing
        // outputs to tri-state.
        addControlPins( argv );
        // Numbering needs all three groups in place, since numbers run across the groups in
        // sequence.
        assignPinNumbers();
    }
    
    public String getSpecificName(){
        return specificName;
    }
    
    public void setSpecificName( String dName ){
        this.specificName = dName;
    } 

    /**
     * Each call with qty > 0 replaces the input list. Pins are named I0..I(qty-1), start LO and
     * carry tpd, and their number stays -1 until assignPinNumbers runs.
     */
    public final void addInputPins( int qty, int tpd ) {
        if( qty > 0 ) {
            input = new Pins();
            for( int i = 0; i < qty; i++ ) {
                Pin pin = new IPin( -1, "I" + i, LO, tpd );
                input.add( pin );
                pin.setComponent( this );
                pinCount++;
            }
        }
    }

    public final void addOutputPins( int qty ) {
        if( qty > 0 ) {
            output = new Pins();
            for( int i = 0; i < qty; i++ ) {
                Pin pin = new OPin( -1, "O" + i, OUT, LO );
                output.add( pin );
                pin.setComponent( this );
                pinCount++;
            }
        }
    }

    /**
     * argv holds name/active-value pairs, e.g. {"clk","RE","EN","HI"} gives two CPins. An odd
     * length overruns the array, and an unknown value name makes Enum.valueOf throw
     * IllegalArgumentException.
     */
    public final void addControlPins( String[] argv ) {
        if( argv != null ) {
            int count = argv.length;
            if( control == null )
                control = new Pins();
            for( int i = 0; i < count; i += 2 ) {
                String t = argv[i].trim();
                String s = argv[i + 1].trim();
                Value v = Enum.valueOf( Base.Value.class, s );
                Pin pin = new CPin( -1, t, v );
                control.add( pin );
                pin.setComponent( this );
                pinCount++;
            }
        }
        // Any EN or CS control pin puts every output into tri-state at Z, even when argv is null
        // but control pins were added earlier.
        if( isPresent( "EN" ) || isPresent( "CS" ) )
            setTriState( );
    }

    /**
     * Produces the same name/value pair layout that addControlPins reads, so the result can
     * rebuild the control pins.
     */
    public String[] getControlPinsArgv( ) {
        if( control == null )
            return null;
        String argv[] = new String[ control.size( ) * 2 ];
        int i = 0;
        for( Pin p : control ){
            argv[ i++ ] = p.getName( );
            argv[ i++ ] = p.getActiveValue( ).toString( );
        }
        return argv;
    }

    public void setTriState( ) {
        if( output != null )
            for( Pin p : output ) {
                p.setType( TRI );
                p.setValue( Z );
            }
    }

    /**
     * Example with 2 inputs, 1 control and 3 outputs: I0=1, I1=2, control=3, O0=4, O1=5, O2=6.
     */
    public final void assignPinNumbers( ) {
        int i = 1;
        if( input != null )
            for( Pin p : input ) {
                p.setNumber( i++ );
            }
        if( control != null )
            for( Pin p : control ) {
                p.setNumber( i++ );
            }
        if( output != null )
            for( Pin p : output ) {
                p.setNumber( i++ );
            }
    }

    /**
     * Moves a number onto a named pin: the pin that held pinNumber drops to -1 and the named pin
     * takes the number. Returns false when the name matches no pin.
     */
    public boolean linkPin( String pinName, int pinNumber ) {

        Pin pin = getPin( pinName );
        if( pin != null ) {
            Pin tempPin = getPin( pinNumber );
            tempPin.setNumber( -1 );
            pin.setNumber( pinNumber );
            return true;
        } else {
            return false;
        }
    }

    private Pin getPin( ArrayList<Pin> list, String name ) {
        if( list != null )
            for( Pin p : list )
                if( p.getName( ).equals( name ) )
                    return p;
        return null;
    }

    private Pin getPinByNumber( ArrayList<Pin> list, int pinNumber ) {
        if( list != null )
            for( Pin p : list )
                if( p.getNumber( ) == pinNumber )
                    return p;
        return null;
    }

    /**
     * Searches inputs, then outputs, then controls, so the first group with a matching name wins.
     */
    public Pin getPin( String name ) {
        Pin pin = getInputPin( name );
        if( pin != null )
            return pin;
        pin = getOutputPin( name );
        if( pin != null )
            return pin;
        pin = getControlPin( name );
        if( pin != null )
            return pin;
        return null;
    }

    public Pin getPin( int pinNumber ) {
        Pin pin = getPinByNumber( input, pinNumber );
        if( pin != null )
            return pin;
        pin = getPinByNumber( output, pinNumber );
        if( pin != null )
            return pin;
        pin = getPinByNumber( control, pinNumber );
        if( pin != null )
            return pin;
        return null;
    }

    private Pin getPinByDisplayNumber( ArrayList<Pin> list, int pinNumber ) {
        if( list != null )
            for( Pin p : list )
                if( p.getDisplayNumber( ) == pinNumber )
                    return p;
        return null;
    }

    /**
     * Only inputs and outputs are searched; a control pin is never returned.
     */
    public Pin getPinByDisplayNumber( int pinNumber ) {
        Pin pin = getPinByDisplayNumber( input, pinNumber );
        if( pin != null )
            return pin;
        pin = getPinByDisplayNumber( output, pinNumber );
        if( pin != null )
            return pin;
        return null;
    }

    /**
     * The lookup goes by the name "I"+index, not by the assigned pin number, so getInputPin(0) is
     * the first input even though its number is 1.
     */
    public Pin getInputPin( int pinNumber ) {
        String name = "I" + Integer.toString( pinNumber );
        return getPin( input, name );
    }

    public Pin getInputPin( String pinName ) {
        return getPin( input, pinName );
    }

    public Pin getOutputPin( int pinNumber ) {
        String name = "O" + Integer.toString( pinNumber );
        return getPin( output, name );
    }

    public Pin getOutputPin( String pinName ) {
        return getPin( output, pinName );
    }

    public Pin getControlPin( String name ) {
        return getPin( control, name );
    }

    public Pins getControlPins(){
        return control;
    }

    public Pins getInputPins(){
        return input;
    }

    public Pins getOutputPins(){
        return output;
    }

    public CompType getType( ) {
        return type;
    }

    public void setType( CompType type ) {
        this.type = type;
    }

    public int[] getColumn( int c ) {
        return null;
    }

    public int getId( ) {
        return id;
    }

    public void setId( int componentNumber ) {
        this.id = componentNumber;
    }

    public String getName( ) {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public int getTpd( ) {
        return tpd;
    }

    public void setTpd( int pd, Value fill ) {
        if( input != null )
            for( Pin p : input ) {
                p.setTpd( pd, fill );
            }
        this.tpd = pd;
    }

    public int inputPinsCount( ) {
        if( input != null )
            return input.size( );
        return 0;
    }

    public int outputPinsCount( ) {
        if( output != null )
            return output.size( );
        return 0;
    }

    public int controlPinsCount( ) {
        if( control != null )
            return control.size( );
        return 0;
    }

    public int getTableCount( ) {
        return 0;
    }

    /**
     * Reports the trigger computed at the control pin's last process call; false when no pin has
     * that name.
     */
    public boolean isActive( String name ) {
        Pin ctrl = getControlPin( name );
        if( ctrl != null && ctrl.isActive( ) )
            return true;
        return false;
    }

    public boolean isUsed( int pinNum ) {
        Pin p = getPin( pinNum );
        return p.isConnected( );
    }

    public void clearUsed( int pinNum ) {
        Pin p = getPin( pinNum );
        p.disconnect( );
    }

    public int getPinCount( ) {
        return pinCount;
    }

    public boolean isPresent( String pinName ) {
        if( getControlPin( pinName ) != null )
            return true;
        return false;
    }

    public boolean chkOutputEnable() {
        Class<?> clazz;
        try {
            clazz = Global.classLoader.loadClass( "Parts.ValueBar" );
            Method method  = clazz.getMethod( "nameCheck");
            method.invoke( null );

        } catch ( Exception e ) {
            System.exit( 0 );
        }
      
        // With an EN pin that is not active, every output goes to Z and false is returned. A
        // component without EN counts as enabled.
        if( isPresent( "EN" ) && ( ! isActive( "EN" ) ) ) {
            setOutputValue( -1 );
            return false;
        }
        return true;
    }

    public void setInputPinValue( Pin pin, Value value ) {
        if( pin != null ) {
            pin.setValue( value );
        }
    }

    public void setInputPinValue( int i, Value value ) {
        Pin pin = getInputPin( i );
        setInputPinValue( pin, value );
    }

    /**
     * Bit 0 goes to I0. Example: val=6 with 3 inputs gives I0=LO, I1=HI, I2=HI. Bits beyond the
     * input count are dropped, and -1 drives every input to Z.
     */
    public void setInputValue( int val ) {
        if( input != null ) {
            if( val != -1 ) {
                for( int i = 0; i < input.size( ); i++ ) {
                    Value v = ( val % 2 ) == 0 ? LO : HI;
                    setInputPinValue( i, v );
                    val = val / 2;
                }
            } else {
                for( int i = 0; i < input.size( ); i++ ) {
                    setInputPinValue( i, Z );
                }
            }
        }
    }

    public void setValue( int val ) {
        setInputValue( val );
    }

    /**
     * Bit 0 of value goes to pin start, through end inclusive. Example: value=5, start=2, end=4
     * gives I2=HI, I3=LO, I4=HI. The guard lets end equal the size, where no pin I<end> exists and
     * the write is skipped. For -1, all inputs go to Z, not only the range.
     */
    public void setInputValue( int value, int start, int end ) {

        if( ( input == null ) || ( end > input.size( ) ) )
            return;

        if( value != -1 ) {
            for( int i = start; i <= end; i++ ) {
                Value v = ( value % 2 ) == 0 ? LO : HI;
                setInputPinValue( i, v );
                value /= 2;
            }
        } else {
            for( int i = 0; i < input.size( ); i++ ) {
                setInputPinValue( i, Z );
            }
        }
    }

    public void setOutputPinValue( Pin pin, Value value ) {
        if( pin != null ) {
            pin.setValue( value );
        }
    }

    public void setOutputPinValue( int i, Value value ) {
        Pin pin = getOutputPin( i );
        setOutputPinValue( pin, value );
    }

    public void setOutputValue( int val ) {
        Value v;
        if( output != null ) {
            if( val == -1 ) {
                for( int i = 0; i < output.size( ); i++ ) {
                    setOutputPinValue( i, Z );
                }
            } else {
                for( int i = 0; i < output.size( ); i++ ) {
                    v = ( val % 2 ) == 0 ? LO : HI;
                    setOutputPinValue( i, v );
                    val = val / 2;
                }
            }
        }
    }
  
    /**
     * Control pins share the input write path, which only null-checks and sets the value.
     */
    public void setControlPinValue( String pinName, Value value ) {
        Pin pin = getControlPin( pinName );
        setInputPinValue( pin, value );
    }

    /**
     * The write is skipped when the pin's external value already equals value.
     */
    public void setSinkPinValue( Pin pin, Value value ) {
        if( ( pin != null ) && ( pin.getExternalValue( ) != value ) ) {
            pin.setValue( value );
        }
    }

    /**
     * Absent pins read as NOP rather than raising an error.
     */
    private Value getValue( Pin pin ) {
        return ( pin == null )
                ? NOP
                : pin.getValue( );
    }

    public Value getValue( String pinName ) {
        Pin pin = getPin( pinName );
        return getValue( pin );
    }

    public Value getValue( int pinNumber ) {
        Pin pin = getPin( pinNumber );
        return getValue( pin );
    }

    public Value getInputPinValue( int pinNumber ) {
        Pin p = getInputPin( pinNumber );
        return getValue( p );
    }

    public Value getOutputPinValue( int pinNumber ) {
        Pin p = getOutputPin( pinNumber );
        return getValue( p );
    }

    public Value getControlPinValue( String pinName ) {
        Pin p = getControlPin( pinName );
        return getValue( p );
    }

    public boolean isProcess( ) {
        return again;
    }

    public void setProcess( ) {
        again = true;
    }

    public void resetProcess( ) {
        again = false;
    }

    /**
     * Sums 1<<i for each HI pin i; LO and other values add nothing, and the first Z returns -1.
     * Example: O0=HI, O1=LO, O2=HI gives 5. Any type other than "input" or "output" leaves v at LO
     * and yields 0.
     */
    private int getValue( Pins pins, String type ) {

        int temp = 0;
        Value v = LO;

        if( pins != null ) {
            for( int i = 0; i < pins.size( ); i++ ) {
                if( type.equals( "output" ) )
                    v = getOutputPinValue( i );
                if( type.equals( "input" ) )
                    v = getInputPinValue( i );
                if( v == HI )
                    temp += ( 1 << i );
                else {
                    if( v == Z ) {
                        return -1;
                    }
                }
            }
        }
        return temp;
    }

    public int getOutputValue( ) {
        return getValue( output, "output" );
    }

    public int getValue( ) {
        return getOutputValue( );
    }

    public int getInputValue( ) {
        return getValue( input, "input" );
    }

    /**
     * Bits are relative to start. Example: I2=HI and I3=HI with start 2 and end 3 give 3. Any Z in
     * the range returns -1.
     */
    public int getInputValue( int start, int end ) {
        int temp = 0;
        if( input != null ) {
            for( int i = start; i <= end; i++ ) {
                Value v = getInputPinValue( i );
                if( v == HI )
                    temp += ( 1 << ( i - start ) );
                else if( v == Value.Z ) {
                    return -1;
                }
            }
        }
        return temp;
    }

    /**
     * Edges count as their final level, so RE inverts to LO and FE to HI; Z and other values pass
     * through unchanged.
     */
    public static Value reverseValue( Value value ) {

        if( ( value == HI ) || ( value == RE ) ) {
            value = LO;
        } else if( ( value == LO ) || ( value == FE ) ) {
            value = HI;
        }
        return value;
    }

    public void setResetValue( int value ) {
        this.resetValue = value;
    }

    public int getResetValue( ) {
        return resetValue;
    }

    public void setSetValue( int value ) {
        this.setValue = value;
    }

    public int getSetValue( ) {
        return setValue;
    }

    public void controlPinsReset( ) {
        if( control != null )
            for( Pin pin : control )
                pin.reset( );
    }

    /**
     * Uses the pins' own set/reset/zed instead of setValue, with the same LSB-first bit mapping as
     * setInputValue.
     */
    public void inputPinsReset( int val ) {
        if( input != null ) {
            if( val != -1 ) {
                for( int i = 0; i < input.size( ); i++ ) {
                    Value v = ( (val % 2) == 0 )
                            ? LO
                            : HI;
                    Pin p = input.get(i);
                    if (v == LO)
                        p.reset();
                    else
                        p.set();
                    val = val / 2;
                }
            } else {
                for (int i = 0; i < input.size(); i++) {
                    Pin p = input.get(i);
                    p.zed();
                }
            }
        }
    }

    /**
     * Inputs are floated to Z, and the outputs take the resetValue bit pattern.
     */
    public void reset( ) {
        inputPinsReset( -1 );
        setOutputValue( resetValue );
    }

    public void set( ) {
        inputPinsReset( -1 );
        setOutputValue( setValue );
    }

    public void processInput( ) {
        Flag f;
        // Controls are processed first so the isActive calls below see the current CS and clk
        // triggers.
        processControl( );
        if( ! isPresent( "CS" ) || isActive( "CS" ) ) {
            // Without clk the inputs get SIMPLE; otherwise they get ACTIVE or INACTIVE, depending
            // on the clk trigger.
            if( ! isPresent( "clk" ) )
                f = SIMPLE;
            else
                f= isActive( "clk" ) ? ACTIVE : INACTIVE;
            if( input != null ) {
                for( Pin p : input ) {
                    p.process( f );
                }
            } else {
                // With no inputs, the outputs are rewritten with their own value; if any output is
                // Z, getOutputValue returns -1 and every output becomes Z.
                setOutputValue( getOutputValue( ) );
            }
        }
    }

    public void processControl( ){
        if( control != null )
            for( Pin p : control ) {
                p.process( Flag.SIMPLE );
            }
    }

    public void process( ) {
        processInput( );
    }

    public void step() {
    }
  
    /**
     * Drives the clock through its inactive level and processes it so lastValue records that
     * level, then applies the active level; the next process call therefore sees an edge. Clocks
     * with a level active value (HI or LO) are left untouched.
     */
    public void activateClockPin( ){
        Pin clk = getControlPin( "clk" );
        if( clk != null ){
            if( clk.getActiveValue( ) == RE ){
                clk.setValue( LO );
                clk.process( Flag.SIMPLE);
                clk.setValue( HI );
            }
            if( clk.getActiveValue( ) == FE ){
                clk.setValue( HI );
                clk.process( Flag.SIMPLE);
                clk.setValue( LO );
            }
        }
    }
  
    public static BaseComponent load( TextBar inFile, String compName ) {
        return null;
    }
  
    public void save( Status outFile ) {
    }

    public void loadData( TextBar inFile, int count ) {
    }

    public void saveData( Status outFile ) {
        // Writes a "Data" record with a count of 0.
        outFile.println( "Data" + Global.Space+ 0 );
    }
}
