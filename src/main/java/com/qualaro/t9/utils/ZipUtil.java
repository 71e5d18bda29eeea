/*
 * Extracts the zip entries whose names contain a given text into an output folder and returns the
 * files written. Each target path is checked to stay inside that folder before anything is
 * written, and the zip and every stream are closed even on failure.
 */
package com.qualaro.t9.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {

    @SuppressWarnings("unchecked")
    public static ArrayList<File> unzip(File in, String outDirectory, String containSring) throws ZipException, IOException {
        ArrayList<File> arrayList = new ArrayList<File>();
        // 创建文件解压缩目录
        File directory = new File(outDirectory);
        if (!directory.exists()) {
            // mkdir creates only the last folder level, so the parent of outDirectory must already
            // exist.
            directory.mkdir();
        }
        ZipFile zipFile = new ZipFile(in);
        try {
        Enumeration<ZipEntry> enumeration = (Enumeration<ZipEntry>) zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
            // 搜索指定文件
            if (zipEntry.getName().contains(containSring)) {
                String path = outDirectory + File.separator + zipEntry.getName();
                File file = new File(path);
                // An entry name such as "../x" resolves outside the folder and stops the whole
                // extraction with a ZipException; files already written for earlier entries
                // remain.
                if (!isInsideDirectory(directory, file)) {
                    throw new ZipException("Entry is outside of the target dir: " + zipEntry.getName());
                }
                InputStream stream = zipFile.getInputStream(zipEntry);
                OutputStream outputStream = null;
                try {
                // 如果文件不存在，创建文件和目录。
                if (!file.exists()) {
                    File parent = file.getParentFile();
                    // 判断父级目录存不存在
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                }
                outputStream = new FileOutputStream(file);
                // A 1 MiB buffer; read returns -1 at the end of the entry, which ends the loop.
                byte[] bytes = new byte[1024 * 1024];
                int length = 0;
                while ((length = stream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, length);
                }
                } finally {
                    // The nested finally closes the entry stream even if closing the output stream
                    // throws.
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } finally {
                        stream.close();
                    }
                }

                arrayList.add(file);
            }
        }
        } finally {
            zipFile.close();
        }
        return arrayList;
    }

    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String dirPath = directory.getCanonicalPath();
        // The trailing separator keeps a sibling folder such as "/out2" from passing as inside
        // "/out".
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }
}
