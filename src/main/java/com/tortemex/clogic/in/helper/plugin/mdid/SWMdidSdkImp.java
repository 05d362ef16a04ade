/*
 * Detects which generation of the mdid identifier SDK is bundled and drives it by reflection to
 * fetch the OAID, caching it through CacheUtil and then calling ActivateFlagUtil.activate2.
 * InitEntry probes marker classes newest first and clears checkMatchVersion when no version fits;
 * since the flag starts true, InitSdk only skips the SDK after InitEntry has cleared it. getDid
 * repeats that probe order to choose makeMdid26, makeMdid25 or makeMdid10And13, each passing a
 * dynamic proxy as the SDK's listener. The proxy hands the SDK's supplier object to makeResult,
 * which reads IDs through getReturnValue and reports them to the caller's listener.
 */
package com.tortemex.clogic.in.helper.plugin.mdid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tortemex.miaole.common.ActivateFlagUtil;
import com.tortemex.miaole.common.CacheUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射调用 mdid SDK
 * 1.0.26: CertChecker MdidSdkHelper
 * 1.0.25: MainMdidSdk MdidSdkHelper
 * 1.0.13: InitEntry JLibrary
 * 1.0.10: InitEntry JLibrary
 */
public class SWMdidSdkImp implements MdidSdkBridge {

    private final String TAG = "JiuLiMdidSdkImp";
    /**
     * Cleared by InitEntry when no matching library is found or its setup fails; once false,
     * InitSdk only activates and returns 0 without calling getDid, and nothing here sets it back
     * to true.
     */
    private boolean checkMatchVersion = true;
    /**
     * Becomes true only when InitCert returns true, so makeMdid26 calls InitCert again on every
     * request until then.
     */
    private boolean isCertInit = false;

    @Override
    public void InitEntry(Context context) {
        // Used only in the log line below.
        String MdidCompatVersion = "1.0.26";
        String classNameMdidParent = "com.bun.miitmdid.core.CertChecker";
        try {
            // A ClassNotFoundException here is what selects the older-version branches, so when
            // several marker classes are present the first probe that succeeds decides the
            // version.
            Class.forName(classNameMdidParent);
            try {
                String nllvm1623827671Str = "nllvm1623827671";
                // 1.0.26 is paired with this native library. A failure while loading it marks the
                // version unmatched.
                System.loadLibrary(nllvm1623827671Str);
                Log.i(TAG, "current oaid version: " + MdidCompatVersion);
            } catch (Exception | UnsatisfiedLinkError e) {
                Log.d(TAG, "there is no nllvm1623827671 ");
                checkMatchVersion = false;
            }
        } catch (ClassNotFoundException e) {
            try {
                String classNameMdid = "com.bun.miitmdid.core.MainMdidSdk";
                // A 1.0.25 match only logs; checkMatchVersion keeps its current value.
                Class.forName(classNameMdid);
                Log.i(TAG, "current oaid version: 1.0.25");
            } catch (ClassNotFoundException ex) {
                Class<?> clazz;
                try {
                    // Without JLibrary none of the supported versions is present, so the flag is
                    // cleared and InitEntry returns early.
                    clazz = Class.forName("com.bun.miitmdid.core.JLibrary");
                } catch (ClassNotFoundException exx) {
                    Log.d(TAG, "there is no any oaid(1.0.10 ; 1.0.13; 1.0.25; 1.0.26) support library exist");
                    checkMatchVersion = false;
                    return;
                }
                try {
                    // This generation's static InitEntry(Context) is invoked here; a failure
                    // clears the flag, but the listener-class probe below still runs.
                    Method InitEntry = clazz.getDeclaredMethod("InitEntry", Context.class);
                    InitEntry.invoke(null, context);
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException exxx) {
                    exxx.printStackTrace();
                    checkMatchVersion = false;
                }
                // for 1.0.13
                try {
                    // 1.0.13 and 1.0.10 are told apart only by the packages of their listener and
                    // supplier classes; makeMdid10And13 repeats the same two-step probe.
                    Class.forName("com.bun.supplier.IIdentifierListener");
                    Class.forName("com.bun.supplier.IdSupplier");
                    Log.i(TAG, "current oaid version: 1.0.13");
                } catch (ClassNotFoundException exxxx) {
                    // for 1.0.10
                    try {
                        Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                        Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                        Log.i(TAG, "current oaid version: 1.0.10");
                    } catch (ClassNotFoundException ey) {
                        Log.i(TAG, "there is no any oaid version had selected");
                        checkMatchVersion = false;
                    }
                }
            }
        }
    }

    @Override
    public int InitSdk(Context context) {
        // When InitEntry found no usable library the SDK is skipped, activation still runs, and 0
        // is returned instead of an SDK code.
        if (!checkMatchVersion) {
            callActivate(context);
            return 0;
        }
        // An OaidListener is passed, so makeResult reads only getOAID; depending on the returned
        // code the listener may run during the call, later, or not at all.
        int errCode = getDid(context, new OaidListener() {
            @Override
            public void onOaidResult(final String oaid) {
                // TextUtils.isEmpty treats null, which getReturnValue returns when the getter
                // fails, the same as an empty ID: nothing is cached, but activation still happens.
                if (TextUtils.isEmpty(oaid)) {
                    Log.i(TAG, " support return oaid value is empty ");
                    callActivate(context);
                } else {
                    Log.i(TAG, " support " + oaid);
                    CacheUtil.saveOaid(context, oaid);
                    callActivate(context);
                }
            }

            @Override
            public void onError(String error) {
                // Reached from the catch blocks of the makeMdid methods with a short failure
                // label; activation runs so the flow continues without an ID.
                Log.d(TAG, "onOtherError: " + error);
                callActivate(context);
            }

        });
        // Every branch except the two logged as a synchronous call with a later onSupport callback
        // (1008614 and 1008610) calls activate here; those two leave activation to the listener
        // above.
        if (errCode == 1008616) {
            Log.w(TAG, "证书未初始化或证书无效，SDK内部不会回调onSupport");
            callActivate(context);
        } else if (errCode == 1008612) {
            Log.w(TAG, "不支持的设备, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (errCode == 1008613) {
            Log.w(TAG, "加载配置文件出错, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (errCode == 1008611) {
            Log.w(TAG, "不支持的设备厂商, SDK内部不会回调onSupport");
            callActivate(context);
        } else if (errCode == 1008615) {
            Log.w(TAG, "sdk调用出错, SSDK内部不会回调onSupport");
            callActivate(context);
        } else if (errCode == 1008614) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (errCode == 1008610) {
            Log.i(TAG, "获取接口是同步的，SDK内部会回调onSupport");
        } else if (errCode == -10) {
            Log.i(TAG, "当前设备是为华为或者荣耀，使用特殊方式获取oaid");
            callActivate(context);
        } else {
            // Any other value lands here, including the -1 that getDid returns when the SDK call
            // could not be made or gave no code.
            Log.w(TAG, "getDid: unknown code: " + errCode);
            callActivate(context);
        }
        return errCode;
    }

    private void callActivate(Context context) {
        ActivateFlagUtil.activate2(context);
    }

    //获取标识符出错的回调
    public interface IdCallback {
        /**
         * Receives the failure label from the makeMdid methods: the exception class name, or for a
         * generic Exception its message, which can be null (makeMdid10And13, makeMdid25), or the
         * word Exception (makeMdid26); makeMdid10And13 also sends a fixed text when no listener
         * classes exist.
         */
        void onError(String error);
    }



    //请求OAId（互联网广告标识符）的回调函数
    public interface OaidListener extends IdCallback {
        /**
         * oaid is null when the supplier getter fails or returns null.
         */
        void onOaidResult(final String oaid);
    }

    //请求VAId（厂商应用唯一标识符）的回调函数
    public interface VaidListener extends IdCallback {
        void onVaidResult(final String vaid);
    }

    //请求AAId（应用唯一标识符）的回调函数
    public interface AaidListener extends IdCallback {
        void onAaidResult(final String aaid);
    }

    //请求OAId（互联网广告标识符）VAId（厂商应用唯一标识符）AAId（应用唯一标识符）的回调
    public interface AllIdsListener extends OaidListener, VaidListener, AaidListener {
    }


    //获取设备标识符
    public int getDid(final Context context, final IdCallback callback) {
        // One of the three branches below always overwrites this; the makeMdid methods themselves
        // return -1 when they fail.
        int errorCode = -1;
        try {
            String classNameMdid = "com.bun.miitmdid.core.CertChecker";
            // Same newest-first probe as InitEntry; the final fallback does not check JLibrary,
            // and makeMdid10And13 reports a missing MdidSdk class through the callback instead.
            Class.forName(classNameMdid);
            errorCode = makeMdid26(context, callback);
        } catch (ClassNotFoundException e) {
            try {
                String classNameMdid = "com.bun.miitmdid.core.MainMdidSdk";
                Class.forName(classNameMdid);
                errorCode = makeMdid25(context, callback, false);
            } catch (ClassNotFoundException ex) {
                errorCode = makeMdid10And13(context, callback, false);
            }
        }
        return errorCode;
    }

    /**
     * On a new thread, fetches an info object through a static getAdvertisingIdInfo(Context) and
     * reads its getId. A non-empty ID is cached and activation runs, while an empty or null ID
     * does neither. Any exception instead falls back by sdkVersion: 25 goes to makeMdid25, 13 goes
     * to makeMdid10And13, with their return codes discarded, and any other value only activates.
     */
    private void HuaweiHonorGetOaid(final Context context, final IdCallback callback, final int sdkVersion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // method to get oaid information
                    Class<?> clazzAdvertisingIdClient = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
                    Method getAdvertisingIdInfoMethod = clazzAdvertisingIdClient.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
                    Object obj = getAdvertisingIdInfoMethod.invoke(null, context);
                    // get oaid value
                    Class<?> clazzAdvertisingIdClientInfo = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient$Info");
                    Method getId = clazzAdvertisingIdClientInfo.getMethod("getId");
                    String oaid = (String) getId.invoke(obj);
                    if (!TextUtils.isEmpty(oaid)) {
                        Log.i(TAG, "Huawei or honor , get oaid = " + oaid);
                        CacheUtil.saveOaid(context, oaid);
                        callActivate(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (sdkVersion == 25) {
                        makeMdid25(context, callback, true);
                    } else if (sdkVersion == 13) {
                        makeMdid10And13(context, callback, true);
                    } else {
                        callActivate(context);
                    }
                }
            }
        }).start();

    }

    private int makeMdid10And13(final Context context, final IdCallback callback, final boolean isHuaweiHonor) {
        // Returned unchanged on every caught failure and when no listener classes are found.
        int errorCode = -1;
        try {
            String classNameMdidSdk = "com.bun.miitmdid.core.MdidSdk";
            Class<?> clazzMdidSdk = Class.forName(classNameMdidSdk);
            // newInstance needs an accessible no-argument constructor; otherwise
            // InstantiationException or IllegalAccessException is reported through the callback.
            final Object instance = clazzMdidSdk.newInstance();

            // for 13
            Class<?> supplierListenerClazz = null;
            Class<?> idSupplierClazz = null;
            // The pair is probed in the 1.0.13 packages first, then in the 1.0.10 ones; if either
            // 1.0.13 class is missing, both are looked up again from 1.0.10.
            try {
                supplierListenerClazz = Class.forName("com.bun.supplier.IIdentifierListener");
                idSupplierClazz = Class.forName("com.bun.supplier.IdSupplier");
            } catch (ClassNotFoundException e) {
                Log.d(TAG, "getDid: 未找到mdid13的库");
                try {
                    // for 1.0.10
                    supplierListenerClazz = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                    idSupplierClazz = Class.forName("com.bun.miitmdid.supplier.IdSupplier");
                } catch (ClassNotFoundException ex) {
                    Log.d(TAG, "getDid: 未找到mdid10的库");
                }
            }
            // If no pair loaded, the error is reported and -1 is returned without calling the SDK.
            if (null == supplierListenerClazz || null == idSupplierClazz) {
                if (null != callback) {
                    callback.onError("没有找到Mdid相关的库");
                }
                return errorCode;
            }

            // Copied into a final local so the anonymous handler can capture it.
            final Class<?> finalIdSupplierClazz = idSupplierClazz;
            InvocationHandler handler = new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // args 0 status, 1idSupplier
                    Object supplier = args[1];
                    // The handler doesn't check the method name, so any call on the proxy is
                    // treated as delivery of the supplier.
                    makeResult(callback, finalIdSupplierClazz, supplier);
                    return null;
                }
            };
            Method initSdk = clazzMdidSdk.getDeclaredMethod("InitSdk", Context.class, supplierListenerClazz);
            // The proxy uses this class's loader, InitSdk is called on the instance created above
            // with (Context, listener), and its Integer result is unboxed into the code.
            Object proxyInstance = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{supplierListenerClazz}, handler);
            Object invoke = initSdk.invoke(instance, context, proxyInstance);
            errorCode = (int) invoke;
        } catch (InstantiationException e) {
            if (null != callback) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps whatever the SDK's InitSdk itself threw; only the
            // label reaches the callback.
            if (null != callback) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            if (null != callback) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            if (null != callback) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            if (null != callback) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            if (null != callback) {
                callback.onError(e.getMessage());
            }
        } catch (Throwable t) {
            // Catching Throwable also covers Errors such as linkage failures, so nothing thrown
            // inside the try escapes to the caller.
            t.printStackTrace();
            if (null != callback) {
                callback.onError("Throwable");
            }
        }
        return errorCode;
    }

    /**
     * Same shape as makeMdid10And13, but the listener and supplier live in the interfaces package
     * and InitSdk takes an extra boolean, passed as true.
     */
    private int makeMdid25(final Context context, final IdCallback callback, final boolean isHuaweiHonor) {
        int errorCode = -1;
        try {
            String classNameMdidSdk = "com.bun.miitmdid.core.MdidSdkHelper";
            Class<?> clazzMdidSdk = Class.forName(classNameMdidSdk);
            // IIdentifierListener
            String classNameIdentifierListener = "com.bun.miitmdid.interfaces.IIdentifierListener";
            Class<?> clazzIdentifierListener = Class.forName(classNameIdentifierListener);
            final Class<?> finalIdSupplierClazz = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // Only two-argument calls carry a result here; any other call returns without
                    // reporting.
                    if (args.length != 2) {
                        return null;
                    }
                    // args 0 status, 1idSupplier
                    Object supplier = args[1];
                    makeResult(callback, finalIdSupplierClazz, supplier);
                    return null;
                }
            };
            Object proxyInstance = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{clazzIdentifierListener}, handler);
            Method initSdkMethod = clazzMdidSdk.getDeclaredMethod("InitSdk", Context.class, boolean.class, clazzIdentifierListener);
            // init instance
            Object instance = clazzMdidSdk.newInstance();
            Object invoke = initSdkMethod.invoke(instance, context, true, proxyInstance);
            // A null result fails unboxing with a NullPointerException, which the generic catch
            // reports with its message, leaving -1.
            errorCode = (int) invoke;
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError(e.getMessage());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (null != callback) {
                callback.onError("Throwable");
            }
        }
        return errorCode;
    }

    /**
     * The newest generation, which adds a certificate step before the same InitSdk call as
     * makeMdid25.
     */
    private int makeMdid26(final Context context, final IdCallback callback) {
        int errorCode = -1;
        try {
            //step1 从assets读取证书
            String cert = loadPemFromAssetFile(context, context.getPackageName() + ".cert.pem");
            //step2 初始化证书
            String classNameMdidSdk = "com.bun.miitmdid.core.MdidSdkHelper";
            Class<?> clazzMdidSdk = Class.forName(classNameMdidSdk);
            Method initCert = clazzMdidSdk.getDeclaredMethod("InitCert", Context.class, String.class);
            // InitCert runs only until it has once returned true; a null result leaves isCertInit
            // unchanged.
            if (!isCertInit) {
                Object result = initCert.invoke(null, context, cert);
                if (result != null) {
                    isCertInit = (boolean) result;
                }
                // A failed certificate only logs; InitSdk is still called, and the caller handles
                // the code it returns.
                if (!isCertInit) {
                    Log.w(TAG, "makeMdid26: 证书初始化失败");
                }
            }

            //step3 调用获取方法
            String classNameIdentifierListener = "com.bun.miitmdid.interfaces.IIdentifierListener";
            Class<?> clazzIdentifierListener = Class.forName(classNameIdentifierListener);
            final Class<?> finalIdSupplierClazz = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    // This listener may be called with the supplier alone or with a status before
                    // it, so the supplier is picked by argument count; other counts or a null
                    // supplier report nothing.
                    if (args.length > 0) {
                        Object supplier = null;
                        if (args.length == 1) {
                            // args 0 idSupplier
                            supplier = args[0];
                        } else if (args.length == 2) {
                            // args 0 status, 1idSupplier
                            supplier = args[1];
                        }
                        if (supplier != null) {
                            makeResult(callback, finalIdSupplierClazz, supplier);
                        }
                    }
                    return null;
                }
            };
            Object proxyInstance = Proxy.newProxyInstance(SWMdidSdkImp.class.getClassLoader(), new Class[]{clazzIdentifierListener}, handler);
            String classNameMdidSdk1 = "com.bun.miitmdid.core.MdidSdkHelper";
            Class<?> clazzMdidSdk1 = Class.forName(classNameMdidSdk1);
            Method initSdkMethod1 = clazzMdidSdk1.getDeclaredMethod("InitSdk", Context.class, boolean.class, clazzIdentifierListener);
            Object instance1 = clazzMdidSdk1.newInstance();
            // The boolean argument is passed as true, as in makeMdid25; unlike there, a null
            // result keeps -1 instead of failing on unboxing.
            Object result = initSdkMethod1.invoke(instance1, context, true, proxyInstance);
            if (result != null) {
                errorCode = (int) result;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("InstantiationException");
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("InvocationTargetException");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("NoSuchMethodException");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("IllegalAccessException");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (null != callback) {
                callback.onError("ClassNotFoundException");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                // Unlike the other two makeMdid methods, a generic Exception is reported with the
                // fixed label Exception rather than its message.
                callback.onError("Exception");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (null != callback) {
                callback.onError("Throwable");
            }
        }
        return errorCode;
    }

    /**
     * The AllIdsListener test has to come first: an AllIdsListener is also an OaidListener and
     * would otherwise get only the OAID. A plain IdCallback matches no branch and gets nothing,
     * and for AllIdsListener all three getters run before any callback fires.
     */
    private void makeResult(IdCallback callback, Class<?> finalIdSupplierClazz, Object supplier) {
        if (callback instanceof AllIdsListener) {
            final String oaidValue = getReturnValue(finalIdSupplierClazz, supplier, "getOAID");
            final String vaidValue = getReturnValue(finalIdSupplierClazz, supplier, "getVAID");
            final String aaidValue = getReturnValue(finalIdSupplierClazz, supplier, "getAAID");
            AllIdsListener listener = (AllIdsListener) (callback);
            listener.onOaidResult(oaidValue);
            listener.onVaidResult(vaidValue);
            listener.onAaidResult(aaidValue);
        } else if (callback instanceof OaidListener) {
            final String oaidValue = getReturnValue(finalIdSupplierClazz, supplier, "getOAID");
            ((OaidListener) (callback)).onOaidResult(oaidValue);
        } else if (callback instanceof VaidListener) {
            final String vaidValue = getReturnValue(finalIdSupplierClazz, supplier, "getVAID");
            ((VaidListener) (callback)).onVaidResult(vaidValue);
        } else if (callback instanceof AaidListener) {
            final String aaidValue = getReturnValue(finalIdSupplierClazz, supplier, "getAAID");
            ((AaidListener) (callback)).onAaidResult(aaidValue);
        }
    }

    /**
     * The getter is looked up on the supplier interface, not on the runtime class. Null is
     * returned when the ID is null or the reflective call throws one of the caught exceptions.
     */
    private String getReturnValue(Class<?> clazz, Object supplier, String methodSupplier) {
        String invokeResult = null;
        try {
            // getDeclaredMethod sees only methods declared on clazz itself, not ones inherited
            // from a superinterface; a getter declared higher up raises NoSuchMethodException and
            // yields null.
            Method oaID = clazz.getDeclaredMethod(methodSupplier);
            Object result = oaID.invoke(supplier);
            // Non-String results are converted with String.valueOf, and null stays null rather
            // than becoming the text null.
            invokeResult = result == null ? null : String.valueOf(result);
        } catch (IllegalArgumentException |
                InvocationTargetException |
                NoSuchMethodException |
                SecurityException |
                IllegalAccessException e) {
            e.printStackTrace();
        }
        return invokeResult;
    }

    /**
     * Reads the asset line by line with the default charset and appends '\n' after every line,
     * including the last, so CRLF input comes back with plain newlines; try-with-resources closes
     * both streams, and an IOException only logs and returns the empty string.
     */
    public String loadPemFromAssetFile(Context context, String assetsCertName) {
        String result = "";
        try (InputStream in = context.getAssets().open(assetsCertName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String readLine;
            StringBuilder sb = new StringBuilder();
            while ((readLine = reader.readLine()) != null) {
                sb.append(readLine).append('\n');
            }
            result = sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return result;
    }


}
