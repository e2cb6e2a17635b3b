/*
 * Builds a one-screen host app and hands each of its activity callbacks on to FensaVik. onCreate
 * gives FensaVik the activity before initialize starts the session with a listener and the client
 * id. The listener writes the sign-in outcome into the text view. The Account button asks FensaVik
 * to authorize, and the later callbacks tell FensaVik of resume, destroy, activity results and
 * restored state.
 */
package com.fensavik.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensavik.sdk.FensaVik;
import com.fensavik.sdk.FensaVikError;
import com.fensavik.sdk.FensaVikListener;
import com.fensavik.sdk.FensaVikToken;

/**
 * The shortest host app: it hands its activity calls to FensaVik and shows what the listener gets.
 */
public class ExampleActivity extends Activity {

    /**
     * Package-visible so that ExampleRun can read what the listener wrote; it stays empty until
     * the listener has run.
     */
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = new TextView(this);
        Button account = new Button(this);
        account.setText("Account");
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FensaVik.authorize();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(result);
        layout.addView(account);
        setContentView(layout);

        // Given before initialize, the same order that SdkTestCase uses for a start.
        FensaVik.onCreate(this);
        FensaVik.initialize(new FensaVikListener() {
            @Override
            public void onAuthorizeResult(FensaVikToken token, FensaVikError error) {
                // A null token means the start failed, so the error is shown instead; a guest with
                // user id 7 shows as "Signed in: user 7, provider Guest".
                result.setText(token != null
                        ? "Signed in: user " + token.userId + ", provider " + token.provider
                        : "Not signed in: " + error);
            }
        }, "example-client");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FensaVik.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // FensaVik hears of the destroy before the activity's own teardown runs.
        FensaVik.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FensaVik.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FensaVik.onRestoreInstanceState(savedInstanceState);
    }
}
