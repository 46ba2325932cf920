/*
 * Click handler for search bar buttons: action 0 moves to the previous search result, 1 moves to
 * the next, and any other code clears the search. Each path casts the bar's listener to
 * DocumentModeController and does nothing when the listener is null.
 */
package app.toolbar;

import android.view.View;

import app.model.DocumentModeController;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeSearchTopBar;

public final class SearchBarClickListener implements View.OnClickListener{

    public final int action;

    public final ChromeSearchTopBar bar;

    public SearchBarClickListener(ChromeSearchTopBar bar, int action){
        this.action = action;
        this.bar = bar;
    }

    @Override
    public final void onClick(View v){
        switch(action){
            case 0:
                if(bar.listener != null){
                    ((DocumentModeController) bar.listener).navigateSearch( -1);
                    return;
                }
                return;

            case 1:
                if(bar.listener != null){
                    ((DocumentModeController) bar.listener).navigateSearch( 1);
                    return;
                }
                return;

            default:
                if(bar.listener != null){
                    ((DocumentModeController) bar.listener).clearSearch();
                    return;
                }
                return;
        }
    }


}
