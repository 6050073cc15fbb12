/*
 * Shows a full-screen dialog with a web view that opens a page whose address comes from stored
 * settings. In onCreate it reads a JSON string from shared preferences under the key given as id
 * and takes its "activityUrl". getUrl then appends a query of app, channel, user, role, server and
 * language values, and the web view loads the result. If the stored text does not parse as a JSON
 * object, the web view shows a fixed inline error page instead. The close button only dismisses
 * the dialog.
 */
package com.ck.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.ck.sdk.CKSDK;
import com.ck.sdk.bean.UserExtraData;
import com.ck.sdk.plugin.CKUser;
import com.ck.sdk.utils.DeviceUtil;
import com.ck.sdk.utils.LogUtil;
import com.ck.sdk.utils.UniR;
import com.ck.sdk.utils.files.SPUtil;
import com.ck.sdk.utils.net.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both constructor values are only stored here; every view lookup and page load waits until
 * onCreate runs, when the dialog is first shown.
 */
public class OperatingDialog extends Dialog {
    private static final String TAG = "OperatingDialog";
    private Context context;
    /**
     * Key for the shared-preferences entry whose JSON value supplies "activityUrl".
     */
    private String id; //id是来区分存储的SharedPreferences 内容
    private BaseWebView webView;
    private ImageButton close;
    private String errorHtml;

    public OperatingDialog(Context context, String id) {
        // The style is looked up by name through UniR instead of a compiled R constant, so its id
        // comes from the app's resources.
        super(context, UniR.getStyleId("Theme_Dialog_Custom"));
        this.context = context;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UniR.getLayoutId("ck_operations_dialog"));
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width and height are set to the whole display in pixels, so the dialog covers the
        // screen rather than wrapping its content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        LogUtil.iT("width ", lp.width);
        LogUtil.iT("height ", lp.height);

        // The attributes object is only applied once setAttributes is called; without it the new
        // size has no effect.
        getWindow().setAttributes(lp);
        close = (ImageButton) findViewById(UniR.getViewID("iv_operation_close"));
        webView = (BaseWebView) findViewById(UniR.getViewID("web_operation"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        errorHtml = "<html>" +
                "<body>" +
                "<h1>" +
                "Page not find！" +
                "</h1>" +
                "</body>" +
                "</html>";
        // The default is an empty string, so a missing entry fails in the JSONObject constructor
        // below and falls through to the error page.
        String data = SPUtil.getString(context, id, "");
        try {
            JSONObject object = new JSONObject(data);
            // optString gives an empty string when the key is absent, so getUrl would then return
            // a URL that begins directly with "?ckAppId=".
            String activityUrl = object.optString("activityUrl");
            String url = getUrl(activityUrl);
            webView.loadUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
            // A null base URL and inline HTML show the error page without any network request.
            webView.loadDataWithBaseURL(null, errorHtml, "text/html", "utf-8", null);
        }
    }

    private String getUrl(String url) {
        UserExtraData userExtraData = CKUser.getInstance().getExtraData();
        String roleID = "";
        String serverID = "";
        if (userExtraData != null) {
            roleID = userExtraData.getRoleID();
            serverID = userExtraData.getServerID();
        }
        String lanCountry = DeviceUtil.getlanCountry(context);
        LogUtil.iT("", "country:" + lanCountry);
        // Underscores become hyphens, e.g. "en_US" turns into "en-US", giving a tag the page can
        // read as a language code.
        boolean isReplace = lanCountry.contains("_");
        if (isReplace) {
            lanCountry = lanCountry.replace("_", "-");
        }
        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("?");
        stringBuilder.append("ckAppId").append("=");
        // Appending "" turns the app id into a string whatever its numeric type, before it is
        // encoded.
        stringBuilder.append(Utils.toURLEncoded(CKSDK.getInstance().getCKAppID() + "")).append("&");
        stringBuilder.append("subCkAppId").append("=");
        stringBuilder.append(Utils.toURLEncoded(CKSDK.getInstance().getSubCKAppId() + "")).append("&");
        stringBuilder.append("channelId").append("=");
        stringBuilder.append(Utils.toURLEncoded(CKSDK.getInstance().getCurrChannel() + "")).append("&");
        stringBuilder.append("userId").append("=");
        stringBuilder.append(Utils.toURLEncoded(CKUser.getUserId())).append("&");
        stringBuilder.append("roleId").append("=");
        stringBuilder.append(Utils.toURLEncoded(roleID)).append("&");
        stringBuilder.append("serverId").append("=");
        stringBuilder.append(Utils.toURLEncoded(serverID)).append("&");
        stringBuilder.append("language").append("=");
        stringBuilder.append(Utils.toURLEncoded(lanCountry));
        LogUtil.iT(TAG, "sb:" + stringBuilder.toString());
        return stringBuilder.toString();
    }
}
