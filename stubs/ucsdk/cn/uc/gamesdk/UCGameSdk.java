// Stand-in for the UC game SDK, written for this project.

package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers every call at once with no network and no SDK screen of its own, unlike the UC game SDK,
 * whose login and pay open the SDK's own pages. Here login hands back a random sid, and pay
 * reports success only when the static paid flag is set, giving an unpaid result otherwise.
 * Answers reach registered receivers later, posted to the main looper, by reflection over their
 * Subscribe methods.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final int PAY_WAY = 101;
    private static final String PAY_WAY_NAME = "alipay";
    private static UCGameSdk instance;

    // Answers unpaid; only test code sets it to paid.
    public static boolean paid = false;

    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean initialized;
    private boolean signedIn;

    private UCGameSdk() {
    }

    public static UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.remove(receiver);
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        Object gameParams = params == null ? null : params.get("gameParams");
        if (gameParams instanceof ParamInfo && ((ParamInfo) gameParams).getGameId() > 0) {
            initialized = true;
            answer(1, null);
        } else if (gameParams instanceof ParamInfo) {
            answer(2, "invalid game id " + ((ParamInfo) gameParams).getGameId());
        } else {
            answer(2, "missing gameParams");
        }
    }

    public void login(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        signedIn = true;
        answer(4, "sid_" + UUID.randomUUID().toString().replace("-", ""));
    }

    public void logout(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (signedIn) {
            signedIn = false;
            answer(13, null);
        } else {
            answer(14, "no user signed in");
        }
    }

    public void pay(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        String cpOrderId = text(params, "cpOrderId");
        float amount = 0f;
        try {
            String value = text(params, "amount");
            if (value != null) {
                amount = Float.parseFloat(value.trim());
            }
        } catch (NumberFormatException e) {
            amount = 0f;
        }
        if (paid && cpOrderId != null && text(params, "accountId") != null
                && text(params, "sign") != null && amount > 0) {
            OrderInfo order = new OrderInfo(cpOrderId, amount, PAY_WAY, PAY_WAY_NAME);
            answer(7, order);
            answer(8, order);
        } else {
            answer(8, null);
        }
    }

    public void exit(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        answer(15, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        answer(16, "cancel");
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void submitRoleData(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        check(activity);
        if (text(params, "roleId") == null || text(params, "roleName") == null) {
            throw new IllegalArgumentException("roleId and roleName are required");
        }
        Log.i(TAG, "submitRoleData " + params);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        if (!initialized) {
            throw new AliNotInitException("sdk not initialized");
        }
    }

    /** Returns the value as a non-empty string, or null when missing or empty. */
    private static String text(SDKParams params, String key) {
        Object value = params == null ? null : params.get(key);
        if (value == null) {
            return null;
        }
        String s = String.valueOf(value);
        return s.isEmpty() ? null : s;
    }

    private void answer(final int event, final Object arg) {
        Log.i(TAG, "answer event " + event + " " + arg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    deliver(receiver, event, arg);
                }
            }
        });
    }

    private static void deliver(SDKEventReceiver receiver, int event, Object arg) {
        for (Class<?> c = receiver.getClass(); c != null && c != SDKEventReceiver.class;
                c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe sub = m.getAnnotation(Subscribe.class);
                if (sub == null || sub.event() != event) {
                    continue;
                }
                int count = m.getParameterTypes().length;
                if (count > 1) {
                    continue;
                }
                m.setAccessible(true);
                try {
                    if (count == 1) {
                        m.invoke(receiver, arg);
                    } else {
                        m.invoke(receiver);
                    }
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
