/*
 * Robolectric harness that runs MainActivity through setup, waits for an alert dialog, and prints
 * its title, message and visible buttons. MainActivityTest reuses launch to start the app the same
 * way.
 */
package com.elnedor.okulaile;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as its host does and prints its dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** Starts MainActivity and waits up to 5 s for its dialog. */
    static AlertDialog launch() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls up to 50 times at 100 ms each, about 5 s, because the dialog can appear after
        // setup returns. Idling the main looper runs posted callbacks so a pending dialog gets
        // shown.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void start() throws Exception {
        AlertDialog dialog = launch();
        // A null dialog means nothing appeared within the wait.
        if (dialog == null) {
            System.out.println("No dialog showed.");
            return;
        }
        System.out.println(shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage());
        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // Buttons hidden with GONE, such as the negative button of a forced update, are
            // skipped.
            if (dialog.getButton(button).getVisibility() == View.VISIBLE) {
                System.out.println("[" + dialog.getButton(button).getText() + "]");
            }
        }
    }
}
