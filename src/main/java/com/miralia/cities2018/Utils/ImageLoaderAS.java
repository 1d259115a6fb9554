/*
 * Downloads an image from a URL on a new background thread, decodes it into a Bitmap and sets it
 * on the view from the view's UI thread.
 */
package com.miralia.cities2018.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoaderAS {

    private static final ImageLoaderAS instance = new ImageLoaderAS();

    public static ImageLoaderAS getInstance() {
        return instance;
    }

    /**
     * Loads the image at url off the main thread and sets it on the view.
     */
    public void displayImage(final String url, final ImageView imageView) {
        // Each call starts its own thread, with no cache or cancellation, so if two calls target
        // the same view, whichever download finishes last sets it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data it cannot decode, which then clears the
                    // view.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // post hands the bitmap to the UI thread, because views may only be touched
                    // there.
                    imageView.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // A malformed URL is also an IOException, so every load failure is only logged
                    // and the view keeps its current image.
                    Log.e("ImageLoaderAS", "Cannot load " + url, e);
                }
            }
        }).start();
    }
}
