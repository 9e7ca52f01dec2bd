/*
 * Pads its content down by the ActionBar's height whenever padding is enabled and the bar is
 * showing. Both setters store their state and request a layout, and the padding is recomputed on
 * every measure pass.
 */
package com.sytenex.cuentame.views;

import android.app.ActionBar;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Vista simple que toma los métodos setActionBar y setEnablePadding para darle a la View
 * el valor correspondiente al paddingTop
 */
public class ActionBarHiddenView extends FrameLayout {

	private ActionBar actionBar;
	private boolean paddingEnabled = true;
    public ActionBarHiddenView(Context context) {
        this(context, null);
    }

    public ActionBarHiddenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarHiddenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        this.requestLayout();
    }

    public void setEnablePadding(boolean enable) {
    	paddingEnabled = enable;
    	requestLayout();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The padding is set before super.onMeasure so children are measured with the current top
        // padding. A null bar, a hidden bar or disabled padding all give 0.
        this.setPadding(0, paddingEnabled && actionBar != null && actionBar.isShowing() ? actionBar.getHeight() : 0, 0, 0);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
