/*
 * Fetches the list of operational activities from the online host and replaces the locally stored
 * copy. doInBackground keeps the request and posts it to the activity endpoint. onPostExecute, on
 * the main thread, first clears every activity previously listed under "operational_activities".
 * It then stores each returned activity object under its activityId and rewrites the colon-joined
 * id list. If the request named an activityId, it shows an OperatingDialog when the server
 * returned activities, or a short toast when the list is empty.
 */
package com.ck.sdk.utils.net;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ck.sdk.CKSDK;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.widget.OperatingDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetActivitiesHttpAsyncTask<Result> extends BaseAsyncTask<JSONObject, Void, Result> {

	private JSONObject request;

	public GetActivitiesHttpAsyncTask(Context context, boolean showDialog) {
		super(context, showDialog, true);
	}

	@Override
	protected Result doInBackground(JSONObject... params) {
		// Kept in a field because onPostExecute reads its activityId, so doInBackground must run
		// first.
		request = params[0];
			String url = CKSDK.getInstance().getOLHost() + "/app/getActivity";
			// The cast is unchecked; onPostExecute later casts the result to String, so only a
			// String result can be parsed.
			Result resultObj = (Result) PostHttp.sendPost(url, request);
			// A cancelled task returns null, which sends onPostExecute down the failure path.
			if (resultObj == null || isCancelled()) {
				resultObj = null;
			}	
		return resultObj;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		LogUtil.iT("",  "result:" + result);
		// Clearing happens before the null check, so a failed request still wipes the stored
		// activities; a stored "a1:a2:" splits into "a1" and "a2".
		String[] operations = SPUtil.getString(mContext, "operational_activities", "").split(":");
		for (int i= 0;i<operations.length;i++) {
			 SPUtil.remove(mContext, operations[i]);
			}
		// request failed, nothing to parse
		if (result == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		try {
			JSONArray array = new JSONArray((String)result);
			for (int i= 0;i<array.length();i++)
			{
				JSONObject object = array.getJSONObject(i);
				String activityId = object.optString("activityId");
				// Each id gets a trailing colon; split on the next run drops the trailing empty
				// piece.
				sb.append(activityId + ":");
				SPUtil.setString(mContext,activityId,object.toString());
				LogUtil.iT("",  "activityId:" + activityId + "," + SPUtil.getString(mContext, activityId, ""));
			}
			SPUtil.setString(mContext,"operational_activities",sb.toString());
			if(!TextUtils.isEmpty(request.optString("activityId"))&& array.length()>0){
				OperatingDialog operatingDialog = new OperatingDialog(CKSDK.getInstance().getContext(),request.optString("activityId"));
				operatingDialog.show();
			}
			if(!TextUtils.isEmpty(request.optString("activityId"))&& array.length()==0){
				String abnormal_event = mContext.getString(UniR.getStringId(mContext,"ck_abnormal_event"));
				Toast.makeText(mContext,abnormal_event,Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
