/*
 * Groups the app's file-system helpers: copying, creating, deleting, measuring, naming, reading
 * text and writing bytes. Most methods report failure by returning false, null, -1 or 0 and print
 * or log the exception rather than throw it. readTextWithCharset is the exception: it wraps an
 * IOException in a RuntimeException. A path copy runs copyFileByPath, toFile, copyFile,
 * copyFileInternal, ensureDir and copyStreamToFile, which calls createFile and finally
 * closeQuietly. Every recursive delete goes through deleteFileTree.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    private static final String TAG = "f";
    /**
     * Once dstFile exists as a regular file, the finally block closes inputStream whether the copy
     * succeeds or not, so callers must not reuse the stream. With append false an existing file is
     * truncated. With append true, new bytes go after the old content.
     */
    public static boolean copyStreamToFile(File dstFile, InputStream inputStream, boolean append) {
        if (dstFile != null && inputStream != null) {
            if (!createFile(dstFile)) {
                return false;
            }
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dstFile, append));
                byte[] buffer = new byte[1024];
                while (true) {
                    // Reads at most 1024 bytes a pass and writes only the count returned. -1 means
                    // end of stream, so the buffer is flushed and the method reports success.
                    int read = inputStream.read(buffer, 0, 1024);
                    if (read != -1) {
                        bufferedOutputStream.write(buffer, 0, read);
                    } else {
                        bufferedOutputStream.flush();
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(inputStream, bufferedOutputStream);
            }
        }
        return false;
    }

    /**
     * Nulls in the array, and a null array, are skipped. Each close has its own try, so an
     * IOException from one stream still lets the later ones close.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyFile(File srcFile, File dstFile) {
        return copyFileInternal(srcFile, dstFile, false);
    }

    public static boolean copyFileByPath(String srcPath, String dstPath) {
        return copyFile(toFile(srcPath), toFile(dstPath));
    }

    /**
     * deleteSource turns the copy into a move: the result becomes deleteFileTree's result on the
     * source. copyFile always passes false.
     */
    private static boolean copyFileInternal(File srcFile, File dstFile, boolean deleteSource) {
        if (srcFile == null || dstFile == null || !srcFile.exists() || !srcFile.isFile()) {
            return false;
        }
        // Only an existing regular file is removed first. If a directory sits at dstFile, it
        // stays, and createFile later returns false for it.
        if (dstFile.exists() && dstFile.isFile()) {
            dstFile.delete();
        }
        if (!ensureDir(dstFile.getParentFile())) {
            return false;
        }
        try {
            // Throws FileNotFoundException when the source can't be opened for reading; that is
            // caught below and gives false.
            FileInputStream fileInputStream = new FileInputStream(srcFile);
            boolean copied = copyStreamToFile(dstFile, fileInputStream, false);
            if (copied && deleteSource) {
                return deleteFileTree(srcFile, true);
            }
            return copied;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike ensureDir, returns true when anything already exists at the path, including a regular
     * file.
     */
    public static boolean makeDirs(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * True only when dir ends up a directory; null or an existing regular file at that path gives
     * false.
     */
    public static boolean ensureDir(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    /**
     * An existing regular file counts as success and is left untouched, not truncated. A directory
     * at the path gives false. Missing parent directories are created first.
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!ensureDir(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile returns false if the file came into existence between the exists check
            // and this call.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing when the path itself already exists. The result of mkdirs is not checked.
     */
    public static void createParentDirs(String path) {
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
    }

    public static boolean deleteRecursively(File file) {
        return deleteFileTree(file, true);
    }

    /**
     * Depth-first: children are deleted before their parent, so a directory is empty by the time
     * delete is called on it. deleteSelf applies only to the top directory, because the recursive
     * calls always pass true. With false, the directory is emptied but kept. The result is true
     * even when a File.delete call fails; only an exception gives false, for example a null file
     * failing on exists().
     */
    public static boolean deleteFileTree(File file, boolean deleteSelf) {
        try {
            if (file.exists() && file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteFileTree(child, true);
                    }
                }
            }
            if (file.isDirectory()) {
                if (deleteSelf) {
                    file.delete();
                }
            } else {
                file.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deletePath(String path) {
        return deletePathTree(path, true);
    }

    public static boolean deletePathTree(String path, boolean deleteSelf) {
        return deleteFileTree(new File(path), deleteSelf);
    }

    public static String getExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // "song.mp3" gives "mp3", "archive.tar.gz" gives "gz", "README" gives "", and an empty or
        // null name gives null.
        int dot = fileName.lastIndexOf('.');
        return dot == -1 ? "" : fileName.substring(dot + 1);
    }

    public static File toFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    public static String readText(String filename) {
        return readTextWithCharset(filename, "utf-8");
    }

    /**
     * A missing path or a directory returns null. Line terminators are normalized: lines are
     * joined with "\r\n" and no terminator is added at the end. For example, "a\nb\n" reads back
     * as "a\r\nb", and an empty file gives "". An unknown charsetName raises
     * UnsupportedEncodingException, which is an IOException, so it surfaces as the
     * RuntimeException.
     */
    public static String readTextWithCharset(String filename, String charsetName) {
        File file = new File(filename);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            createParentDirs(filename);
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
            String content = "";
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    content = content + "\r\n";
                }
                first = false;
                content = content + line;
            }
            reader.close();
            return content;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * An empty path gives -1. A path that doesn't exist gives File.length's 0.
     */
    public static long getFileSize(String srcPath) {
        if (TextUtils.isEmpty(srcPath)) {
            return -1;
        }
        return new File(srcPath).length();
    }

    /**
     * Adds up the lengths of all regular files below file, recursing into subdirectories. A
     * missing path gives 0. An exception partway through is swallowed, and the sum gathered so far
     * is returned.
     */
    public static long getDirSize(File file) {
        long dirSize = 0;
        if (!file.exists()) {
            return 0L;
        }
        try {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        dirSize += getDirSize(child);
                    }
                }
            } else {
                dirSize = file.length();
            }
        } catch (Exception unused) {
        }
        return dirSize;
    }

    public static long getPathSize(String path) {
        return getDirSize(new File(path));
    }

    /**
     * dirPath is joined directly to the name, so it must end with a separator. A name with no dot
     * is returned as dirPath+fileName with no existence check. If the unnumbered candidate equals
     * currentPath, it is kept even though it exists, so renaming a file to its own name isn't
     * bumped. Example: dirPath "/m/" and "a.mp3", where "/m/a.mp3" and "/m/a(1).mp3" exist, gives
     * "/m/a(2).mp3".
     */
    public static String uniqueFileName(String dirPath, String fileName, String currentPath) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        if (fileName.lastIndexOf(".") == -1) {
            return dirPath + fileName;
        }
        String baseName = fileName.substring(0, fileName.lastIndexOf("."));
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        String candidate = dirPath + baseName + "." + extension;
        boolean exists = !candidate.equals(currentPath) && existsPath(candidate);
        int i = 0;
        while (exists) {
            i++;
            candidate = dirPath + baseName + "(" + i + ")." + extension;
            // Numbered candidates are checked for existence only, never against currentPath.
            exists = existsPath(candidate);
        }
        return candidate;
    }

    public static boolean existsPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File f = new File(path);
                return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isRegularFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File f = new File(path);
                return f.isFile();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean existsFile(File file) {
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

    public static boolean existsFilePath(String path) {
        return existsFile(toFile(path));
    }

    /**
     * A missing source gives false. Otherwise the result is whatever File.renameTo reports.
     */
    public static boolean renameFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        try {
            File file = new File(from);
            if (file.exists()) {
                return file.renameTo(new File(to));
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces whatever is at filePath with content, creating the parent directory as needed. A
     * path with no '/' makes the substring below throw; the exception is caught, so the method
     * returns false.
     */
    public static boolean writeBytes(String filePath, byte[] content) {
        if (filePath == null || content == null) {
            Log.e(TAG, "Invalid param. filePath: " + filePath + ", content: " + content);
            return false;
        }
        FileOutputStream fos = null;
        try {
            // Everything before the last '/'. For example, "/data/x/lyric/a.krc.temp" gives
            // "/data/x/lyric".
            String dstDir = filePath.substring(0, filePath.lastIndexOf("/"));
            File dir = new File(dstDir);
            // A regular file occupying the directory's path is removed first, so that mkdirs can
            // create the directory there.
            if (dir.exists() && !dir.isDirectory())
                deleteRecursively(dir);
            File outFile = new File(filePath);
            if (outFile.exists()) {
                if (outFile.isDirectory())
                    deleteRecursively(outFile);
                else
                    outFile.delete();
            }
            File dstDirFile = new File(dstDir + File.separator);
            // A failed mkdirs is only logged. The FileOutputStream that follows then throws, and
            // the method returns false.
            if (!dstDirFile.exists() && !dstDirFile.mkdirs())
                Log.e(TAG, "Can't make dirs, path=" + dstDir);
            fos = new FileOutputStream(filePath);
            fos.write(content);
            fos.flush();
            fos.close();
            // Stamps the parent directory's modification time with the current time after the
            // write.
            dstDirFile.setLastModified(System.currentTimeMillis());
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "Exception, ex: " + ex.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }
}
