/*
 * Immutable holder pairing an opened Camera with its numeric id, facing and orientation, all fixed
 * at construction. The id has no getter and is used only by toString, which for id 0 and
 * orientation 90 yields "Camera #0 : ", then the facing, a comma and 90.
 */
package com.mylhyl.zxing.scanner.camera.info;

import android.hardware.Camera;

public final class CameraInfo {

    private final int cameraId;
    private final Camera camera;
    private final CameraFacing facing;
    private final int orientation;

    public CameraInfo(int cameraId,
                      Camera camera,
                      CameraFacing facing,
                      int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        return "Camera #" + cameraId + " : " + facing + ',' + orientation;
    }
}
