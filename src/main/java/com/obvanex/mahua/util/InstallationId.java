/*
 * Gives each installation a random UUID kept in a file in the public cache directory. The file is
 * created on first use and read back after that, and the value is cached in a static field so the
 * file is read once per process. The method is synchronized, so concurrent first calls in one
 * process cannot create two IDs. Any I/O failure is rethrown as a RuntimeException.
 */
package com.obvanex.mahua.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static final String FILE_NAME = "INSTALLATION";
    private static String installationId = null;

    public synchronized static String getInstallationId(Context ctx) {

        if (installationId == null) {
            File installation = new File(CacheDirs.getPublicDir(ctx), FILE_NAME);
            try {
                // Only a missing file triggers creation, so an existing ID survives restarts.
                if (!installation.exists())
                    createId(installation);
                installationId = readId(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return installationId;
    }

    private static String readId(File installation) throws IOException {
        RandomAccessFile raFile = new RandomAccessFile(installation, "r");
        // Reads the whole file and decodes it with the default charset; createId writes with the
        // same charset, so the UUID text round-trips.
        byte[] data = new byte[(int) raFile.length()];
        raFile.readFully(data);
        raFile.close();
        return new String(data);
    }

    private static void createId(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

}
