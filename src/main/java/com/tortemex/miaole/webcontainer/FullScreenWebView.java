/*
 * Hosts a single WebView sized to the display's pixel width and height, which the constructor
 * reads from the display metrics once. onMeasure reports that same size whatever the parent's
 * specs, and onLayout pins the WebView to the top, centered horizontally.
 */
package com.tortemex.miaole.webcontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tortemex.miaole.exit.BaseLoginView;
import com.tortemex.miaole.view.ChildLayoutParams;

public class FullScreenWebView extends BaseLoginView {
   public final WebView webView;
   private final int screenHeight2;
   public final int screenWidth2;

   public FullScreenWebView(Context context) {
      this(context, (AttributeSet)null);
   }

   public FullScreenWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.screenWidth2 = this.getResources().getDisplayMetrics().widthPixels;
      this.screenHeight2 = this.getResources().getDisplayMetrics().heightPixels;
      this.webView = new WebView(this.getContext());
      this.initWebView();
   }

   private void initWebView() {
      this.webView.setLayoutParams(new ChildLayoutParams(this.screenWidth2, this.screenHeight2));
      this.webView.setHorizontalScrollBarEnabled(false);
      this.webView.setVerticalScrollBarEnabled(false);
      // 2 = View.OVER_SCROLL_NEVER
      this.webView.setOverScrollMode(2);
      // Color 0 is fully transparent ARGB, and initBackground below sets nothing, so this class
      // gives the view no opaque backdrop.
      this.webView.setBackgroundColor(0);
      this.addView(this.webView);
   }

   @Override
   protected void initBackground() {
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // The WebView and this view report the same width, so the computed x is 0 unless the WebView
      // measures differently.
      this.layoutAt(this.webView, (this.getMeasuredWidth() - this.webView.getMeasuredWidth()) / 2, 0);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.measureChild(this.webView);
      this.setMeasuredDimension(this.screenWidth2, this.screenHeight2);
   }
}
