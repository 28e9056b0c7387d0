package com.zensavan.fsk.met;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.zensavan.fsk.R;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * speakStr does nothing until the engine has initialised with a Chinese voice; clear always shuts the engine down.
 */
public abstract class FsTts {
	public final TextToSpeech tts;
	public final AtomicInteger speechMode = new AtomicInteger(TextToSpeech.QUEUE_FLUSH);
	public final AtomicBoolean ready = new AtomicBoolean(false);

	public FsTts(Context context) {
		Bundle params = new Bundle();
		params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(4));
		tts = new TextToSpeech(context
				, status -> {
			if (status == TextToSpeech.SUCCESS) {
				final int result = FsTts.this.tts.setLanguage(Locale.CHINESE);
				FsTts.this.tts.setPitch(1.f);
				FsTts.this.tts.setSpeechRate(1.f);
				// If Chinese is unavailable, the user is told and English is selected, but ready
				// stays false. speakStr then stays a no-op.
				if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(context, R.string.com_velroren_pyb_ai_tts_not_china, Toast.LENGTH_LONG).show();
					FsTts.this.tts.setLanguage(Locale.ENGLISH);
				} else {
					ready.compareAndSet(false, true);
				}
			}
		}
		);
	}

	public final void clear() {
		// Only an engine that became ready is stopped; any engine is shut down.
		if (tts != null) {
			if (ready.get()) tts.stop();
			tts.shutdown();
		}
	}

	/**
	 * true queues new text after current speech. false, the default, cuts the current speech off.
	 */
	public FsTts isAddModel(boolean add) {
		if (add) speechMode.set(TextToSpeech.QUEUE_ADD);
		else speechMode.set(TextToSpeech.QUEUE_FLUSH);
		return this;
	}

	public final void speakStr(String text) {
		// The mode is read at call time, so isAddModel affects only later calls.
		if (tts != null && ready.get()) tts.speak(text, speechMode.get(), null, null);
	}
}
