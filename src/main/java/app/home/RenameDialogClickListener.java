/*
 * Dialog button listener that passes the text typed into the binding's content view to the
 * callback as a String.
 */
package app.home;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

import ui.binding.RelativeRootBinding;

public final class RenameDialogClickListener implements DialogInterface.OnClickListener
{
	public final RelativeRootBinding dialogHolder;
	public final Function1 callback;

	public RenameDialogClickListener(RelativeRootBinding relativeRootBinding,
									 Function1 function1)
	{
		this.dialogHolder = relativeRootBinding;
		this.callback = function1;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// The button index is ignored, so any button wired to this listener fires the callback.
		// The content view must be an EditText.
		this.callback.invoke(
				((EditText)this.dialogHolder.content).getText().toString());
	}
}
