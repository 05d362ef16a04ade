/*
 * Asks the Activity for drag-and-drop permissions tied to a DragEvent and returns a
 * DragPermissions, or null when the request cannot be made or yields nothing.
 */
package com.tortemex.miaole.drag;

import android.app.Activity;
import android.os.Build;
import android.view.DragAndDropPermissions;
import android.view.DragEvent;

/**
 * ================================================
 * Description: 拖拽权限
 * ================================================
 */
public final class DragPermissions {

    private DragPermissions(Object permissions){

    }

    public static DragPermissions fromDragEvent(Activity activity, DragEvent dragEvent){
        // requestDragAndDropPermissions exists only from API 24 (N), so older devices get null and
        // every caller must null-check the result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            return null;
        }
        DragAndDropPermissions permissions = activity.requestDragAndDropPermissions(dragEvent);
        if (permissions == null){
            return null;
        }
        return new DragPermissions(permissions);
    }
}
