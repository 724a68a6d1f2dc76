/*
 * Draws its text as a see-through cut in a background drawable. The glyphs are rendered into an
 * alpha-only mask, the background is drawn into an offscreen bitmap, and the mask is subtracted
 * from it with DST_OUT. Only the result is copied to the screen. The drawable is kept in
 * mBackground instead of the real view background, and onSizeChanged creates the buffers that
 * onDraw depends on.
 */
package a.sample.slambook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TransparentText extends AppCompatTextView {

    private Bitmap mBackgroundBitmap;
    private Canvas mBackgroundCanvas;
    private Paint  mPaint;

    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;

    private Drawable mBackground;

    public TransparentText(Context context) {
        super(context);
        init();
    }

    public TransparentText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private static void clear(Canvas canvas) {
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
    }

    private void init() {
        mPaint = new Paint();
        // DST_OUT keeps the destination only where the source alpha is zero, so drawing the mask
        // with this paint erases the background wherever glyphs have coverage.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Opaque black text gives glyphs full alpha in the mask. The super calls bypass the
        // overrides below, keeping the real background transparent.
        super.setTextColor(Color.BLACK);
        super.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void setBackground(Drawable background) {
        // Passing the same instance again does nothing, which also avoids a relayout.
        if(mBackground == background){
            return;
        }

        mBackground = background;

        final int width = getWidth();
        final int height = getHeight();
        // Before the first layout the size is 0 x 0; bounds are then set in onSizeChanged instead.
        if(mBackground != null && width != 0 && height != 0){
            mBackground.setBounds(0, 0, width, height);
        }

        requestLayout();
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackground(new ColorDrawable(color));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both buffers are rebuilt at the new size, at least 1 x 1 as a bitmap can't be empty.
        // ALPHA_8 is enough for the mask, since only coverage is needed.
        mBackgroundBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        mBackgroundCanvas = new Canvas(mBackgroundBitmap);

        mMaskBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ALPHA_8);
        mMaskCanvas = new Canvas(mMaskBitmap);

        if(mBackground != null){
            mBackground.setBounds(0, 0, w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no background drawable nothing is drawn at all, so the text itself is invisible
        // too.
        if(mBackground == null){
            return;
        }

        drawMask();
        drawBackground();

        canvas.drawBitmap(mBackgroundBitmap, 0, 0, null);
    }

    @SuppressLint("WrongCall")
    private void drawMask() {
        clear(mMaskCanvas);
        // Calling the text view's own onDraw on the mask canvas renders only the glyph coverage;
        // the suppression covers this direct onDraw call.
        super.onDraw(mMaskCanvas);
    }

    private void drawBackground() {
        clear(mBackgroundCanvas);

        mBackground.draw(mBackgroundCanvas);
        // The order matters: the background must be drawn first so the mask has pixels to erase.
        mBackgroundCanvas.drawBitmap(mMaskBitmap, 0, 0, mPaint);
    }
}
