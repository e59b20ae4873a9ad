/*
 * Shows the splash layout with a white status bar, then after 3000 ms opens login and closes
 * itself. The same Handler posts the delayed step and, in onDestroy, removes it.
 */
package net.elnelix.dexpress.customer.views.activities;

import android.os.Bundle;
import android.os.Handler;

import net.elnelix.dexpress.customer.R;
import net.elnelix.dexpress.customer.business.core.ApplicationActivity;

public class SplashScreenActivity extends ApplicationActivity {

    Handler splashHandler;

    public SplashScreenActivity() {
        splashHandler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        changeStatusBarColor(getResources().getColor(R.color.White));

        prefManager = getPreferenceManager(this);

        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchLoginActivity(SplashScreenActivity.this);
                // finish() keeps the splash from being returned to with back from the login
                // screen.
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 3 s are up cancels the opening of login.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
