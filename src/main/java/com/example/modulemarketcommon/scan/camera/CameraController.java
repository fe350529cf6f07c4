/*
 * Wraps one android.hardware.Camera for the scanner. openCamera opens a camera or reuses the one
 * already open, then has CameraConfig set it up. The flash methods read and write its flash mode
 * through Camera.Parameters. The camera field is the shared state: while it is null every flash
 * method does nothing and getTorchState reports 1, so openCamera must run first. Flash errors are
 * caught and printed, not thrown.
 */
package com.example.modulemarketcommon.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;

import java.io.IOException;

/**
 * 处理摄像头
 * 
 */
public class CameraController {

	private Camera camera;
	private Camera.Parameters parameters;

	private final CameraConfig cameraConfig;
	private boolean previewing;

	public CameraController(Context context) {
		this.cameraConfig = new CameraConfig(context);
	}

	/**
	 * 关闭闪光灯
	 */
	public void turnOffFlash() {
		try {
			if (camera != null) {
				Parameters setting = camera.getParameters();
				setting.setFlashMode(Parameters.FLASH_MODE_OFF);
				camera.setParameters(setting);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换闪光灯
	 */
	public void toggleFlash() {

		if (camera != null) {
			try {
				Parameters setting = camera.getParameters();

				// Only the off and torch modes are switched; any other mode, such as auto or on,
				// leaves the flash untouched.
				if (Parameters.FLASH_MODE_OFF.equals(setting.getFlashMode())) {
					turnOnTorch();
				} else if (Parameters.FLASH_MODE_TORCH.equals(setting
						.getFlashMode())) {
					turnOffFlash();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public Camera getCamera() {
		return camera;
	}

	public Point getCameraResolution() {
		return cameraConfig.getCameraResolution();
	}

	/**
	 * 获取当前闪光灯状态
	 * 
	 * @return 1：为不支持或不可用， 2：亮， 3：灭
	 */
	public int getTorchState() {
		// Stays 1 when there is no camera or its parameters cannot be read; any readable mode
		// other than torch, including FLASH_MODE_ON, gives 3.
		int result = 1;
		if (camera != null) {
			Parameters setting;
			try {
				setting = camera.getParameters();
			} catch (Exception e) {
				return result;
			}

			if (setting == null) {
				return result;
			}

			if (camera.getParameters() == null) {
				return result;
			}

			if (Parameters.FLASH_MODE_TORCH.equals(camera.getParameters()
					.getFlashMode())) {
				result = 2;
			} else {
				result = 3;
			}
		}

		return result;

	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 * 
	 */
	public synchronized void openCamera() throws IOException {
		Camera theCamera = camera;
		if (theCamera == null) {
			// Camera.open() with no argument opens the first back-facing camera and returns null
			// when the device has none, which becomes an IOException here.
			theCamera = Camera.open(); // 打开摄像头
			if (theCamera == null) {
				throw new IOException();
			}
			camera = theCamera;
		}

		// initFromCamera runs only on the first call for this instance; later calls just reapply
		// parameters to the camera.
		if (!previewing) {
			previewing = true;
			cameraConfig.initFromCamera(theCamera);
		}

		parameters = theCamera.getParameters();
		// Snapshot of the parameters taken before the config is applied, so a rejected setting can
		// be rolled back to values the camera already accepted, then applied again with true.
		String parametersFlattened = parameters == null ? null : parameters
				.flatten();
		try {

			cameraConfig.applyCameraParameters(theCamera, false);

		} catch (RuntimeException re) {
			String message = "Resetting to saved camera params: "
					+ parametersFlattened;
			if (parametersFlattened != null) {
				parameters = theCamera.getParameters();
				parameters.unflatten(parametersFlattened);
				try {
					theCamera.setParameters(parameters);
					cameraConfig.applyCameraParameters(theCamera, true);
				} catch (RuntimeException re2) {

				}
			}
		}
	}

	public void turnOnTorch() {
		try {
			if (camera != null) {
				Parameters setting = camera.getParameters();
				setting.setFlashMode(Parameters.FLASH_MODE_TORCH);
				camera.setParameters(setting);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
