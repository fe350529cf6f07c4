/*
 * Java binding for a native scanner library, with calls for init, whole-image recognition, barcode
 * and number detection, image conversion and position-bar setup. RecognizeImage parks the caller's
 * CallBack in a static field, runs the native ProcessImage and then clears the field;
 * ProgressCallback forwards to that field while it is set. The Detect* wrappers turn native int
 * statuses into booleans, where any value of zero or more counts as success. FindExpressBill fills
 * a static barcode slot and getBarCode empties it. None of this static state is guarded by locks.
 */
package com.pelrofen.nativelib;

import android.content.Context;

import java.util.Arrays;

public class ExpScanner {
	static {
		System.loadLibrary("ExpScanner");
	}

	/**
	 * Values for RecognizeImage's format argument.
	 */
	final public static int IMAGE_FORMAT_JPEG = 0;
	final public static int IMAGE_FORMAT_TIFF = 1;

	/**
	 * Match the 0/1/2 values listed for RecognizeImage's mode argument.
	 */
	final public static int MODE_SIMPLE = 0;
	final public static int MODE_NORMAL = 1;
	final public static int MODE_FULL = 2;

    final public static int STEP_CUT_BIG_IMAGE = 0;
    final public static int STEP_RECOGNIZE = 1;
    final public static int STEP_CUT_SMALL_IMAGE= 2;

	/**
	 * Java封装初始化函数
	 *  @param pWorkDir			: 模型存放的Java中的路径
	 * @param sFileNames      : 模型文件名字符串数组
	 * @param sLicenseFileName:授权文件名
	 * @param iLicense_data    : 用户注册信息
	 */

	public native static int InitEngine(Context context, String pWorkDir,
			String[] sFileNames, String sLicenseFileName, byte[] iLicense_data,String pkgName);

    /**
     * Same as InitEngine but without the package-name argument.
     */
    public native static int InitEngineOld(Context context, String pWorkDir,
                                        String[] sFileNames, String sLicenseFileName, byte[] iLicense_data);

	/**
	 * 执行识别操作
	 * 
	 * @param imageData
	 *            : 数据
	 * @param width
	 *            : 数据宽度
	 * @param height
	 *            : 数据高度
	 * @param saveDir
	 *            : 保存工程目录
	 * @param format
	 *            : 数据的格式
	 * @param mode
	 *            : 0简单识别 1普通识别 2全面识别
	 * @param callBack
	 *            : 处理进度的回调函数
	 */
    public static int RecognizeImage(byte[] imageData, int width, int height,
                                     String saveDir, int format, int mode, CallBack callBack) {
        // Must be set before ProcessImage runs, because ProgressCallback forwards only to whatever
        // sCallBack holds at the moment it is called.
        sCallBack = callBack;
        int status =  ProcessImage(imageData, width,  height,
                saveDir,  format,  mode);
        // Clearing it means progress reported after this call is printed but not forwarded to this
        // caller. Since the field is static, concurrent RecognizeImage calls overwrite each
        // other's callback.
        sCallBack = null;
        return status;
    }

    public native static int RecognizeSelect(String filename, byte[] asuItem);

    /**
     * onProgress receives the percent, text array and image bytes exactly as ProgressCallback
     * received them, with no copying or filtering.
     */
    public interface CallBack {
		void onProgress(int percent, String[] currentResult, byte[] image);
	}

	/**
	 * Set by RecognizeImage only for the length of one ProcessImage call and null outside it.
	 */
	public static CallBack sCallBack;
	/**
	 * Filled or cleared by FindExpressBill and read-and-cleared by getBarCode.
	 */
	public static String sBarCode;

	// 回调函数提供给JNI来调用。
	public static int ProgressCallback(int percent, String[] textInfos,
			byte[] image) {
		// Prints every progress report to standard output, even when no callback is set. A null
		// text array prints as "null".
		System.out
				.println("ProgressCallback " + percent + " "
						+ Arrays.toString(textInfos));
		if (sCallBack != null) {
			sCallBack.onProgress(percent, textInfos, image);
		}
		// Returns 0 whether or not a callback was present.
		return 0;
	}

    /**
     * Starts false and is read only by the nine-argument
     * DetectExpressBillBarCodeAndNumberROIBtwBox overload, which passes it as isRotate.
     */
    public static boolean rotate = false;

    /**
     * @param imageData  数据
     * @param info       Byte数组，返回值
     */
    private static native int DetectBarCodeAndNumber(byte[] imageData, int width, int height,
                                                    byte[] info);

    /**
     * Returns true for any native status of zero or more; results come back through the
     * caller-allocated info array.
     */
    public static boolean DetectExpressBillBarCodeAndNumber(byte[] imageData, int width, int height,
                                                            byte[] info) {
        return DetectBarCodeAndNumber(imageData, width, height, info) >= 0;
    }


    /**
     * @param imageData  数据
     * @param info       Byte数组，返回值
     */
    private static native int DetectBarCodeAndNumberROI(byte[] imageData, int width, int height,
                                                        int left, int top, int right, int bottom,
                                                        byte[] info,
                                                        int Orien);

    /**
     * Same as DetectExpressBillBarCodeAndNumber, limited to the region given by left, top, right
     * and bottom, with an orientation value passed through to native code unchanged.
     */
    public static boolean DetectExpressBillBarCodeAndNumberROI(byte[] imageData, int width, int height,
                                                               int left, int top, int right, int bottom,
                                                               byte[] info,
                                                               int Orien) {
        return DetectBarCodeAndNumberROI(imageData, width, height, left, top, right, bottom, info, Orien) >= 0;
    }

    /**
     * @param imageData  数据
     * @param info       Byte数组，返回值
     */
    private static native int DetectBarCodeAndNumberROIBtw(byte[] imageData, int width, int height,
                                                           int left, int top, int right, int bottom,
                                                           byte[] info,
                                                           int Orien);

    /**
     * Same rule as the other ROI wrapper: a native status of zero or more maps to true.
     */
    public static boolean DetectExpressBillBarCodeAndNumberROIBtw(byte[] imageData, int width, int height,
                                                                  int left, int top, int right, int bottom,
                                                                  byte[] info,
                                                                  int Orien) {
        return DetectBarCodeAndNumberROIBtw(imageData, width, height, left, top, right, bottom, info, Orien) >= 0;
    }


    /**
     * @param imageData  数据
     * @param info       Byte数组，返回值
     * @param isRotate :  true, false
     */
    private static native int DetectBarCodeAndNumberROIBtwBox(byte[] imageData, int width, int height, int left, int top,
                                                              int right, int bottom, byte[] info, int Orien, boolean isRotate);

    /**
     * Uses the static rotate flag, so changing rotate changes what every later call of this
     * overload does.
     */
    public static boolean DetectExpressBillBarCodeAndNumberROIBtwBox(byte[] imageData, int width, int height,
                                                              int left, int top, int right, int bottom,
                                                              byte[] info,
                                                              int Orien) {
        return DetectBarCodeAndNumberROIBtwBox(imageData, width, height, left, top, right, bottom, info, Orien, rotate) >= 0;
    }

    /**
     * Takes isRotate directly and ignores the static rotate flag.
     */
    public static boolean DetectExpressBillBarCodeAndNumberROIBtwBox(byte[] imageData, int width, int height,
                                                                     int left, int top, int right, int bottom,
                                                                     byte[] info,
                                                                     int Orien, boolean isRotate) {
        return DetectBarCodeAndNumberROIBtwBox(imageData, width, height, left, top, right, bottom, info, Orien, isRotate) >= 0;
    }



    /**
     * @param imageData  数据
     * @param bCorrectImg 是否支持图片直接输出校正后的图片
     * @param bLowLatency 是否支持低延迟识别
     * @return 识别到的条形码，失败时为null
     */
    private static native String DetectBarCode(byte[] imageData, int width, int height,
                                               boolean isPreview,int[] points, boolean bCorrectImg, boolean bLowLatency);

    /**
     * A non-null native result is stored in sBarCode and returns true. A null result clears
     * sBarCode, so a failed detection also discards an earlier code that was never read.
     */
    public static boolean FindExpressBill(byte[] imageData, int width, int height,
                                          boolean isPreview, int[] points,
                                          boolean bCorrectImg, boolean bLowLatency) {
        String result = DetectBarCode(imageData, width, height, isPreview, points, bCorrectImg, bLowLatency);
        if (result != null) {
            sBarCode = result;
            return true;
        } else {
            sBarCode = null;
            return false;
        }
    }

    public native static String DetectQRCode(byte[] imageData, int width, int height);


    public native static byte[] DecodeJpegToGray(byte [] jpegData);


    public native static int RotateYUV180( byte [] imageData ,int width , int height);


    public native static int RotateRGB180( byte [] imageData ,int width , int height);

    public native static int EncodeToJpeg(byte [] tempJpeg, int width, int height, String encodeJpegPath, int quality);

    /**
     * 返回版本号
     */
    public native static String GetVersion();

    /**
     * 设置定位条信息
     */
    public native static int SetBarPos(int left_x, int left_y, int right_x, int right_y,
                                              int center_x, int center_y);

    /**
     * 获取定位条信息
     * @param width 相机预览宽
     * @param height 相机预览高
     * @param result int数组，需要在调用前new好
     */
	public native static int GetBarPos(int width, int height, int[] result);

    public static native String GenerateSignature(Context context, String packageName, String signature);

    public static native String Get_Extract_Number_Version_Id();

   /*
    识别图片函数
*/
    private native static int ProcessImage(byte[] data,int width,int height,
                                   String path, int format, int mode);

    /**
     * Native teardown of the engine.
     */
    public native static void Destroy();

    public native static int OpenCatchRaw(int mode);

    /**
     * Read-and-clear: a second call returns null until FindExpressBill succeeds again.
     */
    public static String getBarCode() {
		String barCode = sBarCode;
		sBarCode = null;
		return barCode;
	}

}
