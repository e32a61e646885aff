/*
 * Extracts the entries of a zip file into a target directory, creating directories as needed and
 * streaming each file entry through a 1024-byte buffer. Entries whose resolved path leaves the
 * target directory are skipped.
 */
package app.unzip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {
    public static void unzip(String zipFile, String location) throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        while (true) {
            ZipEntry ze = zin.getNextEntry();
            if (ze == null) {
                break;
            // skip entries that would end up outside the target directory
            } else if (new File(location, ze.getName()).getCanonicalPath().startsWith(new File(location).getCanonicalPath() + File.separator)) {
                String path = ze.getName();
                if (ze.isDirectory()) {
                    // Directory entry names end in a separator, so the last character is dropped
                    // before mkdirs.
                    new File(location + File.separator + path.substring(0, path.length() - 1)).mkdirs();
                } else {
                    File file = new File(location + File.separator + path);
                    if (!file.exists()) {
                        // Parent directories are created because a file entry can arrive before
                        // its directory entry, or without one.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // An existing file at this path is truncated and overwritten.
                    FileOutputStream fout = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // read returns only the current entry's data and -1 at its end, so this
                        // loop stops per entry.
                        int count = zin.read(buffer);
                        if (count == -1) {
                            break;
                        } else {
                            fout.write(buffer, 0, count);
                            fout.flush();
                        }
                    }
                    fout.close();
                }
            }
        }
        zin.close();
    }
}
