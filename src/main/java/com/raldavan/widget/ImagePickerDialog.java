/*
 * Shows a two-item list dialog, camera first and album second, and turns the tapped row into
 * TYPE_CAMERA or TYPE_ALBUM for the listener set through setListener before the dialog closes;
 * Cancel closes it with no callback. newInstance only attaches the given arguments, which
 * onCreateDialog does not read.
 */
package com.raldavan.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.com.teldadex.R;

/**
 * Asks where a new image comes from: the album (TYPE_ALBUM) or the camera (TYPE_CAMERA). The
 * choice goes to the ImagePickerListener and the dialog closes.
 */
public class ImagePickerDialog extends DialogFragment {

    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_CAMERA = 2;

    public interface ImagePickerListener {
        void onImageSourceChosen(int type);
    }

    /**
     * Null until setListener is called; a tap then only dismisses the dialog.
     */
    private ImagePickerListener listener;

    public static ImagePickerDialog newInstance(Bundle args) {
        ImagePickerDialog dialog = new ImagePickerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ImagePickerListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] items = {getString(R.string.str_take_photo), getString(R.string.str_pick_album)};
        return new AlertDialog.Builder(requireActivity())
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        // Row 0 is the take-photo item, so which 0 maps to TYPE_CAMERA and row 1
                        // to TYPE_ALBUM; reordering the items must change this mapping too.
                        listener.onImageSourceChosen(which == 0 ? TYPE_CAMERA : TYPE_ALBUM);
                    }
                    dismiss();
                })
                .setNegativeButton(R.string.btn_text_cancel, null)
                .create();
    }
}
