/*
 * Records a spoken phrase as the voice password. The mic toggle drives the SpeechRecognizer:
 * checking it starts listening with the prepared intent, and unchecking it stops. The recognizer
 * reports through the RecognitionListener callbacks on this activity. onResults stores the top
 * match in spokenText and shows it, while onEndOfSpeech and onError uncheck the toggle. Save
 * writes spokenText as the voice password, opens SetNumberPasswordActivity and returns RESULT_OK
 * to the caller.
 */
package mobilelocation.videoplayer.voicelockscreen.voicelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

import mobilelocation.videoplayer.voicelockscreen.R;
import mobilelocation.videoplayer.voicelockscreen.data.LockSettings;

/**
 * Records a spoken phrase and saves it as the voice password, then leads on to the PIN screen.
 */
public class SetVoicePasswordActivity extends Activity implements RecognitionListener {
    LockSettings settings;
    private SpeechRecognizer speechRecognizer;
    private ToggleButton micToggle;
    private TextView resultText, errorText;
    /**
     * Starts empty, so Save is refused until a recognition result arrives; it keeps the last
     * non-empty result across later attempts.
     */
    String spokenText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_voice_password);
        settings = LockSettings.getInstance(this);

        resultText = (TextView) findViewById(R.id.textView1);
        errorText = (TextView) findViewById(R.id.errortext);
        micToggle = (ToggleButton) findViewById(R.id.toggleButton1);

        // Created once per activity and released in onDestroy; every callback comes back to this
        // activity as the listener.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(this);
        final Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        // Up to three matches may come back, but onResults keeps only the first.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);

        micToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing errorText here removes the message left by an earlier failed attempt.
                if (isChecked) {
                    errorText.setText("");
                    speechRecognizer.startListening(recognizerIntent);
                } else {
                    // Also reached when a callback calls setChecked(false), because that fires
                    // this listener as well.
                    speechRecognizer.stopListening();
                }
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spokenText.length() == 0) {
                    Toast.makeText(SetVoicePasswordActivity.this, "Speak your password first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phrase is saved before the PIN screen opens, so it stays saved even if that
                // screen is left without a PIN.
                settings.setVoicePassword(spokenText);
                startActivity(new Intent(SetVoicePasswordActivity.this, SetNumberPasswordActivity.class));
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> speechResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // Null or empty results keep the previous spokenText, which is then shown again.
        if (speechResult != null && !speechResult.isEmpty()) {
            spokenText = speechResult.get(0);
        }
        resultText.setText(spokenText);
    }

    @Override
    public void onError(int error) {
        errorText.setText("Didn't understand, please try again.");
        // Unchecking readies the toggle for another try and stops the recognizer through the
        // toggle listener.
        micToggle.setChecked(false);
    }

    @Override
    public void onEndOfSpeech() {
        micToggle.setChecked(false);
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float v) {
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
    }

    @Override
    public void onPartialResults(Bundle bundle) {
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer; it must not be used after this.
        super.onDestroy();
        speechRecognizer.destroy();
    }
}
