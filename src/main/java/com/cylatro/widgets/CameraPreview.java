package com.cylatro.widgets;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * SurfaceView showing a Camera preview in portrait; the caller owns the camera and must release
 * it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

  public static final String TAG = "CameraPreview";

  public Camera mCamera;
  public SurfaceHolder mHolder;
  public Camera.Size mPreviewSize;

  public boolean surfaceDone = false;

  public CameraPreview(Context context, Camera camera, Camera.Size previewSize) {
    super(context);
    mCamera = camera;
    // Set to Portrait orientation: 90 degrees
    mCamera.setDisplayOrientation(90);
    Camera.Parameters params = mCamera.getParameters();
    params.setRotation(90);
    mCamera.setParameters(params);
    mPreviewSize = previewSize;
    // Install a SurfaceHolder.Callback so we get notified when the
    // underlying surface is created and destroyed.
    mHolder = getHolder();
    mHolder.addCallback(this);
  }

  public boolean isSurfaceDone() {
    return surfaceDone;
  }

  public void setSurfaceDone(boolean surfaceDone) {
    this.surfaceDone = surfaceDone;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Width follows the parent's spec; height is replaced below whenever a preview size is given.
    final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
    final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
    setMeasuredDimension(width, height);

    // If there is a specified preview size
    if (mPreviewSize != null) {
      // Example: a 1280x720 preview gives ratio 1.777…, so a 720-pixel-wide view is measured about
      // 1280 tall, matching the rotated portrait image.
      float ratio;
      // The ratio is always the longer side over the shorter one
      if (mPreviewSize.height >= mPreviewSize.width) {
        // Ratio in portrait is -> (h/w)
        ratio = (float) mPreviewSize.height / (float) mPreviewSize.width;
      } else {
        // Ratio in landscape is -> (w/h)
        ratio = (float) mPreviewSize.width / (float) mPreviewSize.height;
      }
      // Compute final Height of the preview box from its Width
      setMeasuredDimension(width, (int) (width * ratio));
    }
  }

  public void startPreview() {
    mCamera.startPreview();
  }

  public void stopPreview() {
    mCamera.stopPreview();
  }

  public void surfaceCreated(SurfaceHolder holder) {
    // Callers can read this flag to know a surface exists before starting the preview.
    surfaceDone = true;
    // The Surface has been created, now tell the camera where to draw the preview.
    try {
      mCamera.setPreviewDisplay(holder);
    } catch (IOException e) {
      e.getMessage();
      surfaceDone = false;
      Log.e(TAG, "Error setting camera preview display", e);
    }
  }

  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceDone = false;
    // Take care of releasing the Camera preview in your activity.
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    if (mHolder.getSurface() == null) {
      // preview surface does not exist
      return;
    }
    // stop preview before making changes
    try {
      // The preview must be stopped before the display changes; stopping when none runs throws,
      // which is ignored.
      mCamera.stopPreview();
    } catch (Exception e) {
      // ignore: tried to stop a non-existent preview
    }

    // start preview again
    try {
      // Reattaches the holder and restarts at the new size; failures are logged.
      mCamera.setPreviewDisplay(mHolder);
      mCamera.startPreview();
    } catch (Exception e) {
      e.getMessage();
      Log.e(TAG, "Error restarting camera preview", e);
    }
  }
}
