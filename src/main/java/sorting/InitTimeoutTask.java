package sorting;

import app.ads.AppLifecycleTracker;
import app.assistant.AiAssistantBottomSheet;

/**
 * Runnable tasks chosen by kind. Kind 11 is the action that App installs in
 * ExternalOpenAdsBridge: it runs just before the app hands over to another app (picker, share,
 * print), so that the return from it shows no app-open ad. Kinds 20 and 21 end the AI
 * assistant's file upload.
 */
public final class InitTimeoutTask implements Runnable {
    public final int kind;

    public InitTimeoutTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                AppLifecycleTracker.skipNextStart = true;
                break;
            // Kinds 20 and 21 end the AI assistant's file upload (DispatchRunnable kind 12), on the UI
            // thread: the assistant's sheet shows the chat or its "can't read" message.
            case 20:
                AiAssistantBottomSheet.statusLiveData.setValue("Done");
                break;
            case 21:
                AiAssistantBottomSheet.statusLiveData.setValue("Failed");
                break;
            default:
                break;
        }
    }
}
