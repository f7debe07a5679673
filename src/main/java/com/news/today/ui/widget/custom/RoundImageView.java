/*
 * Draws its image cropped to a circle centred in the view, with an optional ring on top. The
 * constructor reads the ring thickness (default 0, meaning no ring) and colour (default white)
 * into a stroke paint. onDraw clips the canvas to the circle, lets ImageView draw inside that
 * clip, restores the canvas and then strokes the ring.
 */
package com.news.today.ui.widget.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.news.today.R;

/**
 * 描述： 圆形头像，可带边框（border_thickness, border_color）.
 */
public class RoundImageView extends ImageView {
    private int mBorderThickness;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundImageView);
        try {
            mBorderThickness = a.getDimensionPixelSize(R.styleable.roundImageView_border_thickness, 0);
            mBorderPaint.setColor(a.getColor(R.styleable.roundImageView_border_color, Color.WHITE));
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderThickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-size keeps the circle inside the view: a 200x120 view gives cx 100, cy
        // 60 and radius 60.
        float radius = Math.min(cx, cy);
        // The picture is clipped to the inscribed circle, the border drawn over its edge.
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore confine the clip to the image, so the ring is drawn without it.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderThickness > 0) {
            // A stroke is centred on its path, so the circle is pulled in by half the thickness to
            // keep the whole ring inside the view: thickness 8 and radius 60 stroke a 56 circle
            // covering 52 to 60.
            canvas.drawCircle(cx, cy, radius - mBorderThickness / 2f, mBorderPaint);
        }
    }
}
