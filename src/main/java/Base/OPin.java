/*
 * An output pin; the short constructor defaults to type OUT and value LO.
 */
package Base;

public class OPin extends Pin {
  
    public OPin(int id, String name, PinType pType, Value value) {
	super(id, name, pType, value);
    }
    
    public OPin(int id, String name) {
	super(id, name, PinType.OUT, Value.LO);	
    }
    
}
