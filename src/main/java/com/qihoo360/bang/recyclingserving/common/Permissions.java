/*
 * Constant permission arrays for camera, video and scan requests, with matching display-label
 * arrays. Each label array has one entry per permission of its group; VIDEO_LABEL's three labels
 * pair by position with VIDEO's camera, audio and storage permissions.
 */
package com.qihoo360.bang.recyclingserving.common;

import android.Manifest;

public final class Permissions {

    public final static class PermissionGroups {

        public static final String[] CAMERA =
                new String[] {
                Manifest.permission.CAMERA};

        public static final String[] VIDEO = new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };


        public static final String SCAN[] = {
                Manifest.permission.CAMERA };

        public final static class PermissionLabels{

            public static final String CAMERA_LABEL[]={
                    "拍照", } ;

            public static final String CAMERA_ONLY_LABEL[]={
                    "拍照", } ;

            public static final String VIDEO_LABEL[] = new String[] {
                    "拍照", "录音", "读写SD卡" };

        }

    }

}
