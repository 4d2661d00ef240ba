/*
 * Runs ImActivity by hand and prints the results rather than asserting them. It starts the
 * activity, calls checkIMLogin with the "days" system property (default 1), and runs the main
 * looper. It then prints the dialog's title, message and both button labels, or "no dialog",
 * followed by getChain for the "name" property (default "svr"). Nothing is installed or shared
 * here.
 */
package com.zallarix.imcheck;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// The start: Android launches ImActivity, then this does the Unity scripts' part.
@RunWith(RobolectricTestRunner.class)
public class ImExample
{
    @Test
    public void run()
    {
        Robolectric.buildActivity(ImActivity.class).setup();
        // A "days" value that is not a number makes parseFloat throw NumberFormatException before
        // any check runs.
        ImActivity.checkIMLogin(Float.parseFloat(System.getProperty("days", "1")));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(d == null ? "no dialog" : shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage()
            + " [" + d.getButton(AlertDialog.BUTTON_POSITIVE).getText()
            + "] [" + d.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        String name = System.getProperty("name", "svr");
        System.out.println("getChain(" + name + "): " + ImActivity.getChain(name));
    }
}
