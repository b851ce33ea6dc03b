package Base;

public class Record {

    public String name;
    public int size;
    public byte[] data;
    public byte[] in;
    private int index;

    public Record(byte[] in) {
        this.in = in;
        this.index = 0;
    }

    /**
     * Reads one entry laid out as name, space, decimal size, space, then size raw bytes; for
     * example, "clk 3 abc" gives name "clk", size 3 and data "abc". Returns false at the end of
     * the input, when the name is empty or when the entry cannot be read whole.
     */
    public boolean read() {
        if (in.length <= index) {
            return false;
        }
        try {
            name = readString();
            if (name.equals("")) {
                return false;
            }
            String sizeText = readString();
            if (Global.isNumeric(sizeText)) {
                size = Integer.parseInt(sizeText);
            } else {
                return false;
            }

            data = new byte[size];
            for (int i = 0; i < size; i++) {
                data[i] = in[index++];
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Collects bytes one by one as chars up to the next space, then steps past that space.
     */
    public String readString() {
        String str = "";
        while (in[index] != ' ') {
            str += (char) in[index++];
        }
        index++;
        return str;
    }
}
