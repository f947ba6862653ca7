/*
 * Pairs a file with a name; both references are fixed once built.
 */
package net.welrolor;

import java.io.File;

public class FilePart {

    public final File file;

    public final String name;

    public FilePart(File file, String name) {
        this.file = file;
        this.name = name;
    }
}
