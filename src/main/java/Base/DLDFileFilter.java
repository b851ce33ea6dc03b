/*
 * Lets a file chooser show folders and the files whose names end in a dot and the extension. Both
 * sides are compared in lower case, so "X.MEM" passes an extension of "mem".
 */
package Base;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter for one extension, given without the dot. Folders stay visible.
 */
public class DLDFileFilter extends FileFilter {

    private String ext;
    private String description;

    public DLDFileFilter(String ext, String description) {
        this.ext = ext;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + ext.toLowerCase());
    }

    @Override
    public String getDescription() {
        return description + " (*." + ext + ")";
    }
}
