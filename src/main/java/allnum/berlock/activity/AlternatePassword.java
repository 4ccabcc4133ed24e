/*
 * Runs a numeric keypad for changing the lock PIN, in two phases selected by passwordStored. In
 * the verify phase, each keypress rewrites the field, and onTextChanged compares it with the saved
 * PIN; a match switches to the new-PIN phase. In the new-PIN phase, the OK button takes a first
 * entry, then a confirmation, then saves the PIN and closes the activity. onClick and
 * onTextChanged share the field text, the phase flags and the pending first entry.
 */
package allnum.berlock.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import allnum.berlock.R;

/**
 * Alternative pin activity
 *
 */

public class AlternatePassword extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout rootLayout;
    public int backgroundIndex;
    public Animation wiggleAnimation;
    public ImageView passwordImage;
    public TextView button1, button2, button3, button4, button5, button6, button7, button8, button9, button0, deleteButton;
    public ImageView okButton, passwordVisibilityButton;
    public TextView passwordField, messageText;

    /**
     * Copied from the field at the start of each click, so it includes any clearing done by
     * onTextChanged; the field is set back to this value after the switch.
     */
    public String currentInput;
    /**
     * First new-PIN entry, held until the confirmation is typed, and reset to empty after a
     * successful save.
     */
    public String firstPassword = "";
    /**
     * Tracks which transformation the visibility button applies next; each click flips it along
     * with the button icon.
     */
    public boolean passwordVisible = true;
    /**
     * False means the current PIN must be verified first; true means the keypad is collecting a
     * new PIN.
     */
    public boolean passwordStored;
    /**
     * True once the first new-PIN entry is held and the next OK press is treated as its
     * confirmation.
     */
    public boolean confirming;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alternate_password);
        context = this;
        rootLayout = findViewById(R.id.ll_alter_password);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Reads the background index written by the background selector's Done button; for
        // example, index 3 resolves to the drawable named lock_bg_3.
        backgroundIndex = prefs.getInt(getString(R.string.BG_SELECTED_PREF_KEY), 0);
        int resourceId = context.getResources().getIdentifier("lock_bg_" + backgroundIndex, "drawable", context.getPackageName());
        rootLayout.setBackgroundResource(resourceId);

        passwordField = findViewById(R.id.tv_alt_pass);
        messageText = findViewById(R.id.tv_topon_password);
        button0 = findViewById(R.id.btn0);
        button1 = findViewById(R.id.btn1);
        button2 = findViewById(R.id.btn2);
        button3 = findViewById(R.id.btn3);
        button4 = findViewById(R.id.btn4);
        button5 = findViewById(R.id.btn5);
        button6 = findViewById(R.id.btn6);
        button7 = findViewById(R.id.btn7);
        button8 = findViewById(R.id.btn8);
        button9 = findViewById(R.id.btn9);
        deleteButton = findViewById(R.id.btn_delete);
        okButton = findViewById(R.id.iv_btn_ok);
        passwordImage = findViewById(R.id.imgpwd);
        passwordVisibilityButton = findViewById(R.id.password_visibility_btn);

        // Every setText on the field, including the one at the end of onClick, fires
        // onTextChanged, which is where the current PIN is checked as digits arrive.
        passwordField.addTextChangedListener(this);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        button5.setOnClickListener(this);
        button6.setOnClickListener(this);
        button7.setOnClickListener(this);
        button8.setOnClickListener(this);
        button9.setOnClickListener(this);
        button0.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        passwordVisibilityButton.setOnClickListener(this);

        passwordStored = false;
        confirming = false;

        // The flag defaults to true, so verification is skipped until a saved PIN has written
        // false here; after that, each later visit starts in the verify phase.
        if (prefs.getBoolean("alternative_password_stored", true)) {
            passwordStored = true;
            messageText.setText("Enter New Password");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        currentInput = passwordField.getText().toString();
        // The visibility button matches no case in the switch below, so it only reaches the final
        // setText, which writes back the unchanged text.
        if (id == R.id.password_visibility_btn) {
            if (passwordVisible) {
                passwordVisibilityButton.setImageResource(R.drawable.btn_see);
                passwordVisible = false;
                passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordVisibilityButton.setImageResource(R.drawable.btn_no_see);
                passwordVisible = true;
                passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        switch (v.getId()) {
            case R.id.btn1:
                // The placeholder image stays hidden while the field holds any digit; the delete
                // case shows it again once the field becomes empty.
                passwordImage.setVisibility(View.GONE);
                currentInput += "1";
                break;
            case R.id.btn2:
                passwordImage.setVisibility(View.GONE);
                currentInput += "2";
                break;
            case R.id.btn3:
                passwordImage.setVisibility(View.GONE);
                currentInput += "3";
                break;
            case R.id.btn4:
                passwordImage.setVisibility(View.GONE);
                currentInput += "4";
                break;
            case R.id.btn5:
                passwordImage.setVisibility(View.GONE);
                currentInput += "5";
                break;
            case R.id.btn6:
                passwordImage.setVisibility(View.GONE);
                currentInput += "6";
                break;
            case R.id.btn7:
                passwordImage.setVisibility(View.GONE);
                currentInput += "7";
                break;
            case R.id.btn8:
                passwordImage.setVisibility(View.GONE);
                currentInput += "8";
                break;
            case R.id.btn9:
                passwordImage.setVisibility(View.GONE);
                currentInput += "9";
                break;
            case R.id.btn0:
                passwordImage.setVisibility(View.GONE);
                currentInput += "0";
                break;

            case R.id.btn_delete:
                // Delete on an empty field changes nothing.
                if (currentInput.length() > 0) {
                    currentInput = currentInput.substring(0, currentInput.length() - 1);
                    if (currentInput.length() == 0)
                        passwordImage.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.iv_btn_ok:
                if (!passwordStored) {

                    // An OK press with an empty field is ignored in the verify phase.
                    if (!(passwordField.getText().toString().length() > 0)) {
                        break;

                    }

                    // "0000" is used as the current PIN when none has been saved.
                    String strCurrentPin = prefs.getString(context.getString(R.string.PIN_PREF_KEY), "0000");


                    if (!strCurrentPin.equalsIgnoreCase(passwordField.getText().toString())) {
                        passwordField.setText("");
                        messageText.setText("Wrong password");
                        wiggleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wiggle_anim);
                        messageText.setAnimation(wiggleAnimation);
                        // Cleared so that the final setText keeps the field empty instead of
                        // restoring the wrong entry.
                        currentInput = "";
                        break;
                    }
                } else {

                    // At least 4 digits are required for a new PIN; shorter entries leave the
                    // field as it is.
                    if (!(passwordField.getText().length() > 3)) {
                        Toast.makeText(this, "Password is too short (Minimum 4 digits are required)", Toast.LENGTH_SHORT).show();
                        break;
                    }


                    if (!confirming) {
                        firstPassword = passwordField.getText().toString();
                        passwordField.setText("");
                        confirming = true;
                        messageText.setText("PLEASE CONFIRM PASSWORD");
                        // Returns rather than breaks, because the final setText would otherwise
                        // put the old currentInput back into the field that was just cleared.
                        return;
                    }

                    // On a mismatch, confirming stays true and firstPassword is kept, so the next
                    // OK press retries only the confirmation. The method returns for the same
                    // reason as above.
                    if (!passwordField.getText().toString().equalsIgnoreCase(firstPassword)) {
                        passwordField.setText("");
                        messageText.setText("Password does not Match");
                        wiggleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wiggle_anim);
                        messageText.setAnimation(wiggleAnimation);
                        return;
                    }

                    prefsEditor.putString(context.getString(R.string.PIN_PREF_KEY), passwordField.getText().toString());
                    // Writing false means the next visit must verify this new PIN before another
                    // change.
                    prefsEditor.putBoolean("alternative_password_stored", false);
                    // commit writes synchronously, so the PIN is stored before finish closes the
                    // activity.
                    prefsEditor.commit();
                    firstPassword = "";

                    passwordField.setText("");
                    messageText.setText("");
                    finish();
                }
                break;
        }
        // Besides showing the edited input, this setText triggers onTextChanged, which checks the
        // PIN.
        passwordField.setText(currentInput);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The check runs only in the verify phase; in the new-PIN phase, typed text is never
        // compared here.
        if (!passwordStored) {
            String masterPinString = prefs.getString(context.getString(R.string.PIN_PREF_KEY), "0000");

            int masterPinLength = masterPinString.length();
            int inputLength = passwordField.getText().toString().length();
            // Comparison happens only once the input has as many characters as the stored PIN;
            // with the default "0000", it fires on the fourth digit.
            if (masterPinLength == inputLength) {
                if (prefs.getString(context.getString(R.string.PIN_PREF_KEY), "0000").equalsIgnoreCase(passwordField.getText().toString())) {
                    // The flag is set before the field is cleared, because setText("") re-enters
                    // this method and must find the verify phase already over.
                    passwordStored = true;

                    passwordField.setText("");
                    messageText.setText("NOW ENTER NEW PASSWORD");
                }
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
