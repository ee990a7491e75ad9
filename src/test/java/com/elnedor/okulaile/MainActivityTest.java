/*
 * Robolectric tests that serve a fake update.json from MockWebServer and check the dialog
 * MainActivity shows. A forced update hides the negative button and stays open. An optional update
 * opens the market link. The web page is used when only it resolves. Nothing shows when the app is
 * up to date or has no entry.
 */
package com.elnedor.okulaile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public MockWebServer server = new MockWebServer();

    /**
     * Enqueues {"android":{app:versions}} as the next response body, for example {"version":5}
     * under this app's id. Pointing the HTTP proxy properties at the mock server routes the app's
     * plain-HTTP request there, whatever host it names.
     */
    private AlertDialog start(String versions, String app) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"android\":{\"" + app + "\":" + versions + "}}"));
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", "" + server.getPort());
        return AppStart.launch();
    }

    private AlertDialog start(String versions) throws Exception {
        return start(versions, BuildConfig.APPLICATION_ID);
    }

    /**
     * Clicks the positive button and runs the main looper. Returns the data URI of the next
     * started activity, which is the store link.
     */
    private String clickUpdate(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void forcedUpdateCannotBeSkipped() throws Exception {
        AlertDialog dialog = start("{\"version\":5,\"minversion\":3}");
        assertEquals(dialog.getContext().getString(R.string.forceupdate_dialog_title), shadowOf(dialog).getTitle());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        clickUpdate(dialog);
        // After the update click, the forced dialog must still be showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalUpdateOpensMarket() throws Exception {
        AlertDialog dialog = start("{\"version\":5}");
        assertEquals(dialog.getContext().getString(R.string.update_dialog_title), shadowOf(dialog).getTitle());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, clickUpdate(dialog));
    }

    @Test
    public void withoutMarketAppOpensWebPage() throws Exception {
        String web = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        // With activity checking on, only intents with registered resolve info start. The web URL
        // registered above is then the one expected to be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, clickUpdate(start("{\"version\":5}")));
    }

    @Test
    public void upToDateOrMissingEntryShowsNothing() throws Exception {
        // Version 2 with minversion 2 and an entry for another app must both show no dialog. At
        // least one exception must be logged under the Crashlytics tag.
        assertNull(start("{\"version\":2,\"minversion\":2}"));
        assertNull(start("{\"version\":9}", "other.app"));
        assertFalse(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
    }
}
