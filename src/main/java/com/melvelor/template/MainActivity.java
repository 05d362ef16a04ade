/*
 * Demo game activity that drives JiuLiDispatchSdk. onCreate sets the layout, passes onCreate to
 * the SDK and calls initSdk. initSdk starts SDK init in debug mode, registers a logout listener
 * that logs in again, and wires the login button. The logout, pay, role-report and exit buttons
 * are bound only when init succeeds. A successful login stores the uid in loginUid, which the pay
 * and role buttons read at click time. Lifecycle callbacks, activity results, new intents and
 * permission results are passed to the SDK after super.
 */
package com.melvelor.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nordador.blby.R;
import com.tortemex.cbase.JiuLiDispatchSdk;
import com.tortemex.sdk.callback.JiuLiCallback;
import com.tortemex.sdk.entity.JiuLiError;
import com.tortemex.sdk.entity.JiuLiInitEntity;
import com.tortemex.sdk.entity.JiuLiPayEntity;
import com.tortemex.sdk.entity.JiuLiRoleEntity;
import com.tortemex.sdk.entity.response.ResponseLoginData;

public class MainActivity extends Activity {

    /**
     * The uid stays null until the first successful login, so a pay or role click made before
     * login sends a null uid.
     */
    private String loginUid;

    private void initSdk() {

        JiuLiInitEntity entity = new JiuLiInitEntity();
        entity.setDebug(true);

        // Init reports back through the callback, and the game buttons are bound only on success;
        // if init fails, only the login button wired below responds.
        JiuLiDispatchSdk.getInstance().init(this, entity, new JiuLiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                bindGameButtons();

                Log.i("MainActivity", "onSuccess: 初始化成功");
                Toast.makeText(MainActivity.this, "初始化成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(JiuLiError error) {
                Log.e("MainActivity", "onFail: 初始化失败 == " + error.getMsg());
                Toast.makeText(MainActivity.this, "初始化失败 == " + error.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

        // The listener is registered right after the init call, without waiting for init to
        // finish. Its reaction is to prompt a new login.
        JiuLiDispatchSdk.getInstance().setLogoutListener(this, new JiuLiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Toast.makeText(MainActivity.this, "退出登录回调成功", Toast.LENGTH_SHORT).show();

                // 调用登录
                MainActivity.this.login2(MainActivity.this);
            }

            @Override
            public void onFail(JiuLiError error) {
                Toast.makeText(MainActivity.this, error.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

        // 登录验证
        Button middle = findViewById(R.id.middle);
        // This button is wired whatever the init result is, so login can be tried even if init
        // failed.
        middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.login2(MainActivity.this);
            }
        });
    }

    private void login2(Activity mainActivity) {
        JiuLiDispatchSdk.getInstance().login(mainActivity, new JiuLiCallback<ResponseLoginData>() {
            @Override
            public void onSuccess(ResponseLoginData data) {
                Toast.makeText(MainActivity.this, "SDK登录验证成功", Toast.LENGTH_SHORT).show();

                // Each successful login overwrites the stored uid. A failed login does nothing, so
                // the earlier uid stays in place.
                loginUid = data.getUid();
                data.getTime();
                data.getVsign();
            }

            @Override
            public void onFail(JiuLiError error) {

            }
        });
    }

    private void bindGameButtons() {
        // 退出登录
        Button multiply = findViewById(R.id.multiply);
        // Logout goes through the application context. On success it logs in again, just as the
        // logout listener does, and a failed logout has no effect.
        multiply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiuLiDispatchSdk.getInstance().logOut(getApplicationContext(), new JiuLiCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        Toast.makeText(MainActivity.this, "退出登录成功", Toast.LENGTH_SHORT).show();

                        // 调用登录
                        MainActivity.this.login2(MainActivity.this);
                    }

                    @Override
                    public void onFail(JiuLiError error) {

                    }
                });
            }
        });

        // 支付
        final Activity mainActivity = this;
        // mainActivity is captured by the listeners below, because inside an anonymous listener
        // "this" is the listener, not the activity.
        Button right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品id
                String productId = "com.btsglb.68";
                //透传字段
                String data = "extradata";
                //购买商品所属的服务器id
                String serverId = "1";
                //购买商品所属的服务器名
                String serverName = "1";
                //订单号
                String orderId = "" + System.currentTimeMillis();
                //渠道号
                String channel = "1";
                //扩展字段
                String extension = "orderId=230630140020030000311296066991581074515136#itemId=shuwan.ty.lb006_2_1#pf_id=2#channel_id=3";
                //角色名
                String roleName = "Jugg";
                //角色等级
                String roleLevel = "123";
                //vip等级
                String vipLevel = "200";
                //余额
                String balance = "100";
                //货币
                String gyunHandler = "200";

                // A new entity is built on every click. Its order id comes from the current time
                // in milliseconds, so each click normally carries a different id, and two clicks
                // within the same millisecond would share one.
                JiuLiPayEntity payEntity = new JiuLiPayEntity();
                payEntity.setProductId(productId);
                payEntity.setUid(loginUid);
                payEntity.setRoleId("555555");
                payEntity.setRoleName(roleName);
                payEntity.setRoleLevel("16");
                payEntity.setExtraData(data);
                payEntity.setServerId(serverId);
                payEntity.setServerName(serverName);
                payEntity.setGamecno(orderId);
                payEntity.setChannel(channel);
                // setRoleLevel and setExtraData are each called twice in this sequence, and the
                // later calls pass roleLevel ("123") and extension.
                payEntity.setRoleLevel(roleLevel);
                payEntity.setExtraData(extension);
                payEntity.setBalance(balance);
                payEntity.setCurrency(gyunHandler);
                payEntity.setVipLevel(vipLevel);

                JiuLiDispatchSdk.getInstance().pay(mainActivity, payEntity, new JiuLiCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onFail(JiuLiError error) {
                    }
                });
            }
        });

        // 角色相关数据
        String millis = "" + System.currentTimeMillis();
        // One entity is built when the buttons are bound and shared by both role buttons. The
        // create time is taken now; loginUid is set again at click time.
        final JiuLiRoleEntity roleEntity = new JiuLiRoleEntity();
        roleEntity.setRoleId("1111"); //角色id
        roleEntity.setRoleName("111"); //角色名字
        roleEntity.setServerId("1"); //服务器id
        roleEntity.setServerName("1"); //服务器名字
        roleEntity.setRoleLevel("1"); //角色等级
        roleEntity.setVipLevel("1"); //角色vip等级
        roleEntity.setUserId(loginUid); //用户id
        roleEntity.setPower("1"); //战力
        roleEntity.setCurrency("100"); //金币
        roleEntity.setBalance("1000"); //余额
        roleEntity.setRoleCreateTime(millis); //角色注册时间

        Button search_bar = findViewById(R.id.search_bar);
        search_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roleEntity.setUserId(loginUid);
                JiuLiDispatchSdk.getInstance().sendRoleCreateData(mainActivity, roleEntity);
            }
        });

        Button search_button = findViewById(R.id.search_button);
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level is kept in the shared entity and raised on each click. Starting from
                // "1", the first click sends "2" and the next sends "3", and a later role-create
                // click also sends the raised level. The value is only ever set from "1" or from i
                // + "", so it always parses.
                String roleLeve = roleEntity.getRoleLevel();
                int i = Integer.valueOf(roleLeve);
                i++;
                roleEntity.setRoleLevel(i + "");
                roleEntity.setUserId(loginUid);
                JiuLiDispatchSdk.getInstance().sendRoleLoginData(mainActivity, roleEntity);
            }
        });

        // 之后，CP 发送游戏内自己的 ”确认退出“ 框
        findViewById(R.id.expand_activities_button).setOnClickListener(new View.OnClickListener() {
            // This follows the same path as the back key: the SDK's exit dialog if it has one,
            // otherwise the game's own confirmation dialog.
            @Override
            public void onClick(View v) {
                boolean hasExitGameDialog = JiuLiDispatchSdk.getInstance().hasExitGameDialog(MainActivity.this);
                if (hasExitGameDialog) {
                    JiuLiDispatchSdk.getInstance().showExitGameDialog(MainActivity.this);
                } else {
                    // CP 自己的流程
                    //退出游戏
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("确认退出游戏吗？");
                    builder.setTitle("游戏自己的对话框");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            MainActivity.this.finish();
                            // finish() alone would only close this activity; System.exit(0) then
                            // ends the whole process.
                            System.exit(0);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    // 发送 DispatchSdk 生命周期方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the SDK after the activity's own handling.
        JiuLiDispatchSdk.getInstance().onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the ids middle, multiply, right, search_bar, search_button and
        // expand_activities_button; if one is missing, findViewById returns null and the
        // setOnClickListener call fails.
        setContentView(R.layout.jiuli_dialog_custom);

        // The SDK receives onCreate before initSdk starts init and binds the buttons.
        JiuLiDispatchSdk.getInstance().onCreate(this);

        initSdk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JiuLiDispatchSdk.getInstance().onDestroy(this);

        Log.d("mr_sdk_cn", "MainActivity  onDestroy: ");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed whichever dialog is shown, so the default back handling never runs;
        // other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean hasExitGameDialog = JiuLiDispatchSdk.getInstance().hasExitGameDialog(MainActivity.this);
            if (hasExitGameDialog) {
                JiuLiDispatchSdk.getInstance().showExitGameDialog(MainActivity.this);
            } else {
                // CP 自己的流程
                //退出游戏
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage("确认退出游戏吗？");
                builder.setTitle("游戏自己的对话框");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }


            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents delivered to this running activity are handed to the SDK.
        JiuLiDispatchSdk.getInstance().handleIntent(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each lifecycle override calls super first and then the SDK method of the same name with
        // this activity.
        JiuLiDispatchSdk.getInstance().onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on after super; this activity does not check the grant
        // array itself.
        JiuLiDispatchSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        Log.i("MainActivity", "onRequestPermissionsResult: call ...");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JiuLiDispatchSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JiuLiDispatchSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JiuLiDispatchSdk.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop completes the set of lifecycle calls passed on to the SDK.
        JiuLiDispatchSdk.getInstance().onStop(this);
    }

}
