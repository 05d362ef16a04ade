/*
 * Lays out a fixed-size payment panel: a title with a close image, and a WebView filling the space
 * beneath them. The constructor computes the sizes once from the shorter screen side and uses them
 * for the WebView's layout params. onMeasure and onLayout reuse the same sizes, so the panel does
 * not resize with its parent's measure specs.
 */
package com.tortemex.miaole.payview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.miaole.exit.BaseLoginView;
import com.tortemex.miaole.view.ChildLayoutParams;

public class PaymentPanel extends BaseLoginView {
   private final int panelHeight = this.dpToPx(320);
   public final int panelWidth;
   public final int contentHeight;
   public final TextView titleView;
   public final ImageView closeButton;
   public final WebView webView;

   public PaymentPanel(Context context) {
      this(context, (AttributeSet)null);
   }

   public PaymentPanel(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.panelWidth = Math.min(this.screenWidth, this.screenHeight) - this.padding * 2;
      // Height is the smaller of dpToPx(320) and the shorter screen side less dpToPx(20). For
      // example, with dpToPx(320) = 640, dpToPx(20) = 40 and a shorter side of 600, 600 - 40 = 560
      // wins.
      this.contentHeight = Math.min(this.panelHeight, Math.min(this.screenWidth, this.screenHeight) - this.dpToPx(20));
      this.titleView = new TextView(this.getContext());
      this.closeButton = new ImageView(this.getContext());
      this.webView = new WebView(this.getContext());
      this.setupViews();
   }

   private void addWebView() {
      // The WebView is dpToPx(30) narrower than the panel. Its height is the content height minus
      // lineHeight, smallMargin and dpToPx(5).
      this.webView.setLayoutParams(new ChildLayoutParams(this.panelWidth - this.dpToPx(30), this.contentHeight - this.lineHeight - this.smallMargin - this.dpToPx(5)));
      this.addView(this.webView);
   }

   private void setupViews() {
      this.addTitle(this.titleView, "支付中心");
      this.addImageView(this.closeButton, "jiuli_png_close_grey");
      this.addWebView();
   }

   @Override
   protected void initBackground() {
      this.setBackground(this.background);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      this.layoutAt(this.titleView, this.panelWidth / 2 - this.titleView.getMeasuredWidth() / 2, 0);
      this.layoutAligned(this.closeButton, this.dpToPx(15), this.titleView.getMeasuredHeight() / 2 - this.closeButton.getMeasuredHeight() / 2, true);
      // Reads titleView.getBottom(), so the title must be laid out before this line.
      this.layoutAt(this.webView, this.panelWidth / 2 - this.webView.getMeasuredWidth() / 2, this.titleView.getBottom() + this.smallMargin);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The size super.onMeasure sets is overwritten below: the panel always reports panelWidth by
      // contentHeight.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.measureChild(this.titleView);
      this.measureChild(this.closeButton);
      this.measureChild(this.webView);
      this.setMeasuredDimension(this.panelWidth, this.contentHeight);
   }
}
