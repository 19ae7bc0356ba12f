/*
 * Moves a file by streaming its bytes into the target and then deleting the source. The method is
 * static synchronized, so concurrent moves run one at a time.
 */
package com.zallenex.deepuninstaller;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    // Copies source into target, then deletes source.
    public static synchronized boolean moveFile(File target, File source) {
        // The target comes first in the argument list and the source second. A missing source or a
        // target that cannot be opened returns false before anything is deleted.
        try (FileInputStream fileinputstream = new FileInputStream(source);
                FileOutputStream fileoutputstream = new FileOutputStream(target)) {
            byte buffer[] = new byte[1024];
            do {
                int i = fileinputstream.read(buffer);
                // read returns -1 at end of stream. Any other count, up to 1024 bytes, is written
                // as it is.
                if (i == -1)
                    break;
                fileoutputstream.write(buffer, 0, i);
            } while (true);
            fileoutputstream.flush();
            fileoutputstream.close();
            fileinputstream.close();
            source.delete();
            return true;
        } catch (FileNotFoundException filenotfoundexception) {
            return false;
        } catch (IOException ioexception) {
            return false;
        }
    }

}
