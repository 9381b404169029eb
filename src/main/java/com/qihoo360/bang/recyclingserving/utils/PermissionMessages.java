/*
 * Builds prompt strings that name the permissions still missing from a permission group. Each
 * public getter pairs an array of permission strings with a parallel array of display labels.
 * Every path ends in buildRationaleMessage, which joins the labels of the permissions not yet
 * granted between a fixed opening phrase and a closing phrase.
 */
package com.qihoo360.bang.recyclingserving.utils;

import android.content.Context;

import com.qihoo360.bang.recyclingserving.common.Permissions.PermissionGroups;

import java.util.ArrayList;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionMessages {

    public static String getCameraRationale(Context context) {
        return buildRationale(context, PermissionGroups.CAMERA, PermissionGroups.PermissionLabels.CAMERA_LABEL);
    }

    public static String getCameraSettingsRationale(Context context) {
        return buildSettingsRationale(context, PermissionGroups.CAMERA, PermissionGroups.PermissionLabels.CAMERA_LABEL);
    }

    public static String getCameraDeniedRationale(Context context) {
        return buildDeniedRationale(context, PermissionGroups.CAMERA, PermissionGroups.PermissionLabels.CAMERA_LABEL);
    }

    /**
     * Only the camera group has a denied variant here; the scan and feedback groups have rationale
     * and settings messages only.
     */
    public static String getScanRationale(Context context) {
        return buildRationale(context, PermissionGroups.SCAN, PermissionGroups.PermissionLabels.CAMERA_ONLY_LABEL);
    }

    public static String getScanSettingsRationale(Context context) {
        return buildSettingsRationale(context, PermissionGroups.SCAN, PermissionGroups.PermissionLabels.CAMERA_ONLY_LABEL);
    }

    public static String getFeedbackRationale(Context context) {
        return buildRationale(context, PermissionGroups.VIDEO, PermissionGroups.PermissionLabels.VIDEO_LABEL);
    }

    public static String getFeedbackSettingsRationale(Context context) {
        return buildSettingsRationale(context, PermissionGroups.VIDEO, PermissionGroups.PermissionLabels.VIDEO_LABEL);
    }

    public static String buildRationale(Context context,
                                        String[] permissions, String[] permissionsNames) {
        return buildRationaleMessage(context, permissions, permissionsNames, "应用需要", "权限!");
    }

    public static String buildSettingsRationale(Context context,
                                                String[] permissions, String[] permissionsNames) {
        return buildRationaleMessage(context, permissions, permissionsNames, "请到设置界面开启应用", "权限!");
    }

    public static String buildDeniedRationale(Context context,
                                              String[] permissions, String[] permissionsNames) {
        ArrayList<String> deniedPermissions = new ArrayList<>();
        ArrayList<String> deniedPermissionsName = new ArrayList<>();

        // permissionsNames must be at least as long as permissions, because labels are matched by
        // index. The filtered arrays keep that pairing.
        for (int i = 0; i < permissions.length; i++) {
            if (!EasyPermissions.hasPermissions(context, permissions[i])) {
                deniedPermissions.add(permissions[i]);
                deniedPermissionsName.add(permissionsNames[i]);
            }
        }

        return buildRationaleMessage(context, deniedPermissions.toArray(new String[deniedPermissions.size()]),
                deniedPermissionsName.toArray(new String[deniedPermissionsName.size()]),
                "应用未获取到", "相关权限!");
    }

    public static String buildRationaleMessage(Context context,
                                                       String[] permissions,
                                                       String[] permissionsNames,
                                                       String rationaleStartMsg,
                                                       String rationaleEndMsg) {
        // The opening phrase is the prefix; each missing permission's label is followed by the 、
        // separator.
        StringBuilder message = new StringBuilder(rationaleStartMsg);
        for (int i = 0; i < permissions.length; i++) {
            if (!EasyPermissions.hasPermissions(context, permissions[i])) {
                message.append(permissionsNames[i]).append("、");
            }
        }

        // The last character is cut off before the end phrase is appended. With opening 应用需要 and
        // missing labels A and B, the builder holds 应用需要A、B、, which is trimmed to 应用需要A、B before
        // 权限! is added. When nothing is missing, no separator was added, so the trim removes the
        // last character of the opening phrase instead.
        return message.substring(0, message.length() - 1) + rationaleEndMsg;
    }


}
