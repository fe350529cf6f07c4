/*
 * Decodes package photos from byte arrays or file paths, and either stamps centred white text near
 * the bottom of a bitmap or rotates a bitmap onto a fresh canvas. Both decoders first read only
 * the image bounds. They then choose a sample size from the largest pbuffer width that EGL
 * reports, or 4096 when none is found, and decode a second time. The File overload of
 * drawMenDianInfo chains pathToBitmap into the Bitmap overload, and each decode initializes and
 * terminates the default EGL display once.
 */
package com.prisalin.agentapp2.function.delivery.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.Instrumented;
import com.example.modulemarketcommon.scan.ScanCapture;
import com.prisalin.agentapp2.common.app.AgentAPP;
import com.prisalin.modulemarketbase.base.DeviceType;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 【描述】：给包裹图片添加水印Util   
 */
@Instrumented
public class ShuiyinUtil {

	/**
	 * 【描述】：根据byte数组流获取Bitmap
	 * @param bys
	 * @return
	 */
	public static Bitmap byteToBitmap(final byte[] bys){
		// A null array returns null before EGL is touched.
		if(bys==null){
			return null;
		}
		
		// When EGL finds no configuration the lookup yields 0, so the fixed 4096 limit is used
		// instead.
		int maxTextureSize=getMaximumTextureSize();  
		if(maxTextureSize<=0){
			maxTextureSize=4096;
		}
		
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		// With inJustDecodeBounds set, this decode allocates no pixels and only fills outWidth and
		// outHeight.
		opts.inJustDecodeBounds = true;  
		 
		// Each decode gets its own stream because the bounds pass consumes the first one.
		InputStream in = new ByteArrayInputStream(bys);  
		BitmapFactoryInstrumentation.decodeStream( in, null, opts);  
		// Both dimensions are tested against the same limit and the larger ratio wins, so which
		// one is labelled width does not change the sample size.
		int wSrc = opts.outHeight;  
		int hSrc = opts.outWidth;  
		if(wSrc>maxTextureSize || hSrc>maxTextureSize){
			// Example: a 5000 by 3000 image with a 4096 limit gives ceil(1.22)=2 and ceil(0.73)=1,
			// so inSampleSize is 2 and the decode is about 2500 by 1500.
			int wRatio = (int) Math.ceil(wSrc / (float) maxTextureSize);  
			int hRatio = (int) Math.ceil(hSrc / (float) maxTextureSize);  
		      
			// 取两个比例中的较大值作为inSampleSize  
			if (wRatio < hRatio) {  
			   opts.inSampleSize = hRatio;  
			} else {  
			   opts.inSampleSize = wRatio;  
			}  
			
			// Keeps the sample size at 2 or more whenever a dimension is over the limit.
			if(opts.inSampleSize==1){
				opts.inSampleSize=2;
			}
		}else{
			opts.inSampleSize=1;
		}
		
		opts.inJustDecodeBounds = false; 
		InputStream in2 = new ByteArrayInputStream(bys);  
		// Returns null if the bytes are not a decodable image, and callers receive that null.
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(in2, null, opts);  
		try{
			in.close();
			in2.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		
        return bitmap;
	} 
	
	/**
	 * Passes the bitmap and message straight to ScanCapture.addWatermark.
	 */
	public static Bitmap drawDidanInfo(Bitmap src, String msg) {
		return ScanCapture.addWatermark(src, msg);
	}
	
	/**
	 * 【描述】：在图片上添加水印
	 * @param src
	 * @param msg
	 * @param isDel
	 * @return
	 */
	public static Bitmap drawMenDianInfo(Bitmap src, String msg,boolean isDel){
		if(src==null){
			return null;
		}
		
		// When isDel is false the same bitmap object comes back with no text drawn.
		if(!isDel){
			return src;
		}
		
		int text_size;
		// Text is 15 dp on phones and 30 dp on other device types, converted to pixels.
		if(DeviceType.getType()==DeviceType.Mobile){
			text_size=DisplayUtil.dipToPx(AgentAPP.getContext(), 15);
		}else{
			text_size= DisplayUtil.dipToPx(AgentAPP.getContext(), 30);
		}
		
		int src_w=src.getWidth();
		int src_h=src.getHeight();
		
		int msg_l=msg==null?0:msg.length();
		// Treats each character as one text-size square, so 10 characters at 45 px give 450 px.
		int msg_w=msg_l*text_size;
		
		// Empty or null messages and zero-width images return the source bitmap itself rather than
		// a copy.
		if(msg_l==0 || text_size==0 || src_w==0){
			return src;
		}
		
		int perRow=src_w/text_size;
		int lastCount=msg_l%perRow;
		int row=msg_l/perRow;
		
		// The text band is a fixed 150 pixels, not dp.
		int text_h=150;
		int x=0;
		int y=0;
		
		if(msg_w<src_w){
			x=(src_w-msg_w)/2;
		}
		
		// 文字区域放在图片底部
		if(src_h >= text_h){
			// Example: a 1000-pixel-tall image starts the text at y=850, and an image shorter than
			// 150 pixels starts it at the top.
			y=src_h - text_h;
		}else{
			y=0;
		}
		
		// Text goes onto a new ARGB_8888 copy, so the source pixels are left as they were.
		Bitmap bitmap=Bitmap.createBitmap(src_w, src_h, Bitmap.Config.ARGB_8888); 
		Canvas canvas=new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.save();
		
		// StaticLayout draws from the canvas origin, so translating the canvas is what places the
		// text in the band.
		canvas.translate(0, y);
		TextPaint p=new TextPaint();
		
		int alpha=255;
		int red=255;
		int green=255;
		int blue=255;
		
		int color=Color.argb(alpha, red, green, blue);
		p.setColor(color);
		p.setStyle(Paint.Style.FILL);
		p.setTextSize(text_size);
		p.setDither(true);

		// The message wraps at the full canvas width, and each line is centred.
		StaticLayout staticLayout = new StaticLayout(msg, p, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		staticLayout.draw(canvas);

		canvas.restore();
		return bitmap;
	} 

	/**
	 * 【描述】：在图片上添加水印
	 * @param src
	 * @param msg
	 * @param degrees
	 * @return
	 */
	public static Bitmap drawShuiyin(Context cxt,Bitmap src, String msg,float degrees){
		if(src==null){
			return null;
		}
		
		Bitmap srcTemp=null;
		
		if(degrees!=0){
			// 按角度旋转原图
			Matrix matrix = new Matrix();  
			// Rotation is about the image centre, and createBitmap with this matrix returns a
			// filtered bitmap sized to the rotated bounds.
			matrix.setRotate(degrees,src.getWidth() / 2f,src.getHeight() / 2f);  
			srcTemp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),   
					matrix, true);
		}else{
			// Zero degrees reuses the source instead of making a rotated copy.
			srcTemp=src;
		}
		
		// For angles other than right-angle turns, such as 45, the larger rotated image is drawn
		// from the top-left corner and cropped to this size.
		Bitmap bitmap=Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		
		// Width and height are swapped only when the remainder is exactly 90 or -90. For example,
		// 90, 270 and -90 all swap.
		float f=degrees%180;
		if(Math.abs(f)==90){
			bitmap=Bitmap.createBitmap(src.getHeight(), src.getWidth(), Bitmap.Config.ARGB_8888);
		}
		
		Canvas canvas=new Canvas(bitmap);
	    canvas.drawBitmap(srcTemp, 0, 0, null);
		canvas.save();
		canvas.restore();
		
		return bitmap;
	}
	
	/**
	 * 【描述】：取所有EGL配置中最大的pbuffer宽度
	 */
	private static int getMaximumTextureSize() {  
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		egl.eglInitialize(display, version);

		int[] numConfig = new int[1];
		// The first call, with a null array, only reports how many configurations exist, and the
		// second call fills an array of that size.
		egl.eglGetConfigs(display, null, 0, numConfig);
		EGLConfig[] cfgs = new EGLConfig[numConfig[0]];
		egl.eglGetConfigs(display, cfgs, numConfig[0], numConfig);

		int[] value = new int[1];
		int maxSize = 0;  
		for (int i = 0; i < numConfig[0]; ++i) {
		    // Keeps the largest EGL_MAX_PBUFFER_WIDTH found across all configurations; with no
		    // configurations the result stays 0.
		    egl.eglGetConfigAttrib(display,cfgs[i] ,EGL10.EGL_MAX_PBUFFER_WIDTH, value);
		    if (maxSize < value[0])
		        maxSize = value[0];
		}
		
		egl.eglTerminate(display);
		return maxSize;  
	} 
	
	/**
	 * 【描述】：根据文件路径获取Bitmap
	 * @param pathStr
	 * @return
	 */
	public static Bitmap pathToBitmap(final String pathStr){
		// Null or empty paths return null without reading the file.
		if(StringUtils.isEmpty(pathStr)){
			return null;
		}
		
		int maxTextureSize=getMaximumTextureSize();  
		if(maxTextureSize<=0){
			maxTextureSize=4096;
		}
		
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		opts.inJustDecodeBounds = true; 
		// Bounds-only read; the file is opened again below and uses the same sample-size rules as
		// byteToBitmap.
		BitmapFactoryInstrumentation.decodeFile(pathStr, opts);
		
		int wSrc = opts.outHeight;  
		int hSrc = opts.outWidth;  
		if(wSrc>maxTextureSize || hSrc>maxTextureSize){
			int wRatio = (int) Math.ceil(wSrc / (float) maxTextureSize);  
			int hRatio = (int) Math.ceil(hSrc / (float) maxTextureSize);  
		      
			// 取两个比例中的较大值作为inSampleSize  
			if (wRatio < hRatio) {  
			   opts.inSampleSize = hRatio;  
			} else {  
			   opts.inSampleSize = wRatio;  
			}  
			
			if(opts.inSampleSize==1){
				opts.inSampleSize=2;
			}
		}else{
			opts.inSampleSize=1;
		}
		
		opts.inJustDecodeBounds = false; 
		Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(pathStr, opts);
		
        return bitmap;
	} 
	
	/**
	 * 【描述】：在图片上添加水印
	 * @param srcF
	 * @param msg
	 * @param isDel
	 * @return
	 */
	public static Bitmap drawMenDianInfo(File srcF, String msg, boolean isDel) {
		if(srcF==null){
			return null;
		}
		
		// A failed decode gives a null bitmap, which the Bitmap overload turns into a null result.
		Bitmap srcB=pathToBitmap(srcF.getPath());
		return drawMenDianInfo(srcB, msg, isDel);
	}

}
