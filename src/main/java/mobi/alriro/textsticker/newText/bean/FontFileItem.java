/*
 * Wraps a File for the font file browser, with a flag marking the entry that leads to the parent
 * folder; the one-argument constructor makes a normal entry.
 */
package mobi.alriro.textsticker.newText.bean;

import java.io.File;

/**
 * One cell of the font file browser: a folder, a font file, or the item that goes up a level.
 */
public class FontFileItem {
    private final File file;
    private final boolean backItem;

    public FontFileItem(File file) {
        this(file, false);
    }

    public FontFileItem(File file, boolean backItem) {
        this.file = file;
        this.backItem = backItem;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        // A null file gives an empty name instead of throwing.
        return file == null ? "" : file.getName();
    }

    public boolean isBackItem() {
        return backItem;
    }
}
