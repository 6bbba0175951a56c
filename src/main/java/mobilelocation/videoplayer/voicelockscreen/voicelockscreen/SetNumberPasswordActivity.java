/*
 * Screen for choosing a four-digit numeric password on an on-screen keypad. onClick turns each
 * digit or backspace view into a key string and passes it to handleKey. handleKey runs two stages:
 * stage 0 collects the password and stage 1 collects the confirmation. When the fourth
 * confirmation digit arrives the two strings are compared. A match stores the password in
 * LockSettings, turns password locking on and finishes; a mismatch resets to stage 0. The EditText
 * only displays digits; the entry state lives in the string fields.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.data.LockSettings;

public class SetNumberPasswordActivity extends Activity implements View.OnClickListener {

    LockSettings settings;

    EditText passwordInput;
    TextView statusView;
    TextView titleView;
    /**
     * Digits typed in stage 1; compared with enteredPassword when it reaches four characters.
     */
    String confirmInput = "";
    /**
     * Key string of the latest keypad click; "-1" stands for backspace.
     */
    String lastKey;
    /**
     * 0 while the password is entered, 1 while it is confirmed; resetInput sets it back to 0.
     */
    int stage = 0;
    /**
     * Digits typed in stage 0, kept through stage 1 for the comparison.
     */
    String enteredPassword = "";

    /**
     * Returns to the start of entry by clearing both digit strings, the field and the prompt and
     * setting stage 0. It runs after both a match and a mismatch.
     */
    private void resetInput() {
        passwordInput.setText("");
        // Keeps the cursor after the last shown digit; every text change below repeats this.
        passwordInput.setSelection(passwordInput.length());
        confirmInput = "";
        enteredPassword = "";
        stage = 0;
        statusView.setText("Enter Your Password");
    }

    /**
     * Applies one key to the current stage. Keys 1, 2, 3, 4 build enteredPassword "1234" and move
     * to stage 1. The next four keys build confirmInput, and the fourth triggers the comparison.
     */
    private void handleKey(String key) {
        if (stage == 0) {
            // Backspace drops the last digit; with no digits typed it does nothing.
            if (key == "-1") {
                if (enteredPassword.length() > 0) {
                    enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
                    passwordInput.setText(enteredPassword);
                    passwordInput.setSelection(passwordInput.length());
                }
            } else {
                // The fourth digit is appended and the stage switches at once, so the field is
                // cleared instead of showing four digits.
                if (enteredPassword.length() == 3) {
                    stage = 1;
                    passwordInput.setText("");
                    passwordInput.setSelection(passwordInput.length());
                    statusView.setText("Re Enter Your Password");
                    enteredPassword = enteredPassword + key;
                } else {
                    enteredPassword = enteredPassword + key;
                    passwordInput.setText(enteredPassword);
                    passwordInput.setSelection(passwordInput.length());
                }
            }
        } else if (stage == 1) {
            // Backspace only trims the confirmation; the first entry stays as typed.
            if (key == "-1") {
                if (confirmInput.length() > 0) {
                    confirmInput = confirmInput.substring(0, confirmInput.length() - 1);
                    passwordInput.setText(confirmInput);
                    passwordInput.setSelection(passwordInput.length());
                }
            } else {
                if (confirmInput.length() == 3) {
                    confirmInput = confirmInput + key;
                    passwordInput.setText(confirmInput);
                    passwordInput.setSelection(passwordInput.length());

                    // "1234" then "1234" stores "1234" and enables the password; "1234" then
                    // "1243" resets, and both entries must be typed again.
                    if (enteredPassword.equals(confirmInput)) {
                        settings.setPassword(confirmInput);
                        settings.setPasswordEnabled(true);

                        resetInput();
                        Toast.makeText(this, "Password setted successfully.", Toast.LENGTH_SHORT).show();

                        // Finishes without setting a result.
                        finish();
                    } else {
                        resetInput();

                        Toast.makeText(this, "Password not match", Toast.LENGTH_LONG).show();
                    }

                } else {
                    confirmInput = confirmInput + key;
                    passwordInput.setText(confirmInput);
                    passwordInput.setSelection(passwordInput.length());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_backspace:
                lastKey = "-1";
                handleKey(lastKey);
                break;
            case R.id.img_eight:
                lastKey = "8";
                handleKey(lastKey);
                break;
            // Opens MainActivity without finishing this screen; any partial entry stays in the
            // fields.
            case R.id.img_firstactivity:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.img_five:
                lastKey = "5";
                handleKey(lastKey);
                break;
            case R.id.img_four:
                lastKey = "4";
                handleKey(lastKey);
                break;
            case R.id.img_nine:
                lastKey = "9";
                handleKey(lastKey);
                break;
            case R.id.img_one:
                lastKey = "1";
                handleKey(lastKey);
                break;
            case R.id.img_seven:
                lastKey = "7";
                handleKey(lastKey);
                break;
            case R.id.img_six:
                lastKey = "6";
                handleKey(lastKey);
                break;
            case R.id.img_three:
                lastKey = "3";
                handleKey(lastKey);
                break;
            case R.id.img_two:
                lastKey = "2";
                handleKey(lastKey);
                break;
            case R.id.img_zero:
                lastKey = "0";
                handleKey(lastKey);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_number_password);
        settings = LockSettings.getInstance(this);

        passwordInput = (EditText) findViewById(R.id.edittext_password);

        statusView = (TextView) findViewById(R.id.txt_pwd);

        // Puts the cursor after any text the field starts with.
        passwordInput.setSelection(passwordInput.length());

        findViewById(R.id.img_one).setOnClickListener(this);
        findViewById(R.id.img_two).setOnClickListener(this);
        findViewById(R.id.img_three).setOnClickListener(this);
        findViewById(R.id.img_four).setOnClickListener(this);
        findViewById(R.id.img_five).setOnClickListener(this);
        findViewById(R.id.img_six).setOnClickListener(this);
        findViewById(R.id.img_seven).setOnClickListener(this);
        findViewById(R.id.img_eight).setOnClickListener(this);
        findViewById(R.id.img_nine).setOnClickListener(this);
        findViewById(R.id.img_zero).setOnClickListener(this);
        findViewById(R.id.img_backspace).setOnClickListener(this);
        findViewById(R.id.img_firstactivity).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_pincode_screen_title);

    }
}
