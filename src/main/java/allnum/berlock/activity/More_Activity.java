/*
 * Shows the activity_more layout with a yes and a no button. Yes only finishes this activity. No
 * starts HomeActivity and then finishes, so this screen does not linger on the back stack under
 * the new home screen.
 */
package allnum.berlock.activity;

import allnum.berlock.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by back on the home screen: asks whether to leave. Yes closes it, no returns home.
 */
public class More_Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(More_Activity.this, HomeActivity.class));
                finish();
            }
        });
    }
}
