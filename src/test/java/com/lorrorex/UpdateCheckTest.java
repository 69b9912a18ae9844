/*
 * Checks the update prompt that Home shows. There is no dialog when the server's version is not
 * newer than the app's, and when it is newer, the dialog's positive button opens the download
 * page. By calling UpdateManager directly, it also checks that versions compare part by part as
 * numbers, and that ISUPDATE "1" makes the dialog impossible to cancel or decline. appVersion sets
 * the app's versionName through the shadow package manager before Home starts.
 */
package com.lorrorex;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.lorrorex.http.UpdateManager;
import com.lorrorex.response.QueryVersionInfoResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateCheckTest extends AppTestBase {

    @Test
    public void homeOffersTheServersNewerVersionAndItsDownload() {
        start(HomeActivity.class);   // the server's VERSION 1.0 is the app's own
        assertNull(ShadowDialog.getLatestDialog());
        // 0.9 is older than the server's 1.0, so the next Home start must show a dialog.
        appVersion("0.9");
        HomeActivity home = start(HomeActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前版本", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
        Intent download = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Only the end of the download address is checked.
        assertTrue(download.getDataString().endsWith("/page/app"));
    }

    @Test
    public void versionsCompareByNumberAndAForcedUpdateCannotBeDeclined() {
        appVersion("1.9");
        HomeActivity home = start(HomeActivity.class);   // the server's 1.0 is older
        // Equal, equal with a trailing .0, older despite the larger last part in 1.8.10, and
        // plainly older: none of them may show a dialog.
        for (String notNewer : new String[]{"1.9", "1.9.0", "1.8.10", "1.0"}) {
            new UpdateManager(home, version(notNewer, "0")).checkUpdate(false);
            assertNull(notNewer, ShadowDialog.getLatestDialog());
        }
        // 1.10 is newer than 1.9 when the parts are compared as numbers rather than as text.
        new UpdateManager(home, version("1.10", "0")).checkUpdate(false);
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf((Dialog) optional).isCancelable());
        assertEquals(View.VISIBLE, optional.getButton(BUTTON_NEGATIVE).getVisibility());
        // With ISUPDATE "1" the dialog cannot be cancelled, and its negative button is hidden.
        new UpdateManager(home, version("2", "1")).checkUpdate(false);
        AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf((Dialog) forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(BUTTON_NEGATIVE).getVisibility());
    }

    private static void appVersion(String name) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lorrorex").versionName = name;
    }

    /**
     * A reply built without the server; only VERSION and ISUPDATE vary between calls.
     */
    private static QueryVersionInfoResponse version(String name, String isUpdate) {
        QueryVersionInfoResponse reply = new QueryVersionInfoResponse();
        reply.setVERSION(name);
        reply.setISUPDATE(isUpdate);
        reply.setDESCRIPTION("修复若干问题");
        reply.setAPPURL("http://127.0.0.1/app");
        return reply;
    }
}
