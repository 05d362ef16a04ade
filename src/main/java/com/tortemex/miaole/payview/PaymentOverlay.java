/*
 * Builds a full-screen overlay that dims the screen and centers one PaymentPanel on it. The
 * constructor creates the panel and adds it at the panel's own precomputed width and height.
 * onMeasure measures the panel and claims screenWidth by screenHeight, and onLayout then centers
 * the panel using both measured sizes.
 */
package com.tortemex.miaole.payview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tortemex.miaole.exit.BaseLoginView;
import com.tortemex.miaole.view.ChildLayoutParams;

public class PaymentOverlay extends BaseLoginView {
   public final PaymentPanel panel;

   public PaymentOverlay(Context context) {
      this(context, (AttributeSet)null);
   }

   public PaymentOverlay(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.panel = new PaymentPanel(this.getContext());
      this.addPanel();
   }

   private void addPanel() {
      this.panel.setLayoutParams(new ChildLayoutParams(this.panel.panelWidth, this.panel.contentHeight));
      this.addView(this.panel);
   }

   @Override
   protected void initBackground() {
      // Semi-transparent dim behind the centered panel
      this.setBackgroundColor(Color.parseColor("#55000000"));
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      // Centering example: a 1080 by 1920 overlay with a 1000 by 960 panel puts the panel's
      // top-left at 40, 480. Integer division drops an odd leftover pixel.
      this.layoutAt(this.panel, (this.getMeasuredWidth() - this.panel.getMeasuredWidth()) / 2, (this.getMeasuredHeight() - this.panel.getMeasuredHeight()) / 2);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.measureChild(this.panel);
      this.setMeasuredDimension(this.screenWidth, this.screenHeight);
   }
}
