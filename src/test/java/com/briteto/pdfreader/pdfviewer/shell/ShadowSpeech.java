package com.briteto.pdfreader.pdfviewer.shell;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * Stands in for a device's text-to-speech engine. Robolectric's ShadowTextToSpeech records what the
 * app asks for but never reports the engine ready, knows no language, never finishes rendering a
 * file and speaks in no time. Here the engine starts as a device's does (onInit SUCCESS), speaks
 * every language the JVM knows, takes as long as a voice would for each utterance (reporting its
 * start and done, or its stop), and the start prints what is said, a line an utterance. A text
 * rendered to a file (which holds the text; no sound is made) is played by the device's media player
 * ({@link Player}): the start prints its sentences one after another as the playing reaches them.
 */
@Implements(TextToSpeech.class)
public class ShadowSpeech extends ShadowTextToSpeech {
    /** What the device said, in order. */
    public static final List<String> spoken = new CopyOnWriteArrayList<>();
    /** How long a voice takes for a character, at the normal rate. */
    static final int MILLIS_A_CHARACTER = 60;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String current;
    private long busyUntil;

    @Resetter
    public static void resetSpeech() {
        ShadowTextToSpeech.reset();
        spoken.clear();
    }

    @Implementation
    @Override
    protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine, String packageName, boolean useFallback) {
        super.__constructor__(context, listener, engine, packageName, useFallback);
        for (Locale locale : Locale.getAvailableLocales()) if (!locale.getLanguage().isEmpty()) addLanguageAvailability(locale);
        if (listener != null) main.post(() -> listener.onInit(TextToSpeech.SUCCESS));
    }

    @Implementation
    @Override
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        int result = super.speak(text, queueMode, params, null);
        if (result != TextToSpeech.SUCCESS) return result;
        if (queueMode == TextToSpeech.QUEUE_FLUSH) interrupt();
        long start = Math.max(SystemClock.uptimeMillis(), busyUntil);
        busyUntil = start + (long) text.length() * MILLIS_A_CHARACTER;
        main.postAtTime(() -> {
            current = utteranceId;
            say(text.toString());
            if (listener() != null) listener().onStart(utteranceId);
        }, this, start);
        main.postAtTime(() -> done(utteranceId), this, busyUntil);
        return result;
    }

    /** Renders [text] into [file] (a tenth of its speaking time) and has the media player know it as speech. */
    @Implementation
    @Override
    protected int synthesizeToFile(CharSequence text, Bundle params, File file, String utteranceId) throws IOException {
        int result = super.synthesizeToFile(text, params, file, utteranceId);
        ShadowMediaPlayer.MediaInfo audio = new ShadowMediaPlayer.MediaInfo(text.length() * MILLIS_A_CHARACTER, 0);
        int offset = 1; // the player reaches an event once it is past the event's time
        for (String sentence : text.toString().trim().split("(?<=[.!?])\\s+")) {
            audio.scheduleEventAtOffset(offset, (player, shadow) -> say(sentence));
            offset += (sentence.length() + 1) * MILLIS_A_CHARACTER;
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), audio);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getContext(), Uri.fromFile(file)), audio);
        main.postAtTime(() -> {
            current = utteranceId;
            if (listener() != null) listener().onStart(utteranceId);
        }, this, SystemClock.uptimeMillis());
        main.postAtTime(() -> done(utteranceId), this, SystemClock.uptimeMillis() + text.length() * MILLIS_A_CHARACTER / 10);
        return result;
    }

    @Implementation
    @Override
    protected int stop() {
        interrupt();
        return super.stop();
    }

    @Implementation
    @Override
    protected void shutdown() {
        interrupt();
        super.shutdown();
    }

    /** Drops what is queued; the utterance being spoken reports that it was stopped. */
    private void interrupt() {
        main.removeCallbacksAndMessages(this);
        busyUntil = 0;
        if (current != null && listener() != null) listener().onStop(current, true);
        current = null;
    }

    private void done(String utteranceId) {
        current = null;
        if (listener() != null) listener().onDone(utteranceId);
    }

    private UtteranceProgressListener listener() {
        return getUtteranceProgressListener();
    }

    private static void say(String text) {
        spoken.add(text);
        System.out.println("says: " + text.replace('\n', ' '));
    }

    /**
     * The device's media player keeps the playback parameters (speed) that the app sets, and reaches
     * each point of a file once (Robolectric's player schedules the next point again after its own
     * prepared callback, so a point would be played twice).
     */
    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams().allowDefaults();

        @Override
        public void postEventDelayed(ShadowMediaPlayer.MediaEvent event, long delay) {
            getHandler().removeMessages(MEDIA_EVENT, event);
            super.postEventDelayed(event, delay);
        }

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }
}
