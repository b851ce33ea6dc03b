package Parts;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import Base.CompType;
import Base.DLDFileFilter;
import Base.Global;
import Base.Status;
import Base.TextBar;

/**
 * A part that works from a data file chosen with "Load": the tag line, data lines, END. The
 * lines loaded are kept in the drawing.
 */
public abstract class DataPart extends Logic {

    protected ArrayList<String> data = new ArrayList<String>();
    protected String tag;
    protected String ext;

    public DataPart(int id, String name, CompType type, int tpd, int resetValue, int inQty, int outQty, String... argv) {
        super(id, name, type, tpd, resetValue, inQty, outQty, argv);
    }

    /**
     * Reads the data lines in place of the current ones; throws with the reason for a bad line.
     */
    protected abstract void setData(ArrayList<String> lines) throws Exception;

    @Override
    public void menuLoad() {
        JFileChooser chooser = new JFileChooser(Global.storagePath);
        chooser.addChoosableFileFilter(new DLDFileFilter(ext, getName() + " Files"));
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setDialogTitle("Load " + getName() + " File");
        if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            loadFile(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /**
     * A file without the tag line, or with a bad line, is refused on the status bar and the part
     * keeps its data.
     */
    @Override
    public void loadFile(String fileName) {
        TextBar inFile = new TextBar(new File(fileName));
        try {
            if (!inFile.nextLine().trim().equalsIgnoreCase(tag)) {
                Global.sb.setCompName("Not Valid " + getName() + " File. " + fileName);
                return;
            }
            ArrayList<String> lines = new ArrayList<String>();
            String line = inFile.nextLine().trim();
            while (!line.equalsIgnoreCase(Global.END)) {
                if (line.length() > 0) {
                    lines.add(line);
                }
                line = inFile.nextLine().trim();
            }
            setData(lines);
            data = lines;
            Global.sb.setCompName(getName() + " Loaded. " + fileName);
        } catch (Exception e) {
            Global.sb.setCompName("Error Loading File. " + fileName + " " + e.getMessage());
        }
        inFile.close();
    }

    @Override
    public void saveData(Status outFile) {
        outFile.println(Global.Data + Global.Space + data.size());
        for (String s : data) {
            outFile.println(s);
        }
    }

    @Override
    public void loadData(TextBar inFile, int count) {
        ArrayList<String> lines = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            lines.add(inFile.nextLine().trim());
        }
        try {
            setData(lines);
            data = lines;
        } catch (Exception e) {
            Global.sb.setCompName("Error Loading " + getName() + " Data. " + e.getMessage());
        }
    }
}
