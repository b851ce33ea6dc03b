/*
 * Abstract pin of a component: it holds a number, a name, a type, a current value, a propagation
 * delay, the owning component and the connected track. The number and name given to the
 * constructor are also copied into a separate display number and display name, which can then
 * change independently. Connection depends only on the track field. save, load, process and
 * setActiveValue are empty hooks here, and load returns null.
 */
package Base;

public abstract class Pin {

    private int pinNumber;
    private String name;
    private String pinName;
    private int displayNumber;
    private PinType type;
    private Value value;
    private int tpd;
    private BaseComponent component;
    private Track track;
    private BaseTrack baseTrack;

    /**
     * A pin built without a value starts at LO with a delay of 0.
     */
    public Pin(int id, String name, PinType type) {
        this(id, name, type, Value.LO);
    }

    public Pin(int id, String name, PinType type, Value value) {
        this(id, name, type, value, 0);
    }

    public Pin(int id, String name, PinType type, Value value, int tpd) {
        this.pinNumber = id;
        this.displayNumber = id;
        this.name = name;
        this.pinName = name;
        this.type = type;
        this.value = value;
        this.tpd = tpd;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public Track getTrack() {
        return track;
    }

    public BaseTrack getBaseTrack() {
        return baseTrack;
    }

    public void setBaseTrack(BaseTrack baseTrack) {
        this.baseTrack = baseTrack;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public void save(Status outFile) {

    }

    public static Pin load(TextBar inFile) {
        return null;
    }

    public void setDisplayName(String name) {
        this.pinName = name;
    }

    public String getDisplayName() {
        return pinName;
    }

    public void setComponent(BaseComponent component) {
        this.component = component;
    }

    public BaseComponent getComponent() {
        return component;
    }

    public int getNumber() {
        return this.pinNumber;
    }

    public void setNumber(int pinNumber) {
        this.pinNumber = pinNumber;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PinType getType() {
        return this.type;
    }

    public void setType(PinType type) {
        this.type = type;
    }

    public Value getValue() {
        return this.value;
    }

    /**
     * The external value and the internal value share the same field here, so setting one changes
     * the other.
     */
    public void setExternalValue(Value value) {
        this.value = value;
    }

    public Value getExternalValue() {
        return this.value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public int getTpd() {
        return this.tpd;
    }

    public void setTpd(int delay) {
        this.tpd = delay;
    }

    /**
     * fill is not used here; only the delay is stored.
     */
    public void setTpd(int delay, Value fill) {
        setTpd(delay);
    }

    /**
     * Only track counts here: a pin with just a baseTrack set reports false, and disconnect clears
     * track alone.
     */
    public boolean isConnected() {
        if (track != null) {
            return true;
        } else {
            return false;
        }
    }

    public void disconnect() {
        track = null;
    }

    public void connect(Track track) {
        this.track = track;
    }

    /**
     * In the base class a pin is never active, and its active value is RE.
     */
    public Boolean isActive() {
        return false;
    }

    public Value getActiveValue() {
        return Value.RE;
    }

    public void setActiveValue(Value val) {
    }

    public void reset() {
        value = Value.LO;
    }

    public void set() {
        value = Value.HI;
    }

    public void zed() {
        value = Value.Z;
    }

    public void process(Flag flag) {
    }
}
