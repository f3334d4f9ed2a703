/*
 * Draws a two-tone selection ring over the image: onDraw paints the image first, then, only while
 * isSelected() is true, two concentric circles with one stroke paint.
 */
package app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that draws a black and white ring around itself while it is selected.
 */
public class SelectableView extends AppCompatImageView {
    /**
     * Shared by both circles; onDraw sets its colour before each one.
     */
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectableView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // Sized from the shorter side: on a 100x60 view the radius is 30, so the 3-pixel rings
            // sit at 28 and 25, inside the bounds.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            ringPaint.setColor(Color.BLACK);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - 2, ringPaint);
            ringPaint.setColor(Color.WHITE);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - 5, ringPaint);
        }
    }
}
