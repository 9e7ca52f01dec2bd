/*
 * Shows a live camera preview on a SurfaceView. The camera is passed in through setmCamera. The
 * surface callbacks then attach it to the holder and start the preview when the surface is
 * created, and restart it when the surface changes. setSepiaParameters reconfigures the same
 * camera to a fixed 640x480 size, adding a sepia effect and a candlelight scene only where the
 * device lists them. setmCamera must be called before the surface callbacks or setSepiaParameters
 * run.
 */
package com.sytenex.cuentame.activities.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

@SuppressWarnings("deprecation")
public class MyCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Camera mCamera;

    private final int FIXED_WIDTH = 640;
    private final int FIXED_HEIGTH = 480;


    public MyCameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push buffers are needed for camera preview on older platform versions; later versions
        // ignore this setting.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        if (mHolder.getSurface() == null) {
            // empty surface
            return;
        }

        // The preview is stopped before setPreviewDisplay so the camera can be moved to the
        // resized surface. Any failure here, including one from a null camera, is swallowed.
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // restart preview on the current surface
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e("SURFACE", e.toString());
        }

    }

    /**
     * The camera is neither stopped nor released here; that stays with the code that supplied it
     * through setmCamera.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void setSepiaParameters() {
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.set("cam_mode", 1);
        // The supported lists come from a fresh getParameters call. A null list, or one without
        // the entry, leaves that setting as it was.
        List<String> listColor = mCamera.getParameters().getSupportedColorEffects();
        if(listColor != null && listColor.contains("sepia")) {
            parameters.setColorEffect("sepia"); // Set the desired effect
        }

        // Both sizes are set to the fixed constants, and setParameters applies every change in one
        // call.
        parameters.setPictureSize(FIXED_WIDTH, FIXED_HEIGTH);
        parameters.setPreviewSize(FIXED_WIDTH, FIXED_HEIGTH);

        List<String> listScene = mCamera.getParameters().getSupportedSceneModes();
        if(listScene != null && listScene.contains("candlelight")) {
            parameters.setSceneMode("candlelight"); // Set the desired effect
        }

        mCamera.setParameters(parameters);
    }

	public Camera getmCamera() {
		return mCamera;
	}

	public void setmCamera(Camera mCamera) {
		this.mCamera = mCamera;
	}
}
