/*
 * Captures one spoken phrase and returns it to the caller. onCreate starts listening at once when
 * RECORD_AUDIO is already granted; otherwise it asks, and onRequestPermissionsResult then either
 * listens or finishes. The recognizer built in listen reports to this activity as its
 * RecognitionListener. onResults and onError each end the activity, and onDestroy releases the
 * recognizer if one was made.
 */
package com.elrotra.mone.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elrotra.mone.R;

import java.util.ArrayList;

/**
 * Listens for one spoken search through the platform's speech recognizer, asking for the
 * microphone first, and answers the text it heard as "SEARCH_STRING". No permission, an error or
 * nothing heard answers RESULT_CANCELED.
 */
public class VoiceSearchActivity extends BaseScreen implements RecognitionListener {
    private static final int MY_PERMISSIONS_RECORD_AUDIO = 2;
    private SpeechRecognizer mSpeechRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_search);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            listen();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_RECORD_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the prompt is interrupted, counts as a refusal and
        // finishes without a result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            listen();
        } else {
            finish();
        }
    }

    private void listen() {
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model suits arbitrary search phrases rather than short command words.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizer.startListening(intent);
    }

    @Override
    protected void onDestroy() {
        // The recognizer is null when permission was refused, because it is only created in
        // listen.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard != null && !heard.isEmpty()) {
            // Only the first, best-ranked candidate is returned; the other candidates are dropped.
            setResult(RESULT_OK, new Intent().putExtra("SEARCH_STRING", heard.get(0)));
        }
        finish();
    }

    @Override
    public void onError(int error) {
        // Any error code ends the screen without setting a result.
        finish();
    }

    /**
     * The remaining callbacks are required by RecognitionListener and do nothing here.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
