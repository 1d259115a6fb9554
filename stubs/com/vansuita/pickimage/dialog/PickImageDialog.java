// Replacement for PickImage (not served by Maven Central): a dialog that offers camera and gallery, starts
// the chosen app, and hands the image, kept in a file with its EXIF, to the activity's onPickResult.
package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Headless fragment: an AlertDialog offers camera or gallery, the result is saved as picked.jpg in
 * the cache folder and handed to the activity, which must implement IPickResult.
 */
public class PickImageDialog extends Fragment {

    private static final int CAMERA = 0, GALLERY = 1;

    /**
     * The setup is ignored in this stub.
     */
    public static PickImageDialog build(PickSetup setup) {
        return new PickImageDialog();
    }

    public PickImageDialog show(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(this, "PickImageDialog").commitNow();
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(which == CAMERA ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), which);
                    }
                })
                .show();
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            File file = new File(getActivity().getCacheDir(), "picked.jpg");
            Exception error = null;
            try {
                if (requestCode == CAMERA) {
                    // Without EXTRA_OUTPUT the camera hands back only a small thumbnail in the
                    // data extra.
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } else {
                    try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData())) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            Bitmap bitmap = error == null ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (error == null && bitmap == null) {
                error = new IOException("Not an image");
            }
            ((IPickResult) getActivity()).onPickResult(new PickResult(bitmap, file.getPath(), error));
        }
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
