/*
 * Wraps a File, built through fromFile or the implicit no-arg constructor, which leaves file null.
 */
package com.dalrario.kwik.holder;

import java.io.File;

public class FileHolder {
    public File file;

    public static FileHolder fromFile(File file) {
        FileHolder holder = new FileHolder();
        holder.file = file;
        return holder;
    }
}
