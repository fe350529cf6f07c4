/*
 * Reads the holder's name from an identity card photo using OpenCV and Tesseract. init creates the
 * single shared instance and engine, and of() stores the photo and shrinks it to 553×349.
 * processIdImage takes the topmost mid-sized blob in the upper-left quarter, or a fixed rectangle,
 * then crops it and builds gray and binary versions. detectName runs Tesseract on the binary crop
 * and marks text that fails Identity.checkNameByRegex. Shared bitmap fields carry state between
 * the calls, so they run in that order, with output optional afterward.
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

public class IdcardOCR_CN {
    /**
     * Every of() call reuses this object and overwrites its images, so a second photo replaces the
     * first one's state.
     */
    private static IdcardOCR_CN instance;

    private TessBaseAPI tesseract;

    /**
     * 标准化后图片宽高
     */
    private int normalizedWidth;
    private int normalizedHeight;

    /**
     * 默认取姓名区域
     */
    private Rect normalizedNameRect;

    /**
     * 原型图片
     */
    private Bitmap orginImage;

    /**
     * 标准化后图片
     */
    private Bitmap normalizedImage;

    /**
     * 提取到的姓名区域
     */
    private Bitmap nameImage;

    /**
     * 姓名区域灰度化
     */
    private Bitmap grayImage;

    /**
     * 姓名区域二值化
     */
    private Bitmap binaryImage;

    /**
     * 轮廓检测过程图
     */
    private Bitmap contourImage;
    private boolean isDetecting;

    private IdcardOCR_CN(String datapath, String language) {
        tesseract = new TessBaseAPI();
        // No whitelist is set, so any character of the loaded language model may appear in the
        // name.
        tesseract.init(datapath, language);
        normalizedWidth = 553;
        normalizedHeight = 349;
        // Fallback crop of 88×43 (200−112 by 70−27) near the top left of the 553×349 image.
        normalizedNameRect = new Rect(112, 27, 200, 70);
    }

    private static void checkNullInstance() {
        if (instance == null)
            throw new RuntimeException("IdcardOCR must be initialized, call IdcardOCR.init() at the begining of any initial methods.");
    }

    /**
     * normalizedImage and contourImage are kept, so output() after detectName writes only those
     * two.
     */
    private void clearSource() {
        tesseract.clear();
        orginImage = null;
        nameImage = null;
        grayImage = null;
        binaryImage = null;
    }

    public static void init(String datapath, String language) {
        // A second init throws instead of replacing the instance.
        if (instance != null)
            throw new RuntimeException("Can not initial multy instance of idcardOCR.");
        instance = new IdcardOCR_CN(datapath, language);
    }

    /**
     * @param bitmap 中文身份证bitmap
     */
    public static IdcardOCR_CN of(Bitmap bitmap) throws IOException {
        checkNullInstance();
        instance.orginImage = bitmap;
        // extractThumbnail scales and centre-crops to exactly 553×349; all later coordinates are
        // relative to that size.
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
     * {@link IdcardOCR_CN#processIdImage}
     */
    public String detectName() throws Exception {
        // The flag is true only while detection runs; finally clears the crops and resets it even
        // on failure.
        instance.setDetecting(true);
        try {
            instance.processIdImage();
            tesseract.setImage(binaryImage);
            String name = tesseract.getUTF8Text().replaceAll("\\s", "");
            // A name failing the regex is still returned, with a prefix: a failing "abc" comes
            // back as "ERROR:abc", so callers must check for it.
            if (!Identity.checkNameByRegex(name)) {
                name = "ERROR:" + name;
            }
            return name;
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
        File normalizedImgFile = new File(targetDir.getAbsolutePath() + File.separator + "normalizedNameImage.jpg");
        File idImgFile = new File(targetDir.getAbsolutePath() + File.separator + "nameImage.jpg");
        File grayNameImgFile = new File(targetDir.getAbsolutePath() + File.separator + "grayNameImage.jpg");
        File binaryNameImgFile = new File(targetDir.getAbsolutePath() + File.separator + "binaryNameImage.jpg");
        File contourNameImgFile = new File(targetDir.getAbsolutePath() + File.separator + "contourNameImage.jpg");
        saveBitmap(grayImage, grayNameImgFile);
        saveBitmap(binaryImage, binaryNameImgFile);
        saveBitmap(normalizedImage, normalizedImgFile);
        saveBitmap(contourImage, contourNameImgFile);
        saveBitmap(nameImage, idImgFile);
    }

    /**
     * 调用此方法后【不要单独】调用
     * {@link IdcardOCR_CN#detectName()}
     */
    public IdcardOCR_CN processIdImage() throws IOException {
        Mat gray = new Mat();
        Mat binary = new Mat();
        Mat dilation = new Mat();
        Mat src = new Mat();
        // Size is 19 wide by 15 tall, so erosion spreads 0-valued pixels further sideways and
        // joins marks along a line.
        final Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(19, 15));
        org.opencv.core.Rect bestRect = null;
        // Starts at the image height, so the first qualifying contour is always accepted and later
        // ones must sit higher.
        int bestY = normalizedHeight;
        Utils.bitmapToMat(normalizedImage, src);
        //convert to gray;
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_RGB2GRAY);
        // A pixel becomes 255 only if it is brighter than its 55×55 neighbourhood mean minus 55;
        // all other pixels become 0.
        Imgproc.adaptiveThreshold(gray, binary, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 55, 55);
        Imgproc.erode(binary, dilation, element);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(dilation, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE);
        for (int i = 0; i < contours.size(); i++) {
            org.opencv.core.Rect rect = Imgproc.boundingRect(contours.get(i));
            int w = rect.width;
            int h = rect.height;
            double ratio = (double) w / h;
            // Keeps a box only if it is taller than 20 px and lies fully above row 174 (349/2 in
            // integer math). Its right edge must be left of column 276 (553/2), its width 1 to 4
            // times its height, and it must sit higher than the best so far. A 100×40 box at
            // (120,30) passes with ratio 2.5, bottom 70 and right edge 220. Because y must be
            // strictly smaller, ties keep the earlier contour.
            boolean result = h > 20 && rect.y + h < normalizedHeight / 2 && rect.y < bestY && rect.x + w < normalizedWidth / 2 && ratio > 1.0 && ratio < 4.0;
            if (result) {
                bestY = rect.y;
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
         * 按照左上区域最靠上的轮廓 提取姓名
         */
        if (bestRect != null) {
            nameImage = Bitmap.createBitmap(normalizedImage, (int) bestRect.x, (int) bestRect.y, (int) bestRect.width, (int) bestRect.height, null, false);
        } else {
            // 按照预设区域 提取姓名
            nameImage = Bitmap.createBitmap(normalizedImage, normalizedNameRect.left, normalizedNameRect.top, normalizedNameRect.width(), normalizedNameRect.height(), null, false);
        }

        /**
         * 灰度
         */
        Mat matGrayInput = new Mat();
        Utils.bitmapToMat(nameImage, matGrayInput);
        Mat matGrayOutput = new Mat();
        // Converts with code 7 into matGrayOutput, which becomes grayImage and feeds the
        // brightness test below.
        Imgproc.cvtColor(matGrayInput, matGrayOutput, 7);
        grayImage = Bitmap.createBitmap(nameImage.getWidth(), nameImage.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(matGrayOutput, grayImage);

        /**
         * 二值化
         */
        Scalar mean = Core.mean(matGrayOutput);
        double[] val = mean.val;
        double size = val[0];
        // A first-channel mean below 100 marks a dark crop; a value of 40 becomes 40×2+50 = 130
        // before thresholding.
        if (size < 100) {
            matGrayOutput.convertTo(matGrayOutput, -1, 2, 50);//alpha=2 提高对比度，beta=50 提高亮度
        }
        Mat idBinaryMat = new Mat();
        binaryImage = Bitmap.createBitmap(nameImage.getWidth(), nameImage.getHeight(), Bitmap.Config.ARGB_8888);
        // Thresholds with a 25-pixel window and offset 35, giving the image Tesseract reads.
        Imgproc.adaptiveThreshold(matGrayOutput, idBinaryMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C, Imgproc.THRESH_BINARY, 25, 35);

        Utils.matToBitmap(idBinaryMat, binaryImage);
        // Mats hold native memory, so each one made here is released before returning.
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
