/*
 * Connects a photo grid's callbacks to the BGA picker and preview screens. Tapping add remembers
 * the grid and calls choicePhoto, which asks for camera and storage permission and, once it is
 * granted, opens the picker for the grid's free slots. onActivityResult then appends the chosen
 * paths to that same grid. Delete and tap act directly on the grid that raised them.
 */
package com.dc.baselib.mvvm;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.Nullable;

import com.dc.baselib.R;
import com.dc.baselib.utils.GlidePhotoLoader;

import java.util.ArrayList;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * A screen whose photo layouts (BGASortableNinePhotoLayout, delegate = this) pick photos from the
 * gallery or camera, drop them, and preview them.
 */
public abstract class AbsPhotoLifecycleActivity<T extends AbsViewModel> extends AbsLifecycleActivity<T>
        implements BGASortableNinePhotoLayout.Delegate {

    /**
     * These codes match the picker result and the permission callback to this class, so a subclass
     * must use other values for its own requests.
     */
    private static final int RC_CHOOSE_PHOTO = 0x501;
    private static final int RC_PHOTO_PERMISSIONS = 0x502;

    /** The layout whose "add" was tapped; it receives the picked photos. */
    private BGASortableNinePhotoLayout mPickingLayout;

    /**
     * install runs before super.onCreate because BaseActivity's onCreate calls initView, and a
     * grid set up there may already show photos.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        GlidePhotoLoader.install();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        mPickingLayout = sortableNinePhotoLayout;
        choicePhoto();
    }

    /**
     * When permission is granted later, EasyPermissions calls this method again (forwarded by
     * BaseActivity.onRequestPermissionsResult). That is why it takes no arguments and reads the
     * grid from mPickingLayout.
     */
    @AfterPermissionGranted(RC_PHOTO_PERMISSIONS)
    private void choicePhoto() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.base_photo_permission), RC_PHOTO_PERMISSIONS, perms);
            return;
        }
        // mPickingLayout is not saved in the instance state, so after the screen is recreated a
        // permission result finds no grid to fill and stops here.
        if (mPickingLayout == null) {
            return;
        }
        // Camera shots are saved in the app's own pictures folder
        int remaining = mPickingLayout.getMaxItemCount() - mPickingLayout.getItemCount();
        // The remaining count caps the selection: a grid with max 9 that holds 3 lets the picker
        // choose up to 6.
        startActivityForResult(BGAPhotoPickerActivity.newIntent(this, getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                remaining, null, false), RC_CHOOSE_PHOTO);
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Only the grid changes here; the models list passed in is not touched by this code.
        sortableNinePhotoLayout.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // No save folder: the preview offers no download
        startActivity(BGAPhotoPreviewActivity.newIntent(this, null, models, position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker adds nothing, and a result with no remembered grid is dropped.
        if (requestCode == RC_CHOOSE_PHOTO && resultCode == RESULT_OK && mPickingLayout != null) {
            mPickingLayout.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data));
        }
    }
}
