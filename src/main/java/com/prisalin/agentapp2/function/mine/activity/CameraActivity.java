/*
 * Runs a single-shot capture screen on the legacy android.hardware.Camera API. onCreate and
 * onResume open the camera through openCamera, which sizes preview and picture to the screen width
 * and starts the handler-driven focus tick; onPause stops the tick and releases the camera. The
 * shutter click calls takePicture with this activity as the JPEG callback, and onPictureTaken
 * samples the device orientation and hands the bytes to a worker thread. The worker rotates,
 * scales and writes the file, then sends the path back to the UI thread through messageHandler.
 * The saved click publishes that path and finishes, while the restart click restarts the preview
 * for another shot.
 */
package com.prisalin.agentapp2.function.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.prisalin.agentapp2.function.camera.CameraUtils;
import com.prisalin.agentapp2.OrientationDetector;
import com.prisalin.agentapp2.R;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.agentapp2.common.ui.view.CameraPreview;
import com.prisalin.agentapp2.function.camera.CameraResultBinder;
import com.prisalin.modulemarketbase.bean.MessageEvent;
import com.prisalin.modulemarketbase.utils.ScreenUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Camera screen: shows a preview, takes one JPEG, saves a rotated and scaled copy to the app's
 * external cache, and returns the file path through EventBus (and the photo as the result's "bitmap" binder). Message 1001 (photoSavedWhat) drives
 * a repeating autofocus tick every 2000 ms, and 1002 carries a saved path back to the UI.
 */
@Instrumented
public class CameraActivity extends Activity
    implements Camera.PictureCallback, Camera.ShutterCallback, View.OnClickListener {
	/**
	 * Shared detector whose getOrientation value is sampled in onPictureTaken; it is enabled in
	 * onStart and disabled in onStop.
	 */
	private OrientationDetector orientationHelper;
	/**
	 * Path of the last file written, set only on the UI thread by the 1002 message; it stays null
	 * until a photo has been saved, which the saved click checks.
	 */
	private String photoPath;
	/**
	 * Used as the focus-tick what: scheduleAutoFocus enqueues it, cancelAutoFocus removes it, and
	 * the handler re-enqueues it each time it fires.
	 */
	private final int photoSavedWhat = 1001;
	private final int photoSavedMessageWhat = 1002;
	private final int autoFocusDelayMillis = 2000;
	/**
	 * Handled like the tick, except that it re-enqueues the 1001 tick rather than itself.
	 */
	private final int flashCheckWhat = 12;
	/**
	 * Cleared by takePhoto and set back in every branch of onPictureTaken, so a second shutter tap
	 * before the JPEG callback is ignored; the tick also skips focusing while it is false.
	 */
	private boolean canTakePhoto = true;
	/**
	 * Orientation snapshot written on the UI thread in onPictureTaken before the worker starts,
	 * and read by processAndSavePhoto.
	 */
	private int rotation = 0;
	private Button shutterButton;
	private Button savedButton;
	private Button restartButton;
	private LinearLayout progressLayout;
	private View previewImageView;
	/**
	 * Created in onCreate on the main thread, so its callback runs there; the worker thread uses
	 * it to reach the views.
	 */
	private Handler messageHandler;
	private Camera camera;
	private CameraPreview cameraPreview;

	// Picks the size whose width is closest to the screen width times the given scale.
	private Camera.Size findBestSize(List<Camera.Size> list, int scale) {
		// A missing or empty list gives null, and openCamera then leaves that size parameter
		// unchanged.
		if (list == null || list.size() == 0) {
			return null;
		}
		int targetWidth = scale * ScreenUtil.getScreenWidth(this);
		int size = list.size();
		int[] differences = new int[size];
		int position = 0;
		for (Camera.Size candidate : list) {
			differences[position] = Math.abs(candidate.width - targetWidth);
			position++;
		}
		int bestIndex = 0;
		int minDifference = 0;
		// Ties keep the earlier entry because only a strictly smaller difference replaces the
		// best. Example: screen width 1080, scale 1 and widths 1920, 1280, 1080 give differences
		// 840, 200, 0, so index 2 is chosen.
		for (int index = 0; index < size; index++) {
			if (index == 0) {
				minDifference = differences[index];
				bestIndex = 0;
			} else if (differences[index] < minDifference) {
				bestIndex = index;
				minDifference = differences[index];
			}
		}
		return list.get(bestIndex);
	}

	/**
	 * Runs on the worker thread started in onPictureTaken and is synchronized, so two saves run
	 * one after the other. Every photo first turns 90 degrees and then by the sampled rotation;
	 * for rotation 3 that is 90 plus 180, or 270 in total.
	 */
	private synchronized void processAndSavePhoto(byte[] data) {
		Bitmap source = CameraUtils.bytesToBitmap(data);
		Bitmap rotated = CameraUtils.rotateBitmap(source, 90);
		int currentRotation = this.rotation;
		// Compensate for the device orientation at the time the photo was taken
		if (currentRotation == 1) {
			rotated = CameraUtils.rotateBitmap(rotated, 270);
		} else if (currentRotation == 2) {
			rotated = CameraUtils.rotateBitmap(rotated, 90);
		} else if (currentRotation == 3) {
			rotated = CameraUtils.rotateBitmap(rotated, 180);
		}
		String savedPath = saveBitmapToStorage(rotated);
		// An empty string is saveBitmapToStorage's failure result. The restart button is shown
		// through post because views may only be touched on the UI thread, and no path message is
		// sent, so the saved button stays hidden.
		if (savedPath.equalsIgnoreCase("")) {
			ToastUtils.showToastSafe("存储失败");
			source.recycle();
			rotated.recycle();
			this.messageHandler.post(new Runnable() {
				@Override
				public void run() {
					CameraActivity.this.restartButton.setVisibility(View.VISIBLE);
				}
			});
			return;
		}
		// Message 1002 carries the path to the handler, which stores it in photoPath and shows the
		// saved and restart buttons on the UI thread.
		Message message = this.messageHandler.obtainMessage();
		message.what = photoSavedMessageWhat;
		message.obj = savedPath;
		message.sendToTarget();
		source.recycle();
		rotated.recycle();
	}

	/**
	 * Detaches the preview before release so it no longer holds the released camera; nulling the
	 * field lets openCamera open a fresh instance on the next onResume.
	 */
	private void releaseCamera() {
		Camera camera = this.camera;
		if (camera != null) {
			this.cameraPreview.setCamera(null);
			camera.release();
			this.camera = null;
		}
	}

	/**
	 * Returns the written file path, or an empty string on every failure (storage state unreadable
	 * or not mounted, an IOException); callers test for the empty string rather than for null.
	 */
	private String saveBitmapToStorage(Bitmap bitmap) {
		String externalStorageState;
		try {
			externalStorageState = Environment.getExternalStorageState();
		} catch (Exception e) {
			ToastUtils.showToastSafe("保存失败");
			return "";
		}
		if (externalStorageState.equalsIgnoreCase("mounted")) {
			try {
				StringBuilder sb = new StringBuilder();
				sb.append(getExternalCacheDir());
				sb.append("/Agent_photo/");
				String directoryPath = sb.toString();
				File file = new File(directoryPath);
				// mkdir creates only the final Agent_photo level and its result is not checked; a
				// missing directory surfaces as an IOException from the FileOutputStream below.
				if (!file.exists()) {
					file.mkdir();
				}
				StringBuilder pathBuilder = new StringBuilder();
				pathBuilder.append(directoryPath);
				pathBuilder.append(System.currentTimeMillis());
				pathBuilder.append(".jpg");
				String filePath = pathBuilder.toString();
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(filePath);
					BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
					// The bitmap is stretched to exactly 600 by 800 pixels whatever its aspect
					// ratio, without filtering, and written as JPEG at quality 100; closing the
					// buffered stream also closes the file stream beneath it.
					Bitmap.createScaledBitmap(bitmap, 600, 800, false)
						.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
					return filePath;
				} catch (IOException e) {
					e.printStackTrace();
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException ignored) {
						}
					}
					return "";
				}
			} catch (ActivityNotFoundException unused) {
				ToastUtils.showToastSafe("没有存储路径");
				return "";
			}
		}
		ToastUtils.showToastSafe("没有存储路径");
		return "";
	}

	/**
	 * Opens the default camera only when none is held, so onCreate's call followed by onResume's
	 * opens it once. Attaching the preview and scheduling the tick run on every call, even after a
	 * failed open leaves camera null. Both sizes use scale 1, which means the width nearest the
	 * screen width.
	 */
	private void openCamera() {
		try {
			if (this.camera == null) {
				this.camera = Camera.open();
				Camera.Parameters parameters = this.camera.getParameters();
				parameters.setPictureFormat(ImageFormat.JPEG);
				Camera.Size previewSize = findBestSize(parameters.getSupportedPreviewSizes(), 1);
				if (previewSize != null) {
					parameters.setPreviewSize(previewSize.width, previewSize.height);
				}
				Camera.Size pictureSize = findBestSize(parameters.getSupportedPictureSizes(), 1);
				if (pictureSize != null) {
					parameters.setPictureSize(pictureSize.width, pictureSize.height);
				}
				this.camera.setParameters(parameters);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showToast("启动照相机失败，请检查设备并打开权限，或者关闭其他占用摄像或拍照的应用，谢谢！");
		}
		this.cameraPreview.setCamera(this.camera);
		scheduleAutoFocus();
	}

	/**
	 * Removing any pending tick first keeps a single tick chain alive, however often this is
	 * called.
	 */
	private void scheduleAutoFocus() {
		cancelAutoFocus();
		this.messageHandler.sendEmptyMessageDelayed(this.photoSavedWhat, this.autoFocusDelayMillis);
	}

	private void cancelAutoFocus() {
		this.messageHandler.removeMessages(this.photoSavedWhat);
	}

	private void takePhoto(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback,
		Camera.PictureCallback jpegCallback) {
		Camera camera = this.camera;
		// Does nothing without a camera or while a capture is pending; the flag is cleared only
		// after takePicture returns without throwing.
		if (camera != null && this.canTakePhoto) {
			camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			this.canTakePhoto = false;
		}
	}

	@Override
	@com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
	public void onClick(View view) {
		com.bonree.agent.android.engine.external.MethodInfo.onClickEventEnter(view, this);
		switch (view.getId()) {
			// The camera preview stops after takePicture, so restart calls startPreview and
			// resumes the focus tick before showing the shutter button again.
			case R.id.id_iv_restart:
				this.camera.startPreview();
				scheduleAutoFocus();
				this.shutterButton.setVisibility(View.VISIBLE);
				this.savedButton.setVisibility(View.GONE);
				this.restartButton.setVisibility(View.GONE);
				break;
			// Posts the path on EventBus under the key photoPath, and also returns the decoded
			// bitmap wrapped in a binder under the key bitmap as RESULT_OK data before finishing.
			case R.id.id_iv_saved:
				this.progressLayout.setVisibility(View.VISIBLE);
				String savedPath = this.photoPath;
				if (savedPath == null) {
					ToastUtils.showToast("请先拍照");
					break;
				} else {
					if (!TextUtils.isEmpty(savedPath)) {
						new File(this.photoPath).exists();
					}
					EventBus.getDefault().post(new MessageEvent("photoPath", this.photoPath));
					Bundle result = new Bundle();
					result.putBinder("bitmap", new CameraResultBinder(BitmapFactory.decodeFile(this.photoPath)));
					setResult(RESULT_OK, new Intent().putExtras(result));
					finish();
					break;
				}
			case R.id.id_iv_shutter:
				// The tick is cancelled so it cannot call startPreview or autoFocus during the
				// capture; the result arrives in onPictureTaken.
				cancelAutoFocus();
				takePhoto(null, null, this);
				this.shutterButton.setVisibility(View.GONE);
				this.previewImageView.setVisibility(View.GONE);
				break;
		}
		com.bonree.agent.android.engine.external.MethodInfo.onClickEventEnd();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@Override
	public void onCreate(Bundle bundle) {
		com.bonree.agent.android.engine.external.ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(bundle);
		// FEATURE_NO_TITLE must be requested before setContentView. The orientation locks portrait,
		// and captured frames are rotated from the orientation detector instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_photo);
		this.orientationHelper = OrientationDetector.getInstance(getApplicationContext());
		// Without a camera this finishes and returns before the views, handler and preview are set up.
		if (!CameraUtils.hasCamera(getApplicationContext())) {
			ToastUtils.showToast("没有摄像头");
			finish();
			com.bonree.agent.android.engine.external.ActivityInfo.endTraceActivity(getClass().getName());
			return;
		}
		this.shutterButton = (Button) findViewById(R.id.id_iv_shutter);
		this.savedButton = (Button) findViewById(R.id.id_iv_saved);
		this.restartButton = (Button) findViewById(R.id.id_iv_restart);
		this.restartButton.setOnClickListener(this);
		this.savedButton.setOnClickListener(this);
		this.shutterButton.setOnClickListener(this);
		this.progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		this.previewImageView = findViewById(R.id.iv_showss);
		this.messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message message) {
				// On a tick, startPreview and autoFocus run only with a camera, no pending capture
				// and a non-empty flash mode; the tick is re-enqueued in every case, so it keeps
				// running until cancelAutoFocus.
				if (message.what == CameraActivity.this.photoSavedWhat) {
					if (CameraActivity.this.camera != null && CameraActivity.this.canTakePhoto && !TextUtils.isEmpty(
						CameraActivity.this.camera.getParameters().getFlashMode())) {
						CameraActivity.this.camera.startPreview();
						CameraActivity.this.camera.autoFocus(null);
					}
					CameraActivity.this.messageHandler.sendEmptyMessageDelayed(CameraActivity.this.photoSavedWhat,
						CameraActivity.this.autoFocusDelayMillis);
				} else if (message.what == CameraActivity.this.photoSavedMessageWhat) {
					// A null path is marked handled with true; every other message falls through
					// to false.
					if (message.obj == null) {
						return true;
					}
					CameraActivity.this.photoPath = message.obj.toString();
					CameraActivity.this.savedButton.setVisibility(View.VISIBLE);
					CameraActivity.this.restartButton.setVisibility(View.VISIBLE);
				} else if (message.what == CameraActivity.this.flashCheckWhat) {
					if (CameraActivity.this.camera != null && CameraActivity.this.canTakePhoto && !TextUtils.isEmpty(
						CameraActivity.this.camera.getParameters().getFlashMode())) {
						CameraActivity.this.camera.startPreview();
						CameraActivity.this.camera.autoFocus(null);
					}
					CameraActivity.this.messageHandler.sendEmptyMessageDelayed(CameraActivity.this.photoSavedWhat,
						CameraActivity.this.autoFocusDelayMillis);
				}
				return false;
			}
		});
		this.cameraPreview = (CameraPreview) findViewById(R.id.camera_preview);
		openCamera();
		com.bonree.agent.android.engine.external.ActivityInfo.endTraceActivity(getClass().getName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseCamera();
	}

	@Override
	protected void onPause() {
		com.bonree.agent.android.engine.external.ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		// The tick is cancelled before release so no queued tick reaches the camera after it is
		// gone; onResume reopens it.
		cancelAutoFocus();
		releaseCamera();
		com.bonree.agent.android.engine.external.ActivityInfo.endPauseActivity(getClass().getName());
	}

	@Override
	public void onPictureTaken(final byte[] data, Camera camera) {
		// Null or empty data only re-arms the shutter. Orientation is sampled here on the UI
		// thread, so the worker uses the orientation at capture time.
		if (data != null && data.length > 0) {
			this.rotation = this.orientationHelper.getOrientation();
			if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						CameraActivity.this.processAndSavePhoto(data);
					}
				}).start();
				// The shutter is re-armed right after the worker starts, before the file has been
				// written.
				this.canTakePhoto = true;
				return;
			}
			ToastUtils.showToast("没有储存卡");
			this.canTakePhoto = true;
			// Without mounted storage, the restart button is the only way back to the preview.
			this.restartButton.setVisibility(View.VISIBLE);
			return;
		}
		this.canTakePhoto = true;
	}

	@Override
	protected void onResume() {
		com.bonree.agent.android.engine.external.ActivityInfo.resumeActivity(getClass().getName());
		super.onResume();
		openCamera();
		com.bonree.agent.android.engine.external.ActivityInfo.endResumeTrace(getClass().getName());
	}

	@Override
	protected void onStart() {
		com.bonree.agent.android.engine.external.ActivityInfo.onStartTrace(getClass().getName());
		super.onStart();
		this.orientationHelper.enable(this);
		com.bonree.agent.android.engine.external.ActivityInfo.endStartTrace(getClass().getName());
	}

	@Override
	protected void onStop() {
		com.bonree.agent.android.engine.external.ActivityInfo.stopActivity();
		super.onStop();
		this.orientationHelper.disable();
	}

	@Override
	public void finish() {
		super.finish();
		com.bonree.agent.android.engine.external.ActivityInfo.finishActivity(getClass().getName());
	}

	/**
	 * Left empty; the shutter click passes null as the shutter callback, so only this activity's
	 * onPictureTaken is registered, as the JPEG callback.
	 */
	@Override
	public void onShutter() {
	}

	@Override
	@com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PushAutoTrackHelper.onNewIntent(this, intent);
	}

	@Override
	public void onRestart() {
		com.bonree.agent.android.engine.external.ActivityInfo.onReStartTrace(getClass().getName());
		super.onRestart();
		com.bonree.agent.android.engine.external.ActivityInfo.endReStartTrace(getClass().getName());
	}
}
