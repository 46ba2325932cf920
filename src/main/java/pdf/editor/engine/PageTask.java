/*
 * Carries four captured values and implements many callback interfaces; each callback casts those
 * fields to the types its own call site stored. Only onDecision reads kind, so a given instance
 * must be built with the fields its callback expects. The paths are text insertion into a page,
 * form-widget creation with undo and redo bookkeeping, stamp color sheet cleanup on dismissal,
 * native ad binding after a display decision, and plain forwarding of the fields to library static
 * methods.
 */
package pdf.editor.engine;

import app.dispatch.DelegateHandler;
import app.dispatch.EzTaskHost;

import android.app.Activity;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.applovin.impl.j2_2;
import com.applovin.impl.k0_2;
import com.applovin.impl.r2_2;
import com.applovin.impl.s2_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.u_2;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.briteto.pdf.edit.EzPdfEditorPage;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.nativetemplates.TemplateView;

import app.pdf.editor.SheetOpener;
import app.pdf.editor.PdfPageView;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.DocumentEngine;

import java.util.ArrayDeque;

import shimmer.ShimmerAdCallback;
import app.ads.AdDecision;
import app.ads.AdLoadCallback;
import app.ads.DecisionCallback;
import app.ads.VideoEventCallback;
import app.ads.VideoStateCallback;

import base.BaseActivity;

import app.revenue.AdRevenueHandler;
import app.revenue.NativeLookup;

import app.delegate.TypedDelegate;

import app.forms.FieldType;
import app.forms.FormFieldBounds;

import sheets.ColorSheetPresenter;

import app.annotation.AnnotationSnapshot;
import app.annotation.WidgetSnapshot;
import app.annotation.FormWidgetManager;

import app.panel.PropertyPanel;

import stamp.StampColorTarget;

import app.task.Job;
import app.task.TaskKey;

import app.geometry.FloatRect;

import blockmodel.TextStyle;

import app.sheet.DismissListener;
import app.sheet.DismissReason;

/**
 * Shared callback: {@code kind} picks the call site, the four fields hold that site's captured values.
 */
public final class PageTask implements EditAction, s2_2.a_2, com.applovin.impl.d_2.b,
		UserMessagingPlatform.OnConsentFormLoadSuccessListener,
		com.applovin.impl.sdk.d_2.a_2, com.applovin.impl.sdk.c_2.c_3, Job, DecisionCallback,
		DismissListener {

	public final int kind;
	/**
	 * Untyped on purpose: a wrong order or type at construction fails only when the callback
	 * casts, with a ClassCastException.
	 */
	public final Object first, second, third, fourth;

	public PageTask(int kind, Object first, Object second, Object third, Object fourth) {
		this.kind = kind; this.first = first; this.second = second; this.third = third; this.fourth = fourth;
	}

	@Override public boolean applyToPage(EzPdfEditorPage p) {
		// first must be an int array of at least one slot, used as an out parameter so the caller
		// can read the new text id after the edit runs.
		final int[] outId = (int[]) first; final float[] quad = (float[]) second;
		// Every style field is read from the TextStyle in fourth, and the text itself comes from
		// third.
		outId[0] = p.insertText(quad, (String) third, ((TextStyle) fourth).size,
				((TextStyle) fourth).lineHeight, ((TextStyle) fourth).fontIndex,
				((TextStyle) fourth).color, ((TextStyle) fourth).alignment,
				((TextStyle) fourth).bold, ((TextStyle) fourth).italic,
				((TextStyle) fourth).underline, ((TextStyle) fourth).strikethrough);
		// A negative id from insertText counts as failure; the id is still written to the out
		// slot.
		return outId[0] >= 0;
	}

	/**
	 * Forwards the loaded form with the four captured values to a library static method; kind is
	 * not consulted.
	 */
	@Override public void onConsentFormLoadSuccess(ConsentForm p1) { com.applovin.impl.privacy.cmp.a_2.g((com.applovin.impl.privacy.cmp.a_2) first, (com.applovin.impl.privacy.cmp.a_2.a_3) second, (FormError) third, (k0_2) fourth, p1); }

	/**
	 * Forwards the captured values and the argument unchanged to a static method.
	 */
	@Override public void a(com.applovin.impl.sdk.ad.b p1) { AppLovinAdServiceImpl.a((AppLovinAdServiceImpl) first, (com.applovin.sdk.AppLovinAdLoadListener) second, (org.json.JSONObject) third, (u_2) fourth, p1); }

	/**
	 * Forwards the captured values and both arguments unchanged to a static method.
	 */
	@Override public void a(com.applovin.impl.sdk.ad.b p1, String p2) { com.applovin.impl.sdk.d_2.a((com.applovin.impl.sdk.d_2) first, (com.applovin.impl.sdk.d_2.a_2) second, (com.applovin.impl.sdk.c_2.a_2) third, (u_2) fourth, p1, p2); }

	@Override public void onDismissed(DismissReason p1) {
		ColorSheetPresenter p = (ColorSheetPresenter) first;
		PropertyPanel panel = (PropertyPanel) second;
		TypedDelegate typedDelegate = (TypedDelegate) third;
		StampColorTarget selection = (StampColorTarget) fourth;
		// Clears the presenter only if its picker is still this panel, so dismissing an older
		// panel cannot wipe state that a newer panel has set.
		if (p.picker == panel) {
			p.picker = null; p.handle = null; p.callback = null; p.target = null;
		}
		final PdfPageView v = (PdfPageView) typedDelegate.getTarget();
		// A generation mismatch means a newer stamp selection replaced this one, so the sheet is
		// left open for it.
		if (v.stampGeneration == selection.generation) PdfPageView.hideStampColorSheet(v);
	}

	/**
	 * Creates a form widget on the page named by the task key and returns the result of converting
	 * the page and new id with NativeLookup.
	 */
	@Override public Object run() {
		DelegateHandler p = (DelegateHandler) first;
		TaskKey pageNumber = (TaskKey) second;
		FieldType widgetType = (FieldType) third;
		FormFieldBounds bounds = (FormFieldBounds) fourth;
		int page = pageNumber.pageNumber;
		DocumentEngine d = ((PdfPageView) p.target).pdfEngine;
		// The field type and bounds are converted before the lock is taken, so only the widget
		// creation and the history update run inside it.
		int type = widgetType.toPdfWidgetType();
		RectF b = bounds.toRectF();
		// The cast requires the view's engine to be a PdfEditorSession, because its jobs host owns
		// the widget manager and both history stacks.
		PdfEditorSession s = (PdfEditorSession) d;
		EzTaskHost host = s.jobs;
		SheetOpener id;
		// The lock on tertiary makes creation and the history update one step with respect to
		// other code that locks the same object.
		synchronized (host.tertiary) {
			id = ((FormWidgetManager) host.primary).createWidget(page, type, b);
			if (id != null) {
				// A snapshot with kind 1 holds only page and id, enough to identify the created
				// widget later; the other slots stay null.
				AnnotationSnapshot record = new AnnotationSnapshot(1, page, id.id, null, null, null, null);
				ArrayDeque redo = host.quaternary;
				// A new edit invalidates everything that could have been redone.
				for (AnnotationSnapshot r : (ArrayDeque<AnnotationSnapshot>) redo) {
					WidgetSnapshot task = r.owner;
					if (task != null) {
						// Each redo entry's owner is unmarked and unlinked before the deque is
						// cleared, so no owner keeps pointing at a discarded entry.
						task.dirty = false;
						r.owner = null;
					}
				}
				redo.clear();
				// The creation record goes onto extra, which acts as the undo side of the history
				// in this file.
				host.extra.push(record);
			}
		}
		// hasFormFields is set only on success and outside the lock; a failed creation leaves the
		// flag as it was.
		if (id != null) {
			s.hasFormFields = Boolean.TRUE;
		}
		return NativeLookup.toFormField(page, id);
	}

	/**
	 * Binds a loaded native ad into a container once the decision arrives; any decision other than
	 * PERMIT destroys the ad without showing it.
	 */
	@Override public void onDecision(AdDecision decision) {
		switch (kind) {
			case 7: {
				com.google.android.gms.ads.nativead.NativeAd nativeAd = (com.google.android.gms.ads.nativead.NativeAd) first;
				ShimmerAdCallback p = (ShimmerAdCallback) second;
				com.briteto.pdfreader.pdfviewer.v3.MainActivity activity = (com.briteto.pdfreader.pdfviewer.v3.MainActivity) third;
				android.widget.FrameLayout frameLayout = (android.widget.FrameLayout) fourth;
				if (decision != AdDecision.PERMIT) { nativeAd.destroy(); return; }
				// The shimmer placeholder is hidden as soon as display is permitted, before the
				// activity check, so it is gone even if the ad is then dropped.
				com.facebook.shimmer.ShimmerFrameLayout shimmerNativeView = p.getShimmer();
				shimmerNativeView.setVisibility(View.GONE);
				// A failure to attach the paid-event handler is only printed, so the ad still
				// displays.
				try {
					nativeAd.setOnPaidEventListener(new AdRevenueHandler(11));
				} catch (Exception ignored) {
					ignored.printStackTrace();
				}
				// An activity that is destroyed, finishing or changing configuration gets no new
				// views; the ad is destroyed to release it instead.
				if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
					nativeAd.destroy(); return;
				}
				CardView cardView = (CardView) activity.getLayoutInflater().inflate(com.briteto.pdfreader.pdfviewer.R.layout.recycler_native_ad_item, null);
				NativeAdView nativeAdView = cardView.findViewById(mu.bruno.lib.R.id.uniform);
				MediaView mediaView = nativeAdView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_media);
				// Only this branch registers a media view, so only here is media content placed
				// into the layout.
				nativeAdView.setMediaView(mediaView);
				nativeAdView.setHeadlineView(nativeAdView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_headline));
				nativeAdView.setBodyView(nativeAdView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_body));
				nativeAdView.setCallToActionView(nativeAdView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.tvActionBtnTitle));
				nativeAdView.setIconView(nativeAdView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_app_icon));
				((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
				nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
				// A missing body or call to action is made INVISIBLE, keeping its layout space,
				// while a missing icon below is GONE and collapses.
				if (nativeAd.getBody() == null) { nativeAdView.getBodyView().setVisibility(View.INVISIBLE); } else { nativeAdView.getBodyView().setVisibility(View.VISIBLE); ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody()); }
				if (nativeAd.getCallToAction() == null) { nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE); } else { nativeAdView.getCallToActionView().setVisibility(View.VISIBLE); ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction()); }
				if (nativeAd.getIcon() == null) { nativeAdView.getIconView().setVisibility(View.GONE); } else { ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable()); nativeAdView.getIconView().setVisibility(View.VISIBLE); }
				// setNativeAd runs after every asset view is registered and filled, so the ad view
				// sees the complete layout.
				nativeAdView.setNativeAd(nativeAd);
				VideoController vc = nativeAd.getMediaContent().getVideoController();
				// Video callbacks are attached only when the media carries video.
				if (vc.hasVideoContent()) { vc.setVideoLifecycleCallbacks(new VideoEventCallback()); }
				// Clearing first keeps the container to a single ad view on repeated loads.
				frameLayout.removeAllViews();
				frameLayout.addView(cardView);
				return;
			}
			case 8: {
				com.google.android.gms.ads.nativead.NativeAd nativeAd = (com.google.android.gms.ads.nativead.NativeAd) first;
				AdLoadCallback p = (AdLoadCallback) second;
				android.app.Activity context = (android.app.Activity) third;
				FrameLayout adContainer = (FrameLayout) fourth;
				// Unlike kind 7, a refusal here also reports onLoadFailed to the callback.
				if (decision != AdDecision.PERMIT) { nativeAd.destroy(); p.onLoadFailed(); return; }
				try {
					nativeAd.setOnPaidEventListener(new AdRevenueHandler(13));
				} catch (Exception ignored) {
					ignored.printStackTrace();
				}
				Log.e("admobnative", "loaded");
				// Four fixed numbers passed to the template as top 11, right 10, bottom 6 and left
				// 11.
				FloatRect nativeTextCornerRadii = new FloatRect();
				nativeTextCornerRadii.top = 11;
				nativeTextCornerRadii.right = 10;
				nativeTextCornerRadii.bottom = 6;
				nativeTextCornerRadii.left = 11;
				// This branch does not check the activity state before inflating, unlike kind 7
				// and the default branch.
				TemplateView temp = (TemplateView) context.getLayoutInflater().inflate(com.briteto.pdfreader.pdfviewer.R.layout.native_banner, null);
				temp.setStyles(nativeTextCornerRadii);
				temp.setNativeAd(nativeAd);
				// onAdSkipped is reported before the template is added to the container.
				p.onAdSkipped();
				adContainer.removeAllViews();
				adContainer.addView(temp);
				return;
			}
			default: {
				com.google.android.gms.ads.nativead.NativeAd nativeAd = (com.google.android.gms.ads.nativead.NativeAd) first;
				AdLoadCallback callback = (AdLoadCallback) second;
				Activity activity = (Activity) third;
				FrameLayout container = (FrameLayout) fourth;
				// A refusal destroys the ad and reports onLoadFailed, the same as kind 8.
				if (decision != AdDecision.PERMIT) { nativeAd.destroy(); callback.onLoadFailed(); return; }
				// onAdSkipped is reported before the activity check, so the callback hears it even
				// when the ad is destroyed on the next line.
				callback.onAdSkipped();
				if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
					nativeAd.destroy(); return;
				}
				if (nativeAd != null) {
					nativeAd.setOnPaidEventListener(new AdRevenueHandler(14));
				}
				// Uses the language card layout; no media view is registered, so only headline,
				// body, call to action and icon are bound.
				CardView cardViewu = (CardView) activity.getLayoutInflater().inflate(com.briteto.pdfreader.pdfviewer.R.layout.language_native_ad_item, null);
				NativeAdView adView = cardViewu.findViewById(mu.bruno.lib.R.id.uniform);
				adView.setHeadlineView(adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_headline));
				adView.setBodyView(adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_body));
				adView.setCallToActionView(adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.tvActionBtnTitle));
				adView.setIconView(adView.findViewById(com.briteto.pdfreader.pdfviewer.R.id.ad_app_icon));
				((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
				// Missing body and call to action stay INVISIBLE and a missing icon is GONE, as in
				// kind 7.
				if (nativeAd.getBody() == null) { adView.getBodyView().setVisibility(View.INVISIBLE); } else { adView.getBodyView().setVisibility(View.VISIBLE); ((TextView) adView.getBodyView()).setText(nativeAd.getBody()); }
				if (nativeAd.getCallToAction() == null) { adView.getCallToActionView().setVisibility(View.INVISIBLE); } else { adView.getCallToActionView().setVisibility(View.VISIBLE); ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction()); }
				if (nativeAd.getIcon() == null) { adView.getIconView().setVisibility(View.GONE); } else { ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable()); adView.getIconView().setVisibility(View.VISIBLE); }
				adView.setNativeAd(nativeAd);
				VideoController vCtrl = nativeAd.getMediaContent().getVideoController();
				// This branch attaches VideoStateCallback, where kind 7 uses VideoEventCallback.
				if (vCtrl.hasVideoContent()) { vCtrl.setVideoLifecycleCallbacks(new VideoStateCallback()); }
				// The container's old views are removed so this card is its only child.
				container.removeAllViews();
				container.addView(cardViewu);
				return;
			}
		}
	}

	/**
	 * Forwards the captured values and the activity, cast to the debugger detail activity type, to
	 * a static method.
	 */
	@Override public void a(Activity p1) {
		com.applovin.impl.l_2.b((r2_2) first, (com.applovin.impl.n) second, (com.applovin.impl.o_2) third, (com.applovin.impl.sdk.k_2) fourth, (MaxDebuggerAdUnitDetailActivity) p1);
	}

	/**
	 * Forwards the captured values and both arguments unchanged to a static method.
	 */
	@Override public void a(j2_2 notDispatchedAdDisplayReason, r2_2 info) {
		com.applovin.impl.l_2.c((com.applovin.impl.l_2) first, (com.applovin.impl.sdk.k_2) second, (com.applovin.impl.n) third, (com.applovin.impl.o_2) fourth, notDispatchedAdDisplayReason, info);
	}
}
