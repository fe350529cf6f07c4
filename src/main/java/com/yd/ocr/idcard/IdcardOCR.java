/*
 * Reads the ID number from a photo of an identity card using OpenCV preprocessing and Tesseract.
 * init creates one shared instance, and of() stores the photo and shrinks it to 553×349.
 * processIdImage looks for a wide, flat blob through contours, or falls back to a fixed rectangle,
 * then crops it and builds gray and binary versions. detectId feeds the binary crop to Tesseract
 * and hands the text to Identity.getId. All stages share the instance's bitmap fields, so the
 * order is init, of, then detectId, with output optional afterward.
 */
package com.yd.ocr.idcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class IdcardOCR {
    /**
     * Every of() call reuses this object and overwrites its images, so a second photo replaces the
     * first one's state.
     */
    private static IdcardOCR instance;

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

    /**
     * 轮廓检测过程图
     */
    private Bitmap contourImage;
    private boolean isDetecting;

    private IdcardOCR(String datapath, String language) {
        tesseract = new TessBaseAPI();
        tesseract.init(datapath, language);
        // Limits Tesseract's output to the ten digits and the letter X.
        tesseract.setVariable("tessedit_char_whitelist", "0123456789X");
        normalizedWidth = 553;
        normalizedHeight = 349;
        // Fallback crop in normalized coordinates: 330 wide (510−180) and 75 tall (335−260), in
        // the lower right of the 553×349 image.
        normalizedIdRect = new Rect(180, 260, 510, 335);
    }

    private static void checkNullInstance() {
        if (instance == null)
            throw new RuntimeException("IdcardOCR must be initialized, call IdcardOCR.init() at the begining of any initial methods.");
    }

    /**
     * normalizedImage and contourImage are kept, so output() after detectId writes only those two;
     * saveBitmap skips the three null crops.
     */
    private void clearSource() {
        tesseract.clear();
        orginImage = null;
        idImage = null;
        grayIdImage = null;
        binaryIdImage = null;
    }

    public static void init(String datapath, String language) {
        // A second init throws instead of replacing the instance.
        if (instance != null)
            throw new RuntimeException("Can not initial multy instance of idcardOCR.");
        instance = new IdcardOCR(datapath, language);
    }

    public static IdcardOCR of(Bitmap bitmap) throws IOException {
        checkNullInstance();
        instance.orginImage = bitmap;
        // extractThumbnail scales and centre-crops to exactly 553×349, and every later coordinate
        // is relative to that size.
        instance.normalizedImage = ThumbnailUtils.extractThumbnail(bitmap, instance.normalizedWidth, instance.normalizedHeight);
        return instance;
    }

    /**
     * Writes PNG data whatever the file name's extension; a null bitmap is skipped and an existing
     * file is replaced.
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
     * {@link IdcardOCR#processIdImage}
     */
    public String detectId() throws Exception {
        // The flag is true only while detection runs; finally clears the images and resets it even
        // when processing or OCR throws.
        instance.setDetecting(true);
        try {
            instance.processIdImage();
            tesseract.setImage(binaryIdImage);
            // Whitespace is stripped before Identity.getId, so characters split by spaces are
            // joined.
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
        // Each stage goes to a fixed name in targetDir, overwriting any earlier output.
        File normalizedImgFile = new File(targetDir.getAbsolutePath() + File.separator + "normalizedIdImage.jpg");
        File idImgFile = new File(targetDir.getAbsolutePath() + File.separator + "IdImage.jpg");
        File grayIdImgFile = new File(targetDir.getAbsolutePath() + File.separator + "grayIdImage.jpg");
        File binaryIdImgFile = new File(targetDir.getAbsolutePath() + File.separator + "binaryIdImage.jpg");
        File contourIdImgFile = new File(targetDir.getAbsolutePath() + File.separator + "contourIdImage.jpg");
        saveBitmap(grayIdImage, grayIdImgFile);
        saveBitmap(binaryIdImage, binaryIdImgFile);
        saveBitmap(normalizedImage, normalizedImgFile);
        saveBitmap(contourImage, contourIdImgFile);
        saveBitmap(idImage, idImgFile);
    }

    /**
     * 调用此方法后【不要单独】调用
     * {@link IdcardOCR#detectId()}
     */
    public IdcardOCR processIdImage() throws IOException {
        Mat gray = new Mat();
        Mat binary = new Mat();
        Mat dilation = new Mat();
        Mat src = new Mat();
        // A 15×15 rectangle for eroding the binary image; erosion spreads 0-valued pixels, so
        // nearby dark marks merge into one blob.
        final Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(15, 15));
        double maxRatio = 0;
        org.opencv.core.Rect bestRect = null;
        Utils.bitmapToMat(normalizedImage, src);
        //convert to gray;
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGB2GRAY);
        // A pixel becomes 255 only if it is brighter than the mean of its 45×45 neighbourhood
        // minus 60; all other pixels become 0.
        Imgproc.adaptiveThreshold(gray, binary, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 45, 60);
        Imgproc.erode(binary, dilation, element);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // RETR_TREE returns inner and outer contours alike, and all of them are tested below.
        Imgproc.findContours(dilation, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        for (int i = 0; i < contours.size(); i++) {
            org.opencv.core.Rect rect = Imgproc.boundingRect(contours.get(i));
            int w = rect.width;
            int h = rect.height;
            double ratio = (double) w / h;
            // Keeps boxes taller than 20 px whose width is 6 to 16 times their height, and picks
            // the largest ratio; 300×30 (ratio 10) beats 240×30 (ratio 8), while 300×20 fails the
            // height test.
            boolean result = h > 20 && ratio > 6 && ratio < 16;
            if (result && ratio > maxRatio) {
                maxRatio = ratio;
                bestRect = rect;
            }
        }
        // Debug picture: every contour drawn in black, 2 px thick, on white, kept as contourImage
        // for output().
        Mat back = new Mat(dilation.size(), CvType.CV_8U, new Scalar(255));
        Imgproc.drawContours(back, contours, -1, new Scalar(0), 2);
        contourImage = Bitmap.createBitmap(back.width(), back.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(back, contourImage);
        /**
         * 按照最大轮廓比例 提取身份证
         */
        if (bestRect != null)
            idImage = Bitmap.createBitmap(normalizedImage, (int) bestRect.x, (int) bestRect.y, (int) bestRect.width, (int) bestRect.height, null, false);
        else
            // 按照预设区域 提取身份证
            idImage = Bitmap.createBitmap(normalizedImage, normalizedIdRect.left, normalizedIdRect.top, normalizedIdRect.width(), normalizedIdRect.height(), null, false);
        Mat matGrayInput = new Mat();//灰度化
        Utils.bitmapToMat(idImage, matGrayInput);
        Mat matGrayOutput = new Mat();
        // Converts with code 7 into matGrayOutput, which becomes grayIdImage and feeds the
        // brightness test below.
        Imgproc.cvtColor(matGrayInput, matGrayOutput, 7);
        grayIdImage = Bitmap.createBitmap(idImage.getWidth(), idImage.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(matGrayOutput, grayIdImage);


        /**
         * 二值化
         */
        Scalar mean = Core.mean(matGrayOutput);
        double[] val = mean.val;
        double size = val[0];
        // A first-channel mean below 100 marks a dark crop, which is stretched before
        // thresholding; a value of 40 becomes 40×2+50 = 130.
        if (size < 100) {
            matGrayOutput.convertTo(matGrayOutput, -1, 2, 50);//alpha=2 提高对比度，beta=50 提高亮度
        }
        Mat idBinaryMat = new Mat();
        binaryIdImage = Bitmap.createBitmap(idImage.getWidth(), idImage.getHeight(), Bitmap.Config.ARGB_8888);
        // Thresholds the crop with a 25-pixel window and offset 50, giving the image Tesseract
        // reads.
        Imgproc.adaptiveThreshold(matGrayOutput, idBinaryMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 25, 50);
        Utils.matToBitmap(idBinaryMat, binaryIdImage);
        // Mats hold native memory, so each one made here is released before returning; the bitmaps
        // already hold their own pixel copies.
        for (MatOfPoint contour : contours) {
            contour.release();
        }
        gray.release();
        binary.release();
        dilation.release();
        src.release();
        element.release();
        hierarchy.release();
        back.release();
        matGrayInput.release();
        matGrayOutput.release();
        idBinaryMat.release();
        return this;
    }

    public void setDetecting(boolean detecting) {
        isDetecting = detecting;
    }
}
