/*
 * Sends the SDK's account, SMS, identity, role, popup, statistics and update requests to a remote
 * JSON API, turns the replies into result objects, and downloads and installs an update package.
 * Nearly every endpoint method goes through doRequest: it merges the caller's JSON with device and
 * channel fields from addCommonParam, rewrites the host through toServer, POSTs the body, and
 * returns the reply text or null. Most wrappers then set the shared static DialogUtil.flag from
 * whether a reply came back and pass the parsed JSONObject to a ResultCode method. The update path
 * runs downloadAPK, then the progress dialog, then hidedownloadProgress, then installNormal, which
 * stamps a zip comment on the package first; the browser is the fallback.
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.game.sdk.SDKAppService;
import com.game.sdk.bean.BaseBean;
import com.game.sdk.bean.BuffInfo;
import com.game.sdk.bean.ForgetPasswdBean;
import com.game.sdk.domain.PushBean;
import com.game.sdk.domain.ResultCode;
import com.game.sdk.provider.GameFileProvider;
import com.game.sdk.ui.asyTask.HttpDownloadAsyncTask;
import com.game.sdk.ui.dialog.ShowDowningDialog;
import com.game.sdk.util.zip.ZipChannelKit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDataImpl {

    private static final String TAG = "-----GetDataImpl-----";
    private static final String IFS = "============================";
    /**
     * Single shared instance; it is created by the first getInstance call and is never replaced.
     */
    private static GetDataImpl getdataImpl = null;
    /**
     * Created on the first progress update and reused by every later download, so the context and
     * activity of that first call own the dialog.
     */
    ShowDowningDialog downloadProgress = null;
    /**
     * Static, so every caller shares it. The constructor sets it and getInstance only fills it
     * while it is null: a first call with context A and a later call with B keeps A.
     */
    private static Context ctx;

    private GetDataImpl(Context context) {
        ctx = context;
    }

    /**
     * Lazy singleton accessor; the context passed after the first call is ignored unless the
     * stored one is null.
     */
    public static GetDataImpl getInstance(Context context) {
        if (getdataImpl == null) {
            getdataImpl = new GetDataImpl(context);
        }
        if (ctx == null) {
            ctx = context;
        }
        return getdataImpl;
    }

    /**
     * Unlike the ResultCode wrappers, this returns null both when no reply arrives and when the
     * reply is not valid JSON, because the bean is only assigned after parsing succeeds.
     */
    public ForgetPasswdBean ForGetPas(String jsonStr) {
        ForgetPasswdBean bean = null;
        String resultJson = doRequest("https://sdk-api.example/sdkapi/members/getMember", jsonStr);
        // A null reply means a connection error, a non-200 status or an empty stream in doRequest.
        // The flag records that, and the else branch resets it on any reply, even one that later
        // fails to parse.
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            ResultCode result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                bean = result.ForGetJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }


    /**
     * Returns null only when no reply arrived. On bad JSON an unfilled ResultCode is still
     * returned, so a null check alone tells network failure apart from a parse failure.
     */
    public ResultCode getMobileSms(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("https://sdk-api.example/sdkapi/members/sendSMS");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/members/sendSMS", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.getMobileSms(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Same flow as getMobileSms against the password SMS endpoint, but it also logs the parsed
     * reply before handing it to ResultCode.getPwdSms.
     */
    public ResultCode getPwdSms(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("https://sdk-api.example/sdkapi/password/sendSMS");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/password/sendSMS", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                LogUtil.getInstance(TAG).d("手机获取验证码getPwdSms = " + jsonObject.toString());
                result.getPwdSms(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the raw reply body without parsing it, leaving the JSON handling to the caller; null
     * still marks a failed request.
     */
    public String quickLogin(String jsonStr) {
        String result = null;
        LogUtil.getInstance(TAG).d("https://sdk-api.example/sdkapi/apiv2/reguser");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/apiv2/reguser", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = resultJson;
        }
        return result;
    }

    /**
     * Same request, flag and parse pattern as the other ResultCode wrappers, filled by
     * getQuickAccountPwd.
     */
    public ResultCode quickAccountPwd(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("https://sdk-api.example/sdkapi/apiv2/newmembers");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/apiv2/newmembers", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.getQuickAccountPwd(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //    忘记密码通过手机号找回密码
    public ResultCode ForGetPasByPhone(String jsonStr) {
        // The result stays null only when doRequest gave nothing back; ResultCode.getPwdByPhone
        // fills it otherwise.
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("通过手机号找回密码ForGetPasByPhone :https://sdk-api.example/sdkapi/password/findByMobile");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/password/findByMobile", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.getPwdByPhone(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ResultCode ForGetPasByEmail(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("通过邮件找回密码ForGetPasByEmail :https://sdk-api.example/sdkapi/password/findByEmail");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/password/findByEmail", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.getPwdByEmail(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Posts the identity data the caller built; common device fields are added inside doRequest,
     * so jsonStr only needs the endpoint-specific keys.
     */
    public ResultCode submitIdentity(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("实名验证接口submitIdentity :https://sdk-api.example/sdkapi/members/realnameauth");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/members/realnameauth", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.submitIdentity(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ResultCode getUserGameInfo(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("上传角色信息getUserGameInfo :https://sdk-api.example/sdkapi/members/addRoleInfo");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/members/addRoleInfo", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.getUserGameInfo(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Unlike most of its neighbours, this method logs nothing before the request, but it follows
     * the same null and flag handling.
     */
    public ResultCode getRedPoint(String jsonStr) {
        ResultCode result = null;
        String resultJson = doRequest("https://sdk-api.example/sdkapi/redPoint/redPointShow", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.getRedPoint(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //    游戏更新
    public ResultCode getLatestVersion(String jsonStr) {
        // The game update check; a non-null result whose fields are unset means the reply was not
        // valid JSON.
        ResultCode result = null;
        String resultJson = doRequest("https://sdk-api.example/sdkapi/proclamation/getLatestVersion", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.getLatestVersion(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * The reply to the click statistics upload is parsed like every other call, so a failed upload
     * also sets DialogUtil.flag to true.
     */
    public ResultCode uploadClickData(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("埋点收集uploadClickData :https://sdk-api.example/sdkapi/statistics/sdkcollectdata");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/statistics/sdkcollectdata", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.uploadClickData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ResultCode sendVoiceVerifyCode(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("发送语音验证码sendVoiceVerifyCode :https://sdk-api.example/sdkapi/members/sendVoiceVerifyCode");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/members/sendVoiceVerifyCode", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.sendVoiceVerifyCode(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public ResultCode addReadRecord(String jsonStr) {
        ResultCode result = null;
        LogUtil.getInstance(TAG).d("添加消息阅读记录addReadRecord :https://sdk-api.example/sdkapi/proclamation/addReadRecord");
        String resultJson = doRequest("https://sdk-api.example/sdkapi/proclamation/addReadRecord", jsonStr);
        if (resultJson == null) {
            DialogUtil.flag = true;
        } else {
            DialogUtil.flag = false;
            result = new ResultCode();
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.addReadRecord(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Adds the shared device, channel and version fields to the given object in place and returns
     * that same object. JSONObject.put replaces existing keys, so a caller's own gameid or version
     * is overwritten by the SDK value. If any put throws, the keys set before it stay and the
     * object is still returned.
     */
    public static JSONObject addCommonParam(JSONObject jsonObject) {
        String deviceinfo = "";
        String androidId = "";

        // Before the device info holder exists, deviceinfo and androidId go out as empty strings
        // instead of failing.
        if (SDKAppService.dm != null) {
            deviceinfo = SDKAppService.dm.deviceinfo;
            androidId = SDKAppService.dm.android_id;
        }

        try {
            jsonObject.put("version", Constants.SDK_VERSION_CODE);
            jsonObject.put("versionCode", Constants.SDK_CODE);
            jsonObject.put("device", "2");
            jsonObject.put("agent", SDKAppService.agentid);
            jsonObject.put("fanChannel", BuffInfo.getFanChannel());
            jsonObject.put("buffAppUserId", BuffInfo.getAppUserId());
            jsonObject.put("gameid", SDKAppService.gameid);
            // Both imei and guestid carry the same BffKit.getGuestId() value.
            jsonObject.put("imei", BffKit.getGuestId());
            jsonObject.put("deviceinfo", deviceinfo);
            jsonObject.put("oaid", SDKAppService.oaid);
            jsonObject.put("guestid", BffKit.getGuestId());
            jsonObject.put("androidId", androidId);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("buffGuestid", BuffInfo.getBuffGuestId());
            jsonObject.put("buffSpreadChannel", BuffInfo.getFanSpreadChannel());
            jsonObject.put("clientType", 1);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.getInstance(TAG).d("addCommonParam exception");
        }
        return jsonObject;
    }

    /**
     * The one place where the channel SDK reads the server setting: when the system property
     * gamesdk.server is set (e.g. http://127.0.0.1:8765), the scheme and host of url are replaced
     * by it and the path is kept; unset, url is returned as it is.
     */
    public static String toServer(String url) {
        String server = System.getProperty("gamesdk.server");
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        // A URL with no path after the host maps to the bare server value.
        return server + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    /**
     * The map is sent as URL query parameters, not as HTTP headers. The reply is joined line by
     * line, and readLine drops the line breaks. A non-200 status or an I/O error returns null.
     */
    public static String doGetRequest(String requestUrl, Map<String, String> header) {
        String result = null;
        try {
            // Each pair is appended as key=encoded&, and the last character is then removed. {a:"x
            // y"} gives "u?a=x+y". An empty map leaves only the '?', which the deletion strips, so
            // the URL is unchanged.
            StringBuilder sb = new StringBuilder(requestUrl).append('?');
            for (String key : header.keySet()) {
                sb.append(key).append('=').append(URLEncoder.encode(header.get(key))).append('&');
            }
            sb.deleteCharAt(sb.length() - 1);

            String connUrl = sb.toString();

            LogUtil.getInstance(TAG).d(IFS);
            // This logs the URL before toServer rewrites it, so with the server property set the
            // logged host differs from the one contacted.
            LogUtil.getInstance(TAG).d("doRequest Url : " + connUrl);

            URL url = new URL(toServer(connUrl));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder response = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                conn.disconnect();
                result = response.toString();
                LogUtil.getInstance(TAG).d("doRequest Response : " + result);
            } else {
                LogUtil.getInstance(TAG).d("doGetRequest Error. code = " + conn.getResponseCode());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Convenience overload with no extra request headers.
     */
    public static String doRequest(String requestUrl, String jsonStr) {
        return doRequest(requestUrl, jsonStr, null);
    }

    public static String doRequest(String requestUrl, String jsonStr, Map<String, String> header) {

        try {
            // A null or empty body becomes "{}". URLs that Util.isGetGuestIdUrl accepts are sent
            // without the common fields; all others get them merged. If jsonStr is not valid JSON,
            // the JSONException is caught and jsonStr is sent unchanged, without common fields.
            JSONObject jsonObject = null;
            if (Util.isGetGuestIdUrl(requestUrl)) {
                if (TextUtils.isEmpty(jsonStr)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(jsonStr);
                }
            } else {
                if (TextUtils.isEmpty(jsonStr)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = new JSONObject(jsonStr);
                }
                jsonObject = addCommonParam(jsonObject);
            }
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "doRequest:123 " + e.toString());
        }

        // Any exception from here on, including timeouts and a 30 second connect or read limit
        // being hit, is logged with its stack trace and turned into a null return.
        try {
            URL url = new URL(toServer(requestUrl));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json"); // 送JSON
            // The login token goes in a "token" header, and the log masks its value.
            if (SDKAppService.isLogin) {
                conn.setRequestProperty("token", SDKAppService.yxfUserInfo.getToken());
                LogUtil.getInstance(TAG).d("doRequest Header : token=***");
            }
            // These are set after the token, and setRequestProperty overwrites an existing key, so
            // a "token" entry in the map replaces the login token.
            if (header != null) {
                for (String key : header.keySet()) {
                    conn.setRequestProperty(key, header.get(key));
                    LogUtil.getInstance(TAG).d("doRequest Header : " + key + "=" + header.get(key));
                }
            }
            LogUtil.getInstance(TAG).d(IFS);
            LogUtil.getInstance(TAG).d("doRequest Url : " + requestUrl);
            LogUtil.getInstance(TAG).d("doRequest Body : " + jsonStr);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            OutputStream os = conn.getOutputStream();
            // Both the request body here and the reply decoded below use the platform default
            // charset.
            os.write(jsonStr.getBytes());
            os.flush();
            os.close();
            String resultJson = null;
            // A non-200 status returns null without touching DialogUtil.flag; the calling wrapper
            // sets the flag from that null. Only the missing-stream case sets it here.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                if (input == null) {
                    LogUtil.getInstance(TAG).d("没有输入流========");
                    DialogUtil.flag = true;
                    return null;
                }
                byte[] resultData = getBytesByInputStream(input);
                input.close();
                conn.disconnect();
                resultJson = new String(resultData);
                LogUtil.getInstance(TAG).d("doRequest Response : " + resultJson);
                // Every 200 reply passes through V2Safe.handle before any wrapper parses it,
                // whatever the endpoint.
                V2Safe.handle(resultJson);
            } else {
                LogUtil.getInstance(TAG).e("doRequest Error. code = "
                        + conn.getResponseCode());
            }
            return resultJson;
        } catch (Exception e) {
            LogUtil.getInstance(TAG).d("请求失败 , " + GetDataImpl.getStackElement(e));
            return null;
        }
    }

    /**
     * 方法描述：下载apk，并安装
     */
    public void downloadAPK(String apkurl, String apkpath, final Context context, final Activity activity) {
        // This marks a download as running; hidedownloadProgress clears it on both the success and
        // the error path.
        HttpDownloadAsyncTask.downloading = true;
        //通过异步加载来下载新版本
        HttpDownloadAsyncTask.download(new HttpDownloadAsyncTask.CallBack() {
            @Override
            public void updateProgress(int progress) {
                downloadProgress(progress,context,activity);
            }
            @Override
            public void onSuccess(String result) {
                // 下载成功弹出安装界面
                hidedownloadProgress();
                try {
                    // If starting the installer throws, a toast is shown and the same package URL
                    // is opened in the browser instead.
                    installNormal(context, apkpath);
                } catch (Exception e) {
                    DialogUtil.toast(context,"安装失败");
                    useBrowserDownApk(context,apkurl);
                }
            }
            @Override
            public void onError(String msg) {
                hidedownloadProgress();
                // Only an empty alternate URL leads to the toast and the browser. Any other value
                // restarts the download through this method with that URL and the same target
                // path, so the retry goes through this same error handling.
                if ("".equals(SDKAppService.downUrlLocation)) {
                    DialogUtil.toast(context, msg);

                    //游戏下载时候,下载崩溃则使用浏览器下载一次
                    useBrowserDownApk(context,apkurl);
                } else {
                    downloadAPK(SDKAppService.downUrlLocation, apkpath,context,activity);
                }
            }
        }, apkurl, context, apkpath);
    }

    protected void downloadProgress(int progress, Context context, Activity activity) {
        // The dialog uses the YXFcustomDialog style resource looked up in the activity; it is
        // built once and only shown again later.
        if (downloadProgress == null) {
            downloadProgress = new ShowDowningDialog(context, MResource.getIdentifier(activity, "style", "YXFcustomDialog"),
                    0, activity);
            downloadProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press is consumed so the dialog stays open during the
                    // download. Repeated key events from a held key return false and are left to
                    // default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // The dialog is shown again if a previous hide dismissed it, so a second download reuses
        // the same dialog.
        if (downloadProgress != null && !downloadProgress.isShowing()) {
            downloadProgress.show();
        }
        downloadProgress.setProgress(progress);
    }

    protected void hidedownloadProgress() {
        // The downloading flag is cleared even when the dialog was never created. The progress is
        // reset to 0 before dismissing so the next show starts from zero.
        HttpDownloadAsyncTask.downloading = false;
        if (downloadProgress != null && downloadProgress.isShowing()) {
            downloadProgress.setProgress(0);
            downloadProgress.dismiss();
        }
    }


    //游戏下载时候,下载崩溃则使用浏览器下载一次
    public void useBrowserDownApk(Context context,String downUrl) {
        // Opens the URL with a VIEW intent. Any exception, such as no app being able to handle the
        // URL, is printed and ignored.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(downUrl);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升级安装
     *
     */
    public void installNormal(Context context, String absolutePath) {
        // The zip comment is written into the package file before the installer is launched on it.
        addComment(absolutePath);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(absolutePath);
        // NEW_TASK lets this start from a non-Activity context such as the one stored in the
        // singleton.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = GameFileProvider.getUriForFile(context, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Writes a comment only when the package has none, so an existing one is never overwritten.
     * ZipInfoUtils data comes first, then the BuffInfo expand JSON when preloaded data exists. If
     * both are empty, the file is left untouched.
     */
    private void addComment(String absolutePath) {

        String comment = ZipChannelKit.getZipComment(absolutePath);
        if (TextUtils.isEmpty(comment)) {
            String zipInfo = ZipInfoUtils.getInstance().getZipInfo();
            if (!Util.isEmpty(zipInfo)) {
                ZipChannelKit.setZipComment(absolutePath, zipInfo);
            } else {
                if (Util.hasPreLoadBuffInfo()) {
                    String expandJson = BuffInfo.getExpandJson();
                    if(!TextUtils.isEmpty(expandJson)){
                        ZipChannelKit.setZipComment(absolutePath, expandJson);
                    }
                }
            }
        }
    }

    /**
     * Reads the whole stream into memory in 8 KiB chunks. It returns null if a read fails, and
     * doRequest would then fail on new String(null) and return null through its catch.
     */
    private static byte[] getBytesByInputStream(InputStream input) {
        byte[] resultBytes = null;
        // 将inputStream转到bufferdInputstream里增大缓冲区
        BufferedInputStream bis = new BufferedInputStream(input);
        // 将数据存储到内存
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 放到buffer里若干
        BufferedOutputStream bos = new BufferedOutputStream(baos);
        byte[] buffer = new byte[8 * 1024];
        // 返回读取到的字节大小，如果为-1代表读取到尽头
        int length = 0;
        try {
            // The loop stops on -1 at end of stream, and also on a 0-byte read.
            while ((length = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, length); // 将buffer放到bos
            }
            bos.flush(); // 将bos里的字符放到baos
            resultBytes = baos.toByteArray(); // 转为字节数组
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Closing the buffered wrapper also closes the underlying stream, so doRequest's
                // own input.close() afterwards acts on a stream that is already closed.
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultBytes;
    }

    /**
     * @描述 获取错误信息, 返回值是一串字符串
     *
     * @param ex 异常
     */
    public static String getStackElement(Throwable ex) {
        // Returns an empty string if printing the trace fails; doRequest uses the result to log
        // request failures.
        String errorMessage = "";
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            errorMessage = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    //    退出游戏
    public String exitGame(String jsonStr) {
        // Returns the raw popup reply or null, with no parsing and no update to DialogUtil.flag.
        return doRequest("https://sdk-api.example/sdkapi/popup/getlogoutpopup", jsonStr);
    }

    /**
     * The static ResultCode.loginPopup builds the bean. Null means no reply or invalid JSON, and
     * DialogUtil.flag is left unchanged here.
     */
    public PushBean loginPopup(String jsonStr) {

        PushBean pushBean = null;
        String resultJson = doRequest("https://sdk-api.example/sdkapi/popup/getloginpopup", jsonStr);

        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                pushBean = ResultCode.loginPopup(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pushBean;
    }

    public ResultCode clickPopup(String jsonStr) {

        String resultJson = doRequest("https://sdk-api.example/sdkapi/popup/readpopup", jsonStr);

        // Always returns a non-null ResultCode. When the request fails, it is simply unfilled, so
        // callers cannot detect failure by a null check.
        ResultCode result = new ResultCode();
        if (resultJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                result.clickPopup(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 埋点
     */
    public static BaseBean collectBuriedPoint(String jsonStr) {

        // Static, so it can be called without getInstance. An empty reply body is treated like a
        // failed request, and the method then returns null.
        String resultJson = doRequest("https://sdk-api.example/sdkapi/statistics/collectburiedpoint", jsonStr);
        BaseBean baseBean = null;
        if (TextUtils.isEmpty(resultJson)){
            LogUtil.getInstance(TAG).d("埋点收集出现异常");
        }else {
            baseBean = ResultCode.parseBuriedPoint(resultJson);
        }

        return baseBean;
    }


}
