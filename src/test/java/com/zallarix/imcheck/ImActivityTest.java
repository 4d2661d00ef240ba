/*
 * Tests ImActivity's IM login check under Robolectric. Each test starts the activity, then fakes
 * the IM app where a case needs it: it registers a launcher activity for com.zallarixCC2 and
 * writes the account and login time into Settings.System. It then calls the static checkIMLogin,
 * runs the main looper, and inspects the latest AlertDialog and the intent that its positive
 * button starts. A null dialog means the check passed.
 */
package com.zallarix.imcheck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImActivityTest
{
    private ImActivity activity;

    @Before
    public void launch()
    {
        // setup() takes the activity through create, start and resume; the helpers below use this
        // instance's package manager, content resolver and started-activity queue.
        activity = Robolectric.buildActivity(ImActivity.class).setup().get();
    }

    // What the IM app does on a device: installs itself with a launcher and shares the login.
    private void installIm(String account, long loginHoursAgo)
    {
        ComponentName main = new ComponentName("com.zallarixCC2", "com.zallarixCC2.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the activity first and then its MAIN/LAUNCHER filter, so the package shows up
        // with a launcher entry, as the comment above describes.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        share("check_zallarix_account", account);
        // The login time is stored as epoch seconds in a string, e.g. 72 hours ago is now minus
        // 259200.
        share("check_zallarix_login_time", "" + (System.currentTimeMillis() / 1000 - loginHoursAgo * 3600));
    }

    private void share(String key, String value)
    {
        Settings.System.putString(activity.getContentResolver(), key, value);
    }

    private AlertDialog check(float days)
    {
        // Clears dialogs left by earlier checks, so a null result means this call showed none.
        ShadowAlertDialog.reset();
        ImActivity.checkIMLogin(days);
        // Runs everything queued on the main looper before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent clickPositive(AlertDialog dialog, String label)
    {
        // The label is checked before the click, so the test fails on the wrong button rather than
        // following it.
        assertEquals(label, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchMakesImActivityTheUnityActivity()
    {
        assertSame(activity, UnityPlayer.currentActivity);
    }

    @Test
    public void missingImAppAsksToInstallIt()
    {
        AlertDialog dialog = check(1);
        assertEquals("未安装企业版CC", shadowOf(dialog).getTitle());
        Intent started = clickPositive(dialog, "下载");
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://download.example", started.getDataString());
    }

    @Test
    public void noSharedLoginAsksToLogInThroughImApp()
    {
        // Installs the app with no account, logged in one hour ago.
        installIm(null, 1);
        AlertDialog dialog = check(1);
        assertEquals("游戏需要激活", shadowOf(dialog).getTitle());
        assertEquals("com.zallarixCC2", clickPositive(dialog, "登录IM激活").getComponent().getPackageName());

        // An empty account string must get the same dialog as a missing one.
        share("check_zallarix_account", "");
        assertEquals("游戏需要激活", shadowOf(check(1)).getTitle());
    }

    @Test
    public void recentLoginShowsNoDialog()
    {
        installIm("user", 2);
        // Two hours is well inside a one-day interval.
        assertNull(check(1));
    }

    @Test
    public void loginOlderThanIntervalAsksAgain()
    {
        installIm("user", 72);
        // 72 hours is 3 days, which is past 2 days, so the dialog appears; it is within 4 days, so
        // none appears.
        assertEquals("游戏需要激活", shadowOf(check(2)).getTitle());
        assertNull(check(4));
    }

    @Test
    public void getChainReadsSharedValue()
    {
        share("svr", "s1.example");
        assertEquals("s1.example", ImActivity.getChain("svr"));
        // A key that was never written reads as null.
        assertNull(ImActivity.getChain("none"));
    }
}
