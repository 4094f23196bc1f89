/*
 * A text field that draws a one-pixel grey line along its bottom edge after the normal rendering.
 */
package torraren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTools extends EditText {
	private Paint mPaint = new Paint();
	  public EditTools(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  mPaint.setStyle(Paint.Style.STROKE);
	  mPaint.setColor(0xFF888888);  
	  }
	@Override
	public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
	// The line runs along the last pixel row, so a 200x40 view draws from (0,39) to (199,39).
	canvas.drawLine(0, this.getHeight()-1, this.getWidth()-1,  this.getHeight()-1, mPaint);
	}
}
