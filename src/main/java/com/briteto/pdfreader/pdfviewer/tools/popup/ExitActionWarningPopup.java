/*
 * A centered confirmation dialog: the negative button only closes it, and the positive button runs
 * the exit callback, if one was set, and then closes it.
 */
package com.briteto.pdfreader.pdfviewer.tools.popup;

import android.content.Context;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.databinding.PopupExitActionWarningBinding;
import com.lxj.xpopup.core.CenterPopupView;

public class ExitActionWarningPopup extends CenterPopupView {
    /**
     * Optional; when it is null, confirming only dismisses the dialog.
     */
    private Runnable exitListener;

    public ExitActionWarningPopup(Context context) {
        super(context);
    }

    /**
     * Returns this so the setter can be chained after construction.
     */
    public ExitActionWarningPopup setExitListener(Runnable exitListener) {
        this.exitListener = exitListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_exit_action_warning;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        PopupExitActionWarningBinding binding = PopupExitActionWarningBinding.bind(getPopupImplView());

        ViewUtils.singleClick(binding.btnNegative, (v) -> {
            dismiss();
        });
        ViewUtils.singleClick(binding.btnPositive, (v) -> {
            // The callback runs before dismiss, inside the same click handler.
            if (exitListener != null) {
                exitListener.run();
            }
            dismiss();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
