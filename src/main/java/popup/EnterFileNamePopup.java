/*
 * A bottom popup that binds the file-name layout and wires it up in onCreate. The name field gets
 * a watcher that clears its error on each change. The negative button goes to a ClickDispatcher
 * built with this popup, and the positive button to a DataActionClickListener built with both the
 * popup and the binding.
 */
package popup;

import app.chat.adapter.DataActionClickListener;
import app.listener.ClickDispatcher;
import app.databinding.PopupEnterFileNameBinding;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.lxj.xpopup.core.BottomPopupView;

import app.callback.ValueListener;

import base.PopupHost;

public final class EnterFileNamePopup extends BottomPopupView {
    /**
     * Public, and never assigned within this class.
     */
    public ValueListener resultHelper;

    public EnterFileNamePopup(PopupHost popupHost) {
        super(popupHost);
    }

    @Override
    public int getImplLayoutId() {
        return com.briteto.pdfreader.pdfviewer.R.layout.popup_enter_file_name;
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        View popupImplView = this.getPopupImplView();
        // The same binding object goes to the watcher and to the positive button's listener, so
        // both work on this popup's views.
        final PopupEnterFileNameBinding bind = (PopupEnterFileNameBinding) DataBindingUtil.bind(popupImplView);
        bind.edtName.addTextChangedListener(new EditTextWatcher(bind, 0));
        ViewUtils.singleClick(bind.btnNegative, new ClickDispatcher(this, 9));
        ViewUtils.singleClick(bind.btnPositive, new DataActionClickListener(this, bind, 7));
    }
}
