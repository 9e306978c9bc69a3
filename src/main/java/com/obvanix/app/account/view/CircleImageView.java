/*
 * Shows a drawable as a circle by turning it into a bitmap, wrapping that in a BitmapShader whose
 * matrix centre-crops it, and painting a circle with that shader. The image setters and size
 * changes only mark the shader dirty. onDraw rebuilds it lazily from the padding-adjusted centre
 * and radius. It then draws fill, image, border and level badge in that order, so each later layer
 * covers the earlier ones. The Paints are created once and reconfigured on each draw.
 */
package com.obvanix.app.account.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvanix.app.account.R;

/**
 * Draws its image centre-cropped into a circle, over an optional fill colour, with an optional
 * border ring (civ_border_overlay draws the ring over the image instead of around it). A level
 * above 0 is shown as a small badge at the bottom right.
 */
public class CircleImageView extends ImageView {
    private int mBorderWidth = 0;
    private int mBorderColor = Color.BLACK;
    private boolean mBorderOverlay = false;
    private int mFillColor = Color.TRANSPARENT;
    private int mLevel = 0;

    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLevelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private Bitmap mBitmap;
    /**
     * True when the shader must be rebuilt on the next draw; it starts true so the first draw
     * builds it.
     */
    private boolean mDirty = true;

    /**
     * Keeps the field defaults: no border, black border colour, transparent fill.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
        mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        mFillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
        a.recycle();
    }

    /**
     * Shows the user's level as a badge; 0 or less hides it.
     */
    public void setLevel(int level) {
        // Only a redraw is needed; the image shader is left as it is.
        mLevel = level;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Marked dirty after super, so setupShader reads the new drawable through getDrawable().
        mDirty = true;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mDirty = true;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mDirty = true;
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mDirty = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre and radius the shader was built for no longer hold, so the next onDraw
        // rebuilds it.
        mDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The circle lives inside the padding. With no room left nothing is drawn and the dirty
        // flag stays set.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outer = Math.min(width, height) / 2f;
        // With overlay the image fills the whole circle and the ring covers its edge. Otherwise
        // the image shrinks by the border width so the ring surrounds it.
        float imageRadius = mBorderOverlay ? outer : outer - mBorderWidth;

        if (mDirty) {
            setupShader(cx, cy, imageRadius);
            mDirty = false;
        }
        // The fill circle has the image's radius, so it shows through transparent parts of the
        // image.
        if (mFillColor != Color.TRANSPARENT) {
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setColor(mFillColor);
            canvas.drawCircle(cx, cy, imageRadius, mFillPaint);
        }
        if (mBitmap != null) {
            // The shader paints the bitmap only inside this circle; the rest of the bitmap is
            // never drawn.
            canvas.drawCircle(cx, cy, imageRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            mBorderPaint.setColor(mBorderColor);
            // The stroke is centred on its radius, so outer - width/2 puts its outer edge at
            // outer: a 4px border on a 50px circle is drawn at radius 48.
            canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
        }
        if (mLevel > 0) {
            // The badge radius is a third of the circle's. Its centre sits r in from the right and
            // bottom of the square around the circle, so the badge touches both edges.
            float r = outer / 3f;
            float lx = cx + outer - r;
            float ly = cy + outer - r;
            mLevelPaint.setStyle(Paint.Style.FILL);
            mLevelPaint.setColor(Color.parseColor("#FF9900"));
            canvas.drawCircle(lx, ly, r, mLevelPaint);
            mLevelPaint.setColor(Color.WHITE);
            mLevelPaint.setTextAlign(Paint.Align.CENTER);
            // The text is 1.2 times the badge radius, and the baseline offset below centres the
            // digits vertically.
            mLevelPaint.setTextSize(r * 1.2f);
            Paint.FontMetrics fm = mLevelPaint.getFontMetrics();
            canvas.drawText(String.valueOf(mLevel), lx, ly - (fm.ascent + fm.descent) / 2f, mLevelPaint);
        }
    }

    /**
     * The drawable as a bitmap, scaled to cover the circle and centred in it.
     */
    private void setupShader(float cx, float cy, float radius) {
        mBitmap = toBitmap(getDrawable());
        // With no bitmap, onDraw skips the image. With no room, the shader is cleared so no stale
        // image is painted.
        if (mBitmap == null || radius <= 0) {
            mBitmapPaint.setShader(null);
            return;
        }
        // CLAMP repeats edge pixels if the circle ever reaches past the bitmap, which the cover
        // scale below prevents.
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float size = radius * 2f;
        // The larger ratio makes the bitmap cover the circle's square and crops the longer side. A
        // 200x100 bitmap in a 100px circle keeps scale 1.0 and loses 50px at its left and right.
        float scale = Math.max(size / mBitmap.getWidth(), size / mBitmap.getHeight());
        mShaderMatrix.reset();
        mShaderMatrix.setScale(scale, scale);
        // The translation moves the scaled bitmap's centre onto the circle's centre.
        mShaderMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2f, cy - mBitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mShaderMatrix);
        mBitmapPaint.setShader(shader);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly instead of being redrawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so the view's size is used instead, at
        // least 1 pixel.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds decide the area the drawable paints into the new bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
