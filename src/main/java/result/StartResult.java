package result;

import android.content.Intent;

/** What a started picker activity answered: its result code and the intent it returned. */
public final class StartResult {
    public final int resultCode;
    public final Intent data;

    public StartResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
