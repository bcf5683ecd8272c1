/*
 * Network and local account operations for the SDK. Each static network method first checks
 * connectivity and, when offline, shows a short toast and starts no task, so its listener is never
 * called. When online, it builds a list of form pairs and runs the matching NetTask subclass on
 * the shared YTAppService.threadPool, passing the context, the endpoint and the pairs. Each task
 * then hands the response and the caller's InitResultListener to Util.netResponseCommHandlerN. The
 * saved-user methods forward to the UserLoginInfoFile singleton, and only getPassword uses the
 * instance's SQLite helper.
 */
package com.game.sdk.cmsnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.game.sdk.YTAppService;
import com.game.sdk.YTSDKManager;
import com.game.sdk.db.UserLoginDbHelper;
import com.game.sdk.db.impl.UserLoginInfoFile;
import com.game.sdk.domain.UserInfo;
import com.game.sdk.init.InitResultListener;
import com.game.sdk.util.NetworkImpl;
import com.game.sdk.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AccountApi {
    /**
     * Created lazily by getInstance; it stays bound to the helper built from the first context
     * passed.
     */
    public static AccountApi instance;
    /**
     * getPassword's query writes the table and username column as literals, so editing these two
     * fields does not change it; only passwordColumn is read there.
     */
    private static String userTableName = "userlogin";
    private static String usernameColumn = "username";
    private static String passwordColumn = "password";

    private static final String userLoginDaoTag = "UserLoginInfodao";
    /**
     * Holds the same text as the literal key written by setLoginFlag and read by getLoginFlag, but
     * those methods do not reference this constant.
     */
    private static final String loginFlagKey = "loginFlag";

    /**
     * Stays null after the no-argument constructor, and getPassword dereferences it, so reading
     * passwords needs an instance from the Context constructor or getInstance.
     */
    public UserLoginDbHelper dbHelper = null;

    public static void fetchUserInfo(Context context, InitResultListener initResultListener) {
        // The list stays empty, so the request carries no form fields.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (NetworkImpl.isNetWorkConneted(context)) {
            UserInfoTask task = new UserInfoTask(context, initResultListener);
            // The execute arguments are ordered as context, endpoint, pairs; every method in this
            // class passes them in this order.
            task.executeOnExecutor(YTAppService.threadPool, context, "https://api.platform.example/index.php/Web/Api/getUserInfo", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public AccountApi(Context context) {
        // Opens "userlogin.db" at schema version 1 through the helper.
        this.dbHelper = new UserLoginDbHelper(context, "userlogin.db", 1);
    }

    public AccountApi() {
    }

    public static AccountApi getInstance(Context context) {
        // There is no locking, and later calls ignore their context: a first call with activity A
        // and a second with B both return the A-bound instance.
        if (null == instance) {
            instance = new AccountApi(context);
        }
        return instance;
    }

    /**
     * commit() writes synchronously and blocks the calling thread until the write is done.
     */
    private static void setLoginFlag(Context context, String prefsName, int flag) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("loginFlag", flag).commit();
    }

    private static int getLoginFlag(Context context, String prefsName) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns 0 when no flag has been written to that preferences file.
        return prefs.getInt("loginFlag", 0);
    }

    // Reads the stored password of a user; the stored value carries one leading character that is dropped
    public String getPassword(String username) {
        SQLiteDatabase db = null;

        Cursor cursor = null;
        // Returned as is when the database is not open or no row matches the username.
        String password = "";
        db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            cursor = db.rawQuery("select * from userlogin where username =?", new String[]{username});
            // Only the first matching row is read, even if the username appears more than once.
            if (cursor.moveToNext()) {
                String stored = cursor.getString(cursor.getColumnIndex(passwordColumn));
                // For example, a stored value "x1234" yields "1234".
                password = stored.substring(1, stored.length());
            }
            cursor.close();
        }
        // The database is closed after every lookup, and the next call reopens it through the
        // helper.
        db.close();
        return password;
    }

    public static void sendSmsCode(Context context, String mobile, String sign, InitResultListener initResultListener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            // The sign argument travels under the field name "smstemp".
            params.add(new BasicNameValuePair("smstemp", sign));
            SmsCodeTask task = new SmsCodeTask(context, initResultListener);
            task.executeOnExecutor(YTAppService.threadPool, context, "https://api.platform.example/index.php/Web/Api/sendSmsCode", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void resetPassword(Context context, String mobile, String newPassword, String code, InitResultListener initResultListener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            // The same new password is sent as both newpwd and newpwd2, so the two fields always
            // match.
            params.add(new BasicNameValuePair("newpwd", newPassword));
            params.add(new BasicNameValuePair("newpwd2", newPassword));
            params.add(new BasicNameValuePair("code", code));
            ResetPasswordTask task = new ResetPasswordTask(context, initResultListener);
            task.executeOnExecutor(YTAppService.threadPool, context, "https://api.platform.example/index.php/Web/Api/resetPwdByMobile", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void updatePassword(Context context, String oldPassword, String newPassword, InitResultListener initResultListener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // No username is added here; only the old and new passwords are sent, with the new one
            // duplicated in newpwd2.
            params.add(new BasicNameValuePair("oldpwd", oldPassword));
            params.add(new BasicNameValuePair("newpwd", newPassword));
            params.add(new BasicNameValuePair("newpwd2", newPassword));
            UpdatePasswordTask task = new UpdatePasswordTask(context, initResultListener);
            task.executeOnExecutor(YTAppService.threadPool, context, "https://api.platform.example/index.php/Web/Api/updatePwd", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void bindMobile(Context context, String mobile, String code, InitResultListener initResultListener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            // The code is sent as "code" here, while checkSmsCode sends it as "smscode".
            params.add(new BasicNameValuePair("code", code));
            BindMobileTask task = new BindMobileTask(context, initResultListener);
            task.executeOnExecutor(YTAppService.threadPool, context, "https://api.platform.example/index.php/Web/Api/bindMobile", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void updateAvatar(Context context, String path, InitResultListener initResultListener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            AvatarUploadTask task = new AvatarUploadTask(context, initResultListener);
            // The file path is a fifth execute argument after the empty pair list, so this task
            // gets one argument more than the others.
            task.executeOnExecutor(YTAppService.threadPool, context, "https://api.platform.example/index.php/Web/Api/updateAvatar", params, path);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void checkSmsCode(Context context, String mobile, String code, InitResultListener initResultListener) {
        if (NetworkImpl.isNetWorkConneted(context)) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("smscode", code));
            CheckSmsCodeTask task = new CheckSmsCodeTask(context, initResultListener);
            task.executeOnExecutor(YTAppService.threadPool, context, "https://api.platform.example/index.php/Web/Api/checkSmsCode", params);
        } else {
            Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void saveUser(String username, String psw) {
        // Saving stays local through the file store; there is no network call.
        UserLoginInfoFile.getInstance().saveUserInfo(username, psw);
    }

    public static void removeUser(String username) {
        UserLoginInfoFile.getInstance().deleteUserInfo(username);
    }

    public static List<UserInfo> getSavedUsers() {
        return UserLoginInfoFile.getInstance().getUserInfoList();
    }

    public static boolean isUserSaved(String username) {
        return UserLoginInfoFile.getInstance().containsUser(username);
    }

    public static UserInfo getCurrentUser() {
        // The stored user returned here comes from getLastUserInfo.
        return UserLoginInfoFile.getInstance().getLastUserInfo();
    }

    /**
     * 实名认证
     */
    public static void verifyIdentity(Context mContext, String name, String cardID, String currentSdkpsw, String ver_type, InitResultListener listener) {
        if (NetworkImpl.isNetWorkConneted(mContext)) {
            List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
            // Fields map as a = name, b = card id, c = current SDK password, d = verification
            // type.
            postParams.add(new BasicNameValuePair("a", name));
            postParams.add(new BasicNameValuePair("b", cardID));
            postParams.add(new BasicNameValuePair("c", currentSdkpsw));
            postParams.add(new BasicNameValuePair("d", ver_type));
            IdentityVerifyTask identityVerifyTask = new IdentityVerifyTask(mContext, listener);
            identityVerifyTask.executeOnExecutor(YTAppService.threadPool, mContext, "https://api.platform.example//sdk/user/identity.php?noencrypt=1", postParams);
        } else {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendClientLog(Context mContext, String msg, InitResultListener listener) {
        if (NetworkImpl.isNetWorkConneted(mContext)) {
            List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
            // Builds the shared preferences helper on first use so this call does not depend on it
            // having been set up elsewhere.
            if (YTSDKManager.preferencesUtil == null) {
                YTSDKManager.preferencesUtil = new PreferencesUtil(mContext);
            }
            String mem_id = YTSDKManager.preferencesUtil.getStringValue("addlog_memid", "");
            // The stored member id is cleared before the request starts, so only this log carries
            // it, even if the request fails.
            YTSDKManager.preferencesUtil.setStringValueAndCommit("addlog_memid", "");
            String str = "";
            if (!TextUtils.isEmpty(msg)) {
                // Base64.DEFAULT adds line breaks to long output. An empty or
                // null msg sends "".
                str = Base64.encodeToString(msg.getBytes(), Base64.DEFAULT);
            }
            // The app id is sent under the field name "app_id".
            postParams.add(new BasicNameValuePair("app_id", YTAppService.appId));
            postParams.add(new BasicNameValuePair("mem_id", mem_id));
            // Every client log is sent with the fixed value "1".
            postParams.add(new BasicNameValuePair("from", "1"));
            postParams.add(new BasicNameValuePair("msg", str));
            ClientLogTask task = new ClientLogTask(mContext, listener);
            task.executeOnExecutor(YTAppService.threadPool, mContext, "https://api.platform.example/sdk/addclientlog.php?noencrypt=1", postParams);
        } else {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }

    public static void sendHeartbeat(Context mContext, InitResultListener listener) {
        if (NetworkImpl.isNetWorkConneted(mContext)) {
            List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
            // The app id is the only field, sent as "a".
            postParams.add(new BasicNameValuePair("a", YTAppService.appId));
            HeartbeatTask task = new HeartbeatTask(mContext, listener);
            task.executeOnExecutor(YTAppService.threadPool, mContext, "https://api.platform.example/sdk/heartbeat.php", postParams);
        } else {
            Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
        }
    }
}
