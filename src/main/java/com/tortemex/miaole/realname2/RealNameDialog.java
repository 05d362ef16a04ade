/*
 * Shows the real-name verification form as a non-cancelable dialog and submits the trimmed name
 * and ID number over the network. onCreate builds the content view and wires its buttons, so the
 * buttons only respond once the dialog is shown. A successful reply sets the current user order's
 * login state from the adult flag, then calls the listener and dismisses. A failure only shows a
 * toast and leaves the dialog open.
 */
package com.tortemex.miaole.realname2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.clogic.out.ICallback;
import com.tortemex.miaole.common.SdkState;
import com.tortemex.miaole.common.ToastUtil;
import com.tortemex.miaole.network.NetworkApi;
import com.tortemex.miaole.realname.AgeInfo;
import com.tortemex.miaole.realname.RealNameTask;

public class RealNameDialog extends Dialog {
   private final Activity activity;
   private boolean showSecondaryAction;
   private RealNameView contentView;
   private Listener listener;

   public RealNameDialog(Activity activity, boolean showSecondaryAction, Listener listener) {
      // Uses the Material no-action-bar dialog theme on Lollipop and later, and the plain dialog
      // theme before that.
      super(activity, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Dialog_NoActionBar : android.R.style.Theme_Dialog);
      this.activity = activity;
      this.showSecondaryAction = showSecondaryAction;
      this.listener = listener;
      // Back presses and outside touches do not close the dialog. Within this class, only the
      // close button and a successful submit call dismiss.
      this.setCancelable(false);
      this.setCanceledOnTouchOutside(false);
   }

   private void bindListeners() {
      this.contentView.closeButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (RealNameDialog.this.showSecondaryAction) {
               RealNameDialog.this.listener.onSecondaryClick(view);
            } else {
               RealNameDialog.this.listener.onConfirm();
            }

            // Dismisses in both branches, after the listener has run.
            RealNameDialog.this.dismiss();
         }
      });
      this.contentView.confirmButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            String name = RealNameDialog.this.contentView.nameInput.getText().toString().trim();
            // The name is checked first, so when both fields are empty only the name prompt
            // appears.
            if (TextUtils.isEmpty(name)) {
               ToastUtil.show(RealNameDialog.this.activity, "请输入真实姓名");
            } else {
               String idNumber = RealNameDialog.this.contentView.idInput.getText().toString().trim();
               if (TextUtils.isEmpty(idNumber)) {
                  ToastUtil.show(RealNameDialog.this.activity, "请输入身份证");
               } else {
                  RealNameDialog.this.submitRealName(name, idNumber);
               }
            }
         }
      });
   }

   private void submitRealName(final String name, final String idNumber) {
      NetworkApi.postRequest(new RealNameTask(this.activity, name, idNumber), new ICallback<String>() {
         @Override
         public void onPositive(String json) {
            AgeInfo ageInfo = NetworkApi.gson.fromJson(json, AgeInfo.class);
            // A null parse result leaves the dialog open and shows no message.
            if (ageInfo != null) {
               // Any adult value other than 1, including 0, sets the state to false.
               SdkState.getCurrentUserOrder().setLoginState(ageInfo.getAdult() == 1);
               RealNameDialog.this.listener.onConfirm();
               RealNameDialog.this.dismiss();
            }

         }

         @Override
         public void onNegative(Bundle bundle) {
            if (RealNameDialog.this.activity != null && bundle != null) {
               ToastUtil.show(RealNameDialog.this.activity, bundle.getString("errorMessage"));
            }

         }
      });
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      super.onCreate(savedInstanceState);
      this.contentView = new RealNameView(this.activity);
      this.setContentView(this.contentView);
      // 2 = WindowManager.LayoutParams.TYPE_APPLICATION
      this.getWindow().setType(2);
      // Must follow setContentView, because the listeners attach to buttons of the contentView
      // created just above.
      this.bindListeners();
   }

   public abstract static class Listener {
      public abstract void onConfirm();

      // Called by the close button instead of onConfirm when the secondary action is enabled
      public void onSecondaryClick(View view) {
      }
   }
}
