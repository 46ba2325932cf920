/*
 * Screen without a presenter or form handling. It binds
 * FragmentCloudAuthForgotPasswordStep4Binding and only wires its button to a ClickDispatcher for
 * this fragment.
 */
package app.ui.flow;

import android.os.Bundle;
import android.view.View;

import com.ixronia.base.ui.binding.BaseBindingFragment;
import app.listener.ClickDispatcher;
import app.databinding.FragmentCloudAuthForgotPasswordStep4Binding;

import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;

public class PlainBindingFragment extends BaseBindingFragment<FragmentCloudAuthForgotPasswordStep4Binding> {

    @Override
    public final Class getBindingClass() {
        return FragmentCloudAuthForgotPasswordStep4Binding.class;
    }

    @Override public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // This screen uses ViewUtils.singleClick rather than EditorViewHelpers for the click
        // wiring.
        ViewUtils.singleClick(binding.button, new ClickDispatcher(this, 25));
    }
}
