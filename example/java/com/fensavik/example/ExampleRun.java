/*
 * Runs the example activity under Robolectric against a local AuthServer on port 8090. It then
 * prints either the sign-in text or, if a dialog opens instead, every visible text in that dialog.
 * The wait loop drives the main looper so that the SDK's posted callbacks run, and the server is
 * stopped whatever happens.
 */
package com.fensavik.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensavik.stubs.AuthServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the stand-in auth server and the example app under Robolectric, which stands in for the
 * device, then prints what the screen shows once the start's result has come.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        AuthServer server = new AuthServer(8090);
        try {
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            Dialog dialog = null;
            // At most 1000 rounds of 10 ms, about ten seconds; it stops once the listener has
            // written text or a dialog has appeared, whichever comes first.
            for (int i = 0; i < 1000 && activity.result.length() == 0 && dialog == null; i++) {
                // Runs what was posted to the main looper, which is where the listener's answer is
                // delivered.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                dialog = ShadowDialog.getLatestDialog();
            }
            System.out.println("Screen: " + activity.result.getText());
            if (dialog != null && dialog.isShowing())
                printTexts("Dialog: ", dialog.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints the text of each visible TextView; an invisible
     * view hides its whole subtree, because the return comes before its children are visited.
     */
    private static void printTexts(String prefix, View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println(prefix + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(prefix, ((ViewGroup) view).getChildAt(i));
        }
    }
}
