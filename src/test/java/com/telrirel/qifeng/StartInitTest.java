/*
 * Checks the SDK's start-up init against a PlatformServer: a good init, an error reply, a reply
 * that is not JSON, data that is not JSON, an unreachable server, no network, and the heartbeat
 * alarm. Each test launches MainActivity and reads the server's request log, the saved init status
 * and advert, the values init sets on YTAppService, and the latest toast. splashShowing reads
 * StartProgram's description of the screen.
 */
package com.telrirel.qifeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;

import com.game.sdk.YTAppService;
import com.game.sdk.bean.AdavertBean;
import com.game.sdk.shareprefreneces.InitStatusPrefs;
import com.game.sdk.util.DialogUtil;
import com.game.sdk.util.PreferencesUtil;
import com.game.stub.PlatformServer;
import com.game.stub.StartProgram;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartInitTest {
    /**
     * A new server for each test, so request paths and app entries start fresh.
     */
    private PlatformServer server;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean splashShowing(MainActivity activity) {
        // True while the screen description contains "splash: showing". The failure tests use it
        // to show that the splash stays up.
        return StartProgram.screen(activity).contains("splash: showing");
    }

    @Test
    public void startShowsSplashAndInitSucceedsAgainstTheServer() {
        MainActivity activity = launch();
        // Init counts as finished once the advert request has reached the server and its reply is
        // saved under "ADAVERT".
        assertTrue(StartProgram.runUntil(() -> server.paths().contains("/api/adv/data")
                && PreferencesUtil.readsharedPreferencesBean(activity, "ADAVERT") != null));
        assertTrue(splashShowing(activity));
        assertFalse(DialogUtil.isShowing());
        assertTrue(InitStatusPrefs.readInitStatus(activity));
        // The game id and the heartbeat period are set from the init reply; SdkJobs and the alarm
        // test rely on 60 seconds.
        assertEquals("109", YTAppService.appGameId);
        assertEquals(60, YTAppService.heartbeatSeconds);
        AdavertBean advert = (AdavertBean) PreferencesUtil.readsharedPreferencesBean(activity, "ADAVERT");
        // The saved image path is relative to the server, without a leading slash.
        assertEquals("ad/1.png", advert.getImgPath());
    }

    @Test
    public void initFailureIsRetriedOnceThenReported() {
        // With the app's entry removed, init answers with the error "应用不存在".
        server.apps.remove(PlatformServer.APP_ID);
        MainActivity activity = launch();
        assertTrue(StartProgram.runUntil(() -> "应用不存在".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly two requests reach the server, the second being /sdk/init.php: one retry, then
        // the error toast.
        assertEquals(2, server.paths().size());
        assertEquals("/sdk/init.php", server.paths().get(1));
        assertFalse(InitStatusPrefs.readInitStatus(activity));
        assertFalse(DialogUtil.isShowing());
        assertTrue(splashShowing(activity));
    }

    @Test
    public void initReplyThatIsNotJsonIsRetriedOnceThenReported() throws Exception {
        // The reply is signed, but its body is plain text where JSON is expected. After one retry
        // it is reported as "网络异常".
        server.files.put("/sdk/init.php", server.signedReply("系统维护中"));
        MainActivity activity = launch();
        assertTrue(StartProgram.runUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, server.paths().size());
        assertFalse(DialogUtil.isShowing());
        assertTrue(splashShowing(activity));
    }

    @Test
    public void initDataThatIsNotJsonLeavesInitUndoneAndClosesTheDialog() {
        // This reply is well formed, but its second field, "系统维护中", is not JSON. Init is left
        // undone, and the loading dialog must still close.
        server.route("/sdk/init.php", request -> PlatformServer.ok("初始化成功", "系统维护中"));
        MainActivity activity = launch();
        assertTrue(StartProgram.runUntil(() -> server.paths().contains("/sdk/init.php") && !DialogUtil.isShowing()));
        assertFalse(InitStatusPrefs.readInitStatus(activity));
    }

    @Test
    public void unreachableServerIsReportedWithoutRetry() {
        // Stopping the server first leaves its origin with nothing listening, and the
        // gamesdk.server property is set to that origin.
        server.stop();
        System.setProperty("gamesdk.server", server.origin());
        launch();
        assertTrue(StartProgram.runUntil(() -> "服务器连接失败!".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void noNetworkSendsNothingAndShowsToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the launch see the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        // The toast is read straight after launch without waiting, and the server's log stays
        // empty because no request was sent.
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void heartbeatAlarmReachesTheServer() throws Exception {
        launch();
        assertTrue(StartProgram.runUntil(() -> server.paths().contains("/api/adv/data")));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The heartbeat is a repeating alarm; its 60000 ms interval is heartbeatSeconds 60 times
        // 1000.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(60000L, alarm.getIntervalMs());
        // Sends the alarm's PendingIntent as the alarm would; one heartbeat then reaches the app's
        // entry on the server.
        alarm.operation.send();
        assertTrue(StartProgram.runUntil(() -> server.apps.get(PlatformServer.APP_ID).heartbeats.size() == 1));
    }
}
