/*
 * Routes one ValueListener callback to the action picked by the constructor's code, using the
 * stored target and argument plus the value passed to accept. Actions 0 and 1 move a flow from
 * EmailFragment to OtpFragment to OtpConfirmFragment by bundling the email, and then the OTP, into
 * a fade fragment transaction. Action 2 forwards user info. Actions 3, 4, 10 and every other code
 * set a font or colour picked from an OptionsAdapter and then redraw. Actions 5 to 7 run PDF jobs
 * on an io() thread and observe the results on the Android main thread. Action 8 toggles theme
 * icons, and action 9 posts a bitmap to a handler.
 */
package app.ui.flow;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.callbacks.ActionConsumer;
import app.adapter.OptionsAdapter;
import app.callback.ValueListener;
import app.state.CollectionUtils;
import app.dispatch.DispatchingCallable;
import ui.DisplayUtils;
import filebrowser.FileSpec;
import loading.ProgressStyle;
import io.reactivex.rxjava3.core.Single;
import media.MediaBinder;
import app.holder.PolyHolder;
import app.pdf.callbacks.ManagePageCallback;
import app.pagenumber.PageNumberState;
import app.pdf.PdfHolder;
import app.pdf.PdfTask;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import app.dispatch2.DispatchRunnable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import watermark.SearchState;
import app.state.TaggedHandler;
import app.pdf.home.WatermarkBaseFragment;
import app.pdf.home.WatermarkTextFragment;

import com.briteto.pdfreader.pdfviewer.cloud.model.auth.UserInfo;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.BaseFont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Callback that runs one of several UI actions, chosen by {@code action},
 * on the two objects it was created with.
 */
public final class UiActionConsumer implements ValueListener {
    /**
     * Selects the branch in accept; any value other than 0 to 10 falls to the default branch.
     */
    public final int action;
    /**
     * The expected types of target and argument depend on action. accept casts them, so a mismatch
     * throws ClassCastException.
     */
    public final Object target;
    public final Object argument;

    /**
     * The parameter order, target then argument then action, differs from the field declaration
     * order.
     */
    public UiActionConsumer(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        Object target = this.target;
        Object argument = this.argument;
        switch (action) {
            case 0:
                // Action 0: the target is EmailFragment and the argument is the entered email. The
                // email is stored under the "email" key, which OtpFragment.onAttach reads back.
                EmailFragment emailFragment = (EmailFragment) target;
                String email = (String) argument;
                String otp = (String) obj;
                PolyHolder holder = emailFragment.getHolder();
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                Fragment otpFragment = new OtpFragment();
                otpFragment.setArguments(bundle);
                holder.scheduleRefresh();
                // The transaction is built on holder.data, which this cast requires to be a
                // FragmentManager.
                FragmentManager fragmentManager = (FragmentManager) holder.data;
                androidx.fragment.app.FragmentTransactionHelper transaction = new androidx.fragment.app.FragmentTransactionHelper(fragmentManager);
                // fade transition
                transaction.transition = FragmentTransaction.TRANSIT_FRAGMENT_FADE;
                // The current screen is hidden rather than removed when one exists. With none,
                // only the new fragment is added.
                if (holder.currentFragment() != null) {
                    transaction.hide(holder.currentFragment());
                }
                // The class name is used as both the fragment tag and the back-stack entry name.
                transaction.addOrReplace(holder.count, otpFragment, OtpFragment.class.getName(), 1);
                transaction.addToBackStack(OtpFragment.class.getName());
                transaction.commit(true, true);
                return;
            case 1:
                // Action 1: the target is OtpFragment and the argument is the entered OTP. The
                // email comes from the fragment's own field, so both keys that OtpConfirmFragment
                // reads get set.
                OtpFragment sourceFragment = (OtpFragment) target;
                String otp2 = (String) argument;
                String token = (String) obj;
                PolyHolder holder2 = sourceFragment.getHolder();
                String email2 = sourceFragment.email;
                Bundle bundle2 = new Bundle();
                bundle2.putString("email", email2);
                bundle2.putString("otp", otp2);
                Fragment otpConfirmFragment = new OtpConfirmFragment();
                otpConfirmFragment.setArguments(bundle2);
                // From here on, the steps match action 0: refresh, fade, hide the current screen,
                // add, push to the back stack and commit.
                holder2.scheduleRefresh();
                FragmentManager fragmentManager2 = (FragmentManager) holder2.data;
                androidx.fragment.app.FragmentTransactionHelper transaction2 = new androidx.fragment.app.FragmentTransactionHelper(fragmentManager2);
                // fade transition
                transaction2.transition = FragmentTransaction.TRANSIT_FRAGMENT_FADE;
                if (holder2.currentFragment() != null) {
                    transaction2.hide(holder2.currentFragment());
                }
                transaction2.addOrReplace(holder2.count, otpConfirmFragment, OtpConfirmFragment.class.getName(), 1);
                transaction2.addToBackStack(OtpConfirmFragment.class.getName());
                transaction2.commit(true, true);
                return;
            case 2:
                // Action 2: the argument is an ActionConsumer and the value is a UserInfo. A
                // non-null user's photo URL is saved first. The consumer then receives the value
                // even when it is null.
                ActionConsumer activityStarter = (ActionConsumer) argument;
                UserInfo userInfo = (UserInfo) obj;
                if (userInfo != null) {
                    com.bumptech.glide.c_2.savePhotoUrl(userInfo.getPhotoUrl());
                }
                activityStarter.accept(userInfo);
                return;
            case 3:
                // Action 3: the target is AddPageNumberActivity, the argument is the font adapter
                // and the value is the selected position. The entry that getOrNull returns for
                // that position is used as the font path.
                AddPageNumberActivity addPageNumberActivity = (AddPageNumberActivity) target;
                OptionsAdapter optionsAdapter = (OptionsAdapter) argument;
                Integer num = (Integer) obj;
                PageNumberState pageNumberState = addPageNumberActivity.pageNumberConfig;
                String fontPath = (String) CollectionUtils.getOrNull(num, optionsAdapter.getItems());
                // getClass() is called only to throw NullPointerException early when the
                // page-number state is null.
                pageNumberState.getClass();
                try {
                    // The font is created with Cp1252 encoding and without embedding. If creation
                    // throws, the earlier font stays, and showProgress still runs.
                    pageNumberState.font = BaseFont.createFont(fontPath, "Cp1252", false);
                } catch (DocumentException | IOException e) {
                    // the previous font stays in use
                }
                addPageNumberActivity.showProgress();
                return;
            case 4:
                // Action 4 takes the same inputs as action 3, but the entry is an Integer colour.
                // A null entry keeps the current colour, and showProgress runs in both cases.
                AddPageNumberActivity addPageNumberActivity2 = (AddPageNumberActivity) target;
                OptionsAdapter optionsAdapter2 = (OptionsAdapter) argument;
                Integer num2 = (Integer) obj;
                PageNumberState pageNumberState2 = addPageNumberActivity2.pageNumberConfig;
                Integer colorValue = (Integer) CollectionUtils.getOrNull(num2, optionsAdapter2.getItems());
                pageNumberState2.getClass();
                if (colorValue != null) {
                    // BaseColor(int) takes a packed ARGB value; for example, 0xFFFF0000 gives
                    // opaque red.
                    pageNumberState2.color = new BaseColor(colorValue.intValue());
                }
                addPageNumberActivity2.showProgress();
                return;
            case 5:
                // Action 5: the target is ManagePageActivity, the argument is the page list and
                // the value is the new file name. The spinner is shown before the job is built.
                ManagePageActivity managePageActivity = (ManagePageActivity) target;
                List pages = (List) argument;
                String newFileName = (String) obj;
                android.support.v4.media.session.LoadingDialogHelper.showLoading(managePageActivity, ProgressStyle.Spinner);
                PdfHolder pdfHolder = managePageActivity.fileLoader;
                FileSpec fileSpec = managePageActivity.fileSpec;
                ManagePageCallback managePageCallback = new ManagePageCallback(managePageActivity, 1);
                pdfHolder.getClass();
                // The task is built with code 0, the new name, the activity's source file spec and
                // the pages. fromCallable defers running it until subscription.
                PdfTask pdfTask = new PdfTask(0, newFileName, fileSpec, pages);
                // Runs on Schedulers.io(), then observed on the main thread before
                // subscribing. The tag names the operation for the handler.
                Single source = Single.fromCallable(pdfTask).subscribeOn(Schedulers.io());
                Scheduler scheduler = AndroidSchedulers.mainThread();
                source.observeOn(scheduler).subscribe(new TaggedHandler(pdfHolder, managePageCallback, "managePagePdf"));
                return;
            case 6:
                MergePdfActivity mergePdfActivity = (MergePdfActivity) target;
                // Action 6: the target is MergePdfActivity, the argument is the input list and the
                // value is the new file name. The work is a DispatchingCallable rather than a
                // PdfTask, and the result goes to an ActionConsumer for the activity.
                List data = (List) argument;
                String newFileName2 = (String) obj;
                android.support.v4.media.session.LoadingDialogHelper.showLoading(mergePdfActivity, ProgressStyle.Spinner);
                PdfHolder pdfHolder2 = mergePdfActivity.fileLoader;
                ActionConsumer activityStarter2 = new ActionConsumer(mergePdfActivity, 13);
                pdfHolder2.getClass();
                DispatchingCallable dispatchingCallable = new DispatchingCallable(data, newFileName2, 4);
                // The threading is the same as action 5: the work runs on io() and the result is
                // observed on the Android main thread.
                Single source2 = Single.fromCallable(dispatchingCallable).subscribeOn(Schedulers.io());
                Scheduler scheduler2 = AndroidSchedulers.mainThread();
                source2.observeOn(scheduler2).subscribe(new TaggedHandler(pdfHolder2, activityStarter2, "mergePdf"));
                return;
            case 7:
                // Action 7: the cast requires a SplitPdfActivity even though the variable is typed
                // PagePickActivity. The job is a PdfTask with code 2, using the activity's
                // taskLoader and fileSpec.
                PagePickActivity splitPdfActivity = (SplitPdfActivity) target;
                ArrayList data2 = (ArrayList) argument;
                String newFileName3 = (String) obj;
                int splitFlags = SplitPdfActivity.DEFAULT_PICK_MODE;
                android.support.v4.media.session.LoadingDialogHelper.showLoading(splitPdfActivity, ProgressStyle.Spinner);
                PdfHolder pdfHolder3 = splitPdfActivity.taskLoader;
                FileSpec fileSpec2 = splitPdfActivity.fileSpec;
                ActionConsumer activityStarter3 = new ActionConsumer(splitPdfActivity, 14);
                pdfHolder3.getClass();
                PdfTask pdfTask2 = new PdfTask(2, newFileName3, fileSpec2, data2);
                Single source3 = Single.fromCallable(pdfTask2).subscribeOn(Schedulers.io());
                Scheduler scheduler3 = AndroidSchedulers.mainThread();
                source3.observeOn(scheduler3).subscribe(new TaggedHandler(pdfHolder3, activityStarter3, "splitPdf"));
                return;
            case 8:
                // Action 8: the two icons always end up in opposite states. For example, true
                // hides the light icon and shows the dark one. A null Boolean throws on unboxing.
                ImageView ivLightTheme = (ImageView) target;
                ImageView finalIvDarkTheme = (ImageView) argument;
                Boolean isDarkTheme = (Boolean) obj;
                ivLightTheme.setVisibility(isDarkTheme.booleanValue() ? View.GONE : View.VISIBLE);
                finalIvDarkTheme.setVisibility(!isDarkTheme.booleanValue() ? View.GONE : View.VISIBLE);
                return;
            case 9:
                // Action 9: the binder's pending request and callback are cleared first. The type
                // and bitmap are then posted as a DispatchRunnable to DisplayUtils.mainHandler
                // instead of being handled inline.
                MediaBinder mediaBinder = (MediaBinder) target;
                String type = (String) argument;
                Bitmap bitmap = (Bitmap) obj;
                mediaBinder.pendingRequest = null;
                mediaBinder.pendingCallback = null;
                DispatchRunnable runnable = new DispatchRunnable(19, mediaBinder, type, bitmap);
                DisplayUtils.mainHandler.post(runnable);
                return;
            case 10:
                // Action 10 works like action 4 but for a WatermarkTextFragment whose state is
                // cast to SearchState. A null colour entry keeps the current colour, and
                // refreshWatermark runs either way.
                WatermarkBaseFragment watermarkFragment = (WatermarkTextFragment) target;
                OptionsAdapter optionsAdapter3 = (OptionsAdapter) argument;
                Integer num3 = (Integer) obj;
                SearchState searchState = (SearchState) watermarkFragment.getState();
                Integer textColor = (Integer) CollectionUtils.getOrNull(num3, optionsAdapter3.getItems());
                searchState.getClass();
                if (textColor != null) {
                    searchState.color = new BaseColor(textColor.intValue());
                }
                watermarkFragment.refreshWatermark();
                return;
            default:
                // Every other code, including negatives and values above 10, lands here. It works
                // like action 3 but sets the watermark font; a failed createFont keeps the
                // previous font before refreshWatermark runs.
                WatermarkBaseFragment watermarkFragment2 = (WatermarkTextFragment) target;
                OptionsAdapter optionsAdapter4 = (OptionsAdapter) argument;
                Integer num4 = (Integer) obj;
                SearchState searchState2 = (SearchState) watermarkFragment2.getState();
                String fontPath2 = (String) CollectionUtils.getOrNull(num4, optionsAdapter4.getItems());
                searchState2.getClass();
                try {
                    searchState2.font = BaseFont.createFont(fontPath2, "Cp1252", false);
                } catch (DocumentException | IOException e5) {
                    // the previous font stays in use
                }
                watermarkFragment2.refreshWatermark();
                return;
        }
    }
}
