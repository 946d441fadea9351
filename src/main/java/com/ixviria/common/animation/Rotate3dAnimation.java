/*
 * Animates a view turning about a vertical axis through a fixed pivot while it moves along the
 * camera's depth axis. The constructor fixes the start and end angles, the pivot, the depth and
 * the direction of travel. initialize creates the Camera, and the framework calls
 * applyTransformation for each frame after that to build the frame's matrix.
 */
package com.ixviria.common.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    
    private final float mRotateDegree;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepth;
    private final boolean mForward;
    private final float mDirection;
    private Camera mCamera;
    
    public Rotate3dAnimation(float rotateDegree, float targetDegree, float centerX, float centerY, float depthZ,
            boolean isForward) {
        mRotateDegree = rotateDegree;
        mDirection = targetDegree;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepth = depthZ;
        mForward = isForward;
    }
    
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = mRotateDegree;
        // The angle is a linear blend of start and end: from 0 to 90, an interpolatedTime of 0.5
        // gives 45 degrees.
        float degrees = fromDegrees + (mDirection - fromDegrees) * interpolatedTime;
        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        // Forward moves the view from depth 0 out to mDepth; otherwise it comes back from mDepth
        // to 0.
        if (mForward) {
            camera.translate(0.0f, 0.0f, mDepth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, mDepth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting the pivot to the origin before the rotation and back after it turns the view
        // about (centerX, centerY) rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
    
}
