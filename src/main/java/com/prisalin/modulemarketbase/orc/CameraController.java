/*
 * Wraps one legacy android.hardware.Camera: the constructor opens the first back-facing camera,
 * and the other methods configure preview, focus and frame callbacks on it. A caller sets a
 * preview surface, picks a size from getPreviewSizes and calls startPreview. onPause detaches the
 * frame callback but keeps the camera open. onResume reopens the camera if needed, fixes the
 * display rotation and reattaches the stored callback, and onDestroy releases everything. Most
 * methods return quietly when no camera is open.
 */
package com.prisalin.modulemarketbase.orc;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机控制
 */
public class CameraController 
{
	private Camera camera;
	private Context context;
	private Camera.PreviewCallback callback;
	/**
	 * Stays 0 when no back camera exists, so onResume then opens camera 0.
	 */
	private int cameraId;
	
	public CameraController(Context context)
	{
		this.context = context;
		int mNumberOfCameras=Camera.getNumberOfCameras();
		@SuppressWarnings("deprecation")
		CameraInfo info = new CameraInfo();
		for(int i=0;i<mNumberOfCameras;i++)
		{
			Camera.getCameraInfo(i, info);
			if(info.facing == CameraInfo.CAMERA_FACING_BACK)//获取后摄像头
			{
				cameraId = i;
				camera = Camera.open(cameraId);
				break;
			}
		}
	}
	
	//自适应屏幕显示旋转角度
	private void setDisplayOrientation(Context context) 
	{
		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		int rotation = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		// Sensor orientation minus screen rotation, kept in 0..359; for example, sensor 90 with
		// rotation 90 gives 0, and with rotation 0 gives 90.
		int result = (info.orientation - degrees + 360) % 360;
		camera.setDisplayOrientation(result);
	}
	
	
	/*
	 * 自动对焦
	 */
	public void autoFocus() 
	{
		if (camera ==null)
			return;
		
		try
		{
			camera.autoFocus(new Camera.AutoFocusCallback() 
			{
				@Override
				public void onAutoFocus(boolean success, Camera camera)
				{
					// On success the focus cycle is cancelled; a failed focus leaves it as is.
					if (success)
					{
						try 
						{
							camera.cancelAutoFocus();
						} 
						catch (RuntimeException ex) 
						{
							Log.e("TAG", "Unexpected exception while cancelling focusing", ex);
						}
					}
				}
			});
		}
		catch (Exception re)
		{
			Log.e("camera", "focus failed", re);
		}
	}
	
	public Camera getCamera()
	{
		return camera;
	}
	
	public List<Camera.Size> getPreviewSizes()
	{
		if(camera == null)
			return null;
		Camera.Parameters parms = camera.getParameters();
		return parms.getSupportedPreviewSizes();
	}
	
	public void onDestroy() 
	{
		if(camera != null)
			camera.release();
		context=null;
		camera=null;
		callback = null;
	}
	
	public void onPause()
	{
		if(camera == null)
			return;
		// Only the frame callback is detached; the camera stays open and the stored callback is
		// kept for onResume.
		camera.setPreviewCallbackWithBuffer(null);
	}
	
	@SuppressWarnings("deprecation")
	public void onResume() 
	{
		try
		{
			if(camera == null)
				camera = Camera.open(cameraId);
			setDisplayOrientation(context);
			camera.setPreviewCallbackWithBuffer(callback);
		} 
		catch (Exception e) 
		{
			Log.e("camera", "resume failed", e);
		}
	}
	
	public void setOneShotPreviewCallback(Camera.PreviewCallback callback)
	{
		// Stored even when no camera is open, so onResume can attach it later;
		// setPreviewCallbackWithBuffer only delivers frames into buffers supplied through
		// addCallbackBuffer.
		this.callback = callback;
		if(camera ==null)
			return;
		camera.setPreviewCallbackWithBuffer(callback);
	}
	
	public void setPreviewDisplay(SurfaceHolder holder) 
	{
		if(camera == null)
			return;
		try 
		{
			camera.setPreviewDisplay(holder);
		} 
		catch (IOException e)
		{
			Log.e("camera", "set preview display failed", e);
		}
	}
	
	public void setPreviewSize() 
	{
		if(camera == null)
			return;
		// 屏幕宽高
		DisplayMetrics outMetrics = new DisplayMetrics();
		outMetrics = context.getResources().getDisplayMetrics();
		int widthPixels = outMetrics.widthPixels;
		int heightPixels = outMetrics.heightPixels;

		Camera.Parameters parms = camera.getParameters();
		// Asks for the full screen size in pixels; if the camera does not support it,
		// setParameters throws and the error is only logged.
		parms.setPreviewSize(widthPixels, heightPixels);
		try
		{
			camera.setParameters(parms);
		}
		catch (RuntimeException e)
		{
			Log.e("camera", "set preview size failed", e);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void startPreview(Camera.Size size, int imageFormat)
	{
		if(camera == null || size == null)
			return;
		Camera.Parameters parms = camera.getParameters();
		parms.setRotation(0);
		parms.setPreviewSize(size.width, size.height);
		parms.setPreviewFormat(imageFormat);
		// Unlike setPreviewSize, a rejected size or format here throws out of this method.
		camera.setParameters(parms);
		camera.startPreview();
	}
	
	@SuppressWarnings("deprecation")
	public void stopPreview()
	{
		if(camera == null)
			return;
		camera.setPreviewCallbackWithBuffer(null);
		camera.stopPreview();
	}

}
