/*
 * Stand-in for the CompressHelper library: compressToFile decodes the picture with BitmapFactory and writes it,
 * re-encoded as JPEG at the set quality, to a new file in the app's cache folder.
 */
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class CompressHelper {

    private final Context context;
    private final int quality;

    private CompressHelper(Builder builder) {
        this.context = builder.context;
        this.quality = builder.quality;
    }

    public File compressToFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        try {
            File out = File.createTempFile("compress_", ".jpg", context.getCacheDir());
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            return out;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {

        private final Context context;
        private int quality = 80;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
