/*
 * Static helpers for files in the app's cache areas: recursive deletion, byte copies, directory
 * creation, Base64 encoding, Properties-backed key/value files, and photo handling. getDir builds
 * shared folder paths from one of two roots, the AgentApp folder in the external cache when
 * storage is mounted and the internal cache otherwise, then creates the subfolder. Photo saving
 * runs in a fixed order. saveBitmapToFile or saveImageToFile first writes a single temporary JPEG
 * named DISTINGUISH_SHIP. The savePhoneExWarehouseBitmap methods then have Luban compress that
 * same file into an upload folder under a time&user&barcode name and report through
 * SaveFileListener. getExHousePhoto and getExHousePhotoList read the non-empty files back from
 * YD_MARKET_PHOTO.
 */
package com.prisalin.modulemarketbase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.prisalin.modulemarketbase.BaseApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 文件工具类
 */
@Instrumented
@SuppressWarnings("ALL")
public class FileUtils {

    /**
     * Folder name appended to the external cache directory by getExternalStoragePath, so getDir
     * paths on mounted storage look like <externalCache>/AgentApp/<dirName>/.
     */
    public static final String ROOT_DIR = "AgentApp";

    /**
     * Joins the time stamp, user name and barcode in the photo names built by both
     * savePhoneExWarehouseBitmap methods, e.g. 0315142530&name&BC1.jpg.
     */
    public static final String UPLOAD_PHOTO_SEPARATOR = "&";

    /**
     * Subfolder that getCacheDir passes to getDir; DOWNLOAD_DIR and ICON_DIR are used the same way
     * by their getters, each landing below the root that getDir picks.
     */
    public static final String CACHE_DIR = "cache";

    public static final String DOWNLOAD_DIR = "download";

    public static final String ICON_DIR = "icon";

    public static final String CRASH_DIR = "crash";

    /**
     * Scratch folder holding the single DISTINGUISH_SHIP capture, plus the empty placeholder files
     * whose names become the compressed photos' names.
     */
    public static final String YD_MARKET_PHOTO_TMP = "YD_MARKET_PHOTO_TMP";


    /**
     * Luban target folder for savePhoneExWarehouseBitmap under the external cache; getExHousePhoto
     * and getExHousePhotoList scan this folder.
     */
    public static final String YD_MARKET_PHOTO = "YD_MARKET_PHOTO";

    /**
     * Luban target folder for savePhoneExWarehouseBitmapOffline, placed under the external files
     * directory rather than the external cache.
     */
    public static final String YD_MARKET_PHOTO_OFFLINE = "YD_MARKET_PHOTO_OFFLINE";

    /**
     * Fixed name of the one temporary capture; each save deletes and rewrites it, and both
     * compress methods load it as their source.
     */
    public static final String DISTINGUISH_SHIP = "distinguish_ship.jpg";


    /**
     * 删除目录
     *
     * @param path 路径
     * @return 删除成功为true, 其他为false
     */
    public static boolean DeleteFile(String path) {
        File file = new File(path);
        boolean result = true;
        if (file.exists()) {
            if (!file.exists()) {
                return result;
            }
            // 判断是否为文件夹
            if (file.isDirectory()) {
                // The contents are passed to the recursive calls, then the directory entry itself
                // is deleted. The result is true only if every deletion succeeded. A path that
                // does not exist gives false.
                File[] childrenFiles = file.listFiles();
                // listFiles gives null on an I/O error or when the folder cannot be read; then
                // only deleting the folder itself is tried, and that fails if it still has
                // entries.
                if (childrenFiles != null) {
                    for (File childrenFile : childrenFiles) {
                        // 递归删除 文件/文件夹
                        boolean isDeleteSuccess = DeleteFile(childrenFile.getPath());
                        // A failed child does not stop the loop; the remaining entries are still
                        // tried and result stays false.
                        if (!isDeleteSuccess) {
                            // 删除失败
                            result = false;
                        }
                    }
                }
                // The folder is removed only after its entries, because delete on a non-empty
                // directory fails.
                if (!file.delete()) {
                    result = false;
                }
            } else {
                // For a plain file the result is simply whether delete succeeded.
                if (file.delete()) {
                    return result;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return result;
    }


    /**
     * 判断文件是否是图片
     *
     * @param imgUrl
     * @return
     */
    private static boolean checkIsImageFile(String imgUrl) {
        // Takes the text after the last dot, lower-cased. Without a dot, lastIndexOf gives -1 and
        // the whole string is compared. E.g. a.JPG gives jpg and matches, while /a/b stays /a/b
        // and does not.
        String FileEnd = imgUrl.substring(imgUrl.lastIndexOf(".") + 1, imgUrl.length()).toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif") || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Starts the shell chmod through Runtime.exec without waiting for it, so the mode may not yet
     * be applied when this returns; only a failure to start the process is logged.
     */
    public static void chmod(String path, String mode) {
        try {
            String command = "chmod " + mode + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 拷贝文件
     *
     * @param srcFile    源文件名
     * @param desFile    目标文件
     * @param deleteFlag 是否删除源文件
     * @return 是否成功
     */
    public static boolean copy(String srcFile, String desFile, boolean deleteFlag) {
        boolean isSuccess = false;

        FileInputStream fis = null;
        FileOutputStream fos = null;
        File src = new File(srcFile);
        // A missing source returns false before any destination stream is opened.
        if (!src.exists()) {
            return isSuccess;
        }
        File des = new File(desFile);
        try {
            fis = new FileInputStream(src);
            // Opening the output creates or truncates the destination; a missing parent folder
            // makes this throw, and false is returned.
            fos = new FileOutputStream(des);
            byte data[] = new byte[1024];
            int count;
            // Copies in 1 KB chunks and flushes after every write, so a partial destination can
            // remain if a later read fails.
            while ((count = fis.read(data)) != -1) {
                fos.write(data, 0, count);
                fos.flush();
            }
            isSuccess = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(fis);
            IOUtils.close(fos);
        }
        // 是否删除源文件
        if (isSuccess && deleteFlag) {
            src.delete();
        }
        return isSuccess;

    }

    private static String dataBasePath = "";

    public static void copyDBToSDcrad() {
        // Copies the database file from the app's private databases folder into the external cache
        // under the same name, using the two-argument copyFile, which logs errors instead of
        // returning them.
        copyFile("data/data/com.prisalin.AgentApp/databases/" + "yd_agent.db", BaseApplication.getApplication().getExternalCacheDir() + File.separator + "yd_agent.db");
    }


    /**
     * 拷贝文件
     *
     * @param srcFile    源文件名
     * @param desFile    目标文件
     * @param deleteFlag 是否删除源文件
     * @return 是否成功
     */
    public static boolean copyFile(String srcFile, String desFile, boolean deleteFlag) {
        // Delegates to the File overload, which also creates the destination's parent folders and
        // copies only regular files.
        return copyFile(new File(srcFile), new File(desFile), deleteFlag);
    }

    /**
     * 创建文件夹, 如果存在或创建成功，返回为true
     *
     * @param path 文件夹路径
     * @return
     */
    public static boolean createDirs(String path) {
        File dir = new File(path);
        // An existing directory counts as success; otherwise mkdirs creates the folder and any
        // missing parents. A regular file already at the path gives false, because mkdirs fails
        // there.
        if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
            return true;
        }
        return false;
    }

    /**
     * 将文件转换为base64编码
     *
     * @param filePath 文件路径
     * @return base64字符串, 路径为空或文件为空时返回空字符串
     */
    public static String fileToBase64(String filePath) {
        // An empty path, a directory, a missing file or a zero-length file all give the empty
        // string. Only non-empty regular files reach the File overload, which can still return
        // null on a read error.
        if (StringUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        if (file.isFile() && file.length() != 0) {
            return fileToBase64(file);
        }
        return "";
    }

    /**
     * 获取缓存路径
     *
     * @return
     */
    public static String getCacheDir() {
        // Can return null when the folder cannot be created, as getDir can.
        return getDir(CACHE_DIR);
    }

    public static String getCachePath() {
        // Adds a trailing slash so getDir can append a folder name directly; a null cache
        // directory gives null.
        File cacheDir = UIUtils.getContext().getCacheDir();
        if (cacheDir == null) return null;
        return cacheDir.getAbsolutePath() + "/";
    }

    public static String getDataBasePath() {
        return dataBasePath;
    }

    /**
     * <p>
     * 获取存放文件的目录路径
     * </p>
     *
     * @param dirName 目录名称
     * @return 目录路径, 创建失败返回null
     */
    public static String getDir(String dirName) {
        // Builds root + dirName + separator, e.g. with storage mounted,
        // <externalCache>/AgentApp/download/.
        StringBuilder builder = new StringBuilder();
        // 判断sd卡状态
        if (isSDCardAvailable()) {
            // 获取sd卡存储路径
            builder.append(getExternalStoragePath());
        } else {
            // Without mounted storage the internal cache path from getCachePath is the root.
            builder.append(getCachePath());
        }
        String dirPath = builder.append(dirName).append(File.separator).toString();
        // 创建所有目录
        if (createDirs(dirPath)) {
            return dirPath;
        } else {
            return null;
        }
    }

    /**
     * 获取下载路径
     *
     * @return
     */
    public static String getDownloadDir() {
        return getDir(DOWNLOAD_DIR);
    }


    /**
     * 获取待上传的异形件的图片路径
     *
     * @return
     */
    public static String getExHousePhoto() {
        String dirName = YD_MARKET_PHOTO;
        // getExternalCacheDir must be non-null here, since toString is called on it directly.
        String dirPath = BaseApplication.getApplication().getExternalCacheDir().toString() + File.separator + dirName;
        File file = new File(dirPath);
        String photoName = "";
        // A missing folder gives the empty string.
        if (!file.isDirectory()) {
            return "";
        } else {
            String[] files = file.list();
            if (files == null) {
                return "";
            }
            int length = files.length;
            // Returns the first listed entry with non-zero length, with no extension check, unlike
            // getExHousePhotoList. File.list order is unspecified, so which photo comes first is
            // not fixed.
            for (int i = 0; i < length; i++) {
                photoName = dirPath + File.separator + files[i];
                File photo = new File(photoName);
                if (photo.length() != 0) {
                    return photoName;
                }
            }
        }
        // If every entry is zero-length, the last path tried is returned; for an empty folder this
        // is still the empty string.
        return photoName;
    }


    /**
     * 获取待上传的异形件的图片路径
     *
     * @return
     */
    public static List<String> getExHousePhotoList() {
        List<String> photoList = new ArrayList<>();
        String dirName = YD_MARKET_PHOTO;
        String dirPath = BaseApplication.getApplication().getExternalCacheDir().toString() + File.separator + dirName;
        File file = new File(dirPath);
        // A missing folder or a failed listing gives an empty list, never null.
        if (!file.isDirectory()) {
            return photoList;
        } else {
            String[] files = file.list();
            if (files == null) {
                return photoList;
            }
            int length = files.length;
            for (int i = 0; i < length; i++) {
                String fileName = dirPath + File.separator + files[i];
                File photo = new File(fileName);
                // Keeps only non-empty files whose extension checkIsImageFile accepts. E.g. a
                // filled x&u&B1.jpg is kept, while a zero-length placeholder or a .txt file is
                // skipped.
                if (photo.length() != 0) {
                    if (checkIsImageFile(fileName)) {
                        photoList.add(fileName);
                    }
                }
            }
        }
        return photoList;
    }

    /**
     * 获取外部缓存目录下的根目录路径
     *
     * @return
     */
    public static String getExternalStoragePath() {
        // Ends with a separator so getDir can append the subfolder name directly.
        return UIUtils.getContext().getExternalCacheDir() + File.separator + ROOT_DIR + File.separator;

    }

    /**
     * icon路径
     *
     * @return
     */
    public static String getIconDir() {
        return getDir(ICON_DIR);
    }


    /**
     * 获取绝对路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String data = null;
        String scheme = uri.getScheme();
        // A URI with no scheme is treated as a plain file path.
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content URIs are resolved through the MediaStore DATA column. A provider that lacks
            // that column gives index -1, and no rows or a null cursor also leave the result null.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        // Schemes other than file and content fall through and return null.
        return data;

    }

    /**
     * 判断sd卡可用状态
     *
     * @return
     */
    public static boolean isSDCardAvailable() {
        String status = Environment.getExternalStorageState();
        // Only the MEDIA_MOUNTED state counts; read-only mounts and every other state give false.
        return !(status == null || !Environment.MEDIA_MOUNTED.equals(status));

    }

    /**
     * 判断文件是否存在且可写
     *
     * @param path
     * @return
     */
    public static boolean isWriteable(String path) {
        try {
            if (StringUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            // True only for an existing path the process can write; an empty path or any exception
            // gives false.
            if (file != null && file.exists() && file.canWrite()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 读取map
     *
     * @param filePath
     * @param comments
     * @return 为空, 则异常
     */
    public static Map<String, String> readMap(String filePath, String comments) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        FileInputStream inStream = null;
        Map<String, String> result = null;
        try {
            // A missing file is created empty as a side effect, so a new path yields an empty map;
            // createNewFile throws when the parent folder is missing, and null is returned.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            inStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inStream);
            // Copies the loaded Properties entries into a plain HashMap of string keys and values.
            result = new HashMap<>((Map) properties);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        } finally {
            IOUtils.close(inStream);
        }
        return result;
    }

    /**
     * 获取配置文件中指定key的value
     *
     * @param filePath     属性文件路径
     * @param key          属性key
     * @param defaultValue 默认值
     * @return 返回空为异常
     */
    public static String readProperties(String filePath, String key, String defaultValue) {
        // An empty key or path gives null, not defaultValue.
        if (StringUtils.isEmpty(key)) {
            return null;
        }
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        FileInputStream inStream = null;
        String resultValue = null;
        try {
            // As in readMap, a missing file is created empty before loading.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            inStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inStream);
            // defaultValue comes back only when the file loaded but lacks the key; an IOException
            // leaves the result null.
            resultValue = properties.getProperty(key, defaultValue);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inStream);
        }
        return resultValue;
    }

    /**
     * 删除异形件照片
     *
     * @param photoPath
     * @return
     */
    public static boolean removeExHousePhoto(String photoPath) {
        if (StringUtils.isEmpty(photoPath)) {
            return false;
        }
        File file = new File(photoPath);
        if (!file.exists()) {
            return false;
        }
        // Deletes whatever file is at the path, with no check that it is a photo; an empty path or
        // missing file gives false.
        return file.delete();
    }

    /**
     * 保存图片到文件
     *
     * @param photo bitmap
     * @return
     */
    public static Boolean saveBitmapToFile(Bitmap photo) {
        if (photo == null) {
            return false;
        }
        // Targets the fixed temp file that both savePhoneExWarehouseBitmap variants read, so this
        // must run before them.
        File photoDir = new File(BaseApplication.getApplication().getExternalCacheDir(), YD_MARKET_PHOTO_TMP);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        File currentImageFile = null;
        try {
            currentImageFile = new File(photoDir, DISTINGUISH_SHIP);
            // Any earlier capture is deleted first, so the new bitmap fully replaces it.
            if (currentImageFile.exists()) {
                currentImageFile.delete();
            }
            currentImageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        FileOutputStream photoFileOutputStream = null;
        try {
            photoFileOutputStream = new FileOutputStream(currentImageFile);
            // JPEG at quality 100; the file shrinks only if Luban compresses it afterwards.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, photoFileOutputStream);
            photoFileOutputStream.flush();
            photoFileOutputStream.close();
        } catch (IOException exception) {
            LogUtils.e(exception.toString());
            return false;
        } finally {
            if (photoFileOutputStream != null) {
                try {
                    photoFileOutputStream.close();
                } catch (IOException exception) {
                    // A failed close in finally returns false, even after the data was written.
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 将Uri对应的图片按最大1080x1920采样后保存到文件
     *
     * @param photo     图片Uri
     * @param photoPath 保存路径
     * @return
     */
    public static boolean saveImage(Uri photo, String photoPath) {
        File file = new File(photoPath);
        if (!file.exists()) {
            // Parent folders are created up front so the final FileOutputStream can open.
            file.getParentFile().mkdirs();
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass decodes only the dimensions. The URI is then opened a second time,
            // because this decode consumes the first stream.
            opts.inJustDecodeBounds = true;
            InputStream boundsIn = BaseApplication.getApplication().getContentResolver().openInputStream(photo);
            try {
                BitmapFactoryInstrumentation.decodeStream(boundsIn, null, opts);
            } finally {
                IOUtils.close(boundsIn);
            }
            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;
            int desWidth = srcWidth;
            int desHeight = srcHeight;
            // A zero or negative size means the data could not be decoded as an image, so false is
            // returned before the output is written.
            if (srcWidth <= 0 || srcHeight <= 0) {
                return false;
            }
            int scaleWidth = 1;
            // Halves the width until it is at most 1080, doubling the factor each time. E.g. 4000
            // goes to 2000 and then 1000, so scaleWidth is 4.
            while (desWidth > 1080) {
                desWidth /= 2;
                scaleWidth *= 2;
            }
            int scaleHeight = 1;
            // Same for the height against 1920. E.g. 3000 goes to 1500, so scaleHeight is 2.
            while (desHeight > 1920) {
                desHeight /= 2;
                scaleHeight *= 2;
            }

            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = null;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // The larger factor is used so both limits hold. With the examples above, inSampleSize
            // is 4 and a 4000x3000 image decodes to about 1000x750.
            opts.inSampleSize = Math.max(scaleWidth, scaleHeight);
            InputStream decodeIn = BaseApplication.getApplication().getContentResolver().openInputStream(photo);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactoryInstrumentation.decodeStream(decodeIn, null, opts);
            } finally {
                IOUtils.close(decodeIn);
            }


            // The sampled bitmap is re-encoded as JPEG at quality 100 into photoPath, replacing
            // any existing file.
            try (BufferedOutputStream bos1 = new BufferedOutputStream(new FileOutputStream(file))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos1);
                bos1.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a URI that cannot be opened, gives false.
            return false;
        }
        return true;
    }

    /**
     * 保存图片到文件
     *
     * @param bytes 数据
     */
    public static void saveImageToFile(byte[] bytes) {
        // Arrays of length 0 or 1 are ignored without touching the temp file.
        if (bytes == null || bytes.length <= 1) {
            return;
        }
        // Same fixed temp file as saveBitmapToFile. The bytes are written exactly as given, with
        // no decoding, and Luban later loads this path as an image.
        File photoDir = new File(BaseApplication.getApplication().getExternalCacheDir(), YD_MARKET_PHOTO_TMP);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        File currentImageFile = null;
        try {
            currentImageFile = new File(photoDir, DISTINGUISH_SHIP);
            if (currentImageFile.exists()) {
                currentImageFile.delete();
            }
            currentImageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        FileOutputStream photoFileOutputStream = null;
        try {
            photoFileOutputStream = new FileOutputStream(currentImageFile);
            photoFileOutputStream.write(bytes);
            photoFileOutputStream.close();
        } catch (IOException exception) {
            // A write error is only logged, so the caller gets no signal of it.
            LogUtils.e(exception.toString());
        } finally {
            if (photoFileOutputStream != null) {
                try {
                    photoFileOutputStream.close();
                } catch (IOException exception) {
                }
            }
        }
    }

    /**
     * Receives the asynchronous Luban outcome: error() after a failed compression, success() with
     * the path of the compressed file.
     */
    public interface SaveFileListener {
        public void error();

        public void success(String filePath);
    }

    /**
     * 保存异形件的图片
     *
     * @param barcode
     * @return
     */
    public static boolean savePhoneExWarehouseBitmap(String barcode, String userName, Context context, SaveFileListener saveFileListener) {
        // An empty barcode or unmounted storage returns false before any folder or file is
        // created.
        if (StringUtils.isEmpty(barcode)) {
            return false;
        }
        if (!isSDCardAvailable()) {
            return false;
        }

        File photoDir = new File(BaseApplication.getApplication().getExternalCacheDir(), YD_MARKET_PHOTO);
        File photoTmpDir = new File(BaseApplication.getApplication().getExternalCacheDir(), YD_MARKET_PHOTO_TMP);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        if (!photoTmpDir.exists()) {
            photoTmpDir.mkdirs();
        }
        File finalCurrentImageFile = null;
        try {
            // MMddHHmmss has no year and only second resolution, so two saves for the same user
            // and barcode within one second produce the same name.
            String localTime = new SimpleDateFormat("MMddHHmmss").format(new Date());

            // The name follows time&user&barcode.jpg, e.g. 0315142530&name&BC1.jpg; userName is
            // inserted as given.
            finalCurrentImageFile = new File(photoTmpDir, localTime + UPLOAD_PHOTO_SEPARATOR + userName + UPLOAD_PHOTO_SEPARATOR + barcode + ".jpg");
            // Only an empty placeholder is created here; its name is what the rename listener
            // hands to Luban for the output file.
            if (!finalCurrentImageFile.exists()) {
                finalCurrentImageFile.createNewFile();
            }

            final File finalCurrentImageFile1 = finalCurrentImageFile;
            LogUtils.e(finalCurrentImageFile1.getPath());
            Luban.Builder biulder = Luban.with(context);
            // The source is always the fixed DISTINGUISH_SHIP capture, so one of the save-to-file
            // methods must have written it first. ignoreBy(1) sets a 1 KB threshold, so almost
            // every source is compressed rather than copied as is.
            String path = BaseApplication.getApplication().getExternalCacheDir() + File.separator + YD_MARKET_PHOTO_TMP + File.separator + DISTINGUISH_SHIP;
            // 压缩临时图片到photoDir, 并以生成的文件名命名
            biulder.load(path)
                    .ignoreBy(1)
                    .setTargetDir(photoDir.getPath())
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            String rename = "rename" + finalCurrentImageFile1.getName();
                            // The output in photoDir takes the placeholder's name, so the upload
                            // folder receives time&user&barcode.jpg.
                            return finalCurrentImageFile1.getName();
                        }
                    })
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e.getMessage());
                            // Shows a failure toast and then calls the listener's error method.
                            UIUtils.showToastSafe("图片保存失败");
                            saveFileListener.error();
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.e(file.getPath());
                            // The listener receives the path of the compressed file passed to
                            // onSuccess, under YD_MARKET_PHOTO.
                            saveFileListener.success(file.getPath());
                        }
                    })
                    .launch();
        } catch (IOException exception) {
            // Only a failed createNewFile reaches here; it returns false, and the listener is
            // never called.
            exception.printStackTrace();
            return false;
        } finally {
            if (finalCurrentImageFile != null) {
                // The placeholder stays zero-length because nothing in this method writes into it,
                // so it is deleted here; only its name lives on in the Luban output.
                if (finalCurrentImageFile.length() == 0) {
                    finalCurrentImageFile.delete();
                }
            }
        }

        // true means only that compression was started, since Luban's launch runs asynchronously;
        // the real outcome arrives later through SaveFileListener.
        return true;
    }


    /**
     * 保存异形件的图片
     *
     * @param barcode
     * @return
     */
    public static void savePhoneExWarehouseBitmapOffline(String barcode, String userName, Context context, SaveFileListener saveFileListener) {
        // Same flow as savePhoneExWarehouseBitmap, but with no return value and with output under
        // the external files directory.
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        if (!isSDCardAvailable()) {
            return;
        }

        // The target is YD_MARKET_PHOTO_OFFLINE under the external files directory, while the
        // source below is still the capture in the external cache temp folder.
        File photoDir = new File(UIUtils.getContext().getExternalFilesDir(null), YD_MARKET_PHOTO_OFFLINE);
        File photoTmpDir = new File(UIUtils.getContext().getExternalFilesDir(null), YD_MARKET_PHOTO_TMP);

        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        if (!photoTmpDir.exists()) {
            photoTmpDir.mkdirs();
        }
        File finalCurrentImageFile = null;
        try {
            String localTime = new SimpleDateFormat("MMddHHmmss").format(new Date());
            finalCurrentImageFile = new File(photoTmpDir, localTime + UPLOAD_PHOTO_SEPARATOR + userName + UPLOAD_PHOTO_SEPARATOR + barcode + ".jpg");
            if (!finalCurrentImageFile.exists()) {
                finalCurrentImageFile.createNewFile();
            }

            final File finalCurrentImageFile1 = finalCurrentImageFile;
            Luban.Builder biulder = Luban.with(context);
            // Same fixed source path as the online variant, so a capture must already be saved
            // there.
            String path = BaseApplication.getApplication().getExternalCacheDir() + File.separator + YD_MARKET_PHOTO_TMP + File.separator + DISTINGUISH_SHIP;
            biulder.load(path)
                    .ignoreBy(1)
                    .setTargetDir(photoDir.getPath())
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            return finalCurrentImageFile1.getName();
                        }
                    })
                    .setCompressListener(new OnCompressListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e(e.getMessage());
                            UIUtils.showToastSafe("图片保存失败");
                            saveFileListener.error();
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.e(file.getPath());
                            // As in the online variant, the listener receives the path of the
                            // file passed to onSuccess.
                            saveFileListener.success(file.getPath());
                        }
                    })
                    .launch();
        } catch (IOException exception) {
            // A failure to create the placeholder is only printed, and the listener receives no
            // callback.
            exception.printStackTrace();
        } finally {
            if (finalCurrentImageFile != null) {
                if (finalCurrentImageFile.length() == 0) {
                    finalCurrentImageFile.delete();
                }
            }
        }
    }


    /**
     * Compresses src into the des folder with a 100 KB threshold, naming the output after
     * finalCurrentImageFile. A failure only shows a toast and a success only logs; no listener is
     * involved.
     */
    private static void secondCompress(Context context, final File finalCurrentImageFile, File src, File des) {

        LogUtils.e(src.getPath());
        LogUtils.e(des.getPath());
        Luban.Builder biulder = Luban.with(context);
        biulder.ignoreBy(100)
                .load(src.getPath())
                .setTargetDir(des.getPath())
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        return finalCurrentImageFile.getName();
                    }
                })
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.getMessage());
                        UIUtils.showToastSafe("图片保存失败");
                    }

                    @Override
                    public void onSuccess(File file) {
                        LogUtils.e(file.getPath());
                        File finalFile = new File(finalCurrentImageFile.getPath());
                    }
                })
                .launch();

    }


    public static boolean writeFile(InputStream in, String path,
                                    boolean mkDirs) {
        boolean result = false;
        File file = new File(path);
        FileOutputStream out = null;
        try {
            // Here mkDirs means overwrite: an existing file is deleted first. Without it, an
            // existing file is left untouched and false is returned.
            if (mkDirs && file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                // in is checked only after the existing-file case, so a null stream returns false
                // without creating anything.
                if (in == null)
                    return false;
                // Missing parent folders are created before the output opens.
                File dir = new File(file.getParent());
                dir.mkdirs();
                byte[] tmp = new byte[1024];
                out = new FileOutputStream(file);

                int byteReadCount;
                while ((byteReadCount = in.read(tmp)) != -1) {
                    out.write(tmp, 0, byteReadCount);
                }
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(out);
            // The caller's input stream is closed here too, whether or not the copy succeeded.
            IOUtils.close(in);
        }
        return result;
    }

    /**
     * 把map写入文件
     *
     * @param filePath                 文件路径
     * @param mapValues                要写入的value
     * @param isAppendWriteExistedFile true为追加到文件中, false为覆盖文件
     * @param comments
     */
    public static void writeMap(String filePath, Map<String, String> mapValues, boolean isAppendWriteExistedFile, String comments) {
        // A null or empty map, or an empty path, does nothing.
        if (mapValues == null || mapValues.size() == 0) {
            return;
        }
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            Properties properties = new Properties();
            // Append mode loads the existing entries first, so new keys are added and matching
            // keys overwritten. Otherwise the file ends up holding only mapValues.
            if (isAppendWriteExistedFile) {
                inputStream = new FileInputStream(file);
                properties.load(inputStream);
            }
            properties.putAll(mapValues);
            // Opening the output truncates the file, which is why the load must happen before this
            // line.
            outputStream = new FileOutputStream(file);
            // store writes the comments line when it is non-null, then a timestamp comment, then
            // the escaped key=value lines.
            properties.store(outputStream, comments);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
    }

    /**
     * 写入文件
     *
     * @param filePath 文件路径
     * @param key      写入的key
     * @param value    写入的value
     * @param comments 注释
     */
    public static void writeProperties(String filePath, String key, String value, String comments) {
        // An empty key or path does nothing.
        if (StringUtils.isEmpty(key)) {
            return;
        }
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        FileInputStream inStream = null;
        FileOutputStream fos = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            // Existing entries are loaded before the output opens, because opening it truncates
            // the file. A null value makes setProperty throw, and that is only logged.
            inStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inStream);
            properties.setProperty(key, value);
            fos = new FileOutputStream(file);
            properties.store(fos, comments);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inStream);
            IOUtils.close(fos);
        }
    }

    /**
     * 传两个文件的绝对路径, 将srcFilePath的数据写到descFilePath中
     * <p>
     * 拷贝
     *
     * @param srcFilePath  源文件路径
     * @param descFilePath 目标文件路径
     */
    public static void copyFile(String srcFilePath, String descFilePath) {
        try {
            File srcFile = new File(srcFilePath);
            File descFile = new File(descFilePath);
            // The destination is created even when the source is missing, leaving an empty file;
            // its parent folder must already exist.
            if (!descFile.exists()) {
                descFile.createNewFile();
            }
            if (srcFile.exists()) {
                // Both streams close through try-with-resources; errors are printed and the caller
                // receives no result.
                try (InputStream in = new FileInputStream(srcFilePath);
                     FileOutputStream out = new FileOutputStream(descFilePath)) {
                    byte[] buff = new byte[1444];
                    int byteReadCounts;
                    while ((byteReadCounts = in.read(buff)) != -1) {
                        out.write(buff, 0, byteReadCounts);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 将文件转换为base64编码
     *
     * @param file 文件文件
     * @return base64字符串, 出错时为null
     */
    public static String fileToBase64(File file) {
        FileInputStream inputFile = null;
        String result = null;
        try {
            inputFile = new FileInputStream(file);
            // The buffer is sized from available(), and only the byte count returned by the single
            // read is encoded.
            byte[] buffer = new byte[(int) inputFile.available()];
            int length = inputFile.read(buffer);
            // Base64.DEFAULT wraps lines at 76 characters and appends a newline. E.g. a 3-byte
            // file gives 4 characters plus a newline.
            result = Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void DeleteFile(File file) {
        // This overload ignores every delete result and reports nothing; a missing file is simply
        // skipped.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                // A folder that lists as null or empty is deleted directly.
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        DeleteFile(files[i]);
                    }
                    // Children go first and the folder last, since a non-empty folder cannot be
                    // deleted.
                    file.delete();
                }
            }
        }
    }

    /**
     * 拷贝文件, 不管目标文件是否存在, 全部覆盖
     *
     * @param file       源文件
     * @param descFile   目标文件
     * @param deleteFlag 成功后是否删除源文件
     * @return 是否创建成功
     */
    public static boolean copyFile(File file, File descFile, boolean deleteFlag) {
        boolean isCreated = false;

        if (!file.exists()) {
            return isCreated;
        }

        // Only regular files are copied; a directory source returns false.
        if (file.isFile()) {
            if (!descFile.exists()) {
                // Missing parent folders of the destination are created before the output opens.
                descFile.getParentFile().mkdirs();
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(file);
                outputStream = new FileOutputStream(descFile);
                byte data[] = new byte[1024];
                int read;
                // The loop stops on any read result of 0 or less; each chunk is flushed as it is
                // written.
                while ((read = inputStream.read(data)) > 0) {
                    outputStream.write(data, 0, read);
                    outputStream.flush();
                }
                isCreated = true;
                // The source is deleted only after the whole copy has finished, and the delete
                // result is ignored.
                if (deleteFlag) {
                    file.delete();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                IOUtils.close(outputStream);
                IOUtils.close(inputStream);
            }
        }
        return isCreated;
    }

    /**
     * 写入文件
     *
     * @param contents 字节
     * @param fileName 文件名
     * @param mkDirs   true为追加写入已存在的文件, false为覆盖
     * @return 写入成功为true, 其他为false
     */
    public static boolean writeFile(byte[] contents, String fileName, boolean mkDirs) {
        boolean result = false;
        File file = new File(fileName);
        RandomAccessFile raf = null;
        try {
            // mkDirs=true keeps an existing file and appends to it; false recreates it empty. No
            // parent folders are created, so a missing folder makes createNewFile throw and false
            // is returned.
            if (file.exists()) {
                if (!mkDirs) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            // A file that cannot be written returns false without writing.
            if (file.canWrite()) {
                raf = new RandomAccessFile(file, "rw");
                // Seeking to the current length makes every write an append; after a recreate the
                // length is 0, so writing starts at the beginning.
                raf.seek(raf.length());
                raf.write(contents);
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(raf);
        }
        return result;
    }

    /**
     * 往文件中写入内容
     *
     * @param contents 要写入文件的内容
     * @return 写入成功为true, 其他为false
     */
    public static boolean writeFile(String contents, String fileName, boolean mkDirs) {
        // getBytes uses the platform default charset, which is UTF-8 on Android. A null contents
        // throws here, before the byte overload's try block.
        return writeFile(contents.getBytes(), fileName, mkDirs);
    }
}
