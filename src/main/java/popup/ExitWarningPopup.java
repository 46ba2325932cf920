/*
 * A centered confirmation popup whose two buttons each get a DialogClickListener. The negative
 * button (type 0) only dismisses. The positive button (type 1) runs onConfirm and then dismisses.
 */
package popup;

import android.content.Context;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.lxj.xpopup.core.CenterPopupView;

import app.databinding.ExitWarningPopupBinding;

public final class ExitWarningPopup extends CenterPopupView {
    /**
     * Optional. If it is left null, the positive button only dismisses the popup.
     */
    public Runnable onConfirm;

    public ExitWarningPopup(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_exit_action_warning;
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        View popupImplView = this.getPopupImplView();
        ExitWarningPopupBinding bind = (ExitWarningPopupBinding) DataBindingUtil.bind(popupImplView);
        ViewUtils.singleClick(bind.btnNegative, new DialogClickListener(this, 0));
        ViewUtils.singleClick(bind.btnPositive, new DialogClickListener(this, 1));
    }
}
