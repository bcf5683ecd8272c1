/*
 * Checks the background jobs that an SDK start sets off. Each test launches MainActivity under
 * Robolectric against a PlatformServer that is created before the test and stopped after it. The
 * tests drive the SDK through its own entry points: plugin exec calls, the default
 * uncaught-exception handler, the advert and progress dialog helpers, and UpdateManager. They then
 * check what reached the server through its recorded roles, client logs, request paths and served
 * files. started drains started-activity intents until one with a given action appears, and
 * submitRole sends a role through the GameSdkPlugin bridge.
 */
package com.telrirel.qifeng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.game.sdk.ClickCallback;
import com.game.sdk.YTAppService;
import com.game.sdk.domain.UpdateManager;
import com.game.sdk.util.AdvertDialogOutUtil;
import com.game.sdk.util.AdvertDialogUtil;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.MResource;
import com.game.sdk.util.PreferencesUtil;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The jobs that hang off the SDK's start: its service, crash logs, the advert and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * Replaced for every test by startServer, so roles, files and request paths never carry over
     * from one test to the next.
     */
    private PlatformServer server;
    /**
     * Robolectric's application; its shadow records the activities and services started during a
     * test, which started and the service test read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
    }

    @After
    public void stopServer() {
        // Runs after every test, failed or not, so no test leaves its server running.
        server.stop();
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume, and that launch is what
        // starts the SDK's service, crash upload and advert fetch checked below.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next activity started with this action, once it has been started. */
    private Intent started(String action) {
        // Intents are kept across polls because getNextStartedActivity removes each intent it
        // returns. Without this list, an intent drained in an earlier poll would be lost.
        List<Intent> seen = new ArrayList<Intent>();
        StartProgram.runUntil(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
                seen.add(next);
            }
            // The wait ends as soon as any intent drained so far carries the wanted action.
            return seen.stream().anyMatch(intent -> action.equals(intent.getAction()));
        });
        // Returns the first matching intent in start order, or null if none appeared while
        // runUntil waited.
        return seen.stream().filter(intent -> action.equals(intent.getAction())).findFirst().orElse(null);
    }

    private void submitRole(MainActivity main, JSONObject role) {
        // The role's JSON travels as a string inside a one-element JSON array, with "role" passed
        // as the third argument to exec.
        StartProgram.appView(main).getPluginManager().exec("GameSdkPlugin", "submitExtendData", "role",
                new JSONArray().put(role.toString()).toString());
    }

    @Test
    public void submittedRoleReachesTheServerAndAMissingFieldIsSentEmpty() throws Exception {
        // Logs in first, because the server files each role under the logged-in user's mem_id.
        MainActivity main = LoggedIn.start(server, "player8", "secret8");
        // Maps each user id to that user's roles, keyed "serverId/roleId", for example "s3/r1".
        Map<String, Map<String, JSONObject>> roles = server.roles.roles;
        String user = YTAppService.userInfo.mem_id;
        submitRole(main, new JSONObject().put("roleName", "云中鹤").put("roleId", "r1").put("roleLevel", "12")
                .put("serverId", "s3").put("serverName", "三区"));
        assertTrue(StartProgram.runUntil(() -> roles.containsKey(user) && roles.get(user).size() == 1));
        // The expected text fixes the key order as serverId, serverName, roleId, roleName,
        // roleLevel, whatever order the test used when building the role.
        assertEquals("{\"serverId\":\"s3\",\"serverName\":\"三区\",\"roleId\":\"r1\",\"roleName\":\"云中鹤\",\"roleLevel\":\"12\"}",
                roles.get(user).get("s3/r1").toString());

        // Without serverId, it and serverName (read after it) are sent empty.
        submitRole(main, new JSONObject().put("roleName", "小号").put("roleId", "r2").put("roleLevel", "1"));
        // The second role is keyed "/r2": an empty serverId, the slash, then the roleId.
        assertTrue(StartProgram.runUntil(() -> roles.get(user).size() == 2));
        assertEquals("{\"serverId\":\"\",\"serverName\":\"\",\"roleId\":\"r2\",\"roleName\":\"小号\",\"roleLevel\":\"1\"}",
                roles.get(user).get("/r2").toString());
    }

    @Test
    public void startRunsTheSdkServiceInTheForeground() {
        launch();
        // The launch only starts YTAppService; this takes the intent it was started with.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(YTAppService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // captured intent in order to call onStartCommand directly.
        YTAppService service = Robolectric.buildService(YTAppService.class, intent).create().get();
        // START_STICKY asks the system to recreate the service after it has been killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // startForeground refuses an id of zero, so a nonzero id shows that the service went into
        // the foreground.
        assertTrue(shadowOf(service).getLastForegroundNotificationId() != 0);
    }

    @Test
    public void crashLogsAreKeptUpToFiveThenUploadedAndDeletedAtTheNextStart() throws Exception {
        launch();
        // The launch installs the SDK's default handler, and the loop calls it directly instead of
        // crashing a thread.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Six crashes against a limit of five, so exactly one log, the one for crash 0, must be
        // dropped.
        for (int i = 0; i < 6; i++) {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("崩溃" + i));
            Thread.sleep(5); // distinct modification times: the oldest log goes first
        }
        File dir = new File(app.getCacheDir(), "crashLog");
        // After the sixth write, only five files remain in cacheDir/crashLog.
        assertEquals(5, dir.listFiles().length);
        // The second launch is the "next start" that uploads the saved logs.
        launch();
        assertTrue(StartProgram.runUntil(() -> server.roles.clientLogs.size() == 5));
        String logs = String.join("\n", server.roles.clientLogs);
        assertTrue(logs.contains("IllegalStateException: 崩溃5"));
        // The log for 崩溃0 never reaches the server, which shows that the oldest log was the one
        // removed.
        assertFalse(logs.contains("崩溃0"));
        // The upload also deletes every log it sent, leaving the directory empty.
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void advertDialogShowsTheSavedAdvertAndItsClickOpensTheAdvert() {
        MainActivity activity = launch();
        // The start's advert request saves the advert under "ADAVERT", and showDialog needs that
        // saved advert, so the test waits for it.
        assertTrue(StartProgram.runUntil(() -> PreferencesUtil.readsharedPreferencesBean(activity, "ADAVERT") != null));
        AdvertDialogUtil.showDialog(activity, true);
        assertTrue(AdvertDialogUtil.isShowing());
        ImageView image = AdvertDialogUtil.dialog.findViewById(MResource.getIdByName(activity, "id", "adavert_img"));
        // The image loads asynchronously, so its drawable is polled for rather than read at once.
        assertTrue(StartProgram.runUntil(() -> image.getDrawable() != null));
        // The saved image path ad/1.png is fetched from the same server as /ad/1.png.
        assertTrue(server.paths().contains("/ad/1.png"));
        image.performClick();
        // Clicking the image starts an ACTION_VIEW intent whose data is the advert's page on the
        // same server.
        assertEquals(server.origin() + "/ad/1.html", started(Intent.ACTION_VIEW).getDataString());

        // The dialog with buttons hands its buttons to the caller's callback.
        List<String> clicks = new ArrayList<String>();
        AdvertDialogOutUtil.showDialog(activity, true, new ClickCallback() {
            public void confirm() {
                clicks.add("confirm");
            }

            public void cancel() {
                clicks.add("cancel");
            }
        });
        // The three ids are clicked in this order; the expected list shows that the first reaches
        // confirm and the second and third both reach cancel.
        for (String id : new String[] {"confirm", "cacel", "title_right"}) {
            AdvertDialogOutUtil.dialog.findViewById(MResource.getIdByName(activity, "id", id)).performClick();
        }
        assertEquals("[confirm, cancel, cancel]", clicks.toString());
    }

    @Test
    public void aNewProgressDialogClosesTheOneStillShowing() {
        MainActivity activity = launch();
        DialogUtil.showDialog(activity, "加载中...");
        // Captured before the second call, because after it getLatestDialog would return the new
        // dialog.
        Dialog first = ShadowDialog.getLatestDialog();
        DialogUtil.showDialog(activity, "登录中...");
        // Showing a second progress dialog dismisses the first, and isShowing then reports the new
        // one.
        assertFalse(first.isShowing());
        assertTrue(DialogUtil.isShowing());
    }

    @Test
    public void updateCheckDownloadsWithProgressAndAsksToInstall() throws Exception {
        MainActivity activity = launch();
        byte[] apk = new byte[5000];
        // Fills 5000 bytes with i cast to byte, a repeating 0 to 255 pattern, so a truncated or
        // reordered download fails the byte comparison.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.files.put("/update/qifeng.apk", apk);
        UpdateManager manager = new UpdateManager(activity);
        // An empty url returns 3. A download url returns 0 and shows the "游戏更新" prompt that is
        // read next.
        assertEquals(3, manager.checkUpdateInfo("", "qifeng"));
        assertEquals(0, manager.checkUpdateInfo(server.origin() + "/update/qifeng.apk", "qifeng"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("游戏更新", shadowOf(ask).getTitle());
        // Accepting the prompt starts the download; idling the main looper lets the progress
        // dialog appear.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int progressId = MResource.getIdByName(activity, "id", "progress");
        Dialog progress = null;
        // Scans every shown dialog and keeps the last one holding the progress bar, because the
        // update prompt is also among the shown dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(progressId) != null) {
                progress = dialog;
            }
        }
        ProgressBar bar = progress.findViewById(progressId);

        // The end of the download is marked by an ACTION_VIEW intent with the apk MIME type. The
        // file it points to must match the served bytes exactly.
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // By the time the install is requested, the bar reads 100 and the progress dialog is
        // closed.
        assertEquals(100, bar.getProgress());
        assertFalse(progress.isShowing());
    }

    @Test
    public void failedUpdateDownloadClosesTheProgressAndSaysSo() {
        MainActivity activity = launch();
        // Nothing was put at this path on the server, so the download cannot succeed.
        new UpdateManager(activity).checkUpdateInfo(server.origin() + "/update/missing.apk", "qifeng");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read after idling, before the failure is reported, so this is the progress dialog and
        // not the prompt.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The "下载失败" toast appears, and the progress dialog must have closed along with it.
        assertTrue(StartProgram.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(progress.isShowing());
    }
}
