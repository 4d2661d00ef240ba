/*
 * Static entry points, called from the Unity side, that gate play on a companion package being
 * installed and on a recently recorded login to it. Each public method first runs a one-time key
 * setup, then reads values through AKDeviceInfo using the application context of the current Unity
 * activity. checkIMLogin checks installation first, then the stored account and login time. When
 * either check fails, it hands a dialog choice to the UI thread, and both dialogs offer either to
 * open something or to end the process.
 */
package com.zallarix.imcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zallarix.AccountKit.AKDeviceInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Date;

public class ImActivity extends UnityPlayerActivity
{
    /**
     * Set by the first Init call, so the key configuration is applied once per process.
     */
    private static boolean bInited = false;

    private static void Init()
    {
        if (!bInited)
        {
            bInited = true;

            AKDeviceInfo.setKeyConfig("YOUR_KEY_ID","YOUR_KEY_SECRET");
        }
    }
    
    private static Activity GetUnityActivity()
    {
        return UnityPlayer.currentActivity;
    }

    private static Context getAppContext()
    {
        return GetUnityActivity().getApplicationContext();
    }
    
    /**
     * Returns whatever AKDeviceInfo holds under the given key for this app's context.
     */
    public static String getChain(String svr)
    {
        Init();
        return AKDeviceInfo.getValue(getAppContext(),svr);
    }
    
    public static void checkIMLogin(float intervalDay)
    {
        Init();

        Context context = getAppContext();

        if (!checkApplication(context, "com.zallarixCC2"))
        {
            showAlertDialog(1);

            return;
        }

        String account = AKDeviceInfo.getValue(context,"check_zallarix_account");
        String lastTime = AKDeviceInfo.getValue(context,"check_zallarix_login_time");

        // An absent or empty account or login time falls through to the login dialog.
        if (account != null && !account.isEmpty() && lastTime !=null && !lastTime.isEmpty()) {
            // The stored time is read as seconds, and non-numeric text throws
            // NumberFormatException out of this method.
            long tLastTime = Long.parseLong(lastTime);
            long tNowTime = new Date().getTime();
            // The deadline is (last + days × 86400) seconds times 1000 to match milliseconds. For
            // example, intervalDay 1 and last 1000 give 87,400,000 ms, so any later current time
            // shows the login dialog.
            if (!(tNowTime > (tLastTime + intervalDay * 86400) * 1000)) //成功了
            {
                return;
            }
        }

        showAlertDialog(2);
    }

    /**
     * Returns true only when the package manager resolves the package; a failed lookup is caught
     * and logged, leaving info null.
     */
    private static boolean checkApplication(Context context,String packageName){
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null;
    }

    private static void showAlertDialog(final int index)
    {
        // Dialogs are built on the UI thread, so the choice is posted there; index 1 picks the
        // install prompt and any other value the login prompt.
        GetUnityActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index == 1)
                {
                    showAlertViewInstallIM();
                }
                else
                {
                    showAlertLoginIM();
                }
            }

        });

    }
    private static void showAlertViewInstallIM() {

        AlertDialog.Builder adb = new AlertDialog.Builder(GetUnityActivity());

        adb.setTitle("未安装企业版CC");
        adb.setMessage("您的设备未安装火星企业版，是否安装？");

        adb.setPositiveButton("下载", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Hands the download address to whichever app handles ACTION_VIEW.
                String url = "http://download.example";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                GetUnityActivity().startActivity(intent);
            }
        });

        adb.setNegativeButton("否，并退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Ends this process, with System.exit following as a second stop.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        AlertDialog dialog = adb.create();
        dialog.show();
    }

    private static void showAlertLoginIM(){

        final PackageManager pm = GetUnityActivity().getPackageManager();

        AlertDialog.Builder adb = new AlertDialog.Builder(GetUnityActivity());

        adb.setTitle("游戏需要激活");
        adb.setMessage("您太长时间没有登录企业版CC，需要登录激活！");

        adb.setPositiveButton("登录IM激活",  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Starts the companion package's launcher entry so the user can log in there.
                Intent intent = pm.getLaunchIntentForPackage("com.zallarixCC2");
                GetUnityActivity().startActivity(intent);
            }
        });

        adb.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });

        AlertDialog dialog = adb.create();
        dialog.show();
    }
    
}
