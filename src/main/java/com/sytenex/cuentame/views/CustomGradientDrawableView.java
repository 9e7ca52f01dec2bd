/*
 * Draws one GradientDrawable, built in the constructor from an orientation and a colour array, at
 * fixed bounds until setBounds changes them. The first constructor uses three fixed colours, an
 * oval and a 110-pixel square. The others use the rectangle from (10,10) to (300,50), and from the
 * third one on they take a caller-given shape and, in the last, an alpha. setCornerRadii and
 * setBounds act on the same drawable that onDraw paints.
 */
package com.sytenex.cuentame.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class CustomGradientDrawableView extends View {
    private GradientDrawable mDrawable;
    private Paint mPaint;
    private Path mPath;
    private Rect mRect;

    public CustomGradientDrawableView(Context context) {
        super(context);
        setFocusable(true);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new Rect(10, 10, 120, 120);
        mDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF });

        mDrawable.setShape(GradientDrawable.OVAL);
        // 60 times the square root of 2 is about 84.85. A gradient radius only affects radial
        // gradients, and no constructor sets a gradient type.
        mDrawable.setGradientRadius((float)(60 * Math.sqrt(2.0)));
        mDrawable.setBounds(mRect);
    }

    public CustomGradientDrawableView(Context context, GradientDrawable.Orientation orientation, int[] color) {
        super(context);
        setFocusable(true);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new Rect(10, 10, 300, 50);
        mDrawable = new GradientDrawable(orientation, color);

        mDrawable.setShape(GradientDrawable.OVAL);
        mDrawable.setGradientRadius((float)(60 * Math.sqrt(2.0)));
        mDrawable.setBounds(mRect);
    }

    public CustomGradientDrawableView(Context context,int shape, GradientDrawable.Orientation orientation, int[] color) {
        super(context);
        setFocusable(true);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new Rect(10, 10, 300, 50);
        mDrawable = new GradientDrawable(orientation, color);

        mDrawable.setShape(shape);
        // This constructor uses the cube root instead, which gives about 75.6.
        mDrawable.setGradientRadius((float)(60 * Math.cbrt(2.0)));
        mDrawable.setBounds(mRect);
    }

    public CustomGradientDrawableView(Context context,int shape, GradientDrawable.Orientation orientation, int[] color,int apha) {
        super(context);
        setFocusable(true);
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRect = new Rect(10, 10, 300, 50);
        mDrawable = new GradientDrawable(orientation, color);

        mDrawable.setShape(shape);
        mDrawable.setGradientRadius((float)(60 * Math.cbrt(2.0)));
        mDrawable.setBounds(mRect);
        // Alpha uses the Drawable range of 0 to 255.
        mDrawable.setAlpha(apha);
    }


    /**
     * The radii array holds an x and a y radius for each corner, so each argument is written
     * twice, in parameter order. Corner radii only show on a rectangle shape.
     */
    public void setCornerRadii(float tr,float tl, float br, float bl) {
        mDrawable.setCornerRadii(new float[]{tr,tr,tl,tl,br,br,bl,bl});
    }

    public void setBounds(int x1, int y1, int x2 , int y2) {
        mDrawable.setBounds(x1,y1,x2,y2);
    }

    /**
     * GradientDrawable does not override getCurrent, so this returns the drawable itself.
     */
    public Drawable getDrawable() {
        return mDrawable.getCurrent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mDrawable.draw(canvas);
    }
}
