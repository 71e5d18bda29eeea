/*
 * Static helpers over java.io.File for download, attachment and cache folders. They delete files
 * and folder trees, sum and format folder sizes, check and build paths, and reshape file names.
 * Others stream an HTTP body to disk, extract zip entries through ZipUtil, and hand a file to a
 * viewer app or the media scanner. No state is kept. isDownloaded, changeExtension, extractArchive
 * and the path overloads of openFile only forward to another method.
 */
package com.qualaro.t9.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.Response;

/**
 * Files of downloads, attachments, photos and caches.
 */
public class FileUtils {

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Returns false for a null path, a missing path or a directory; only plain files are
        // removed.
        return file.isFile() && file.delete();
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf is set. */
    public static void deleteFolder(String path, boolean deleteSelf) {
        File dir = new File(path);
        // listFiles is null when the path is not a readable directory, so a missing folder has no
        // children to delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Subfolders are always removed along with their contents; deleteSelf only
                    // decides whether the top folder stays.
                    deleteFolder(child.getPath(), true);
                } else {
                    // A failed delete is not reported; whatever could not be removed simply stays.
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        // A directory adds nothing itself; only the lengths of the files under it are summed,
        // recursively.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** The folder's size as text, e.g. "0B", "12.5KB", "3.2MB". */
    public static String getFolderSizeText(File file) {
        double size = getFolderSize(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 per step and stops at GB: 1536 bytes becomes 1.5 KB, shown as "1.5KB".
        // 500 bytes stays at i == 0 and prints "500B" with no decimals. The decimal mark follows
        // the default locale.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return i == 0 ? String.format(Locale.getDefault(), "%.0f%s", size, units[i])
                : String.format(Locale.getDefault(), "%.1f%s", size, units[i]);
    }

    public static boolean exists(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static boolean isDownloaded(String name, String dir) {
        // Note the argument order: name comes first here, but dir comes first in exists.
        return exists(dir, name);
    }

    /** Whether name exists in dir; with mkdirs a missing dir is created. */
    public static boolean fileExists(String name, String dir, boolean mkdirs) {
        File folder = new File(dir);
        if (mkdirs && !folder.exists()) {
            // The mkdirs result is ignored; a newly made folder is empty, so the call then returns
            // false.
            folder.mkdirs();
        }
        return exists(dir, name);
    }

    public static String getOpenFilePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /** The extension with its dot, e.g. ".doc"; "" when there is none. */
    public static String getExtension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // Only the last dot counts: "a.tar.gz" gives ".gz", and ".profile" gives the whole name.
        return dot < 0 ? "" : name.substring(dot);
    }

    /** "report.doc" with ".rar" gives "report.rar". */
    public static String replaceExtension(String name, String extension) {
        // Unlike getExtension, a null name throws here. A name without a dot just gets the
        // extension appended: "notes" with ".txt" gives "notes.txt".
        int dot = name.lastIndexOf('.');
        return (dot < 0 ? name : name.substring(0, dot)) + extension;
    }

    public static String changeExtension(String name, String extension) {
        return replaceExtension(name, extension);
    }

    /** Characters a file name may not hold become "_". */
    public static String normalizeFileName(String name) {
        // Replaces each backslash, slash, colon, asterisk, question mark, double quote, angle
        // bracket, pipe and whitespace character: "a b/c.txt" gives "a_b_c.txt".
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** Writes a download's body to file, creating dir first. */
    public static void saveResponse(Context context, Response response, String dir, File file) throws IOException {
        // Only dir is created. file must lie in an existing folder, or FileOutputStream throws
        // FileNotFoundException.
        new File(dir).mkdirs();
        InputStream in = response.body().byteStream();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            // out stays null when the file could not be opened; the body stream is still closed.
            if (out != null) {
                out.close();
            }
            in.close();
        }
    }

    /** Extracts the entries named like fileName from the zip into dir; true when one came out. */
    public static boolean extractZip(String zipPath, String dir, String fileName) {
        try {
            // Only whether ZipUtil.unzip's result is empty matters, and an IOException counts as
            // false.
            return !ZipUtil.unzip(new File(zipPath), dir, fileName).isEmpty();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean extractArchive(String zipPath, String dir, String fileName) {
        return extractZip(zipPath, dir, fileName);
    }

    /** Opens the file in an app that shows its type. */
    public static void openFile(Context context, File file) {
        String extension = getExtension(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.isEmpty() ? "" : extension.substring(1).toLowerCase(Locale.ROOT));
        Uri uri;
        try {
            // A file outside the provider's configured paths throws IllegalArgumentException, and
            // a plain file Uri is used instead.
            uri = FileProvider.getUriForFile(context, "com.qualaro.t9.fileprovider", file);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // NEW_TASK lets a non-Activity context start the viewer, and the read grant lets the
        // viewer open a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the type, the failure is only logged.
            AppLog.error("FileUtils", "no app opens " + file, e);
        }
    }

    public static void openFile(Context context, String path) {
        openFile(context, new File(path));
    }

    public static void openFileAtPath(Context context, String path) {
        openFile(context, new File(path));
    }

    /** Makes a saved file visible in the gallery. */
    public static void scanFile(Context context, String path) {
        // With a null MIME type and callback, the scanner infers the type from the path and
        // reports nothing back.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
