/*
 * Draws one ShapeDrawable in onDraw, at bounds fixed when the view is built. The constructors
 * differ only in which of shape, colour and bounds they take. Any value not passed defaults to an
 * oval, a fixed colour and the rectangle from (10,10) to (310,60).
 */
package com.sytenex.cuentame.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

public class CustomDrawableView extends View {
    private ShapeDrawable mDrawable;

    public CustomDrawableView(Context context) {
        super(context);
        int x = 10;
        int y = 10;
        int width = 300;
        int height = 50;
        mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(0xff74AC23);
        mDrawable.setBounds(x, y, x + width, y + height);
    }

    public CustomDrawableView(Context context, int color, Shape shape) {
        super(context);
        int x = 10;
        int y = 10;
        int width = 300;
        int height = 50;
        mDrawable = new ShapeDrawable();
        mDrawable.setShape(shape);
        mDrawable.getPaint().setColor(color);
        mDrawable.setBounds(x, y, x + width, y + height);
    }

    /**
     * Bounds run from (x, y) to (x + w, y + h). For example, 20, 30, 100, 40 gives the rectangle
     * from 20,30 to 120,70.
     */
    public CustomDrawableView(Context context, int x, int y, int w,
            int h) {
        super(context);

        int _x = x;
        int _y = y;
        int width = w;
        int height = h;

        mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(0xff74AC23);
        mDrawable.setBounds(_x, _y, _x + width, _y + height);
    }

    public CustomDrawableView(Context context, int x, int y, int w,
            int h, int color) {
        super(context);

        int _x = x;
        int _y = y;
        int width = w;
        int height = h;

        mDrawable = new ShapeDrawable(new OvalShape());
        mDrawable.getPaint().setColor(color);
        mDrawable.setBounds(_x, _y, _x + width, _y + height);
    }


    public CustomDrawableView(Context context, int x, int y, int w,
            int h, int color, Shape shape) {
        super(context);

        int _x = x;
        int _y = y;
        int width = w;
        int height = h;

        mDrawable = new ShapeDrawable();
        mDrawable.setShape(shape);
        mDrawable.getPaint().setColor(color);
        mDrawable.setBounds(_x, _y, _x + width, _y + height);
    }

    /**
     * Returns the live drawable, so changes to it show on the next draw. The view is not
     * invalidated here.
     */
    public ShapeDrawable getDrawable() {
        return mDrawable;
    }

    /**
     * Draws at the drawable's own bounds in view coordinates, whatever the view's measured size,
     * so any part outside the view is clipped.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mDrawable.draw(canvas);
    }
}
