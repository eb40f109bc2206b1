/*
 * Wires three buttons that act on the editor's shapes. Colour opens a colour wheel dialog and
 * hands a recoloured copy of the current item to addStickerBitmap. Fill sets crop mode and opens
 * the system image picker. Delete calls removeSticker and redraws the sticker view. It reads and
 * changes EditImageActivity's fields and methods directly, so it works only while that activity
 * hosts it.
 */
package com.mivilin.custompostermakerappdesign.EditImageFunctions.editimage.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivilin.custompostermakerappdesign.EditImageFunctions.EditImageActivity;
import com.mivilin.custompostermakerappdesign.R;

import colordialog.ColorDialogBuilder;
import colordialog.ColorPickClickListener;
import colorpicker.ColorWheelView;
import model.StickerItem;

/**
 * Options for the selected shape: recolour it, fill it with a picture from the gallery (through
 * the crop and the background remover), or delete it.
 */
public class shpaes extends Fragment {
    private EditImageActivity activity;

    public shpaes() {
    }

    @SuppressLint("ValidFragment")
    public shpaes(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            // Falls back to the host activity when built without one, and the cast needs an
            // EditImageActivity host.
            activity = (EditImageActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.fragment_shape_options, container, false);
        view.findViewById(R.id.shape_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts on green and offers a circular wheel at density 12.
                ColorDialogBuilder.with(activity)
                        .setInitialColor(Color.GREEN)
                        .setTitle("Shape color")
                        .setWheelType(ColorWheelView.WheelType.CIRCLE)
                        .setDensity(12)
                        .setPositiveButton("ok", new ColorPickClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // Reads the selected item when ok is tapped, not when the dialog
                                // opened, and with no item selected the pick does nothing.
                                StickerItem shape = activity.stickerView.currentItem;
                                if (shape != null) {
                                    // Passes the recoloured bitmap together with the original
                                    // overlay and the tag c, with false as applyColorFilter's
                                    // third argument.
                                    activity.addStickerBitmap(activity.applyColorFilter(shape.getOverlayBitmap(), selectedColor, false),
                                            shape.getOverlayBitmap(), "c");
                                }
                            }
                        })
                        .setNegativeButton("cancel", null)
                        .build()
                        .show();
            }
        });
        view.findViewById(R.id.shape_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker starts, so crop mode is already on when the picked image
                // comes back under galleryRequestCode.
                activity.isCropMode = Boolean.TRUE;
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        EditImageActivity.galleryRequestCode);
            }
        });
        view.findViewById(R.id.shape_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invalidate that follows redraws the sticker view so the removal shows at
                // once.
                activity.removeSticker();
                activity.stickerView.invalidate();
            }
        });
        return view;
    }
}
