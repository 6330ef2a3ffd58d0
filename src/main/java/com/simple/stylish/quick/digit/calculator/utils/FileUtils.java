/*
 * File helpers centred on an app folder, named by appFolderName, under external storage. They
 * count and list directory entries, add or strip a ".db" name suffix, copy files through channels,
 * delete files and gallery rows and then trigger a media rescan, and read or write whole files as
 * strings. appFolderName is mutable shared state. getAppFolderPath reads it, and writeStringToFile
 * uses that path as its target directory, so changing the field redirects later writes.
 * readFileAsString relies on readStream for line handling.
 */
package com.simple.stylish.quick.digit.calculator.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static String appFolderName = "calculator";

    /**
     * 获取 app 文件夹路径
     */
    public static String getAppFolderPath() {
        // Only builds the path; nothing here creates the folder.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + appFolderName;
    }

    /**
     * 计算路径下的文件个数
     */
    public static String countFilesInDir(String path) {
        // The result is text. It is "0" for a missing path, for a non-directory (listFiles gives
        // null) and for an empty directory. Subdirectories count too, so 3 files plus 1 folder
        // gives "4".
        String fileCount = "0";

        File file = new File(path);
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length != 0) {
                fileCount = String.valueOf(files.length);
            }
        }

        return fileCount;
    }

    /**
     * 获取文件夹路径下的文件
     */
    public static List<String> listFilePaths(String path) {
        // Stays null when the path is missing or is not a directory, while an empty directory
        // yields an empty list, so callers must handle both cases.
        List<String> filePathList = null;

        File file = new File(path);
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                filePathList = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    filePathList.add(files[i].getAbsolutePath());
                }

                Logger.debug("Calc", "filePathList= " + filePathList);
            }
        }

        return filePathList;
    }

    /**
     * 去除文件后缀 .db
     */
    private static String removeDbSuffix(String filename) {
        // Cuts at the first ".db" anywhere in the name, not only at a trailing suffix, so
        // "notes.db.bak" becomes "notes".
        int i = filename.indexOf(".db");
        if (i != -1) {
            filename = filename.substring(0, i); //去除
        }
        Logger.debug("Calc", "origin filename result = " + filename);
        return filename;
    }

    /**
     * 添加文件后缀 .db
     */
    public static String addDbSuffix(String sourcePath) {
        // Keeps the text after the last separator; with no separator, lastIndexOf gives -1, so the
        // whole string is kept. For example, "/a/b/data" becomes "data.db", and "x.db" becomes
        // "x.db.db" because an existing suffix is not checked.
        String dbName = sourcePath.substring(sourcePath.lastIndexOf(File.separator) + 1, sourcePath.length());
        String nameNewFile = dbName + ".db";
        Logger.debug("Calc", "rename result = " + nameNewFile);
        return nameNewFile;
    }

    /**
     * 将文件拷贝到指定文件夹下
     *
     * @param sourcePath 源文件路径
     * @param dstPath    新文件路径
     * @param fileName   新文件名称
     */
    public static boolean copyFile(String sourcePath, String dstPath, String fileName) {
        boolean result = false;

        File source = new File(sourcePath);
        // Returns false early when the source is absent or the target folder can't be made; every
        // failure below also returns false.
        if (source == null || !source.exists()) {
            return result;
        }

        if (dstPath == null || !createDirIfNotExists(dstPath)) {
            return result;
        }

        File file = new File(dstPath + File.separator + fileName);
        // An existing target is deleted and recreated, so the copy replaces its old content.
        if (file != null && file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(source).getChannel();
            outputChannel = new FileOutputStream(file).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        } finally {
            // Both channels are closed whether or not the copy succeeded.
            try {
                if (inputChannel != null) inputChannel.close();
                if (outputChannel != null) outputChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 图库删除文件
     */
    public static void deleteImageFromGallery(Context context, String path) {
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Deletes the MediaStore image rows whose DATA column equals the path exactly, then
        // rescans the path so the gallery reflects the change.
        String where = MediaStore.Images.Media.DATA + "=?";

        context.getContentResolver().delete(contentUri, where, new String[]{path});

        scanMediaFile(context, path);
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        boolean result = false;

        File file = new File(path);
        // Only regular files are deleted; a directory or a missing path returns false.
        if (file != null && file.exists() && file.isFile()) {
            result = file.delete();
            Logger.debug("Calc", "file.delete() = " + result);
        }
        return result;
    }

    /**
     * 通知媒体库扫描文件
     */
    public static void scanMediaFile(final Context context, String path) {
        // From API 19, the path is scanned and the resulting content URI is rebroadcast as a scan
        // request. Older versions broadcast ACTION_MEDIA_MOUNTED for the parent folder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(
                    context,
                    new String[]{path},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(uri);
                            context.sendBroadcast(mediaScanIntent);
                        }
                    });
        } else {
            File file = new File(path);
            String parentPath = file.getParent();

            File parentDir = new File(parentPath);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentDir.getAbsoluteFile())));
        }
    }

    /**
     * 创建文件夹，如果不存在
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;
        File file = new File(path);
        // Returns true when anything already exists at the path, even a regular file, because only
        // exists() is checked.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * asset 读取成 string
     */
    public static String readAssetAsString(Context context, String resName) {
        // Stays null when the asset can't be opened or read.
        String resultStr = null;
        try {
            InputStream in = context.getAssets().open(resName);
            try {
                int length = in.available();
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8.
                byte[] buffer = new byte[length];
                in.read(buffer);
                resultStr = new String(buffer, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 保存到文件
     */
    public static void writeStringToFile(String resultStr, String fileName) {
        String dirPath = getAppFolderPath() + File.separator;
        // The folder is not created here. If it is missing, the stream fails, the IOException is
        // logged and nothing is written.
        File file = new File(dirPath + fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // Uses the platform default charset, unlike readAssetAsString, which decodes UTF-8.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write(resultStr);
            outputStreamWriter.close();
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            // A partly written file is removed on failure, so no truncated content stays behind.
            if (file.exists()) {
                file.delete();
            }
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * 读取文件
     */
    public static String readFileAsString(String filePath) {
        // Returns "" on any failure, so an empty result can't be told apart from an empty file.
        String buffer = "";
        File file = new File(filePath);
        try {
            FileInputStream in = new FileInputStream(file);
            buffer = readStream(in);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer;
    }

    public static String readStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder sb = new StringBuilder();
        // readLine drops line endings and each line gets "\n", so CRLF becomes LF and a final
        // newline is always added. Closing the reader also closes the given stream, even on failure.
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }
}
