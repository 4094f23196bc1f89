/*
 * Dialog with a gallery button and a camera button. Each button calls its abstract hook, which the
 * creator supplies, and then dismisses the dialog. The layout is set in the constructor, so both
 * buttons exist before show is called.
 */
package quarobex;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.example.truck_hrie_driver.R;

/**
 * 上传照片对话框
 */
public abstract class SetImgDialog extends Dialog {

	public SetImgDialog(Context context) {
		super(context, R.style.dialog_style);
		setContentView(R.layout.set_img_dialog);
		System.out.println("llloooggg");
		
		findViewById(R.id.picture_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setGallery();
				SetImgDialog.this.dismiss();
			}
		});
		findViewById(R.id.camera_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCamera();
				SetImgDialog.this.dismiss();
			}
		});

	}

	public abstract void setCamera();

	public abstract void setGallery();

}
