package popup;

import app.chat.adapter.ActionClickListener2;
import app.listener.ClickDispatcher;
import app.databinding.PopupEnterFileNameBinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.facebook.appevents.g_2;
import com.lxj.xpopup.widget.SmartDragLayout;

import mu.bruno.lib.R;

import callback.Callback2;

import host.PopupHost;
import base.BasePopup;

public final class EnterFileNamePopup extends BasePopup {
    public Callback2 resultHelper;

    public EnterFileNamePopup(PopupHost popupHost) {
        super(popupHost);
        this.container = (SmartDragLayout) findViewById(R.id.bottomPopupContainer);
    }

    @Override
    public int getImplLayoutId() {
        return com.briteto.pdfreader.pdfviewer.R.layout.popup_enter_file_name;
    }

    @Override
    public final void bindViews() {
        View popupImplView = this.getPopupImplView();
        final PopupEnterFileNameBinding bind = (PopupEnterFileNameBinding) ViewDataBinding.bind(null, popupImplView, com.briteto.pdfreader.pdfviewer.R.layout.popup_enter_file_name);
        bind.edtName.addTextChangedListener(new EditTextWatcher(bind, 0));
        g_2.T(bind.btnNegative, new ClickDispatcher(this, 9));
        g_2.T(bind.btnPositive, new ActionClickListener2(this, bind, 7));
    }
}
