/*
 * Labels the direction of an opened camera; the manager here passes BACK.
 */
package com.mylhyl.zxing.scanner.camera.info;

/**
 * 摄像头朝向,与 Camera.CameraInfo.CAMERA_FACING_BACK(0)、CAMERA_FACING_FRONT(1) 同序
 */
public enum CameraFacing
{
    BACK,
    FRONT
}
