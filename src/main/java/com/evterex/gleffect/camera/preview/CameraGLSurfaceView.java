/*
 * Shows the camera preview through OpenGL ES 2.0, with the view acting as its own renderer and
 * drawing only when a render is requested. A state field drives onDrawFrame on the GL thread.
 * STATE_INIT creates the SurfaceTexture, opens the camera, starts the preview, builds a
 * PreviewRenderer at the preview size, hands its texture to GLEffectNative and then moves to
 * STATE_SHOWING. STATE_SHOWING latches each new camera frame and draws it through PreviewRenderer
 * and then ScreenRenderer. onPause sets STATE_DESTROY, which frees the camera, texture and native
 * state, and onResume goes back to STATE_INIT from there.
 */
package com.evterex.gleffect.camera.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Pair;

import com.evterex.gleffect.GLEffectNative;
import com.evterex.gleffect.camera.CameraHolder;
import com.evterex.gleffect.camera.OnConfigCameraListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraGLSurfaceView extends GLSurfaceView implements
		SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
	
	public static final int STATE_START = -1;
	public static final int STATE_INIT = 0;
	public static final int STATE_SHOWING = 1;
	public static final int STATE_DESTROY =2;
	
	private OnDataReceiveListener dataListener;//图片数据处理接口
	private OnSurfaceListener surfaceListener;//surfaceview变化监听接口
	private OnConfigCameraListener configListener;//摄像头变化监听接口
	private boolean needData = false;//需要图片数据标志
	
	private CameraHolder cameraManager = new CameraHolder();//相机信息
	private int cameraId = -1;//摄像头id
	private int state = STATE_START;//myRender总状态（初始化，正常显示，暂停显示（pause，destroy））
	private int previousState = -1;//上一状态（-1，或者正常显示状态）

	private int previewWidth, previewHeight;//摄像头预览区域大小
	private SurfaceTexture surfaceTexture;
	private PreviewRenderer renderer;
	private ScreenRenderer viewport;

	public CameraGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setOnDataReceiveListener(OnDataReceiveListener l) {
		dataListener = l;
	}

	public void setOnConfigCameraListener(OnConfigCameraListener l) {
		this.configListener = l;
	}

	public void setOnSurfaceListener(OnSurfaceListener l) {
		this.surfaceListener = l;
	}

	public void setNeedData(boolean need) {
		needData = need;
	}

	/**
	 * Stores the old state in previousState. STATE_DESTROY is torn down right here on the calling
	 * thread; any other state only asks for a render, so onDrawFrame on the GL thread does the
	 * real work for it.
	 */
	public void setState(int state) {
		this.previousState = this.state;
		this.state = state;
		
		if (this.state == STATE_DESTROY) {
			cameraManager.releaseCamera();
			if (surfaceTexture != null) {
				surfaceTexture.release();
				surfaceTexture = null;
			}
			GLEffectNative.clear();
		} else {
			requestRender();
		}
	}

	public boolean getBackFront() {
		return cameraManager.isBackFront();
	}

	public int getCameraNumber() {
		return cameraManager.getCameraNumber();
	}

	public Pair<Integer, Integer> getPreviewSize() {
		return cameraManager.getPreviewSize();
	}

	private void initView() {
		setEGLContextClientVersion(2);
		setRenderer(this);
		// With RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender, which comes from
		// setState and from onFrameAvailable once per camera frame.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Rebuilt on every size change so the screen pass matches the current surface; it stays
		// null until the first onSurfaceChanged.
		viewport = new ScreenRenderer(width, height);
		if (surfaceListener != null) {
			surfaceListener.onSurfaceChanged(width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// STATE_START and STATE_DESTROY reach neither branch below, so for them the frame is only
		// cleared to black.
		if (this.state != STATE_START) {
			if (this.state == STATE_INIT) {
				// The texture is null on the first init and after STATE_DESTROY has released it,
				// so each resume builds a new one.
				if (surfaceTexture == null) {
					surfaceTexture = new SurfaceTexture(10);
					surfaceTexture.setOnFrameAvailableListener(this);
				}

				cameraManager.openCamera(cameraId);
				if (!cameraManager.isPreviewing()) {
					cameraManager.startPreview(surfaceTexture, configListener);
				}

				Pair<Integer, Integer> size = getPreviewSize();
				previewWidth = size.first;
				previewHeight = size.second;
				renderer = new PreviewRenderer(previewWidth, previewHeight);
				GLEffectNative.init(renderer.getTextureId(), previewWidth, previewHeight);

				// Switching state here makes the setup run only once; later renders, triggered by
				// camera frames, take the SHOWING branch.
				state =STATE_SHOWING;
			} else if (state ==STATE_SHOWING) {
				// updateTexImage latches the newest camera frame and has to come before
				// getTransformMatrix, whose matrix belongs to the latched frame.
				surfaceTexture.updateTexImage();

				float[] mtx = new float[16];
				surfaceTexture.getTransformMatrix(mtx);
				renderer.setTransformMatrix(mtx);

				if (needData && dataListener != null) {
					dataListener.onDataReceive();
				}
				renderer.draw();
				viewport.draw(renderer.getTextureId());
			}
		}

		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only a view that onPause has destroyed is set up again here; the very first start needs
		// an outside call to setState(STATE_INIT).
		if (state ==STATE_DESTROY) {// 暂停状态中断了回来
			setState(STATE_INIT);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		setState(STATE_DESTROY);
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		requestRender();
	}

}
