/*
 * Reads the ID number from an identity card photo using a fixed crop and Tesseract. init creates
 * the shared instance and engine once, and of() stores the photo and shrinks it to 553×349.
 * detectId crops a fixed rectangle and converts it to gray and binary through ImageFilter, then
 * passes Tesseract's text to Identity.getId. The shared bitmap fields carry data between these
 * calls, so the order is init, of, then detectId.
 */
package com.yd.ocr.idcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdcardOCRBak {
    private static IdcardOCRBak instance;

    private TessBaseAPI tesseract;

    /**
     * 标准化后图片宽高
     */
    private int normalizedWidth;
    private int normalizedHeight;

    /**
     * 默认取身份证号码区域
     */
    private Rect normalizedIdRect;

    /**
     * 原型图片
     */
    private Bitmap orginImage;

    /**
     * 标准化后图片
     */
    private Bitmap normalizedImage;

    /**
     * 提取到的身份证区域
     */
    private Bitmap idImage;

    /**
     * 身份证号码区域灰度化
     */
    private Bitmap grayIdImage;

    /**
     * 身份证区域二值化
     */
    private Bitmap binaryIdImage;

    private boolean isDetecting;

    private IdcardOCRBak(String datapath, String language) {
        tesseract = new TessBaseAPI();
        // No character whitelist is set, so any character of the loaded language can reach
        // Identity.getId.
        tesseract.init(datapath, language);
        normalizedWidth = 553;
        normalizedHeight = 349;
        // Fixed crop 330×75 at (180,260) in the 553×349 image; processIdImage always uses it.
        normalizedIdRect = new Rect(180, 260, 510, 335);
    }

    private static void checkNullInstance() {
        if (instance == null)
            throw new RuntimeException("IdcardOCR must be initialized, call IdcardOCR.init() at the begining of any initial methods.");
    }

    /**
     * normalizedImage survives, so output() after detectId writes only normalizedImage.jpg;
     * saveBitmap skips the null crops.
     */
    private void clearSource() {
        tesseract.clear();
        orginImage = null;
        idImage = null;
        grayIdImage = null;
        binaryIdImage = null;
    }

    public static void init(String datapath, String language) {
        if (instance != null)
            throw new RuntimeException("Can not initial multy instance of idcardOCR.");
        instance = new IdcardOCRBak(datapath, language);
    }

    /**
     * Returns the same shared object each time, after overwriting its photo and normalized image.
     */
    public static IdcardOCRBak of(Bitmap bitmap) throws IOException {
        checkNullInstance();
        instance.orginImage = bitmap;
        instance.normalizedImage = ThumbnailUtils.extractThumbnail(bitmap, instance.normalizedWidth, instance.normalizedHeight);
        return instance;
    }

    /**
     * Writes PNG data whatever the extension; a null bitmap is skipped and an existing file is
     * replaced.
     */
    private void saveBitmap(Bitmap bitmap, File file) throws IOException {
        if (bitmap == null) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        out.flush();
        out.close();
    }

    /**
     * 调用此方法后【不要单独】调用
     * {@link IdcardOCRBak#processIdImage}
     */
    public String detectId() throws Exception {
        // The flag is true only while detection runs; finally clears the crops and resets it even
        // on failure.
        instance.setDetecting(true);
        try {
            instance.processIdImage();
            tesseract.setImage(binaryIdImage);
            String id = tesseract.getUTF8Text().replaceAll("\\s", "");
            id = Identity.getId(id);
            return id;
        } catch (Exception e) {
            throw e;
        } finally {
            clearSource();
            instance.setDetecting(false);
        }
    }

    /**
     * 是否在检测中
     */
    public boolean isDetecting() {
        return isDetecting;
    }

    /**
     * 输出中间结果文件
     */
    public void output(File targetDir) throws IOException {
        File normalizedImgFile = new File(targetDir.getAbsolutePath() + File.separator + "normalizedImage.jpg");
        File idImgFile = new File(targetDir.getAbsolutePath() + File.separator + "IdImage.jpg");
        File grayIdImgFile = new File(targetDir.getAbsolutePath() + File.separator + "grayIdImage.jpg");
        File binaryIdImgFile = new File(targetDir.getAbsolutePath() + File.separator + "binaryIdImage.jpg");
        saveBitmap(grayIdImage, grayIdImgFile);
        saveBitmap(binaryIdImage, binaryIdImgFile);
        saveBitmap(normalizedImage, normalizedImgFile);
        saveBitmap(idImage, idImgFile);
    }

    /**
     * 调用此方法后【不要单独】调用
     * {@link IdcardOCRBak#detectId()}
     */
    public IdcardOCRBak processIdImage() throws IOException {
        // The crop ends at (510,335), inside the 553×349 normalized image, so createBitmap gets an
        // in-bounds rectangle.
        idImage = Bitmap.createBitmap(normalizedImage, normalizedIdRect.left, normalizedIdRect.top, normalizedIdRect.width(), normalizedIdRect.height(), null, false);
        grayIdImage = ImageFilter.bitmap2Gray(idImage);
        // This binary image is what detectId hands to Tesseract.
        binaryIdImage = ImageFilter.gray2Binary(grayIdImage);
        return this;
    }

    public void setDetecting(boolean detecting) {
        isDetecting = detecting;
    }
}
