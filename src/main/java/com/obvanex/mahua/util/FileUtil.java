/*
 * Static file helpers: create, test, read and write files by directory plus name, copy streams and
 * asset trees to storage, serialize objects, delete trees and pad strings to a fixed width. Most
 * methods catch their own exceptions and log or print them, then return a default instead: null,
 * an empty string or builder, or a file that may be partly written. Callers therefore learn of
 * failure only through those values. Paths are joined with File.separator, and only copyAssets
 * creates directories for the caller.
 */
package com.obvanex.mahua.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.util.EncodingUtils;

public class FileUtil {
    public static final String LOG_TAG = "FileUtil";

    /**
     * createNewFile leaves an existing file as it is and the same File is still returned. A
     * missing parent directory makes it throw IOException to the caller.
     */
    public static File createFile(String filePath, String fileName) throws IOException {
        String path = filePath + File.separator + fileName;
        File newFile = new File(path);
        newFile.createNewFile();
        return newFile;
    }
    public static boolean fileExists(String filePath, String fileName){
        String path = filePath + File.separator + fileName;
        File file = new File(path);
        return file.exists();
    }
    /**
     * Returns null only when createFile throws; any later failure is logged and the possibly
     * partial file is still returned. An existing file is truncated by the FileOutputStream, then
     * the stream is copied in 1 KB chunks.
     */
    public static File saveStream(String filePath, String fileName, InputStream is) {
        File file = null;
        int read;
        try {
            file = createFile(filePath, fileName);
            byte buffer[] = new byte[1024];

            BufferedInputStream reader = new BufferedInputStream(is);
            FileOutputStream writer = new FileOutputStream(file.getAbsoluteFile());

            while ((read = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, read);
            }
            writer.close();
            reader.close();

        } catch (Exception e) {
            Log.i(LOG_TAG, "write2SdFromInputException." + e.getMessage());
        }

        return file;

    }

    /**
     * Lines are appended without separators, so "a\nb" reads back as "ab". A missing file gives an
     * empty builder.
     */
    public static StringBuilder readLines(String path) {
        BufferedReader in = null;
        StringBuilder sb = new StringBuilder();
        try {
            in = new BufferedReader(new FileReader(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i(LOG_TAG, "get local old message file error.:" + e.getMessage() + path);
            Log.i("chongfu", "readLocalFile:file not find.");
        }

        if (in != null) {
            try {
                String line = in.readLine();
                while (line != null) {
                    sb.append(line);
                    line = in.readLine();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(LOG_TAG, "read local old message file error.:" + e.getMessage() + path);
                Log.i("chongfu", "readLocalFile:IOException.");
            }
        }

        return sb;
    }

    public static void writeFile(String path, String data) {

        File localFilePath = new File(path);

        // The old file is deleted before the FileWriter opens, so if opening fails no file remains
        // at path.
        if (localFilePath.exists()) {
            localFilePath.delete();
        }
        FileWriter out = null;
        // try create.
        try {
            out = new FileWriter(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(LOG_TAG, "save new message file error.:" + e.getMessage() + path);
            Log.i("chongfu", "writedata ioexception.");
        }

        if (out != null) {
            try {
                // FileWriter encodes with the platform default charset.
                out.write(data, 0, data.length());
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(LOG_TAG, "write new message to file error.:" + e.getMessage() + path);
                Log.i("chongfu", "writedata ioexception2.");
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String padRight(String s, int length) {
        return padRightWith(s, ' ', length);
    }

    /**
     * Truncates to the first length chars or pads on the right. For example, ("abc", '.', 5) gives
     * "abc..", ("abcdef", '.', 4) gives "abcd", and null gives length copies of chr.
     */
    public static String padRightWith(String s, char chr, int length) {
        String proc = "";
        int padLength = 0;
        int inLength = 0;
        if (s == null) {
            proc = "";
            padLength = length;
        } else {
            inLength = s.length();

            if (inLength > length) {
                proc = s.substring(0, length);
            } else if (inLength < length) {
                padLength = length - inLength;
                proc = s;
            } else {
                proc = s;
            }
        }

        if (padLength != 0) {
            char pad[] = new char[padLength];
            Arrays.fill(pad, chr);
            proc = proc + new String(pad);
        }

        return proc;
    }

    public static String padLeft(String s, int length) {
        return padLeftWith(s, ' ', length);
    }

    /**
     * Mirror of padRightWith, but it pads on the left and keeps the last length chars when too
     * long: ("42", '0', 5) gives "00042" and ("123456", '0', 4) gives "3456".
     */
    public static String padLeftWith(String s, char chr, int length) {
        String proc = "";
        int padLength = 0;
        int inLength = 0;

        if (s == null) {
            proc = "";
            padLength = length;
        } else {
            inLength = s.length();

            if (inLength > length) {
                proc = s.substring(inLength - length);
            } else if (inLength < length) {
                padLength = length - inLength;
                proc = s;
            } else {
                proc = s;
            }
        }

        if (padLength != 0) {
            char pad[] = new char[padLength];
            Arrays.fill(pad, chr);
            proc = new String(pad) + proc;
        }

        return proc;
    }

    /**
     * Overwrites any existing file with the default-charset bytes of data. Errors are printed and
     * swallowed.
     */
    public static void writeString(String filePath, String fileName, String data) {
        try {
            FileOutputStream out = new FileOutputStream(filePath + File.separator
                    + fileName);
            out.write(data.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Sizes the buffer from available() and decodes the bytes as UTF-8. Any failure returns "".
     */
    public static String readFile(File file) {
        String content = "";
        try {
            FileInputStream fis = new FileInputStream(file);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            content = EncodingUtils.getString(buffer, "UTF-8");
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


    public static String readFileIn(String filepath, String fileName) {
        File file = new File(filepath, fileName);
        return readFile(file);
    }

    /**
     * Every line, the last included, gets a trailing "\n", so "a\nb" becomes "a\nb\n". The stream
     * is closed in the finally block whether or not reading succeeded.
     */
    public static String readStream(InputStream is) {
        StringBuilder result = null;
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            result = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line + "\n");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result.toString();

    }

    /**
     * Returns null if the file is missing or unreadable, or if it holds a class that cannot be
     * loaded.
     */
    public static Object readObject(String path, String filename) {
        ObjectInputStream input = null;
        Object obj = null;
        try {

            input = new ObjectInputStream(
                    new FileInputStream(path + File.separator + filename));

            obj = input.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != input) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * o must be Serializable. Otherwise writeObject throws an IOException subclass, which is
     * printed, and the file is left partly written.
     */
    public static void writeObject(Object o, String path, String filename) {
        ObjectOutputStream out = null;

        try {
            out = new ObjectOutputStream(
                    new FileOutputStream(path + File.separator + filename));

            out.writeObject(o);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null != out) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * 拷贝assets目录下的静态资源到本地存储文件空间
     * @param context
     * @param sourcePath 源目录路径
     * @param destPath 拷贝文件路径
     */
    public static void copyAssets(Context context, String sourcePath, String destPath) {
        try {
            // AssetManager.list returns the entries of an asset directory. A non-empty result
            // means a directory, so the target is created and each child is copied recursively. An
            // empty result is treated as a single file and opened. For example, "www" holding
            // "index.html" becomes a destPath folder containing destPath/index.html.
            String[] list = context.getAssets().list(sourcePath);
            if (list.length > 0) {
                new File(destPath).mkdirs();
                for (String name : list) {
                    copyAssets(context, sourcePath + File.separator + name, destPath + File.separator + name);
                }
            }else{
                InputStream iStream = context.getAssets().open(sourcePath);
                FileOutputStream fos = new FileOutputStream(new File(destPath));
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = iStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }

                iStream.close();
                fos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除文件夹
     * @param path
     */
    public static void deleteRecursive(String path) {
        // Children are deleted before their directory because File.delete removes only empty
        // directories. A path that does not exist matches neither branch, so nothing happens.
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                deleteRecursive(files[i].getAbsolutePath());
            }
            file.delete();
        }

    }

}
