package popup;

import android.content.Context;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.appevents.g_2;
import com.briteto.pdfreader.pdfviewer.R;

import app.databinding.ExitWarningPopupBinding;

import base.BaseDialogPopup;

public final class ExitWarningPopup extends BaseDialogPopup {
    public Runnable onConfirm;

    public ExitWarningPopup(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_exit_action_warning;
    }

    @Override
    public final void bindViews() {
        View popupImplView = this.getPopupImplView();
        ExitWarningPopupBinding bind = (ExitWarningPopupBinding) ViewDataBinding.bind(null, popupImplView, R.layout.popup_exit_action_warning);
        g_2.T(bind.btnNegative, new DialogClickListener(this, 0));
        g_2.T(bind.btnPositive, new DialogClickListener(this, 1));
    }
}
