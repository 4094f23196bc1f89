/*
 * Callback for a finished image download, passing the bitmap, its URI and the target view.
 */
package my_order;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface OnImageDownload {

	public void onDownloadSucc(Bitmap bitmap, String uri, ImageView imageView);
}
