/*
 * Persists Java-serialized objects as one file per key under objs in the app's private files
 * directory, and resolves picked-image Uris to files. saveObj overwrites the key's file, readObj
 * returns null when nothing readable is stored, and deleteObj removes the file. Each of the three
 * finds its file through getObjFile, which creates the directory when it is missing.
 */
package com.android.meadow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.meadow.LibApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 系统工具:按key保存/读取序列化对象(应用私有目录objs下,每个key一个文件),Uri转文件
 */
public class SysUtils {

    private static final String OBJ_DIR = "objs";

    private static File getObjFile(String key) {
        // Takes the context from LibApp, so these methods need no Context parameter but need
        // LibApp's context to be available.
        File dir = new File(LibApp.getContext().getFilesDir(), OBJ_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // key is used directly as the file name, so it must be a valid file name.
        return new File(dir, key);
    }

    /**
     * 保存对象,obj须可序列化;保存失败时不留下文件
     */
    public static void saveObj(String key, Object obj) {
        File file = getObjFile(key);
        ObjectOutputStream out = null;
        FileOutputStream fos = null;
        try {
            // Opening truncates any previous file, so a write that fails partway would leave a
            // partial object; the catch deletes it.
            fos = new FileOutputStream(file);
            out = new ObjectOutputStream(fos);
            // An object that is not serializable throws NotSerializableException, an IOException,
            // so it takes the same cleanup path.
            out.writeObject(obj);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Closed before the delete and set to null so that finally does not close them a
            // second time.
            close(out);
            out = null;
            close(fos);
            fos = null;
            file.delete();
        } finally {
            close(out);
            close(fos);
        }
    }

    /**
     * 读取对象,没有保存过或读取失败时返回null
     */
    public static Object readObj(String key) {
        File file = getObjFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // Both kinds of failure, an IOException such as a corrupt or truncated file and a
            // missing class, end in null.
            return in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closing the ObjectInputStream also closes fis, and a second close on a
            // FileInputStream does nothing.
            close(in);
            close(fis);
        }
        return null;
    }

    public static void deleteObj(String key) {
        File file = getObjFile(key);
        // The delete result is ignored, so a file that cannot be removed stays without any error.
        if (file.exists()) {
            file.delete();
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 由选择图片返回的Uri取得文件,取不到时返回null
     */
    public static File getFileByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || "file".equals(scheme)) {
            return new File(uri.getPath());
        }
        if ("content".equals(scheme)) {
            Cursor cursor = null;
            try {
                // Asks the provider for the DATA column, the file path MediaStore keeps for an
                // image.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws if the provider lacks the column; that
                    // RuntimeException is caught below, and the method returns null.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if (path != null) {
                        return new File(path);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor on every path, including the early return.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
