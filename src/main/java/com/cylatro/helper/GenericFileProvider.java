/*
 * Opens files for content URIs. A path containing cache_files maps into the app's cache directory
 * and any other path into the external cache directory, and any path whose canonical form leaves
 * that directory is refused.
 */
package com.cylatro.helper;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GenericFileProvider extends FileProvider {

    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        File file;
        if (uri.getPath().contains("cache_files")) {
            // replace drops every cache_files/ segment, and the leftover leading slash still
            // resolves under base, e.g. /cache_files/img/a.png becomes cacheDir/img/a.png.
            file = resolveInside(getContext().getCacheDir(), uri.getPath().replace("cache_files/", ""));
        } else {
            file = resolveInside(getContext().getExternalCacheDir(), uri.getPath().replace("external_files/", ""));
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private static File resolveInside(File base, String relativePath) throws FileNotFoundException {
        // getExternalCacheDir returns null when external storage is unavailable.
        if (base == null) {
            throw new FileNotFoundException(relativePath);
        }
        try {
            String basePath = base.getCanonicalPath();
            String filePath = new File(base, relativePath).getCanonicalPath();
            // Canonical paths collapse .. first, so /cache_files/../x is refused; the separator
            // suffix stops a sibling directory that shares the base's prefix from passing.
            if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
                throw new FileNotFoundException(relativePath);
            }
            return new File(filePath);
        } catch (IOException e) {
            throw new FileNotFoundException(relativePath);
        }
    }

}
