/*
 * Builds the real-name form, stacked top to bottom: a title with a close image, a notice text, two
 * icon-and-input rows each underlined by a divider, and a confirm button. The constructor derives
 * the widths from the shorter screen side. onMeasure measures every child and sums a content
 * height, and onLayout places each row from an edge of the view placed just before it. The close
 * button, both inputs and the confirm button are public so RealNameDialog can read the text and
 * attach click handlers.
 */
package com.tortemex.miaole.realname2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.miaole.exit.BaseLoginView;
import com.tortemex.miaole.view.ChildLayoutParams;

public class RealNameView extends BaseLoginView {
   /**
    * Recomputed on every onMeasure and used as this view's measured height.
    */
   public int totalHeight;
   public final int viewWidth;
   private final int margin2;
   private final int sidePadding;
   private final int fieldWidth;
   private final TextView titleView;
   public final ImageView closeButton;
   private final TextView noticeText;
   public final EditText nameInput;
   private final ImageView nameIcon;
   public final EditText idInput;
   private final ImageView idIcon;
   public final Button confirmButton;
   public final View divider1;
   public final View divider2;

   public RealNameView(Context context) {
      this(context, (AttributeSet)null);
   }

   public RealNameView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.viewWidth = Math.min(this.screenWidth, this.screenHeight) - this.padding * 2;
      this.margin2 = this.dpToPx(20);
      this.sidePadding = this.dpToPx(30);
      // The inputs and dividers share this width, two paddings narrower than the view. For
      // example, a shorter side of 1080 with padding 40 gives viewWidth 1000 and fieldWidth 920.
      this.fieldWidth = this.viewWidth - this.padding * 2;
      this.titleView = new TextView(this.getContext());
      this.closeButton = new ImageView(this.getContext());
      this.noticeText = new TextView(this.getContext());
      this.nameInput = new EditText(this.getContext());
      this.nameIcon = new ImageView(this.getContext());
      this.idInput = new EditText(this.getContext());
      this.idIcon = new ImageView(this.getContext());
      this.confirmButton = new Button(this.getContext());
      this.divider1 = new View(this.getContext());
      this.divider2 = new View(this.getContext());
      this.setupViews();
   }

   private void addDivider(View view) {
      // Dividers are dpToPx(1) tall and as wide as the input fields.
      view.setLayoutParams(new ChildLayoutParams(this.viewWidth - this.padding * 2, this.dpToPx(1)));
      view.setBackgroundColor(Color.parseColor("#D6D6D6"));
      this.addView(view);
   }

   private void setupViews() {
      this.addTitle(this.titleView, "实名认证");
      this.addImageView(this.closeButton, "jiuli_png_close_grey");
      this.noticeText.setLayoutParams(new ChildLayoutParams(this.viewWidth - this.dpToPx(20), -2));
      this.noticeText.setTextSize(2, 10.0F);
      // 8388611 = Gravity.START
      this.noticeText.setGravity(8388611);
      this.noticeText.setText("根据国家新闻出版署发布的有关通知，用户需要进行实名认证后才可以进入游戏，为了您尽快体验游戏，请您尽快完成实名认证。");
      this.addView(this.noticeText);
      this.addEditText(this.nameInput, this.fieldWidth, this.sidePadding, "输入姓名");
      this.addEditText(this.idInput, this.fieldWidth, this.sidePadding, "输入身份证");
      this.addImage(this.nameIcon, this.margin2, this.margin2, "jiuli_png_new_account");
      this.addImage(this.idIcon, this.margin2, this.margin2, "jiuli_png_new_id");
      this.addButton(this.confirmButton, "认证");
      this.addDivider(this.divider1);
      this.addDivider(this.divider2);
   }

   @Override
   protected void initBackground() {
      this.setBackground(this.background);
   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      this.layoutAt(this.titleView, (this.getMeasuredWidth() - this.titleView.getMeasuredWidth()) / 2, 0);
      this.layoutAligned(this.closeButton, this.padding, (this.titleView.getMeasuredHeight() - this.closeButton.getMeasuredHeight()) / 2, true);
      // Every placement from here on reads getBottom, getTop or getRight of a child placed earlier
      // in this method, so these calls must keep their order.
      this.layoutAt(this.noticeText, (this.getMeasuredWidth() - this.noticeText.getMeasuredWidth()) / 2, this.titleView.getBottom() + this.margin);
      this.layoutAt(this.nameIcon, this.padding, this.noticeText.getBottom() + this.margin);
      // Centers the input vertically on the icon. With an input 120 tall and an icon 60 tall, the
      // input's top sits 30 above the icon's top.
      this.layoutAt(this.nameInput, this.nameIcon.getRight(), this.nameIcon.getTop() - (this.nameInput.getMeasuredHeight() - this.nameIcon.getMeasuredHeight()) / 2);
      this.layoutAt(this.divider1, this.padding, this.nameInput.getBottom());
      this.layoutAt(this.idIcon, this.padding, this.divider1.getBottom() + this.margin);
      this.layoutAt(this.idInput, this.idIcon.getRight(), this.idIcon.getTop() - (this.idInput.getMeasuredHeight() - this.idIcon.getMeasuredHeight()) / 2);
      this.layoutAt(this.divider2, this.padding, this.idInput.getBottom());
      this.layoutAt(this.confirmButton, (this.getMeasuredWidth() - this.confirmButton.getMeasuredWidth()) / 2, this.divider2.getBottom() + this.margin);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The size super.onMeasure sets is replaced by setMeasuredDimension at the end.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.measureChild(this.titleView);
      this.measureChild(this.closeButton);
      this.measureChild(this.noticeText);
      this.measureChild(this.nameInput);
      this.measureChild(this.nameIcon);
      this.measureChild(this.idInput);
      this.measureChild(this.idIcon);
      this.measureChild(this.confirmButton);
      this.measureChild(this.divider1);
      this.measureChild(this.divider2);
      // The sum uses five margins, one more than the four gaps onLayout inserts, and counts both
      // input rows at nameInput's measured height. Divider heights and the icon offsets are not
      // added.
      this.totalHeight = this.titleView.getMeasuredHeight() + this.noticeText.getMeasuredHeight() + this.margin * 5 + this.nameInput.getMeasuredHeight() * 2 + this.confirmButton.getMeasuredHeight();
      this.setMeasuredDimension(this.viewWidth, this.totalHeight);
   }
}
