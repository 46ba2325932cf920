/*
 * Bridges TextToSpeech initialisation to ReadAloudController by forwarding the captured action
 * code, the controller and the engine status to postEngineInit.
 */
package com.sysafen.ezteditor.feature.editor;

import android.speech.tts.TextToSpeech;

public final class ReadAloudInitListener implements TextToSpeech.OnInitListener {
    public final int action;
    public final ReadAloudController controller;

    public ReadAloudInitListener(ReadAloudController readAloudController, int action) {
        this.action = action;
        this.controller = readAloudController;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        ReadAloudController.postEngineInit(this.action, this.controller, i);
    }
}
