/*
 * Bridges the CKSDK framework to the UC game SDK through one shared instance. initSDK checks the
 * network, registers the event receiver and starts UC init. After that, login, logout, pay, exit
 * and role reporting call UCGameSdk with the stored activity. Results come back as events to the
 * receiver, which forwards them to CKSDK, the base-class callbacks or the stored exit listener,
 * often posting onto the main thread through handler. Payment takes two steps: pay asks the server
 * for an order, and parseOrderInfo turns the server's order result into a UC pay call.
 */
package com.ck.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.ck.sdk.adapter.CKSDKAdapter;
import com.ck.sdk.bean.RequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.interfaces.ExitIAPListener;
import com.ck.sdk.utils.APNUtil;
import com.ck.sdk.utils.CommonUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCOnlineSDK extends CKSDKAdapter {
	/**
	 * Created on the first getInstance call and then shared, so the state below persists across
	 * logins and payments.
	 */
	private static UCOnlineSDK instance = null;
	private final String TAG = UCOnlineSDK.class.getSimpleName();

	private Activity context;
	/**
	 * Default only; parseSDKParams replaces it from the UCGameId SDK parameter before UC init.
	 */
	private int UCGameId = 724445;

	public boolean mRepeatCreate = false;// 检查当前activity是否是重复创建的
	UserExtraData extraData = new UserExtraData();// 上报参数对像
	private PayParams mParam;// 支付参数
	private String PaySDKName = "uc";
	/**
	 * Set when UC reports a created order, then read and cleared when the pay window closes, so a
	 * close after an order does not also report a cancel.
	 */
	protected boolean isSuccess = false;

	private ExitIAPListener exitIAPListener;
	// 用于处理UC回调中的UI线程操作
	private Handler handler;

	/**
	 * Account part of the stored USER_ID, set by pay and sent again in parseOrderInfo.
	 */
	private String accountId;
	/**
	 * Data string of the launching intent, passed to UC init as pullup_info; null when the intent
	 * carries no data.
	 */
	private String pullupInfo;

	private UCOnlineSDK() {
	}

	public static UCOnlineSDK getInstance() {
		if (instance == null) {
			instance = new UCOnlineSDK();
		}
		return instance;
	}

	/**
	 * Also copies the id into UCSdkConfig.gameId, which initUCSDK reads, so this must run before
	 * the network check and init.
	 */
	private void parseSDKParams(SDKParams sdkParams) {
		UCGameId = sdkParams.getInt("UCGameId");
		UCSdkConfig.gameId = UCGameId;
	}

	public void initSDK(Activity activity, SDKParams sdkParams) {
		// An activity relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT is finished at once and
		// marked as a repeat until it is destroyed, so no second SDK init runs, the SDK keeps the
		// running activity, and the lifecycle hooks below skip SDK work for the repeat.
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			LogUtil.iT(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			mRepeatCreate = true;
			activity.finish();
			return;
		}
		context = activity;

		Intent intent = activity.getIntent();
		// Without an intent the adapter reports code 2 to CKSDK and never creates the handler,
		// registers the activity callbacks or starts UC init.
		if (intent == null) {
			CKSDK.getInstance().onResult(2, "初始化失败");
		} else {
			pullupInfo = intent.getDataString();
			LogUtil.iT(TAG, "pullupInfo--->" + pullupInfo);
			// Created before init so the receiver callbacks that post work find a main-thread
			// handler.
			handler = new Handler(Looper.getMainLooper());
			parseSDKParams(sdkParams);
			ucNetworkAndInitUCGameSDK();
			setActivityCallBack();
		}
	}

	/**
	 * 检测网络和初始化UCGameSDK
	 */
	public void ucNetworkAndInitUCGameSDK() {
		// While offline nothing is initialised. The settings button opens system settings with
		// request code 0, and the onActivityResult hook runs this check again on return. The loop
		// repeats until a network is found or the user picks exit, which ends the whole process.
		if (!APNUtil.isNetworkAvailable(context)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(
					context);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					context.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
		} else {
			initUCSDK(context);
		}
	}

	/**
	 * 设置回调
	 */
	private void setActivityCallBack() {
		// For a repeat-created activity every hook only logs, except onNewIntent and onRestart,
		// which always forward to super; its onDestroy ends the repeat.
		CKSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {

			@Override
			public void onDestroy() {
				if (mRepeatCreate) {
					LogUtil.iT(TAG, "onDestroy is repeat activity!");
					mRepeatCreate = false;
				} else {
					// Pairs with the registration in initUCSDK so SDK events stop reaching this
					// adapter after the activity is destroyed; a new init registers it again.
					UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
					super.onDestroy();
				}
			}

			@Override
			public void onPause() {
				if (mRepeatCreate) {
					LogUtil.iT(TAG, "AppActivity:onPause is repeat activity!");
				} else {
					super.onPause();
				}
			}

			@Override
			public void onResume() {
				if (mRepeatCreate) {
					LogUtil.iT("onResume", "is repeat activity!");
				} else {
					super.onResume();
				}
			}

			@Override
			public void onNewIntent(Intent intent) {
				if (mRepeatCreate) {
					LogUtil.iT(TAG, "onNewIntent is repeat activity!");
				}
				super.onNewIntent(intent);
			}

			@Override
			public void onStop() {
				if (mRepeatCreate) {
					LogUtil.iT(TAG, "onStop is repeat activity!");
				} else {
					super.onStop();
				}
			}

			@Override
			public void onRestart() {
				if (mRepeatCreate) {
					LogUtil.iT(TAG, "onRestart is repeat activity!");
				}
				super.onRestart();
			}

			@Override
			public void onStart() {
				if (mRepeatCreate) {
					LogUtil.iT(TAG, "onStart is repeat activity!");
				} else {
					super.onStart();
				}
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				if (mRepeatCreate) {
					LogUtil.iT(TAG,
							"onActivityResult is repeat activity!");
				} else {
					// 从网络设置页返回后重新检测网络并初始化
					if (requestCode == 0) {
						ucNetworkAndInitUCGameSDK();
					}
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		});
	}

	/* UC SDK Api */
	private void initUCSDK(Activity context) {
		this.context = context;
		// Registering before initSdk lets the receiver get the init success or failure event.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		LogUtil.iT(TAG, "初始化ucsdk");

		ParamInfo gameParamInfo = new ParamInfo();

		LogUtil.iT(TAG, "UCSdkConfig.gameId-->" + UCSdkConfig.gameId);

		gameParamInfo.setGameId(UCSdkConfig.gameId);// 必须参数
		// SDK支持横竖屏切换
		gameParamInfo
				.setOrientation(CommonUtil.isLandscape(context) ? UCOrientation.LANDSCAPE
						: UCOrientation.PORTRAIT);

		cn.gundam.sdk.shell.param.SDKParams sdkParams = new cn.gundam.sdk.shell.param.SDKParams();
		sdkParams.put("gameParams", gameParamInfo);
		// 从UC游戏中心拉起游戏的动作信息
		sdkParams.put("pullup_info", pullupInfo);
		try {
			// A missing-activity exception is only printed, so CKSDK gets no result from this
			// path.
			UCGameSdk.defaultSdk().initSdk(context, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void login() {
		LogUtil.iT("uc", "login调用了");
		try {
			// Exceptions are only printed; the login outcome comes back through the receiver's
			// login callbacks.
			UCGameSdk.defaultSdk().login(context, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	public void logout() {
		try {
			UCGameSdk.defaultSdk().logout(context, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores payParams for parseOrderInfo and the receiver, then asks the server for an order; the
	 * UC pay call itself happens in parseOrderInfo.
	 */
	public void pay(Activity activity, PayParams payParams) {
		mParam = payParams;
		String uid = SPUtil.getString(activity, "USER_ID", "");// 获取sid
		// Expects the saved USER_ID to contain '&' and keeps the text before the last one, so
		// "12345&abc" gives accountId "12345".
		int i = uid.lastIndexOf("&");
		accountId = uid.substring(0, i);// 获取uid
		LogUtil.i("uc", "请求订单信息");
		JSONObject js = new JSONObject();
		try {
			js.put("accountId", accountId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBean requestBean = RequestParamUtil.getPayRequesBeanBySdkName(js, PaySDKName, 141, mParam);
		new GetOrderHttpAsyncTask(activity, requestBean).execute(requestBean);

	}

	/**
	 * Reads orderId, callBackUrl and sign from the server result and relies on mParam and
	 * accountId left by pay, so it belongs after pay for the same order. The orderId is sent as
	 * both callbackInfo and cpOrderId.
	 */
	@Override
	public void parseOrderInfo(RequestBean requestBean, HashMap<String, String> resultMap) {
		String OrderNumId = resultMap.get("orderId");
		String callBackUrl = resultMap.get("callBackUrl");
		String sign = resultMap.get("sign");

		Map<String, String> prodInfoMap = new HashMap<String, String>();
		prodInfoMap.put("callbackInfo", OrderNumId);
		prodInfoMap.put("notifyUrl", callBackUrl);
		prodInfoMap.put("amount", CommonUtil.intTo2Point(mParam.getPrice()));// 充值的金额（单位是元）
		LogUtil.iT(TAG,
				"CommonUtil.intTo2Point(mParam.getPrice())-->"
						+ CommonUtil.intTo2Point(mParam.getPrice()));
		// 订单号
		prodInfoMap.put("cpOrderId", OrderNumId);
		// SDK账户标识
		prodInfoMap.put("accountId", accountId);
		prodInfoMap.put("serverId", "0");
		// 生成签名的方式
		prodInfoMap.put("signType", "MD5");

		cn.gundam.sdk.shell.param.SDKParams orderParams = new cn.gundam.sdk.shell.param.SDKParams();
		// The sign is taken as-is from the server result, not computed here, and is added after
		// the other fields.
		orderParams.putAll(prodInfoMap);

		orderParams.put("sign", sign);
		System.out.println("sdkParams:" + orderParams.toString());
		try {
			// Any exception is only printed; the pay outcome arrives later as receiver events.
			UCGameSdk.defaultSdk().pay(context, orderParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void exit(ExitIAPListener exitIAPListener) {
		// Kept for the receiver's exit callbacks, which call onFinish or onCancle on it.
		this.exitIAPListener = exitIAPListener;
		try {
			UCGameSdk.defaultSdk().exit(context, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void submitExtraData(UserExtraData userExtraData) {
		extraData = userExtraData;
		LogUtil.iT("uc", "submitExtendData called");

		int type = extraData.getCallType();
		// Only call types 0, 1 and 3 send role data to UC; any other type is stored in extraData
		// and otherwise ignored.
		switch (type) {
		case 0:
		case 1:
		case 3:
			cn.gundam.sdk.shell.param.SDKParams params = new cn.gundam.sdk.shell.param.SDKParams();
			params.put("roleId", extraData.getRoleID()); // 角色ID
			params.put("roleName", extraData.getRoleName());// 角色名称
			// getRoleLevel must hold a decimal integer string, since it is parsed to long here.
			params.put("roleLevel",
					Long.parseLong(extraData.getRoleLevel()));// 角色等级
			params.put("roleCTime", extraData.getRoleCTime()); // 角色创建时间
			params.put("zoneId", extraData.getZoneId());// 游戏区服ID编号
			params.put("zoneName", extraData.getZoneName()); // 游戏区服名称

			try {
				UCGameSdk.defaultSdk().submitRoleData(context, params);
			} catch (AliNotInitException e) {
				e.printStackTrace();
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The init, login-success and logout-success callbacks post their work to handler. The
	 * login-failure, order, pay-window and exit callbacks run directly on the thread UC calls them
	 * on.
	 */
	SDKEventReceiver receiver = new SDKEventReceiver() {

		@SuppressWarnings("unused")
		@Subscribe(event = 1)
		private void onInitSucc() {
			handler.post(new Runnable() {
				@Override
				public void run() {
					LogUtil.iT(TAG, "初始化成功回调");
					InitResult result = new InitResult();
					// An empty InitResult is all CKSDK receives on success.
					CKSDK.getInstance().onInitResult(result);
				}
			});

		}

		@SuppressWarnings("unused")
		@Subscribe(event = 2)
		private void onInitFailed(final String data) {
			LogUtil.iT(TAG, "初始化失败" + data);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Uses the same code 2 that initSDK reports for a missing intent.
					CKSDK.getInstance().onResult(2,
							"init failed");

				}
			});

		}

		@Subscribe(event = 4)
		private void onLoginSucc(final String sid) {
			LogUtil.iT(TAG, "登录成功");
			handler.post(new Runnable() {
				@Override
				public void run() {
					JSONObject js = new JSONObject();
					try {
						js.put("sid", sid);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					RequestBean requestBean = RequestParamUtil
							.getLoginRequesBeanBySdkName(js,
									PaySDKName);
					// The UC sid is wrapped in JSON and sent through the login request task under
					// the uc name, not reported straight to CKSDK.
					new LoginHttpAsyncTask(context).execute(requestBean);
				}
			});
		}

		@SuppressWarnings("unused")
		@Subscribe(event = 5)
		private void onLoginFailed(String desc) {
			LogUtil.iT(TAG, "登录失败-->" + desc);
			onLoginFail("登录失败_" + desc);
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			LogUtil.iT(TAG, "生成订单成功-->" + orderInfo);
			// A null order is only logged and leaves isSuccess unchanged, so the later window
			// close reports a cancel.
			if (orderInfo != null) {
				isSuccess = true;
				// Success is reported as soon as the order is created, before the pay window
				// closes; the fields read below only feed the log.
				onPaySuccess(mParam);
				LogUtil.iT(TAG, "生成订单成功-->onPaySuccess");
				String orderId = orderInfo.getOrderId(); // CP订单号
				float amount = orderInfo.getOrderAmount();// 订单金额
				int payWay = orderInfo.getPayWay();// 交易的支付渠道
				String payWayName = orderInfo.getPayWayName();// 交易的支付渠道名称

				LogUtil.iT("orderInfo", orderId + "," + amount + "," + payWay
						+ "," + payWayName);
			}
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			LogUtil.iT(TAG, "支付界面关闭");

			// For example, if an order is created and the window is then closed, success is
			// reported once and the flag is reset; if the window closes with no order, onPayFail
			// reports 取消支付.
			if (isSuccess) {
				LogUtil.iT(TAG, "isSuccess--》" + isSuccess);
				isSuccess = false;
			} else {
				onPayFail("取消支付");
				LogUtil.iT(TAG, "isSuccess--》" + isSuccess);
			}
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			LogUtil.iT(TAG, "注销成功");
			handler.post(new Runnable() {

				@Override
				public void run() {
					CKSDK.getInstance().onLogout();
				}
			});
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			LogUtil.iT(TAG, "注销失败");
		}

		@Subscribe(event = 15)
		private void onExit(String desc) {
			LogUtil.iT(TAG, "退出成功");
			// exit must have been called first, so that the listener is stored.
			exitIAPListener.onFinish();
		}

		@Subscribe(event = 16)
		private void onExitCanceled(String desc) {
			LogUtil.iT(TAG, "取消退出");
			exitIAPListener.onCancle();
		}

	};

}
