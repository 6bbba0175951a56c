/*
 * PIN entry screen for the lock. A numeric keypad appends digits to enteredPassword, and the
 * fourth digit triggers a comparison with the password stored in LockSettings. A match either
 * closes the lock or, when the ispasswordsetted extra is 1, opens the voice password setup; a
 * mismatch clears the entry and changes the hint. A self-reposting clock task refreshes time and
 * date from LockSettings every second. A separate button switches to the voice lock screen and
 * passes the same extra on.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.data.LockSettings;

/**
 * PIN lock screen drawn as an overlay through WindowManager instead of the activity's own window.
 * Every exit path removes rootView before finish(); onDestroy removes it if it is still there.
 */
public class NumberLockScreenActivity extends Activity implements View.OnClickListener{
	public View rootView;
	EditText passwordField;
	TextView timeView, ampmView, nameView, dateView, passwordHint;
	RelativeLayout lockScreenLayout;
	public WindowManager windowManager;
	LockSettings settings;
	Handler handler = new Handler();
	/**
	 * Reposts itself every second once it has run, until onDestroy.
	 */
	private Runnable clockTask = new Runnable() {
		@Override
		public void run() {
			updateClock();
			handler.postDelayed(this, 1000);
		}
	};
	/**
	 * lastKey holds the most recent keypad value, with -1 standing for delete. enteredPassword
	 * holds the digits typed so far.
	 */
	String lastKey = "", enteredPassword = "", savedText = "";
	/**
	 * Copied from the ispasswordsetted extra in onCreate. The value 1 sends a correct PIN on to
	 * SetVoicePasswordActivity, and the voice lock button forwards the value to
	 * LockScreenActivity.
	 */
	int passwordSetFlag;
	
	/**
	 * Rereads LockSettings on every tick, so changes to colour, format or enabled state show up
	 * within a second.
	 */
	private void updateClock() {
		if (settings.isTimeEnabled()) {
			timeView.setTextColor(settings.getTimeColor());
			Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00")).getTime();
			SimpleDateFormat sdfTwelve = new SimpleDateFormat("hh:mm");
			SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
			String str24Date = sdf24.format(date);
			String strTwelveDate = sdfTwelve.format(date);
			// In 12-hour mode hh renders 13:05 as 01:05. The label comes from Calendar.AM_PM,
			// where 0 is AM and 1 is PM.
			if (settings.is12HourFormat()) {
				timeView.setText(strTwelveDate);
				Calendar cal = Calendar.getInstance();
				int am_pm = cal.get(Calendar.AM_PM);
				if (am_pm == 0) {
					ampmView.setText("AM");
					ampmView.setTextColor(settings.getTimeColor());
				} else {
					ampmView.setText("PM");
					ampmView.setTextColor(settings.getTimeColor());
				}
				
			} else {
				timeView.setText(str24Date);
				ampmView.setVisibility(View.INVISIBLE);
			}
			
		} else {
			timeView.setVisibility(View.INVISIBLE);
			ampmView.setVisibility(View.INVISIBLE);
		}
		if (settings.isDateEnabled()) {
			dateView.setTextColor(settings.getDateColor());
			// The pattern gives a short weekday name, a two-digit day, a short month name and a
			// four-digit year.
			SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy");
			String date = sdf.format(Calendar.getInstance().getTime());
			dateView.setText(date);
		} else {
			dateView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Back does nothing, so the screen's own ways out are a correct PIN or the voice lock button.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	public void onClick(View v) {
		// Each digit key stores its value in lastKey and hands it to handleKey. txt_delete sends
		// -1.
		switch (v.getId()) {
		case R.id.txt_delete:
			lastKey = "-1";
			handleKey(lastKey);
			break;
		case R.id.img_zero:
			lastKey = "0";
			handleKey(lastKey);
			break;
		case R.id.img_one:
			lastKey = "1";
			handleKey(lastKey);
			break;
		case R.id.img_two:
			lastKey = "2";
			handleKey(lastKey);
			break;
		case R.id.img_three:
			lastKey = "3";
			handleKey(lastKey);
			break;
		case R.id.img_four:
			lastKey = "4";
			handleKey(lastKey);
			break;
		case R.id.img_five:
			lastKey = "5";
			handleKey(lastKey);
			break;
		case R.id.img_six:
			lastKey = "6";
			handleKey(lastKey);
			break;
		case R.id.img_seven:
			lastKey = "7";
			handleKey(lastKey);
			break;
		case R.id.img_eight:
			lastKey = "8";
			handleKey(lastKey);
			break;
		case R.id.img_nine:
			lastKey = "9";
			handleKey(lastKey);
			break;
		case R.id.txt_voicelock:
			Intent intent = new Intent(this, LockScreenActivity.class);
			intent.putExtra("ispasswordsetted", passwordSetFlag);
			startActivity(intent);
			windowManager.removeView(rootView);
			finish();
			break;
		}
	}
	
	/**
	 * Expects a four-digit PIN. The first three keys are appended and shown; the fourth triggers
	 * the check and is never shown in the field. Example with a stored 1234: keys 1, 2 and 3 show
	 * 123, then key 4 clears the field, forms 1234 and matches. Delete on an empty entry does
	 * nothing.
	 */
	private void handleKey(String key) {
		
		if (key == "-1") {
			if (enteredPassword.length() > 0) {
				enteredPassword = enteredPassword.substring(0, enteredPassword.length() - 1);
				passwordField.setText(enteredPassword);
				passwordField.setSelection(passwordField.length());
			}
		} else if (enteredPassword.length() == 3) {
			// The field is cleared before the comparison, so it ends up empty whichever way the
			// check goes.
			passwordField.setText("");
			passwordField.setSelection(passwordField.length());
			enteredPassword += key;
			if (enteredPassword.equals(settings.getPassword())) {
				if (passwordSetFlag == 1) {
					Intent intent = new Intent(this, SetVoicePasswordActivity.class);
					startActivity(intent);
					windowManager.removeView(rootView);
					finish();
				} else {
					windowManager.removeView(rootView);
					finish();
				}
			} else {
				resetPassword();
			}
		} else {
			enteredPassword += key;
			passwordField.setText(enteredPassword);
			passwordField.setSelection(passwordField.length());
		}
		
	}
	
	/**
	 * Discards the typed digits so the next key starts a fresh four-digit entry. The hint keeps
	 * its new text for the rest of this screen.
	 */
	private void resetPassword() {
		passwordField.setText("");
		passwordField.setSelection(passwordField.length());
		enteredPassword = "";
		passwordHint.setText("ReEnter Your Password");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_number_pwd_screen, null, false);
		windowManager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		// A full-screen TYPE_PHONE window, which needs the draw-over-other-apps permission to be
		// added. FLAG_NOT_FOCUSABLE keeps the overlay from taking key input focus.
		windowManager.addView(rootView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
		
		 settings = LockSettings.getInstance(NumberLockScreenActivity.this);
		
		// Every view is looked up on rootView because setContentView is never called; the layout
		// lives only in the overlay.
		dateView = rootView.findViewById(R.id.Date);
		timeView = rootView.findViewById(R.id.Time);
		ampmView = rootView.findViewById(R.id.ampm);
		nameView = rootView.findViewById(R.id.txt_name);
		lockScreenLayout = rootView.findViewById(R.id.rl_lock_screen);
		
		lockScreenLayout.setBackgroundResource(settings.getBackgroundResource());
		if (settings.isNameEnabled()) {
			nameView.setText(settings.getName());
			nameView.setTextColor(settings.getNameColor());
		} else {
			nameView.setVisibility(View.INVISIBLE);
		}
		
		Bundle extras = getIntent().getExtras();
		// The starter must supply extras, since getExtras returns null when none were passed. The
		// lock setting path in MainActivity and this screen's voice lock button both start the
		// lock screens with the ispasswordsetted extra.
		passwordSetFlag = extras.getInt("ispasswordsetted");
		passwordField = (EditText) rootView.findViewById(R.id.edittext_password);
		passwordHint = (TextView) rootView.findViewById(R.id.txt_pwd);
		rootView.findViewById(R.id.img_one).setOnClickListener(this);
		rootView.findViewById(R.id.img_two).setOnClickListener(this);
		rootView.findViewById(R.id.img_three).setOnClickListener(this);
		rootView.findViewById(R.id.img_four).setOnClickListener(this);
		rootView.findViewById(R.id.img_five).setOnClickListener(this);
		rootView.findViewById(R.id.img_six).setOnClickListener(this);
		rootView.findViewById(R.id.img_seven).setOnClickListener(this);
		rootView.findViewById(R.id.img_eight).setOnClickListener(this);
		rootView.findViewById(R.id.img_nine).setOnClickListener(this);
		rootView.findViewById(R.id.img_zero).setOnClickListener(this);
		rootView.findViewById(R.id.txt_delete).setOnClickListener(this);
		rootView.findViewById(R.id.txt_voicelock).setOnClickListener(this);
		
		// Calling run directly draws the clock at once and starts the one-second reposting loop.
		clockTask.run();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the clock loop so no later tick touches the views of this finished screen.
		handler.removeCallbacks(clockTask);
		// getParent is non-null only while the overlay is still attached, so the overlay is not
		// removed a second time after an exit path has already removed it.
		if (rootView.getParent() != null) {
			windowManager.removeView(rootView);
		}
	}
}
