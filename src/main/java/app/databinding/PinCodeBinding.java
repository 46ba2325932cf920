/*
 * Builds the PIN-entry step of the password reset from a root view: mapBindings fills five slots
 * using the table, and the private constructor casts them into ForgotPasswordStep2Binding's submit
 * button, PinView and error text. Slot 0 is the root ScrollView and is filled only from its
 * binding tag. Construction clears that tag, tags the root and requests a rebind, which only
 * resets dirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import com.chaos.view.PinView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * dirtyFlags starts at -1, so a binding is pending until the first executeBindings. The super call
 * takes slot 3, then 1, then 2, so the parameter order differs from the slot order. btnResent is
 * cast for its type but kept in no field, and the ScrollView cast throws if the root element is
 * another type.
 */
public final class PinCodeBinding extends ForgotPasswordStep2Binding { public static final SparseIntArray viewIndices = new SparseIntArray(); static { viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.pinView, 1); viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.tvError, 2); viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.btnSubmit, 3); viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.btnResent, 4); } public long dirtyFlags = -1L; public PinCodeBinding(final View rootView) { this(rootView, ViewDataBinding.mapBindings(null, rootView, 5, null, viewIndices)); } private PinCodeBinding(View rootView, Object[] bindings)  { super(null, rootView, (MaterialButton) bindings[3], (PinView) bindings[1], (MaterialTextView) bindings[2]); /* btnResent has no field; the cast checks its type */ MaterialButton btnResent = (MaterialButton) bindings[4]; ((ScrollView) bindings[0]).setTag(null); this.setRootTag(rootView); invalidateAll(); } @Override public final boolean hasPendingBindings() { synchronized(this) { if (dirtyFlags != 0L) return true; } return false; }  @Override public final void invalidateAll() { synchronized (this) { dirtyFlags = 1; }  requestRebind(); }  @Override public final boolean setVariable(int variableId, Object variable)  { return true; }  @Override public final boolean onFieldChange(int oIndex, Object oLocalFieldObject, int fieldId) { return false; }  @Override public final void executeBindings() { synchronized (this) { this.dirtyFlags = 0; }  } }
