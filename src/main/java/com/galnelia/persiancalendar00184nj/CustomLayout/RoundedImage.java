/*
 * Gives an image view rounded corners: draw() renders the normal view content into an offscreen
 * bitmap, erases its corners with a mask, then copies the result to the real canvas. All three
 * constructors call init(), which converts the fixed dp radius to pixels and prepares both paints.
 * The mask is cached and rebuilt by createMask() only when the canvas size changes.
 */
package com.galnelia.persiancalendar00184nj.CustomLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class RoundedImage extends AppCompatImageView {

    /**
     * Radius in dp; init() converts it to pixels, so 13dp at a display density of 2.0 gives 26px.
     */
    private static final float CORNER_RADIUS = 13.0f;
    private float cornerRadius;

    /**
     * Cached corner mask sized to the last canvas drawn; null until the first draw().
     */
    private Bitmap maskBitmap;
    private Paint paint, maskPaint;

    public RoundedImage(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RoundedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RoundedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS,
                context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // CLEAR mode makes drawing the mask erase the offscreen pixels wherever the mask is
        // opaque.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Clears the skip-drawing flag so the framework calls draw() for this view.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // create the holder bitmap with the same size as the parameter canvas
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(),
                canvas.getHeight(), Bitmap.Config.ARGB_8888);
        // create a new canvas around that bitmap
        Canvas c = new Canvas(bitmap);
        // This should trigger the execution of onDraw()
        super.draw(c);
        // The mask is built from the canvas size, and built again when that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        // paint the bitmap with a mask on the view's canvas
        c.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private Bitmap createMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // An opaque full-size fill followed by a CLEAR rounded rectangle leaves alpha only in the
        // four corners outside that rectangle.
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width,
                height, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        RectF rectF = new RectF(0, 0, width, height);
        // Uses the pixel radius set in init(), which every constructor runs before any draw().
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return mask;
    }
}
