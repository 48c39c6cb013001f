// Stand-in for the poly-picker library's ImageInternalFetcher (nl.changer.polypicker.utils),
// which is not served: shows a picture (a file path, file:// or content:// Uri) in an ImageView,
// decoded at about the given size in pixels.
package nl.changer.polypicker.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public class ImageInternalFetcher {
    private final Context context;
    private final int size;

    public ImageInternalFetcher(Context context, int size) {
        this.context = context;
        this.size = size;
    }

    public void loadImage(Uri uri, ImageView imageView) {
        // Decoding happens on the calling thread, whereas the library's fetcher loads in the
        // background.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= size && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            imageView.setImageBitmap(decode(uri, options));
        } catch (Exception e) {
            imageView.setImageDrawable(null);
        }
    }

    private android.graphics.Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        if ("content".equals(uri.getScheme())) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
