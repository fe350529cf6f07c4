/*
 * Recognizes express waybill barcodes and numbers in camera frames, or from a path, by passing
 * pixel data and a region of interest to native ExpScanner routines and turning their 200-byte
 * output into strings. Each call fills a fresh buffer: the first 60 bytes hold text and byte 199
 * holds a type. The text is trimmed and returned, or passed to a listener callback. The Box-based
 * calls instead take the type from the text's last character and strip it. The type field keeps
 * the type stored by the last successful common* or recognizeExpAndBar call, and getRecognizeType
 * returns it.
 */
package com.pelrofen.exp.sdk;

import android.app.Application;

import com.pelrofen.exp.sdk.utils.LogUtils;
import com.pelrofen.nativelib.ExpScanner;

import java.io.UnsupportedEncodingException;

public class ExpScannerCardUtil extends BaseRecognizer {

    /**
     * Shared static instance; initExpRecognizer and releaseExpRecognizer act on this object
     * whatever instance they are called on, while recognition uses the calling instance's fields.
     */
    public static ExpScannerCardUtil vatInvoiceCardUtil = new ExpScannerCardUtil();
    //类型
    public int type = 0;
    /**
     * Reset to 0 after each successful recognition.
     */
    public int add_complex_sum=0;


    // 仅计算 R 分量
    static private void decodeYUV420SPToR(byte[] rgb, byte[] yuv420sp, int width, int height) {
        // Expects a semi-planar frame: width*height luma bytes, then interleaved chroma rows with
        // the V byte before U. One chroma row serves two luma rows (j >> 1), and one V/U pair
        // serves two pixels, read at even columns.
        final int frameSize = width * height;
        for (int j = 0, yp = 0; j < height; j++) {
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (yuv420sp[yp]) & 0xff;
                // Luma is offset by 16 and floored at 0; for example, y=10 becomes 0.
                y = y - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0) {
                    v = yuv420sp[uvp++] & 0xff;
                    u = yuv420sp[uvp++] & 0xff;
                    v = v - 128;
                    u = u - 128;
                }
                // Fixed point with 10 fractional bits. Clamping to 262143 keeps r >> 10 within
                // 0..255; y=235 and v=0 give 1192*219=261048, so R is 254. The byte cast keeps the
                // low 8 bits, so values over 127 read back as negative bytes.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);

                if (r < 0) r = 0;
                else if (r > 262143) r = 262143;

                rgb[yp] = (byte) (r >> 10);
            }
        }
    }

    /**
     * jpeg解码
     */
    @Override
    public byte[] DecodeJpegToGray(byte[] jpeg_data) {
        return ExpScanner.DecodeJpegToGray(jpeg_data);
    }

    /**
     * Passes a non-null native result with type 0 and reports null as error -1; the listener must
     * be non-null here.
     */
    @Override
    public void DetectQRCode(byte[] recog_data,int w ,int h,final RecognizeResultListener listener){
        String mNum0 =  ExpScanner.DetectQRCode(recog_data, w, h);
        if(mNum0!=null){
            listener.onRecognizeResult(mNum0,0);
        }
        else {
            listener.onRecognizeError(-1);
        }
    }

    /**
     * Expects border as {left, top, right, bottom} in image pixels, so {100, 200, 500, 400} gives
     * a 400x200 region. Returns the trimmed text decoded with the platform charset, or null for a
     * bad border, a failed detection or empty text. On success it stores the type, mapping 0 to 2.
     */
    public String commonRecognizeExp(byte[] recog_data,int w ,int h,
                                     int[] border){
        byte[] mNum0 = new byte[200];

        if(border.length!=4){
            LogUtils.log("border","border 参数不对，参考文档");
            return null;
        }

        int left = border[0];
        int top = border[1];
        int right = border[2];
        int bottom = border[3];
        int width = right-left;
        int height = bottom-top;

        boolean r = ExpScanner.DetectExpressBillBarCodeAndNumberROI(recog_data, w, h, left, top, width, height, mNum0, 0);
        LogUtils.log("r",""+r);

        if(r){
            // Only the first 60 bytes are taken as text; trim also drops padding such as trailing
            // zero bytes.
            byte type = mNum0[199];
            byte[] barcode = new byte[60];
            System.arraycopy(mNum0,0,barcode,0,barcode.length);
            String mNum = new  String(barcode).trim();
            if(mNum==null||"".equals(mNum)){
                LogUtils.log("ccc","cc");
                return null;
            }

            if(type==0){
                type = 2;
            }
            ExpScannerCardUtil.this.type = type;
            LogUtils.log("mNum0",""+mNum);
            add_complex_sum=0;
            return mNum;
        }

        return null;
    }

    /**
     * Same as the five-argument overload with rotation 0.
     */
    public String commonRecognizeExpBox(byte[] recog_data,int w ,int h,
                                        int[] border){
            return  commonRecognizeExpBox(recog_data,w,h,border,0);
    }

    /**
     * Unlike commonRecognizeExp, clamps width and height to w-1 and h-1, and takes the type from
     * the text's last character; byte 199 is kept only when that character is not 0, 1 or 2.
     */
    public String commonRecognizeExpBox(byte[] recog_data,int w ,int h,
                                        int[] border,int rotation){
        byte[] mNum0 = new byte[200];

        if(border.length!=4){
            LogUtils.log("commonRecognizeExpBox","border 参数不对，参考文档");
            return null;
        }

        int left = border[0];
        int top = border[1];
        int right = border[2];
        int bottom = border[3];
        int width = right-left;
        int height = bottom-top;

        // Only the size is clamped; left and top pass through as given.
        if(width>w-1){
            width = w-1;
        }

        if(height>h-1){
            height = h-1;
        }

        boolean r = ExpScanner.DetectExpressBillBarCodeAndNumberROIBtwBox(recog_data, w, h, left, top, width, height, mNum0, rotation);
        LogUtils.log("commonRecognizeExpBox","result is "+r);

        if(r){
            byte type = mNum0[199];
            byte[] barcode = new byte[60];
            System.arraycopy(mNum0,0,barcode,0,barcode.length);
            String mNum = new  String(barcode).trim();
            LogUtils.log("TAG2","recognizeExpAndBar: mNum0 "+mNum);
            if(mNum==null||"".equals(mNum)){
                LogUtils.log("ccc","cc");
                return null;
            }
            // 末位字符为类型
            String typestr = mNum.substring(mNum.length()-1);

            // The last character is removed whatever it is. For text "AB\nC1" the type is 1 and
            // the result is "AB\nC"; for "AB\nC0" the newline is also dropped, giving "ABC".
            mNum = mNum.substring(0,mNum.length()-1);

            if("2".equals(typestr)){
                type = 2;
            }
            else if("1".equals(typestr)){
                type = 1;
            }
            else if("0".equals(typestr)){
                type = 0;
                mNum = mNum.replace("\n","");
            }

            ExpScannerCardUtil.this.type = type;
            LogUtils.log("mNum0",""+mNum);
            add_complex_sum=0;
            return mNum;
        }

        return null;
    }

    /**
     * Same flow as commonRecognizeExp, but calls DetectExpressBillBarCodeAndNumberROIBtw.
     */
    public String commonRecognizeExpTG(byte[] recog_data,int w ,int h,
                                       int[] border){
        byte[] mNum0 = new byte[200];

        if(border.length!=4){
            LogUtils.log("border","border 参数不对，参考文档");
            return null;
        }

        int left = border[0];
        int top = border[1];
        int right = border[2];
        int bottom = border[3];
        int width = right-left;
        int height = bottom-top;

        boolean r = ExpScanner.DetectExpressBillBarCodeAndNumberROIBtw(recog_data, w, h, left, top, width, height, mNum0, 0);
        LogUtils.log("r",""+r);

        if(r){
            byte type = mNum0[199];
            byte[] barcode = new byte[60];
            System.arraycopy(mNum0,0,barcode,0,barcode.length);
            String mNum = new  String(barcode).trim();
            if(mNum==null||"".equals(mNum)){
                LogUtils.log("ccc","cc");
                return null;
            }

            if(type==0){
                type = 2;
            }
            ExpScannerCardUtil.this.type = type;
            LogUtils.log("mNum0",""+mNum);
            add_complex_sum=0;
            return mNum;
        }

        return null;
    }

    /**
     * 识别EXP证件
     */
    @Override
    public void recognizeExp(byte[] recog_data,int w ,int h, int[] border, final RecognizeResultListener listener){
        // Returns with no callback when the listener is null. Otherwise it reports error -1 for a
        // bad border, a failed detection or empty text, or passes the text with its type, with 0
        // mapped to 2. The type field is not updated here.
        if(listener==null){
            return;
        }
        byte[] mNum0 = new byte[200];

        if(border.length!=4){
            listener.onRecognizeError(-1);
            LogUtils.log("border","border 参数不对，参考文档");
            return;
        }

        int left = border[0];
        int top = border[1];
        int right = border[2];
        int bottom = border[3];
        int width = right-left;
        int height = bottom-top;

        boolean r = ExpScanner.DetectExpressBillBarCodeAndNumberROI(recog_data, w, h, left, top, width, height, mNum0, 0);
        if(r){
            byte type = mNum0[199];
            byte[] barcode = new byte[60];
            System.arraycopy(mNum0,0,barcode,0,barcode.length);
            String mNum = null;
            try {
                // Decodes as gb2312 here, whereas the common* methods use the platform default
                // charset.
                mNum = new  String(barcode,"gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mNum = mNum.trim();
            if(mNum==null||"".equals(mNum)){
                LogUtils.log("ccc","cc");
                listener.onRecognizeError(-1);
                return;
            }

            if(type==0){
                type = 2;
            }
            LogUtils.log("mNum0",""+mNum);
            add_complex_sum=0;
            listener.onRecognizeResult(mNum,type);
        }
        else{
            listener.onRecognizeError(-1);
        }
    }

    /**
     * 初始化
     */
    @Override
    public int initExpRecognizer(Application application, String userName) {
        // Delegates to the shared static instance and returns its result.
        return vatInvoiceCardUtil.initRecognizer(application,userName);
    }

    @Override
    public void releaseExpRecognizer() {
        vatInvoiceCardUtil.releaseRecognizer();
    }

    /**
     * 获取类型
     */
    @Override
    public int getRecognizeType() {
        // Holds the type stored by the last successful commonRecognizeExp, commonRecognizeExpBox,
        // commonRecognizeExpTG or recognizeExpAndBar call; it is 0 before any such call.
        return type;
    }

    /**
     * 识别接口
     * recog_data 扫描图片数据
     * w h 扫描图像宽度、高度（竖屏）
     * screenw screenh 屏幕宽度、高度（竖屏）
     * width height left top 屏幕预览框在竖屏屏幕坐标系下的位置
     */
    @Override
    public void recognizeExpAndBar(byte[] recog_data, int w, int h, int screenw, int screenh, int width, int height, int left, int top, boolean useSampling, final IRecogBarAndPhoneListener listener) {
        LogUtils.log("Exp：","客户输入竖屏模式输入分辨率坐标：w:"+w+",h:"+h+",屏幕坐标：sw"+screenw+",sh:"+screenh+",屏幕预览框"+"，leftScreen:"+left
                +",topScreen:"+top+",roiWidthScreen:"+width+",roiHeightScreen:"+height
        );
        if(listener==null){
            return;
        }
        byte[] mNum0 = new byte[200];

        // Maps the portrait screen preview box into landscape image coordinates, so the image x
        // axis follows the screen's vertical. A 720x1280 frame on a 1080x1920 screen gives ratios
        // near 0.667, and a box with left 90, top 600, width 900 and height 500 becomes left2 400,
        // top2 60, w2 333, h2 600. Both w2 and h2 scale by w_rotio.
        float w_rotio = 1.0f*w/screenw;
        float h_ratio = 1.0f*h/screenh;
        int left2 = (int) (top*h_ratio);
        int top2 = (int) (left*w_rotio);
        int w2 = (int) (height*w_rotio);
        int h2 = (int) (width*w_rotio);

        // Requires a portrait frame, a portrait screen and a box wider than tall, all strictly;
        // otherwise it reports error -1 without calling native code. The native call receives the
        // frame as h by w.
        if(w<h&&screenw<screenh&&width>height){
            LogUtils.log("Exp：","横屏模式输入坐标：w:"+h+",h:"+w+",预览框，roileft:"+left2+",roitop:"+top2+",roiwidth:"+w2+",roiheight:"+h2);
            boolean r = ExpScanner.DetectExpressBillBarCodeAndNumberROIBtwBox(recog_data, h, w, left2, top2, w2, h2, mNum0, 0);
            LogUtils.log("r",""+r);

            if(r){
                byte type = mNum0[199];
                byte[] barcode = new byte[60];
                System.arraycopy(mNum0,0,barcode,0,barcode.length);
                String mNum = new  String(barcode).trim();
                LogUtils.log("TAG2","recognizeExpAndBar: mNum0 "+mNum);
                if(mNum==null||"".equals(mNum)){
                    LogUtils.log("ccc","cc");
                    listener.onRecognizeError(-1);
                    return;
                }
                // 末位字符为类型
                String typestr = mNum.substring(mNum.length()-1);

                // Same last-character type handling as commonRecognizeExpBox.
                mNum = mNum.substring(0,mNum.length()-1);

                if("2".equals(typestr)){
                    type = 2;
                }
                else if("1".equals(typestr)){
                    type = 1;
                }
                else if("0".equals(typestr)){
                    type = 0;
                    mNum = mNum.replace("\n","");
                }

                ExpScannerCardUtil.this.type = type;
                LogUtils.log("mNum0",""+mNum);
                add_complex_sum=0;
                String bar= "";
                String phone = "";
                System.currentTimeMillis();
                // dd equals the type just stored in the field.
                int dd = getRecognizeType();

                String[] strs = mNum.split("\n");
                String iii = "分割位置:"+mNum.indexOf("\n")+",type:"+dd;
                LogUtils.log("fox",iii);
                // Without sampling, the type decides the split. Type 0 puts the whole text in bar
                // and type 1 puts it in phone. Type 2 splits on newlines into bar and phone, and a
                // third line is appended to phone after a comma, so "B1\nP1\nP2" gives bar B1 and
                // phone "P1,P2". With sampling, only text of exactly two lines is split; otherwise
                // both stay empty.
                if(!useSampling) {
                    if(dd==0){
                        bar = mNum;
                    }
                    else if(dd==1){
                        phone = mNum;
                    }
                    else if(dd==2){
                        LogUtils.log("fox","bar:"+strs[0]+",phone:"+(strs.length>1?strs[1]:""));
                        bar = strs[0].trim();
                        phone = strs.length>1?strs[1].trim():"";
                        if(strs.length>2){
                            phone = phone+","+strs[2].trim();
                        }
                    }
                }
                else{
                    if(strs.length==2){
                        LogUtils.log("fox","bar:"+strs[0]+",phone:"+strs[1]);
                        bar = strs[0].trim();
                        phone = strs[1].trim();
                    }
                }

                LogUtils.log("fox","bar:"+bar+",phone:"+phone+",result:"+mNum);
                // Arguments are passed as phone then bar; when nothing was split, empty strings
                // are reported rather than an error.
                listener.onRecognizeExpAndPhone(phone,bar);
            }
            else{
                listener.onRecognizeError(-1);
            }
        }
        else{
            listener.onRecognizeError(-1);
            LogUtils.log("border","参数不对,参考这些参数都是竖屏的屏幕坐标：width<height and screenwidth<screenheight and roiWidthScreen>roiHeightScreen,另外leftScreen是竖屏左边距，topScreen是竖屏上边距");
        }
    }

    /**
     * 识别接口
     * recog_data 扫描图片数据
     * w h 扫描图像宽度、高度（竖屏）
     * screenw screenh 屏幕宽度、高度（竖屏）
     * width height left top 屏幕预览框在竖屏屏幕坐标系下的位置
     */
    @Override
    public void recognizeScreenExp(byte[] recog_data, int w, int h, int screenw, int screenh, int width, int height, int left, int top, final RecognizeResultListener listener) {
        LogUtils.log("Exp：","客户输入竖屏模式输入分辨率坐标：w:"+w+",h:"+h+",屏幕坐标：sw"+screenw+",sh:"+screenh+",屏幕预览框"+"，leftScreen:"+left
                +",topScreen:"+top+",roiWidthScreen:"+width+",roiHeightScreen:"+height
        );
        if(listener==null){
            return;
        }
        byte[] mNum0 = new byte[200];

        // Same coordinate mapping as recognizeExpAndBar, but the bounds below are non-strict, so a
        // square frame, screen or box is accepted.
        float w_rotio = 1.0f*w/screenw;
        float h_ratio = 1.0f*h/screenh;
        int left2 = (int) (top*h_ratio);
        int top2 = (int) (left*w_rotio);
        int w2 = (int) (height*w_rotio);
        int h2 = (int) (width*w_rotio);
        if(w<=h&&screenw<=screenh&&width>=height){
            LogUtils.log("Exp：","横屏模式输入坐标：w:"+h+",h:"+w+",预览框，roileft:"+left2+",roitop:"+top2+",roiwidth:"+w2+",roiheight:"+h2);
            // Uses the ROI routine rather than the Box one, so no type character is stripped. Type
            // 0 becomes 2 and goes only to the listener, leaving the type field unchanged.
            boolean r = ExpScanner.DetectExpressBillBarCodeAndNumberROI(recog_data, h, w, left2, top2, w2, h2, mNum0, 0);
            if(r){
                byte type = mNum0[199];
                byte[] barcode = new byte[60];
                System.arraycopy(mNum0,0,barcode,0,barcode.length);
                String mNum = new  String(barcode).trim();
                if(mNum==null||"".equals(mNum)){
                    LogUtils.log("ccc","cc");
                    listener.onRecognizeError(-1);
                    return;
                }

                if(type==0){
                    type = 2;
                }
                LogUtils.log("mNum0",""+mNum);
                add_complex_sum=0;
                listener.onRecognizeResult(mNum,type);
            }
            else{
                listener.onRecognizeError(-1);
            }
        }
        else{
            listener.onRecognizeError(-1);
            LogUtils.log("border","参数不对,参考这些参数都是竖屏的屏幕坐标：width<=height and screenwidth<=screenheight and roiWidthScreen>=roiHeightScreen,另外leftScreen是竖屏左边距，topScreen是竖屏上边距");
        }
    }

    /**
     * 识别接口
     */
    @Override
    public void recognizeExpSelect(String path, RecognizeResultListener listener) {
        if(listener==null){
            return;
        }
        byte[] mNum0 = new byte[200];

        System.currentTimeMillis();
        // A native result of zero or more means success. The result handling matches recognizeExp,
        // including gb2312 decoding and leaving the type field unchanged.
        int r = ExpScanner.RecognizeSelect(path,  mNum0);
        if(r>=0){
            byte type = mNum0[199];
            byte[] barcode = new byte[60];
            System.arraycopy(mNum0,0,barcode,0,barcode.length);
            String mNum = null;
            try {
                mNum = new  String(barcode,"gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mNum = mNum.trim();
            if(mNum==null||"".equals(mNum)){
                LogUtils.log("ccc","cc");
                listener.onRecognizeError(-1);
                return;
            }

            if(type==0){
                type = 2;
            }
            LogUtils.log("mNum0",""+mNum);
            add_complex_sum=0;
            listener.onRecognizeResult(mNum,type);
        }
        else{
            listener.onRecognizeError(-1);
        }
    }
}
