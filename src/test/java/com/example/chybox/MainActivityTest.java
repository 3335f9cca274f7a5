/*
 * Tests MainActivity's bottom tabs, update check, download flow, install permission screen and
 * channel dialog under Robolectric. A MockWebServer on port 8808 answers update checks with queued
 * JSON replies, in order, one per check. When the server is not started, the check fails and logs
 * an error. Each test drives the activity through clicks and repeated checks, then compares
 * Launcher's one-line screen text.
 */
package com.example.chybox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.chybox.manager.appUpdate.AndroidOPermissionActivity;
import com.example.chybox.ui.my.CustomerCenterActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Home tab selected, showing its picture name and label, HomeFragment shown, and no dialog.
     */
    private static final String HOME = "tab: sysytbdjzt 首页, shown: HomeFragment";
    /**
     * Keeps its JSON quotes so release() can insert it as a string value, while a null argument is
     * inserted as JSON null.
     */
    private static final String URL = "\"http://localhost:8808/ChyBox.apk\"";
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private MainActivity activity;

    @After
    public void tearDown() throws Exception {
        // Frees port 8808 so the next test's server can bind it.
        server.shutdown();
    }

    @Test
    public void startShowsHomeAndLogsUnreachableServer() throws Exception {
        activity = Launcher.start();
        // With no server started, the first update entry must be an error.
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("update").get(0).type);
        assertEquals(HOME, screen());
    }

    @Test
    public void bottomBarSwitchesTabsGameAndServe() throws Exception {
        activity = Launcher.start();
        assertEquals("tab: flyfldjtb 福利, shown: WelfareFragment", click(R.id.ll_welfare));
        assertEquals("tab: wdsywdbqltb 我的, shown: MyFragment", click(R.id.ll_my));
        assertEquals(HOME, click(R.id.ll_home));
        // The game image and the serve tab both leave no tab highlighted and GameFragment shown;
        // serve also starts CustomerCenterActivity, checked next.
        assertEquals("tab:, shown: GameFragment", click(R.id.game_image));
        assertEquals("tab:, shown: GameFragment", click(R.id.ll_serve));
        assertEquals(CustomerCenterActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckOffersOnlyNewerRelease() throws Exception {
        // Three replies for three checks: 121 gives no dialog and no toast at launch and a toast
        // on the manual recheck, while 122 opens the update dialog.
        start(release(121, null, false), release(121, null, false), release(122, null, false));
        assertEquals(HOME, screen());
        assertEquals(0, ShadowToast.shownToastCount());
        checkAgain();
        assertEquals("已是最新版本", latestToast());
        checkAgain();
        // The JSON content holds a backslash followed by n, yet the expected text has a real
        // newline, so the dialog must turn one into the other.
        assertEquals(HOME + ", dialog: 1.2.2 a\nb 取消 立即更新", screen());
    }

    @Test
    public void cancelClosesOnlyOptionalUpdate() throws Exception {
        // The first reply is a required update, the second an optional one for the later recheck.
        start(release(122, null, true), release(122, null, false));
        Dialog must = ShadowDialog.getLatestDialog();
        // On the required dialog neither cancel nor back closes it; a toast explains, and touching
        // outside is disabled.
        click(R.id.btn_cancel);
        must.onBackPressed();
        assertEquals("当前版本必须更新", latestToast());
        assertTrue(must.isShowing());
        assertFalse(shadowOf(must).isCancelableOnTouchOutside());
        checkAgain();
        // After the recheck the latest dialog is the optional one, whose cancel leaves the plain
        // home screen.
        assertEquals(HOME, click(R.id.btn_cancel));
    }

    @Test
    public void updateDownloadsShowsProgressAndInstallsOrToastsWithoutUrl() throws Exception {
        // With install permission granted, update on a reply with a URL closes the dialog and
        // enqueues a download titled ChyBox; the second reply serves the later recheck.
        assertEquals(HOME, clickUpdate(true, release(122, URL, false), release(122, null, false)));
        assertEquals("http://localhost:8808/ChyBox.apk ChyBox 版本更新",
                download().getUri() + " " + download().getTitle() + " " + download().getDescription());
        download().setBytesSoFar(40);
        download().setTotalSize(100);
        // Notifying a child of the observed Uri reaches the observer because it was registered for
        // descendants; 40 of 100 bytes must read 40% and 40/100.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/0"), null);
        idle();
        assertEquals(HOME + ", dialog: 40% 40/100", screen());
        download().setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Id 0 matches the first request enqueued in the shadow DownloadManager, so this
        // completion opens the installer.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        Intent install = nextActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData() != null && (install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A reply without updateUrl makes the update button toast the json_failure text instead of
        // downloading.
        checkAgain();
        click(R.id.btn_update);
        assertEquals(app.getString(R.string.json_failure), latestToast());
    }

    @Test
    public void permissionScreenDecidesDownload() throws Exception {
        // Without install permission, the update button opens AndroidOPermissionActivity instead
        // of downloading.
        clickUpdate(false, release(122, URL, false));
        Intent permission = nextActivity();
        assertEquals(AndroidOPermissionActivity.class.getName(), permission.getComponent().getClassName());
        // Denied, then granted: both results are RESULT_CANCELED, yet only the granted pass
        // enqueues, so the request count goes from 0 to 1.
        for (boolean granted : new boolean[] {false, true}) {
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(granted);
            // Built from the captured intent, the activity at once starts the settings screen,
            // which nextActivity then takes as the request to answer.
            Activity settings = Robolectric.buildActivity(AndroidOPermissionActivity.class, permission).setup().get();
            shadowOf(settings).receiveResult(nextActivity(), Activity.RESULT_CANCELED, null);
            assertEquals(granted ? 1 : 0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        }
        assertTrue(ShadowToast.showedToast("授权失败，无法安装应用"));
    }

    @Test
    public void onlyTestAccountSeesChannelOnResume() throws Exception {
        // Only user name 10000000000 with a token gets a dialog on launch: fallback text when the
        // APK has no channel entry, the channel name when it does.
        assertEquals(HOME, Launcher.screen(Launcher.start()));
        login("13800000000");
        assertEquals(HOME, Launcher.screen(Launcher.start()));
        login("10000000000");
        assertEquals(HOME + ", dialog: 无渠道", Launcher.screen(Launcher.start()));
        // Points the APK path at a test archive holding a channel entry under META-INF.
        app.getApplicationInfo().sourceDir = "src/test/resources/channel.apk";
        assertEquals(HOME + ", dialog: huawei", Launcher.screen(Launcher.start()));
    }

    /**
     * Fills a fixed JSON template; updateUrl takes the quoted URL or null, and content is a,
     * backslash, n, b rather than a newline.
     */
    private static String release(int versionNum, String updateUrl, boolean must) {
        return String.format("{\"msg\":\"ok\",\"data\":{\"version\":\"1.2.2\",\"versionNum\":%d,"
                + "\"content\":\"a\\\\nb\",\"updateUrl\":%s,\"must\":%b}}", versionNum, updateUrl, must);
    }

    /**
     * Queues all replies before starting so the launch check takes the first and each later check
     * the next.
     */
    private void start(String... releases) throws Exception {
        for (String release : releases) {
            server.enqueue(new MockResponse().setBody(release));
        }
        server.start(8808);
        activity = Launcher.start();
    }

    /**
     * Clears logs so awaitUpdate waits for this check's own update entry.
     */
    private void checkAgain() throws Exception {
        ShadowLog.clear();
        activity.getUpdate();
        Launcher.awaitUpdate();
    }

    private String clickUpdate(boolean permitted, String... releases) throws Exception {
        // Set before launch so the later update click sees it.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(permitted);
        start(releases);
        return click(R.id.btn_update);
    }

    private ShadowDownloadManager.ShadowRequest download() {
        // Request 0 is the first download enqueued in this test.
        return shadowOf(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0));
    }

    private void login(String userName) {
        // Writes the box_setting keys BoxManager reads; commit finishes the write before the next
        // launch.
        app.getSharedPreferences("box_setting", 0).edit().putString("token", "t").putString("user_name", userName).commit();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** ToastUtils' toasts have a view of their own. */
    private static String latestToast() {
        // Throws if no toast has been shown yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks a view of the screen or of the dialog, and returns what the screen then shows. */
    private String click(int id) {
        // Idles the main looper after the click so posted work finishes before the screen is read.
        View view = activity.findViewById(id);
        (view != null ? view : ShadowDialog.getLatestDialog().findViewById(id)).performClick();
        idle();
        return screen();
    }

    private String screen() {
        return Launcher.screen(activity);
    }

    private void idle() {
        shadowOf(app.getMainLooper()).idle();
    }
}
