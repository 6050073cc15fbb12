/*
 * Sends two kinds of report to SDK servers: role data posted to the online host's /netpay/role
 * through DesHttpPostUtil, and tracking events posted to the configured event host's
 * /api/log/affair through HttpPostUtil. Both payloads are built on the calling thread. A Runnable
 * is then posted to the SDK activity's UI thread, and it starts a ChildThreadAsyncTask that makes
 * the network call. All submitOrSaveData overloads funnel into the seven-argument form, which
 * takes common fields from setBaseEventData and passes failed non-zero events to CkEventTool.
 * Nothing is sent while the SDK context is null.
 */
package com.ck.sdk.utils.net;

import android.content.Context;
import android.widget.Toast;

import com.ck.sdk.CKApplication;
import com.ck.sdk.CKSDK;
import com.ck.sdk.Constants;
import com.ck.sdk.bean.RoleDataRequestBean;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.database.CkEventTool;
import com.ck.sdk.plugin.CKPay;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.DeviceInfo;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.GameState;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.files.SPUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitExtraDataUtil {
	protected static final String TAG = SubmitExtraDataUtil.class.getSimpleName();

	/**
	 * 上报角色数据
	 * @param extraData
	 */
	public static void submitExtraData(final UserExtraData extraData, final int eventType) {

		String url = CKSDK.getInstance().getOLHost()+"/netpay/role";

		RoleDataRequestBean roleDataRequestBean = new RoleDataRequestBean();
		roleDataRequestBean.setApiUrl(url);
		// If a put throws, later fields are skipped, including the version and role params added
		// last, yet the request is still sent.
		try {
			JSONObject userObject = new JSONObject();
			userObject.put("a", CKSDK.getInstance().getCKAppID()); //应用id
			userObject.put("b", CKSDK.getInstance().getCurrChannel()); // 渠道id
			userObject.put("c", SPUtil.getString(CKSDK.getInstance().getContext(), "USER_ID", "unknow")); // 用户id
			userObject.put("e", DeviceUtil.getIMEI(CKSDK.getInstance().getContext())); // imei
			// With null extraData the role keys d, f, g, h, i and l are simply absent.
			if (extraData != null) {
				//用户相关的角色数据
				userObject.put("d", extraData.getRoleID()); //角色id
				userObject.put("f", extraData.getRoleName()); //角色名
				userObject.put("g", extraData.getServerID()); //服id
				userObject.put("h", extraData.getServerName()); //服务器名称
				userObject.put("i", extraData.getRoleLevel()); //等级
				userObject.put("l", extraData.getZoneId());
			}
			userObject.put("j", CKSDK.getInstance().getSubCKAppId()); //子应用id
			userObject.put("k", CKSDK.getInstance().getSubChannelID()); //子渠道id
			userObject.put("m", eventType); //事件类型
			userObject.put("n", CKSDK.getInstance().getAID()); // aid
			JSONObject versionObject = new JSONObject();
			versionObject.put("a", "1.1.0");
			roleDataRequestBean.addParam("version", versionObject);
			roleDataRequestBean.addParam("role", userObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The task is created and executed from the SDK activity's UI thread; with no context the
		// report is dropped silently.
		if(CKSDK.getInstance().getContext()!=null){
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new ChildThreadAsyncTask<RoleDataRequestBean,Void,String>(CKSDK.getInstance().getContext()){
						@Override
						protected String doInBackground(RoleDataRequestBean... params) {
							return DesHttpPostUtil.sendPost(params[0]);
						}

						@Override
						protected void onPostExecute(String s) {
							super.onPostExecute(s);
							// The debug toast shows only in debug builds and is suppressed for
							// event type 4.
							if(eventType !=4 && Constants.isDebug){
								Toast.makeText(CKSDK.getInstance().getContext(),"userInfo "+ s +"\n result " + s,Toast.LENGTH_SHORT).show();
							}
						}
					}.execute(roleDataRequestBean);
				}
			});
		}

	}

	/**
	 * Shortest form: every field except type is null, and the application context is used.
	 */
	public static void submitOrSaveData(int type){
		submitOrSaveData(null,type,null,null,null,null);
	}
	/**
	 * pay_sdk is turned into a string, so 3 becomes "3".
	 */
	public static void submitOrSaveData(int type,int pay_sdk,String pay_code) {
		submitOrSaveData(null,type,pay_sdk+"",null,null,pay_code);
	}
	public static void submitOrSaveData(Context context,int type,String pay_sdk,String err_code,String err_msg,String pay_code){
		submitOrSaveData(context, type, pay_sdk, err_code, err_msg, pay_code, null);
	}
	public static void submitOrSaveData(Context context,int type,String pay_sdk,String err_code,String err_msg,String pay_code, HashMap<String, String> extra) {
		//存储最近的行为
		GameState.gameLastAction = type;

		// Type 0 is always reported; any other type only for online games.
		if (type != 0 && !CKSDK.getInstance().isOnlineGame()) {
			return;
		}

		String eventHost = Constants.getEvent_Url();
		if (eventHost == null) {
			LogUtil.iT(TAG, "事件地址为空，请检查配置");
			return;
		}
		final String eventUrl = eventHost + "/api/log/affair";
		// A null context falls back to the application for reading stored values.
		final JSONObject jsonObject = setBaseEventData(context == null? CKSDK.getInstance().getApplication() : context,type,pay_sdk,err_code,err_msg,pay_code);
		try{
			// Extra keys are written after the base fields, so a key such as "type" overwrites the
			// base value.
			if(extra!= null && extra.size()>0){
				for(String key: extra.keySet()){
					jsonObject.put(key, extra.get(key));
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}
		// The body is a JSON array holding this single event.
		final JSONArray array = new JSONArray();
		array.put(jsonObject);
		if (type == 1) {
			LogUtil.iT(TAG, "type=1 事件数据=" + jsonObject.toString());
		}

		if(CKSDK.getInstance().getContext()!=null){
			CKSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new ChildThreadAsyncTask<Void,Void,JSONObject>(CKSDK.getInstance().getContext()){
						@Override
						protected JSONObject doInBackground(Void... params) {
							LogUtil.iT("SubmitExtraDataUtil", "埋点事件上传type=" + type);
							return HttpPostUtil.doHttpPostReturnJsonObjects(context, eventUrl, array.toString());
						}

						@Override
						protected void onPostExecute(JSONObject result) {
							super.onPostExecute(result);
							// Type 0 results are ignored. For other types, a null result or a
							// non-zero resultCode stores the event through CkEventTool.setOlEvent;
							// a missing resultCode reads as 0 and counts as success.
							if(type!=0){
								if(result==null ||
										result.optInt("resultCode")!=0){
									//上传事件失败
									CkEventTool.setOlEvent(jsonObject);
								}
							}
						}
					}.execute();
				}
			});
		}

	}
	/**
	 * Builds the common event record from stored user and start times, SDK ids and versions,
	 * device info, the current role and, for payment events, the current pay params.
	 */
	private static JSONObject setBaseEventData(Context context,int type, String pay_sdk, String err_code, String err_msg, String pay_code) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", type);
			jsonObject.put("pay_sdk", pay_sdk);
			jsonObject.put("err_code", err_code);
			jsonObject.put("err_msg", err_msg);
			jsonObject.put("pay_code", pay_code);
			jsonObject.put("user_id", SPUtil.getString(context, "USER_ID", "unknow"));
			jsonObject.put("sid", CKApplication.sessionId);
			// getAndIncrement gives each event in a session the next index, so events can be
			// ordered even when their occur_time values match.
			jsonObject.put("sid_index", CKApplication.sid_index.getAndIncrement());
			jsonObject.put("ckappid", CKSDK.getInstance().getCKAppID());
			jsonObject.put("sub_ckappid", CKSDK.getInstance().getSubCKAppId());
			jsonObject.put("channelid", CKSDK.getInstance().getCurrChannel());
			jsonObject.put("sub_channelid", CKSDK.getInstance().getSubChannelID());
			jsonObject.put("sdk_version_ck", GameState.sdkVersionCk);
			jsonObject.put("sdk_version_account", GameState.sdkVersionAccount);
			jsonObject.put("sdk_version_pay", GameState.sdkVersionPay);
			jsonObject.put("first_startup_time",SPUtil.getLong(context, "userFirstStartTime", 0L));
			// If currentStartTime was never stored, the default 0 makes this equal the current
			// epoch time.
			jsonObject.put("runtime_milliseconds",System.currentTimeMillis() - SPUtil.getLong(context, "currentStartTime", 0L));
			jsonObject.put("occur_time", System.currentTimeMillis());
			jsonObject.put("imei", DeviceInfo.getImei());
			jsonObject.put("accid", DeviceInfo.getIccid());
			jsonObject.put("android_id", DeviceInfo.getAndroid_id());
			jsonObject.put("imsi", DeviceUtil.getIMSI(context));
			jsonObject.put("net_type", DeviceInfo.getNet_type());
			jsonObject.put("version_name", DeviceInfo.getVersion_name());
			jsonObject.put("version_code", DeviceInfo.getVersion_code());
			jsonObject.put("phone_model", DeviceInfo.getPhone_model());
			jsonObject.put("os_version", DeviceInfo.getOs_version());
			jsonObject.put("os_version_name", DeviceInfo.getOs_version_name());
			jsonObject.put("lang", DeviceInfo.getLang());
			jsonObject.put("cpu_info", DeviceInfo.getCpu_info());

			// Role fields are added only once the user has extra data.
			UserExtraData userData = CKUser.getInstance().getExtraData();
			if(userData != null){
				jsonObject.put("cp_role_id", userData.getRoleID());
				jsonObject.put("cp_role_level", userData.getRoleLevel());
				jsonObject.put("cp_server_id", userData.getServerID());
			}
			// Only types 401 to 406 inclusive carry pay_amount and pay_order, and only while pay
			// params exist.
			if(type>=401 && type<=406 ){ //是支付类型事件
				if(CKPay.getInstance().getPayParams() != null) {
					jsonObject.put("pay_amount", CKPay.getInstance().getPayParams().getPrice());
					jsonObject.put("pay_order", CKPay.getInstance().getPayParams().getOrderID());
				}
			}
		}catch (JSONException e){
			// The partly filled object is still returned and sent.
			e.printStackTrace();
		}
		return jsonObject;
	}
}
