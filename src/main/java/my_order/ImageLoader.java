package my_order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows an image from a URL in an ImageView: downloads it off the main thread and sets it on the
 * main thread, unless the view was given another URL in the meantime.
 */
public class ImageLoader {
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		final OnImageDownload onImageDownload = new OnImageDownload() {
			@Override
			public void onDownloadSucc(Bitmap bitmap, String uri, ImageView view) {
				if (uri.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		};
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							onImageDownload.onDownloadSucc(bitmap, url, imageView);
						}
					});
				}
			}
		}.start();
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
