/*
 * Robolectric tests for the AlternatePassword PIN screen, driven through its keypad. The type
 * helper turns a string into clicks: digits go through DIGITS, K presses OK and < presses delete.
 * The tests check the prompt in messageText, the latest toast, the values in the package-named
 * preferences, and the password field, the eye button and the background.
 */
package allnum.berlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.ImageView;

import allnum.berlock.activity.AlternatePassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlternatePasswordTest extends AppTestSupport {

    /**
     * Indexed by digit value, so DIGITS[7] is btn7. The order must stay 0 to 9.
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private static void type(AlternatePassword screen, String keys) {
        for (char key : keys.toCharArray()) {
            // Any character other than a digit, K or < gives an index outside DIGITS and throws.
            // For example, 'a' - '0' is 49.
            click(screen, key == 'K' ? R.id.iv_btn_ok : key == '<' ? R.id.btn_delete : DIGITS[key - '0']);
        }
    }

    private static String message(AlternatePassword screen) {
        return screen.messageText.getText().toString();
    }

    /**
     * First visit with no stored PIN. 123 then OK is refused by a toast for being under 4 digits,
     * but the field keeps 123. Typing 4 then OK makes 1234 and moves to confirmation. A
     * mismatching 1235 is rejected without finishing, and a matching 1234 stores the PIN and
     * finishes.
     */
    @Test
    public void aFirstVisitSetsANewPinAfterItIsConfirmed() {
        AlternatePassword screen = Robolectric.buildActivity(AlternatePassword.class).setup().get();
        assertEquals("Enter New Password", message(screen));

        type(screen, "123K");
        assertEquals("Password is too short (Minimum 4 digits are required)", ShadowToast.getTextOfLatestToast());

        type(screen, "4K");
        assertEquals("PLEASE CONFIRM PASSWORD", message(screen));
        type(screen, "1235K");
        assertEquals("Password does not Match", message(screen));
        assertFalse(screen.isFinishing());

        type(screen, "1234K");
        assertEquals("1234", lockPrefs().getString(key(R.string.PIN_PREF_KEY), null));
        // The flag is read with a default of true, so getting false shows the screen wrote false
        // rather than leaving the key unset.
        assertFalse(lockPrefs().getBoolean("alternative_password_stored", true));
        assertTrue(screen.isFinishing());
    }

    /**
     * With 1234 stored, a wrong 5678 plus OK clears the field and reports Wrong password. Typing
     * 1234 without OK already switches to asking for the new PIN, so the check runs as the fourth
     * digit lands and sets passwordStored.
     */
    @Test
    public void aLaterVisitAsksForTheCurrentPinFirst() {
        lockPrefs().edit().putString(key(R.string.PIN_PREF_KEY), "1234").putBoolean("alternative_password_stored", false).commit();
        AlternatePassword screen = Robolectric.buildActivity(AlternatePassword.class).setup().get();

        type(screen, "5678K");
        assertEquals("Wrong password", message(screen));
        assertEquals("", screen.passwordField.getText().toString());

        type(screen, "1234");
        assertEquals("NOW ENTER NEW PASSWORD", message(screen));
        assertEquals("", screen.passwordField.getText().toString());
        assertTrue(screen.passwordStored);
    }

    /**
     * Stored background index 3 must appear as lock_bg_3 behind ll_alter_password.
     */
    @Test
    public void deleteTheEyeButtonAndTheChosenBackground() {
        lockPrefs().edit().putInt(key(R.string.BG_SELECTED_PREF_KEY), 3).commit();
        AlternatePassword screen = Robolectric.buildActivity(AlternatePassword.class).setup().get();
        assertEquals(R.drawable.lock_bg_3, shadowOf(view(screen, R.id.ll_alter_password).getBackground()).getCreatedFromResId());

        // Delete on an empty field leaves it empty, and 12 followed by one delete leaves 1.
        type(screen, "<");
        assertEquals("", screen.passwordField.getText().toString());
        type(screen, "12<");
        assertEquals("1", screen.passwordField.getText().toString());
        type(screen, "<");
        // 0 is View.VISIBLE, so imgpwd shows once the field has been emptied again.
        assertEquals(0, visibility(screen, R.id.imgpwd));

        ImageView eye = (ImageView) view(screen, R.id.password_visibility_btn);
        // The eye button toggles. The first click shows the digits and sets btn_see; the second
        // hides them again and sets btn_no_see.
        click(screen, R.id.password_visibility_btn);
        assertTrue(screen.passwordField.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(R.drawable.btn_see, shadowOf(eye.getDrawable()).getCreatedFromResId());
        click(screen, R.id.password_visibility_btn);
        assertTrue(screen.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(R.drawable.btn_no_see, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }
}
