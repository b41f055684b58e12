/*
 * Reads text aloud. The constructor starts a TextToSpeech engine with this object as its init
 * listener, and onInit sets US English once the engine reports success.
 */
package app.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the live line's ball results through Android's TextToSpeech.
 */
public class SpeechPlayer implements TextToSpeech.OnInitListener {

    private final TextToSpeech textToSpeech;

    public SpeechPlayer(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech.setLanguage(Locale.US);
        }
    }

    public void speak(String text) {
        // QUEUE_FLUSH drops any utterance still queued or playing, so only the newest text is
        // heard; "ball" is the utterance id.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "ball");
    }
}
