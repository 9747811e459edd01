/*
 * Shows an image from a URL in an ImageView and keeps a PNG copy on device storage under the app's
 * data folder, named from the URL. It tries that file first; on a miss Picasso loads the URL and,
 * on success, the displayed bitmap is written back so the next call can read it. The load and save
 * paths must build the same name and location.
 */
package watermark.diyalotech.com.watermarkadmin.appUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import watermark.diyalotech.com.watermarkadmin.R;

public class ImageUtil {
    public static void showNetworkImage(Context context, String url, ImageView imageView)
    {
        // A null URL leaves the ImageView unchanged.
        if (url !=null) {
            try {
                Bitmap bitmap = loadImageFromStorage(context, url);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // The context is cast to Activity; any other context throws
                    // ClassCastException, which the catch below prints, and nothing is shown.
                    getImageFromNetwork((Activity) context, url, imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Bitmap loadImageFromStorage(Context context, String url) {
        Bitmap b;
        if(context !=null && url !=null) {
            final String imageName = getCacheString(url);
            try {
                String path = "/data/user/0/" + context.getPackageName()+"/images";
                File f = new File(path, imageName + ".png");
                File file=new File(f,imageName+".png");
                // The folders are created before reading. When no file exists yet, FileInputStream
                // throws FileNotFoundException, an IOException, and null is returned, which starts
                // the network load.
                f.mkdirs();
                FileInputStream in = new FileInputStream(file);
                b = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                b=null;
            }
            return b;
        }else{
            return null;
        }
    }

    private static void getImageFromNetwork(final Activity activity, final String url, final ImageView imageView) {
        Picasso.get().load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // The bitmap is read back from the ImageView after Picasso sets it, rather than
                // from a separate download.
                final Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (bitmap != null) {
                    saveToInternalStorage(activity, bitmap, url);
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the launcher icon is shown and nothing is saved, so a later call
                // tries the network again.
                imageView.setImageResource(R.drawable.ic_launcher);
            }
        });
    }

    private static void saveToInternalStorage(Activity activity, Bitmap bitmapImage, String url) {
        if(activity != null) {
            String imageName = getCacheString(url);
            String path = "/data/user/0/" + activity.getPackageName() + "/images";
            File f = new File(path, imageName + ".png");
            // Same path as loadImageFromStorage, so a saved image is found on the next call.
            File file = new File(f, imageName + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // The quality value of 100 is ignored for PNG, which is lossless.
                bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getCacheString(String url)
    {
        // Joins the word after the second-to-last slash with the word after the last slash; for
        // "x/files/abc123.png" this gives "files" + "abc123" = "filesabc123". \w stops at dots and
        // hyphens, and URLs sharing those two words get the same file name.
        return url.replaceFirst(".*/(\\w+).*/(\\w+).*", "$1")+url.replaceFirst(".*/(\\w+).*", "$1");
    }
}
