/*
 * Callback contract for following a host Activity's lifecycle and its login, payment and exit
 * flows, each flow having a variant that also receives a JiuLiRoleEntity.
 */
package com.tortemex.package_.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.tortemex.sdk.entity.JiuLiRoleEntity;

public interface ActivityListener {
	void onDestroy(Activity activity);

	void openLogin(Activity activity);

	void openLoginWithRole(Activity activity, JiuLiRoleEntity role);

	void openPay(Activity activity);

	void openPayWithRole(Activity activity, JiuLiRoleEntity role);

	void openExit(Activity activity);

	void openExitWithRole(Activity activity, JiuLiRoleEntity role);

	/**
	 * This callback, like the permission and new-intent ones, carries no Activity, so an
	 * implementation needs its own reference if it uses one.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed(Activity activity);

	void onNewIntent(Intent intent);

	void onPause(Activity activity);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onStart(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onRestart(Activity activity);


}
