/*
 * Wires three buttons of the activity_main layout to one shared click handler, which starts the
 * customize, PIN or settings screen. onCreate registers this activity as the listener on each
 * button, and onClick picks the screen by the clicked view's id.
 */
package allnum.berlock.activity;

import allnum.berlock.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by the home screen's lock button: leads to customizing the lock screen, its PIN and the
 * app's permission settings.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_customize).setOnClickListener(this);
        findViewById(R.id.btn_password).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id outside the three buttons matches no case and starts nothing. This activity is
        // not finished, so it stays beneath whichever screen was started.
        switch (v.getId()) {
            case R.id.btn_customize:
                startActivity(new Intent(this, CustomizeActivity.class));
                break;
            case R.id.btn_password:
                startActivity(new Intent(this, AlternatePassword.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
