/*
 * Binds the main activity layout: a RelativeLayout root that includes the splash screen layout as
 * a nested binding and carries eighteen id-mapped views. Construction fills a twenty-slot array,
 * passes eight entries to ActivityAppBinding, registers the nested binding and invalidates both.
 * After that, rebinding, invalidation, pending checks and lifecycle owner changes are all
 * forwarded to navBar, so the two bindings stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briteto.pdfreader.pdfviewer.R;

public final class MainBindingImpl extends ActivityAppBinding {

	public static final ViewDataBinding.IncludedLayouts sIncludes;
	public static final SparseIntArray sViewsWithIds;
	static {
		// Twenty matches the slot count given to mapBindings. setIncludes records that the view in
		// slot 0, the root, contains activity_splash_screen and that its binding goes into slot 1.
		sIncludes = new ViewDataBinding.IncludedLayouts(20);
		sIncludes.setIncludes(
				0,
				new String[] {"activity_splash_screen"},
				new int[] {1},
				new int[] {R.layout.activity_splash_screen});
		// Slots 2 to 19 are filled by id; for example, R.id.banner lands in slot 19, which the
		// constructor passes on as a FrameLayout.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.view_root, 2);
		sViewsWithIds.put(R.id.progressBar, 3);
		sViewsWithIds.put(R.id.appbar_main, 4);
		sViewsWithIds.put(R.id.app_bar, 5);
		sViewsWithIds.put(R.id.appbar_layout, 6);
		sViewsWithIds.put(R.id.btn_back, 7);
		sViewsWithIds.put(mu.bruno.lib.R.id.tv_title, 8);
		sViewsWithIds.put(R.id.img_bookmark, 9);
		sViewsWithIds.put(R.id.img_menu, 10);
		sViewsWithIds.put(R.id.btn_select_convert, 11);
		sViewsWithIds.put(R.id.banner_root, 12);
		sViewsWithIds.put(R.id.view_d, 13);
		sViewsWithIds.put(R.id.loading_view, 14);
		sViewsWithIds.put(R.id.icon_card, 15);
		sViewsWithIds.put(R.id.ad_body, 16);
		sViewsWithIds.put(R.id.ad_headline, 17);
		sViewsWithIds.put(R.id.tvActionBtnTitle, 18);
		sViewsWithIds.put(R.id.banner, 19);
	}

	/**
	 * Bit 0x1 is set by onFieldChange and bit 0x2 by invalidateAll; the -1 start is overwritten by
	 * the constructor's invalidateAll.
	 */
	public long mDirtyFlags = -1L;

	public MainBindingImpl(android.view.View root) {
		this(root, ViewDataBinding.mapBindings(
				null,
				root,
				20,
				sIncludes,
				sViewsWithIds
		));
	}

	private MainBindingImpl(android.view.View root, java.lang.Object[] bindings) {
		// Slots in order: ad_body 16, ad_headline 17, appbar_main 4, banner 19, the splash binding
		// 1, tvActionBtnTitle 18, view_d 13 and view_root 2. Each cast must match that view's
		// class in the layout, or construction throws.
		super(
				null,
				root,
				((android.view.View) bindings[16]),
				((android.view.View) bindings[17]),
				((android.widget.FrameLayout) bindings[4]),
				((android.widget.FrameLayout) bindings[19]),
				((SplashScreenBinding) bindings[1]),
				((android.view.View) bindings[18]),
				((android.view.View) bindings[13]),
				((android.widget.FrameLayout) bindings[2])
		);
		((android.widget.RelativeLayout) bindings[0]).setTag(null);
		// Must follow super(), which assigns navBar. This ties the included binding to this
		// one.
		setContainedBinding(this.navBar);
		setRootTag(root);
		// Marks both this binding and navBar dirty, so the first rebind pass covers both.
		this.invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
			this.mDirtyFlags = 0;
		}
		// Runs after the flag is cleared so the nested binding's pending work is applied in the
		// same pass.
		executeBindingsOn(this.navBar);
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 2;
		}
		// The nested binding is invalidated before this one schedules its rebind.
		this.navBar.invalidateAll();
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if (this.mDirtyFlags != 0) return true;
		}
		// A pending nested binding counts as pending here, even when this binding's own flags are
		// zero.
		if (this.navBar.hasPendingBindings()) return true;
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	public final void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
		super.setLifecycleOwner(lifecycleOwner);
		// Gives the nested binding the same owner, so both use one lifecycle when deciding whether
		// a rebind may run.
		this.navBar.setLifecycleOwner(lifecycleOwner);
	}

	@Override
	public final boolean onFieldChange(int index, java.lang.Object object, int fieldId) {
		switch (index) {
			// Only local field 0 with field id 0 sets bit 0x1; any other index or id returns false
			// and leaves the flags unchanged.
			case 0 :
				// any change of the included splash screen binding marks it dirty
				if (fieldId == 0) {
					synchronized(this) {
						mDirtyFlags |= 0x1L;
					}
					return true;
				}
				return false;
		}
		return false;
	}

}
