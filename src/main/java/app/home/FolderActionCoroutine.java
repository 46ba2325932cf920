/*
 * Suspend lambda that reports a folder operation result on an AllFilesFragment, with the kind
 * choosing the message. Kind 0 shows the folder_is_exist string and kind 1 the
 * can_t_not_create_file string; any other kind dismisses the loading dialog before showing
 * cant_delete_folder. create copies the fragment and kind into a new instance for each run, and
 * invoke builds that instance and runs invokeSuspend straight away with Unit. No branch suspends,
 * so each run finishes in one call and returns Unit.
 */
package app.home;

import android.support.v4.media.session.LoadingDialogHelper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.core.CommonUtils;

import com.briteto.pdfreader.pdfviewer.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FolderActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
	public final int kind;
	public final AllFilesFragment folder;

	public FolderActionCoroutine(AllFilesFragment allFilesFragment,
								 Continuation continuation,
								 int kind)
	{
		// Arity 2 matches the scope and continuation arguments that invoke takes.
		super(2, continuation);

		this.kind = kind;
		this.folder = allFilesFragment;
	}

	@Override
	public final Continuation create(Object obj,
									 Continuation continuation)
	{
		// Kinds other than 0 and 1 become 2, which invokeSuspend treats the same as any other
		// unknown kind.
		switch (this.kind)
		{
			case 0:
				return new FolderActionCoroutine(
						this.folder, continuation, 0);
			case 1:
				return new FolderActionCoroutine(
						this.folder, continuation, 1);
			default:
				return new FolderActionCoroutine(
						this.folder, continuation, 2);
		}
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		// The body never reads the coroutine scope argument; it is only passed on to create, which
		// ignores it.
		int i =
				this.kind;
		CoroutineScope coroutineScope
				= (CoroutineScope)obj;
		Continuation continuation
				= (Continuation)obj2;
		switch (i)
		{
			case 0:
				FolderActionCoroutine
						continuation2 =
						(FolderActionCoroutine)create(
								coroutineScope,
								continuation);
				Unit unitValue
						= Unit.INSTANCE;
				continuation2
						.invokeSuspend(
								unitValue);
				return unitValue;
			case 1:
				FolderActionCoroutine continuation3
						= (FolderActionCoroutine)create(coroutineScope, continuation);
				Unit unitValue0
						= Unit.INSTANCE;
				continuation3.invokeSuspend(unitValue0);
				return unitValue0;
			default:
				FolderActionCoroutine continuation4
						= (FolderActionCoroutine)create(coroutineScope, continuation);
				Unit unitValue02
						= Unit.INSTANCE;
				continuation4.invokeSuspend(unitValue02);
				return unitValue02;
		}
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		final Unit unitValue
				= Unit.INSTANCE;
		final Fragment allFilesFragment
				= this.folder;
		switch (this.kind)
		{
			case 0:
				CoroutineSingletons coroutineSingletons
						= CoroutineSingletons.COROUTINE_SUSPENDED;

				// The resume value goes through CommonUtils.throwIfFailure first, and the toast
				// appears only if that call returns.
				CommonUtils.throwIfFailure(obj);
				Toast.makeText(allFilesFragment.getContext(), allFilesFragment.getString(R.string.folder_is_exist), Toast.LENGTH_SHORT).show();
				return unitValue;
			case 1:
				CoroutineSingletons coroutineSingletons2
						= CoroutineSingletons.COROUTINE_SUSPENDED;

				CommonUtils.throwIfFailure(obj);
				Toast.makeText(allFilesFragment.getContext(), allFilesFragment.getString(R.string.can_t_not_create_file), Toast.LENGTH_SHORT).show();
				return unitValue;
			default:
				CoroutineSingletons coroutineSingletons3
						= CoroutineSingletons.COROUTINE_SUSPENDED;

				CommonUtils.throwIfFailure(obj);
				// The loading dialog is closed before the toast. Unlike getContext in the other
				// kinds, requireContext throws IllegalStateException if the fragment is detached.
				LoadingDialogHelper.dismissLoading();
				Toast.makeText(allFilesFragment.requireContext(), allFilesFragment.getString(R.string.cant_delete_folder), Toast.LENGTH_SHORT).show();
				return unitValue;
		}
	}
}
