/*
 * A camera preview view that stacks a SurfaceView under a scan-frame overlay and sends each
 * preview frame to one of two decoders, chosen by isOcr. The surface callbacks drive the camera
 * through CameraManager: they open the back camera when the surface is created, start the preview
 * when it changes and release the camera when it is destroyed. Barcode frames are rotated and
 * cropped to the overlay rectangle on a pool thread, while OCR frames are queued to a lazily built
 * ImageDecoder. Both paths deliver results to the ScanCallback on the UI thread and drop a value
 * equal to lastResult, so one code is not reported twice in a row.
 */
package com.prisalin.agentapp2.function.scan.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.dtr.zbar.build.ZBarDecoder;
import com.fenbelix.sdk.ImageDecoder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.prisalin.agentapp2.LogUtils;
import com.prisalin.agentapp2.CameraManager;
import com.prisalin.agentapp2.DisplayUtil;
import com.prisalin.agentapp2.ThreadPoolManager;
import com.prisalin.agentapp2.StringUtils;
import com.prisalin.agentapp2.ToastUtils;
import com.prisalin.modulemarketbase.bean.ScannerBean;
import com.prisalin.modulemarketbase.orc.ScanCallback;
import com.prisalin.modulemarketbase.widget.ScanBoxView;

public class ZBarScanView extends FrameLayout implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback {
	static {
		// Runs when the class is first loaded, so the native library is in place before any
		// instance is built.
		System.loadLibrary("native-lib");
	}
	protected ScanBoxView scanBoxView;    //遮罩view
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ZBarDecoder decoder;
	private ScanCallback scanResultListener;
	private ImageDecoder imageDecoder;
	/**
	 * Computed from the overlay on the first barcode frame that needs it, then reused for every
	 * later frame.
	 */
	private Rect scanRect;
	private boolean busy = false;
	private boolean isOcr = false;
	/**
	 * Last value passed to the listener; an equal decoded value is dropped, and setIsOcr clears it
	 * so the same code can be reported again.
	 */
	private String lastResult = "";
	public ZBarScanView(Context context) {
		this(context, null);
	}
	public ZBarScanView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	/**
	 * Kept because initView runs from the constructor and reads both fields; they are assigned
	 * just before that call.
	 */
	private Context context;
	private AttributeSet attrs;

	public ZBarScanView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.attrs = attrs;
		initView();
	}

	/**
	 * OCR frames go straight into the image decoder's queue on the calling thread. Barcode frames
	 * are decoded on a pool thread, with the camera parameters read here.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// only decode while a camera with parameters is available
		if(null != CameraManager.getCamera() && null != CameraManager.getCamera().getParameters()){
		// The OCR path does no rotation and hands the raw frame over on the preview callback
		// thread.
		if (isOcr) {
			decodeOcrFrame(data);
		} else {
			busy = true;
			// Read here on the callback thread so the pool thread decodes with the preview size
			// that belonged to this frame.
			final Camera.Parameters parameters = CameraManager.getCamera().getParameters();
			ThreadPoolManager.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					decodeFrame(data, parameters);
				}
			});
		}
	  }
	}
	
	private void decodeFrame(final byte[] data, Camera.Parameters parameters) {
		if(null == data){
			return;
		}
		try {
			String result;
			int width = parameters.getPreviewSize().width;
			int height = parameters.getPreviewSize().height;

			// rotate the preview frame by 90 degrees
			byte[] rotatedData = new byte[data.length];
			// Rotates the first width*height bytes by 90 degrees: pixel (x, y) moves to row x,
			// column height-1-y of an image that is height wide. With width 4 and height 2, pixel
			// x=1, y=0 goes from index 1 to index 1*2+2-0-1 = 3. Bytes past width*height stay
			// zero, and indexes beyond the array are skipped.
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int fromIndex = y * width + x;
					if (fromIndex >= data.length) {
						continue;
					}
					int toIndex = x * height + height - y - 1;
					if (toIndex >= data.length) {
						continue;
					}
					rotatedData[toIndex] = data[fromIndex];
				}
			}

			//每次获取 没必要的
			if (null == scanRect && null != scanBoxView) {
				// The overlay gives its rectangle for the preview width, and the rectangle is
				// cached from then on.
				scanRect = scanBoxView.getScanBoxAreaRect(width);
			}

			if (null != decoder && null != scanRect) {
				// Width and height are swapped because the buffer now holds the rotated image.
				result = decoder.decodeCrop(rotatedData, height, width, scanRect.left, scanRect.top, scanRect.width(), scanRect.height());
				LogUtils.i("ZBarScanView", result);
				if (null != scanResultListener) {
					if (StringUtils.isNotEmpty(result)) {
						final String finalResult = result;
						ToastUtils.runOnUi(new Runnable() {
							@Override
							public void run() {
								// The check and the update both run on the UI thread.
								if (StringUtils.isNotEmpty(lastResult) && lastResult.equals(finalResult)) {
									busy = false;
									return;
								}
								lastResult = finalResult;
								scanResultListener.onResult(true, finalResult, data);
								LogUtils.i("ZBarScanView", finalResult);
							}
						});

					} else {
						busy = false;
					}
				}
				ThreadPoolManager.getInstance().stop();
			}
		} catch (Exception e) {
			// Any exception during rotation or decoding is reported as a failure with an empty
			// value and null data.
			if (null != scanResultListener) {
				ToastUtils.runOnUi(new Runnable() {
					@Override
					public void run() {
						scanResultListener.onResult(false, "", null);
						busy = false;
					}
				});
			}
		}

	}

	/**
	 * The first OCR frame builds and starts the decoder, bound to the overlay; every frame,
	 * including the first, is then added to its queue.
	 */
	private void decodeOcrFrame(byte[] data) {
		if (null == imageDecoder) {
			imageDecoder = new ImageDecoder(scanBoxView, new ScanCallback() {
				@Override
				public void onResult(final boolean isSuccess, final String realValue, final byte[] data) {
					// Uses the same duplicate filter as the barcode path; an empty value is not
					// passed on.
					if (null != scanResultListener) {
						if (StringUtils.isNotEmpty(realValue)) {
							final String finalResult = realValue;
							ToastUtils.runOnUi(new Runnable() {
								@Override
								public void run() {
									if (StringUtils.isNotEmpty(lastResult) && lastResult.equals(finalResult)) {
										busy = false;
										return;
									}
									lastResult = finalResult;
									scanResultListener.onResult(true, finalResult, data);
								}
							});

						} else {
							busy = false;
						}

					}
				}
				@Override
				public void onResultWithSize(boolean isSuccess, String realValue, byte[] imgData, ScannerBean.Size size) {
					//no use
				}
			});
			imageDecoder.start();
		}
		imageDecoder.addImage(data);
	}

	public ScanBoxView getScanBoxView() {
		return scanBoxView;
	}

	/**
	 * The overlay is only created when XML attributes were given, so a view built in code has no
	 * ScanBoxView.
	 */
	public void initView() {
		decoder = new ZBarDecoder();
		surfaceView = new SurfaceView(context);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		addView(surfaceView);
		if (null != attrs && null == scanBoxView) {
			scanBoxView = new ScanBoxView(context);
			scanBoxView.init(attrs);
		}else {
			removeView(scanBoxView);
		}
		if (null != scanBoxView) {
			addView(scanBoxView);
		}
		setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, ZBarScanView.class);
				CameraManager.getCamera();
				MethodInfo.onClickEventEnd();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		LogUtils.d("surface created----------------");
		// Registers this view with CameraManager when the camera opens; the preview display and
		// frame callback are set right after.
		CameraManager.openCamera(Camera.CameraInfo.CAMERA_FACING_BACK, 30, this);
		CameraManager.setPreviewDisplay(surfaceHolder);
		CameraManager.setPreviewCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		LogUtils.d("surface Changed----------------");
		CameraManager.startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		LogUtils.d("surface Destroyed----------------");
		CameraManager.releaseCamera();
	}

	@Override
	public void onAutoFocus(boolean success, final Camera camera) {
		// Each autofocus result schedules another autofocus 500 ms later, which keeps focusing in
		// a loop for as long as a camera is open. Errors, such as a camera released in the
		// meantime, are only printed.
		ToastUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (null != CameraManager.getCamera()) {
						CameraManager.getCamera().autoFocus(ZBarScanView.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500L);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Publishes the measured size to CameraManager; resolveSize takes the spec size for
		// EXACTLY, the smaller of the two for AT_MOST, and the minimum for UNSPECIFIED.
		CameraManager.viewWidth = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		CameraManager.viewHeight = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
	}

	public void setIsOcr(boolean isOcr) {
		this.isOcr = isOcr;
		// OCR uses a lower, wider box (65 dp tall, screen width minus 75 dp) than barcodes (120 dp
		// tall, screen width minus 60 dp).
		if (isOcr) {
			scanBoxView.setBarcodeRectHeight(DisplayUtil.dipToPx(getContext(), 65.0F));
			scanBoxView.setRectWidth(DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dipToPx(getContext(), 75.0F));
		}else{
			scanBoxView.setBarcodeRectHeight(DisplayUtil.dipToPx(getContext(), 120.0F));
			scanBoxView.setRectWidth(DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dipToPx(getContext(), 60.0F));
		}
		lastResult ="";
		busy =false;
	}

	public void setScanResultListener(ScanCallback scanResultListener) {
		this.scanResultListener = scanResultListener;
	}
}
