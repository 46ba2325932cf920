/*
 * Turns an inflated layout into its view binding object for the AndroidX data binding framework.
 * The static layoutIds table converts an R.layout resource id into a small local number. The
 * single-view getDataBinder switches on that number, checks that the root view's tag names the
 * expected layout variant and builds the matching binding. Some cases pass the root straight to a
 * binding constructor. Others first gather tagged child views into an indexed array, hand them
 * over, then reset the dirty mask, clear the root's tag, attach the binding to the root and
 * request a full rebind. Layouts missing from layoutIds return null, and collectDependencies names
 * the library mappers the framework can ask instead.
 */
package com.briteto.pdfreader.pdfviewer;

import util.MessageUtil;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.imagepicker.DragSelectRecyclerView;
import com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.google.nativetemplates.TemplateView;
import com.isseiaoki.simplecropview.CropImageView;

import ui.binding.MultiLayoutBinding;

import app.callbacks.LayoutIdMap;

import java.util.ArrayList;
import java.util.List;

import app.databinding.LanguageScreenBinding;
import app.databinding.UsernameBinding;
import app.databinding.WatermarkSettingsBindingImpl;
import app.databinding.PageThumbBindingImpl;
import app.databinding.ActivityMainV3BindingImpl;
import app.databinding.PinCodeBinding;
import app.databinding.CropImageBindingImpl;
import app.databinding.WatermarkItemBindingImpl;
import com.briteto.pdfreader.pdfviewer.databinding.ActivityApp2BindingImpl;
import app.databinding.ToolsActivityBinding;
import app.databinding.PasswordBinding;
import app.databinding.CloudUploadBinding;
import app.databinding.ContainerBindingImpl;
import app.databinding.FeedbackBindingImpl;
import app.databinding.CommonFileItemBinding;
import app.databinding.PdfResultBindingImpl;
import app.databinding.CommonFileItemBindingImpl;
import app.databinding.MainReaderBinding;
import app.databinding.SplashScreenBindingImpl;
import app.databinding.CloudAuthBindingImpl;
import app.databinding.NativeBannerBindingImpl;
import app.databinding.CloudAuthActivityBindingImpl;
import app.databinding.PageNumberSettingsBindingImpl;
import app.databinding.AuthFormBindingImpl;
import app.databinding.ItemImageBindingImpl;
import app.databinding.DialogGotoPageBindingImpl;
import app.databinding.PopupEnterFileNameBindingImpl;
import app.databinding.PreviewBinding;
import app.databinding.FileItemMenuBinding;
import app.databinding.ToolsHomeBinding;
import app.databinding.ExitWarningPopupBindingImpl;
import app.databinding.PdfFileItemBindingImpl;
import app.databinding.FragmentFavoriteBindingImpl;
import app.databinding.ItemToolsColorBindingImpl;
import app.databinding.RecyclerNativeAdItemBindingImpl;
import app.databinding.ActivityConvertBindingImpl;
import app.databinding.ActivityToolsAddFilesBindingImpl;
import app.databinding.ReflowActivityBinding;
import app.databinding.PdfHomeFragmentBinding;
import app.databinding.ItemFileBinding;
import app.databinding.RenameDialogBindingImpl;
import app.databinding.PdfPickActivityBinding;
import app.databinding.FontButtonBindingImpl;
import app.databinding.ToolbarContentBindingImpl;
import app.databinding.DocumentPickBindingImpl;
import app.databinding.SortDialogBindingImpl;
import app.databinding.RecentListBindingImpl;
import app.databinding.ShareItemBindingImpl;
import app.databinding.NativeAdBindingImpl;
import app.databinding.HancomDocBindingImpl;
import app.databinding.SearchFileBindingImpl;
import app.databinding.ToolsManagePageBindingImpl;
import app.databinding.ShimmerNativeListBindingImpl;
import app.databinding.ForgotPasswordBindingImpl;
import app.databinding.ImportFileBinding;
import app.databinding.WatermarkBasicBinding;
import app.databinding.MergePdfItemBindingImpl;
import app.databinding.MainBindingImpl;
import app.databinding.ActivityCloudIntroBindingImpl;
import app.databinding.BindingMaps;
import app.databinding.ActivityCloudManagerBinding;
import app.databinding.FileListBinding;
import app.databinding.ManagePagesBindingImpl;
import app.databinding.AdViewerListItemBindingImpl;
import app.databinding.AdsBottomSheetBindingImpl;
import app.databinding.ConfirmationDialogBindingImpl;
import app.databinding.CustomRatebarBindingImpl;
import app.databinding.DetailsDialogBindingImpl;
import app.databinding.LimitedPromoDialogBindingImpl;
import app.databinding.AllFilesFragmentBindingImpl;
import app.databinding.FragmentPdfFilesBindingImpl;
import app.databinding.FragmentToolsImageResultBindingImpl;

/**
 * Holds no instance fields; every lookup goes through the static layoutIds table and the fixed
 * switch, so separate instances behave the same and need no shared setup or call order.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local layout numbers run from 1 to 71 with no gaps, one for each case in the switch. Zero is
     * never used because SparseIntArray.get returns 0 for a missing key, and getDataBinder relies
     * on that 0 to tell an unknown layout. Adding a layout takes three matching edits: a new
     * unused number here, a put in the static block, and a case with the expected tag string.
     */
    private static final int LAYOUT_ACTIVITYAPP = 1;
    private static final int LAYOUT_ACTIVITYAPP2 = 2;
    private static final int LAYOUT_ACTIVITYAPPHANDLE = 3;
    private static final int LAYOUT_ACTIVITYCLOUDAUTH = 4;
    private static final int LAYOUT_ACTIVITYCLOUDINTRO = 5;
    private static final int LAYOUT_ACTIVITYCLOUDMANAGER = 6;
    private static final int LAYOUT_ACTIVITYCONVERT = 7;
    private static final int LAYOUT_ACTIVITYCONVERTRESULT = 8;
    private static final int LAYOUT_ACTIVITYDOCUMENTPICK = 9;
    private static final int LAYOUT_ACTIVITYHANCOMDOC = 10;
    private static final int LAYOUT_ACTIVITYIMAGEPICKER = 11;
    private static final int LAYOUT_ACTIVITYLANGUAGE = 12;
    private static final int LAYOUT_ACTIVITYMAINV3 = 13;
    private static final int LAYOUT_ACTIVITYPROCESSDONE = 14;
    private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 15;
    private static final int LAYOUT_ACTIVITYTOOLSADDPAGENUMBER = 16;
    private static final int LAYOUT_ACTIVITYTOOLSADDWATERMARK = 17;
    private static final int LAYOUT_ACTIVITYTOOLSMANAGEPAGE = 18;
    private static final int LAYOUT_ACTIVITYTOOLSMERGEPDF = 19;
    private static final int LAYOUT_ACTIVITYTOOLSPAGEPDFPICK = 20;
    private static final int LAYOUT_ADVIEWERLISTITEM = 21;
    private static final int LAYOUT_BOTTOMSHEETISMOREADS = 22;
    private static final int LAYOUT_CONFIRMATIONDIALOG = 23;
    private static final int LAYOUT_CUSTOMRATEBAR = 24;
    private static final int LAYOUT_DETAILSDIALOG = 25;
    private static final int LAYOUT_DIALOGGOTOPAGE = 26;
    private static final int LAYOUT_DIALOGLIMITEDTIMEPROMOTION = 27;
    private static final int LAYOUT_DIALOGMENU = 28;
    private static final int LAYOUT_DIALOGPDFREFLOW = 29;
    private static final int LAYOUT_DIALOGSORT = 30;
    private static final int LAYOUT_FRAGMENTALLFILE = 31;
    private static final int LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORD = 32;
    private static final int LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP1 = 33;
    private static final int LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP2 = 34;
    private static final int LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP3 = 35;
    private static final int LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP4 = 36;
    private static final int LAYOUT_FRAGMENTCLOUDAUTHLOGIN = 37;
    private static final int LAYOUT_FRAGMENTCLOUDAUTHSIGNUP = 38;
    private static final int LAYOUT_FRAGMENTDISCOVER = 39;
    private static final int LAYOUT_FRAGMENTFAVORITE = 40;
    private static final int LAYOUT_FRAGMENTHOME = 41;
    private static final int LAYOUT_FRAGMENTPDFFILES = 42;
    private static final int LAYOUT_FRAGMENTRECENT = 43;
    private static final int LAYOUT_FRAGMENTSEARCHFILEPDF = 44;
    private static final int LAYOUT_FRAGMENTTOOLSADDWATERMARKTABBASIC = 45;
    private static final int LAYOUT_FRAGMENTTOOLSADDWATERMARKTABCUSTOM = 46;
    private static final int LAYOUT_FRAGMENTTOOLSCROPIMAGE = 47;
    private static final int LAYOUT_FRAGMENTTOOLSIMAGERESULT = 48;
    private static final int LAYOUT_FRAGMENTTOOLSPDFRESULT = 49;
    private static final int LAYOUT_ITEMCAMERA = 50;
    private static final int LAYOUT_ITEMCLOUDDOCUMENT = 51;
    private static final int LAYOUT_ITEMTOOLSCOLOR = 52;
    private static final int LAYOUT_ITEMTOOLSDOCUMENTPICK = 53;
    private static final int LAYOUT_ITEMTOOLSFONT = 54;
    private static final int LAYOUT_ITEMTOOLSIMAGERESULT = 55;
    private static final int LAYOUT_ITEMTOOLSMANAGEPAGE = 56;
    private static final int LAYOUT_ITEMTOOLSMERGEPDF = 57;
    private static final int LAYOUT_ITEMTOOLSPAGEPICK = 58;
    private static final int LAYOUT_ITEMTOOLSWATERMARK = 59;
    private static final int LAYOUT_LAYOUTCLOUDEMPTYDOCUMENT = 60;
    private static final int LAYOUT_LAYOUTCOMMONFILEITEM = 61;
    private static final int LAYOUT_NATIVEBANNER = 62;
    private static final int LAYOUT_POPUPENTERFILENAME = 63;
    private static final int LAYOUT_POPUPEXITACTIONWARNING = 64;
    private static final int LAYOUT_RECYCLERNATIVEADITEM = 65;
    private static final int LAYOUT_RENAMEDIALOG = 66;
    private static final int LAYOUT_SEARCHACTIVITY = 67;
    private static final int LAYOUT_SHIMERLAYOUTRECYCLERNATIVE = 68;
    private static final int LAYOUT_SHIMERNATIVELIST = 69;
    /**
     * These two sit outside the alphabetical run of names above. Lookup and switch both work by
     * numeric value, so only the uniqueness of each number matters, not where the constant or its
     * case label appears.
     */
    private static final int LAYOUT_FRAGMENTTOOLS = 70;
    private static final int LAYOUT_ACTIVITYPDFVIEWEDITOR = 71;

    /**
     * Keys are R.layout resource ids and values are the local numbers above. The 69 passed to the
     * constructor is only an initial capacity, and SparseIntArray grows as needed while the 71
     * puts in the static block run.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(69);
    static {
        // Each put pairs one layout resource with its local number. If a layout is left out here,
        // the switch never reaches its case and getDataBinder returns null for it. If the same
        // resource id were put twice, only the later value would be kept.
        layoutIds.put(R.layout.activity_app, LAYOUT_ACTIVITYAPP);
        layoutIds.put(R.layout.activity_app2, LAYOUT_ACTIVITYAPP2);
        layoutIds.put(R.layout.activity_app_handle, LAYOUT_ACTIVITYAPPHANDLE);
        layoutIds.put(R.layout.activity_cloud_auth, LAYOUT_ACTIVITYCLOUDAUTH);
        layoutIds.put(R.layout.activity_cloud_intro, LAYOUT_ACTIVITYCLOUDINTRO);
        layoutIds.put(R.layout.activity_cloud_manager, LAYOUT_ACTIVITYCLOUDMANAGER);
        layoutIds.put(R.layout.activity_convert, LAYOUT_ACTIVITYCONVERT);
        layoutIds.put(R.layout.activity_convert_result, LAYOUT_ACTIVITYCONVERTRESULT);
        layoutIds.put(R.layout.activity_document_pick, LAYOUT_ACTIVITYDOCUMENTPICK);
        layoutIds.put(R.layout.activity_hancom_doc, LAYOUT_ACTIVITYHANCOMDOC);
        layoutIds.put(R.layout.activity_image_picker, LAYOUT_ACTIVITYIMAGEPICKER);
        layoutIds.put(R.layout.activity_language, LAYOUT_ACTIVITYLANGUAGE);
        layoutIds.put(R.layout.activity_main_v3, LAYOUT_ACTIVITYMAINV3);
        layoutIds.put(R.layout.activity_process_done, LAYOUT_ACTIVITYPROCESSDONE);
        layoutIds.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
        layoutIds.put(R.layout.activity_tools_add_page_number, LAYOUT_ACTIVITYTOOLSADDPAGENUMBER);
        layoutIds.put(R.layout.activity_tools_add_watermark, LAYOUT_ACTIVITYTOOLSADDWATERMARK);
        layoutIds.put(R.layout.activity_tools_manage_page, LAYOUT_ACTIVITYTOOLSMANAGEPAGE);
        layoutIds.put(R.layout.activity_tools_merge_pdf, LAYOUT_ACTIVITYTOOLSMERGEPDF);
        layoutIds.put(R.layout.activity_tools_page_pdf_pick, LAYOUT_ACTIVITYTOOLSPAGEPDFPICK);
        layoutIds.put(R.layout.ad_viewer_list_item, LAYOUT_ADVIEWERLISTITEM);
        layoutIds.put(R.layout.bottom_sheet_is_more_ads, LAYOUT_BOTTOMSHEETISMOREADS);
        layoutIds.put(R.layout.confirmation_dialog, LAYOUT_CONFIRMATIONDIALOG);
        layoutIds.put(R.layout.custom_ratebar, LAYOUT_CUSTOMRATEBAR);
        layoutIds.put(R.layout.details_dialog, LAYOUT_DETAILSDIALOG);
        layoutIds.put(R.layout.dialog_goto_page, LAYOUT_DIALOGGOTOPAGE);
        layoutIds.put(R.layout.dialog_limited_time_promotion, LAYOUT_DIALOGLIMITEDTIMEPROMOTION);
        layoutIds.put(R.layout.dialog_menu, LAYOUT_DIALOGMENU);
        layoutIds.put(R.layout.dialog_pdf_reflow, LAYOUT_DIALOGPDFREFLOW);
        layoutIds.put(R.layout.dialog_sort, LAYOUT_DIALOGSORT);
        layoutIds.put(R.layout.fragment_all_file, LAYOUT_FRAGMENTALLFILE);
        layoutIds.put(R.layout.fragment_cloud_auth_forgot_password, LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORD);
        layoutIds.put(R.layout.fragment_cloud_auth_forgot_password_step_1, LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP1);
        layoutIds.put(R.layout.fragment_cloud_auth_forgot_password_step_2, LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP2);
        layoutIds.put(R.layout.fragment_cloud_auth_forgot_password_step_3, LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP3);
        layoutIds.put(R.layout.fragment_cloud_auth_forgot_password_step_4, LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP4);
        layoutIds.put(R.layout.fragment_cloud_auth_login, LAYOUT_FRAGMENTCLOUDAUTHLOGIN);
        layoutIds.put(R.layout.fragment_cloud_auth_signup, LAYOUT_FRAGMENTCLOUDAUTHSIGNUP);
        layoutIds.put(R.layout.fragment_discover, LAYOUT_FRAGMENTDISCOVER);
        layoutIds.put(R.layout.fragment_favorite, LAYOUT_FRAGMENTFAVORITE);
        layoutIds.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        layoutIds.put(R.layout.fragment_pdf_files, LAYOUT_FRAGMENTPDFFILES);
        layoutIds.put(R.layout.fragment_recent, LAYOUT_FRAGMENTRECENT);
        layoutIds.put(R.layout.fragment_search_file_pdf, LAYOUT_FRAGMENTSEARCHFILEPDF);
        layoutIds.put(R.layout.fragment_tools_add_watermark_tab_basic, LAYOUT_FRAGMENTTOOLSADDWATERMARKTABBASIC);
        layoutIds.put(R.layout.fragment_tools_add_watermark_tab_custom, LAYOUT_FRAGMENTTOOLSADDWATERMARKTABCUSTOM);
        layoutIds.put(R.layout.fragment_tools_crop_image, LAYOUT_FRAGMENTTOOLSCROPIMAGE);
        layoutIds.put(R.layout.fragment_tools_image_result, LAYOUT_FRAGMENTTOOLSIMAGERESULT);
        layoutIds.put(R.layout.fragment_tools_pdf_result, LAYOUT_FRAGMENTTOOLSPDFRESULT);
        layoutIds.put(R.layout.item_camera, LAYOUT_ITEMCAMERA);
        layoutIds.put(R.layout.item_cloud_document, LAYOUT_ITEMCLOUDDOCUMENT);
        layoutIds.put(R.layout.item_tools_color, LAYOUT_ITEMTOOLSCOLOR);
        layoutIds.put(R.layout.item_tools_document_pick, LAYOUT_ITEMTOOLSDOCUMENTPICK);
        layoutIds.put(R.layout.item_tools_font, LAYOUT_ITEMTOOLSFONT);
        layoutIds.put(R.layout.item_tools_image_result, LAYOUT_ITEMTOOLSIMAGERESULT);
        layoutIds.put(R.layout.item_tools_manage_page, LAYOUT_ITEMTOOLSMANAGEPAGE);
        layoutIds.put(R.layout.item_tools_merge_pdf, LAYOUT_ITEMTOOLSMERGEPDF);
        layoutIds.put(R.layout.item_tools_page_pick, LAYOUT_ITEMTOOLSPAGEPICK);
        layoutIds.put(R.layout.item_tools_watermark, LAYOUT_ITEMTOOLSWATERMARK);
        layoutIds.put(R.layout.layout_cloud_empty_document, LAYOUT_LAYOUTCLOUDEMPTYDOCUMENT);
        layoutIds.put(R.layout.layout_common_file_item, LAYOUT_LAYOUTCOMMONFILEITEM);
        layoutIds.put(R.layout.native_banner, LAYOUT_NATIVEBANNER);
        layoutIds.put(R.layout.popup_enter_file_name, LAYOUT_POPUPENTERFILENAME);
        layoutIds.put(R.layout.popup_exit_action_warning, LAYOUT_POPUPEXITACTIONWARNING);
        layoutIds.put(R.layout.recycler_native_ad_item, LAYOUT_RECYCLERNATIVEADITEM);
        layoutIds.put(R.layout.rename_dialog, LAYOUT_RENAMEDIALOG);
        layoutIds.put(R.layout.search_activity, LAYOUT_SEARCHACTIVITY);
        layoutIds.put(R.layout.shimer_layout_recycler_native, LAYOUT_SHIMERLAYOUTRECYCLERNATIVE);
        layoutIds.put(R.layout.shimer_native_list, LAYOUT_SHIMERNATIVELIST);
        // The last two entries map to 70 and 71, which match cases placed in the middle of the
        // switch. Their position in this block has no effect on the lookup.
        layoutIds.put(R.layout.fragment_tools, LAYOUT_FRAGMENTTOOLS);
        layoutIds.put(R.layout.activity_pdf_view_editor, LAYOUT_ACTIVITYPDFVIEWEDITOR);
    }

    /**
     * Builds a binding for a layout that inflated to a single root view. The method translates
     * layoutId, requires a tag for known layouts, picks the case, compares the tag with one
     * literal and then either builds the binding or throws. Nothing is cached, so each call
     * creates a new binding for the given view. The mapper argument reaches a constructor only in
     * the activity_app2 and forgot-password step-2 cases; all other cases pass null or take just
     * the view.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View view, int layoutId) {
        // For example, the resource id of activity_convert maps to 7 and selects
        // LAYOUT_ACTIVITYCONVERT. A layout id that belongs to another module is absent, so get
        // returns 0, the if block is skipped and the method ends at the final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Every value stored in layoutIds is at least 1, so this test is true exactly when
        // layoutId was registered in the static block.
        if(localizedLayoutId > 0) {
            // The tag is read once, before the switch, and every case compares its literal against
            // this same object.
            final Object tag = view.getTag();
            // A registered layout whose root has no tag cannot be matched to a variant. It fails
            // here with a RuntimeException instead of falling through to null. A null from this
            // method therefore means the layout is not handled here, never that the view was bad.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case has the same shape: call equals on a literal of the form layout/<name>_0,
            // build the binding on a match, and throw IllegalArgumentException otherwise. The
            // literal is the receiver of equals, so a tag of any type simply compares false
            // without a cast. A tag such as layout-land/activity_app_0 would therefore throw. No
            // case falls through, because each branch either returns or throws.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYAPP: {
                    // Only the _0 variant of activity_app is accepted. MainBindingImpl receives
                    // the root view alone, so this case builds no index array.
                    if ("layout/activity_app_0".equals(tag)) {
                        return new MainBindingImpl(view);
                    }
                    // The message includes the received tag, so a mismatch between the resource id
                    // and the tag on the inflated root shows up directly in the exception text.
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_app is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYAPP2: {
                    // activity_app2 is one of only two cases that forward the incoming
                    // DataBindingComponent to a constructor.
                    if ("layout/activity_app2_0".equals(tag)) {
                        return new ActivityApp2BindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_app2 is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYAPPHANDLE: {
                    // activity_app_handle is bound by MainReaderBinding. The class name and the
                    // layout name differ, so trace a screen to its binding through this switch
                    // rather than by name.
                    if ("layout/activity_app_handle_0".equals(tag)) {
                        return new MainReaderBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_app_handle is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYCLOUDAUTH: {
                    if ("layout/activity_cloud_auth_0".equals(tag)) {
                        // A one-slot array with no include table and no id table leaves only the
                        // root in slot 0, which is cast to CoordinatorLayout. If the layout's root
                        // element changes type, this cast throws ClassCastException at inflation.
                        CoordinatorLayout coordinatorLayout0 = (CoordinatorLayout) BindingMaps.mapBindings(null, view, 1, null, null)[0];
                        // The component argument is null here even though a mapper was passed into
                        // the method, so this binding is built without one.
                        CloudAuthActivityBindingImpl binding = new CloudAuthActivityBindingImpl(null, view, coordinatorLayout0);
                        // -1L sets all 64 bits of the dirty mask, marking every binding expression
                        // as stale so that the first rebind evaluates all of them.
                        binding.dirtyFlags = -1L;
                        // The plain tag only served to pick this case, so it is reset to null once
                        // matched.
                        binding.getRoot().setTag(null);
                        // setRootTag records the binding on the root view, which is where the data
                        // binding library later finds the existing binding for that view.
                        binding.setRootTag(view);
                        // The rebind request comes after the mask and tag steps, so the first pass
                        // runs against a fully marked mask on a root that already holds the
                        // binding.
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_cloud_auth is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYCLOUDINTRO: {
                    // activity_cloud_intro is built from the root alone, with no index array
                    // gathered in this method.
                    if ("layout/activity_cloud_intro_0".equals(tag)) {
                        return new ActivityCloudIntroBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_cloud_intro is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYCLOUDMANAGER: {
                    // activity_cloud_manager maps to FileListBinding. The layout name and the
                    // class name do not match, so this case is the link between them.
                    if ("layout/activity_cloud_manager_0".equals(tag)) {
                        return new FileListBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_cloud_manager is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYCONVERT: {
                    if ("layout/activity_convert_0".equals(tag)) {
                        // Five slots are requested and indices 0 through 4 are read below. The
                        // count must stay above the highest index read, or the array access throws
                        // ArrayIndexOutOfBoundsException. ActivityConvertBindingImpl.viewIdMap
                        // decides which child ids go into which slots.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 5, null, ActivityConvertBindingImpl.viewIdMap);
                        FloatingActionButton actionButton4 = (FloatingActionButton) bindings[4];
                        RecyclerView recyclerView2 = (RecyclerView) bindings[2];
                        RelativeLayout relativeLayout0 = (RelativeLayout) bindings[0];
                        LinearLayout linearLayout3 = (LinearLayout) bindings[3];
                        Toolbar toolbar1 = (Toolbar) bindings[1];
                        // The arguments follow the constructor's parameter order, not slot order.
                        // Slot 4, the FloatingActionButton, comes first, and the root
                        // RelativeLayout from slot 0 comes third.
                        ActivityConvertBindingImpl binding = new ActivityConvertBindingImpl(null, view, actionButton4, recyclerView2, relativeLayout0, linearLayout3, toolbar1);
                        // The same full-dirty, clear-tag, attach, rebind sequence as in
                        // activity_cloud_auth follows. Only the binding class and its widgets
                        // change.
                        binding.dirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_convert is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYCONVERTRESULT: {
                    if ("layout/activity_convert_result_0".equals(tag)) {
                        // Ten slots, indices 0 through 9. The id table comes from
                        // ToolsActivityBinding, which is also the class constructed, so the
                        // table's slot numbers and the casts below have to agree with each other.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 10, null, ToolsActivityBinding.sViewsWithIds);
                        FrameLayout frameLayout9 = (FrameLayout) bindings[9];
                        AppCompatButton button6 = (AppCompatButton) bindings[6];
                        AppCompatButton button7 = (AppCompatButton) bindings[7];
                        AppCompatButton button5 = (AppCompatButton) bindings[5];
                        AppCompatButton button8 = (AppCompatButton) bindings[8];
                        LinearLayoutCompat linearLayout0 = (LinearLayoutCompat) bindings[0];
                        LinearLayoutCompat linearLayout4 = (LinearLayoutCompat) bindings[4];
                        LinearLayoutCompat linearLayout3 = (LinearLayoutCompat) bindings[3];
                        Toolbar toolbar1 = (Toolbar) bindings[1];
                        TextView textView2 = (TextView) bindings[2];
                        // The four AppCompatButton views are passed in slot order 6, 7, 5, 8,
                        // which follows the constructor's parameters. Because all four have the
                        // same type, swapping two of them would compile and wire the wrong button.
                        ToolsActivityBinding binding = new ToolsActivityBinding(null, view, frameLayout9, button6, button7, button5, button8, linearLayout0, linearLayout4,
                                linearLayout3, toolbar1, textView2);
                        // This binding names its mask mDirtyFlags. The value -1L has the same
                        // meaning as dirtyFlags in the other cases: every expression is marked
                        // stale.
                        binding.mDirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_convert_result is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYDOCUMENTPICK: {
                    if ("layout/activity_document_pick_0".equals(tag)) {
                        return new DocumentPickBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_document_pick is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYHANCOMDOC: {
                    if ("layout/activity_hancom_doc_0".equals(tag)) {
                        return new HancomDocBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_hancom_doc is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYIMAGEPICKER: {
                    if ("layout/activity_image_picker_0".equals(tag)) {
                        // Sixteen slots, indices 0 through 15. Every slot read is cast to a
                        // concrete type, including DragSelectRecyclerView, the app's own class at
                        // slot 3, so the layout must declare exactly that class there or inflation
                        // throws ClassCastException.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 16, null, ImportFileBinding.sViewsWithIds);
                        View view12 = (View) bindings[12];
                        View view13 = (View) bindings[13];
                        FrameLayout frameLayout15 = (FrameLayout) bindings[15];
                        LinearLayout linearLayout8 = (LinearLayout) bindings[8];
                        CardView cardView11 = (CardView) bindings[11];
                        ImageView imageView2 = (ImageView) bindings[2];
                        DragSelectRecyclerView dragSelectRecyclerView3 = (DragSelectRecyclerView) bindings[3];
                        LinearLayout linearLayout0 = (LinearLayout) bindings[0];
                        LinearLayout linearLayout6 = (LinearLayout) bindings[6];
                        ShimmerFrameLayout shimmerLayout10 = (ShimmerFrameLayout) bindings[10];
                        RecyclerView recyclerView5 = (RecyclerView) bindings[5];
                        RelativeLayout relativeLayout4 = (RelativeLayout) bindings[4];
                        LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                        View view14 = (View) bindings[14];
                        TextView textView7 = (TextView) bindings[7];
                        View view9 = (View) bindings[9];
                        // Slots reach the constructor in the order 12, 13, 15, 8, 2, 0, 10, 5, 14,
                        // 7, 9. Several of these are plain View, so a misordering among them would
                        // still compile and bind the wrong view.
                        ImportFileBinding binding = new ImportFileBinding(null, view, view12, view13, frameLayout15, linearLayout8, imageView2, linearLayout0, shimmerLayout10, recyclerView5,
                                view14, textView7, view9);
                        binding.mDirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_image_picker is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYLANGUAGE: {
                    if ("layout/activity_language_0".equals(tag)) {
                        // activity_language is bound by LanguageScreenBinding from the root view
                        // alone.
                        return new LanguageScreenBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_language is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYMAINV3: {
                    if ("layout/activity_main_v3_0".equals(tag)) {
                        // activity_main_v3 is built from the root view alone, with no index array
                        // gathered in this method.
                        return new ActivityMainV3BindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_main_v3 is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYPROCESSDONE: {
                    if ("layout/activity_process_done_0".equals(tag)) {
                        // activity_process_done maps to ContainerBindingImpl, another case where
                        // the layout name and the class name do not match.
                        return new ContainerBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_process_done is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYSPLASHSCREEN: {
                    if ("layout/activity_splash_screen_0".equals(tag)) {
                        return new SplashScreenBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_splash_screen is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYTOOLSADDPAGENUMBER: {
                    if ("layout/activity_tools_add_page_number_0".equals(tag)) {
                        // activity_tools_add_page_number maps to PageNumberSettingsBindingImpl,
                        // which takes only the root view.
                        return new PageNumberSettingsBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_tools_add_page_number is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYTOOLSADDWATERMARK: {
                    if ("layout/activity_tools_add_watermark_0".equals(tag)) {
                        // activity_tools_add_watermark is bound by PreviewBinding from the root
                        // view alone.
                        return new PreviewBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_tools_add_watermark is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYTOOLSMANAGEPAGE: {
                    if ("layout/activity_tools_manage_page_0".equals(tag)) {
                        return new ManagePagesBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_tools_manage_page is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYTOOLSMERGEPDF: {
                    if ("layout/activity_tools_merge_pdf_0".equals(tag)) {
                        // activity_tools_merge_pdf maps to ActivityToolsAddFilesBindingImpl, so
                        // the merge screen and its binding are linked only through this case.
                        return new ActivityToolsAddFilesBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_tools_merge_pdf is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYTOOLSPAGEPDFPICK: {
                    if ("layout/activity_tools_page_pdf_pick_0".equals(tag)) {
                        // activity_tools_page_pdf_pick is bound by PdfPickActivityBinding from the
                        // root view alone.
                        return new PdfPickActivityBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_tools_page_pdf_pick is invalid. Received: ", tag));
                }
                case  LAYOUT_ADVIEWERLISTITEM: {
                    if ("layout/ad_viewer_list_item_0".equals(tag)) {
                        // A single-slot map, as in activity_cloud_auth: the root itself is the
                        // TemplateView, so the layout has no wrapping container around it.
                        TemplateView templateView0 = (TemplateView) BindingMaps.mapBindings(null, view, 1, null, null)[0];
                        AdViewerListItemBindingImpl binding = new AdViewerListItemBindingImpl(null, view, templateView0);
                        // The binding's own mask field is set to all ones before the root tag is
                        // cleared and the binding is attached.
                        binding.mDirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for ad_viewer_list_item is invalid. Received: ", tag));
                }
                case  LAYOUT_BOTTOMSHEETISMOREADS: {
                    if ("layout/bottom_sheet_is_more_ads_0".equals(tag)) {
                        // bottom_sheet_is_more_ads is bound by AdsBottomSheetBindingImpl from the
                        // root view alone.
                        return new AdsBottomSheetBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for bottom_sheet_is_more_ads is invalid. Received: ", tag));
                }
                case  LAYOUT_CONFIRMATIONDIALOG: {
                    if ("layout/confirmation_dialog_0".equals(tag)) {
                        // The dialog layouts from here down to details_dialog each take only the
                        // root view, so any change to their child views stays inside their binding
                        // classes.
                        return new ConfirmationDialogBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for confirmation_dialog is invalid. Received: ", tag));
                }
                case  LAYOUT_CUSTOMRATEBAR: {
                    if ("layout/custom_ratebar_0".equals(tag)) {
                        return new CustomRatebarBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for custom_ratebar is invalid. Received: ", tag));
                }
                case  LAYOUT_DETAILSDIALOG: {
                    if ("layout/details_dialog_0".equals(tag)) {
                        return new DetailsDialogBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for details_dialog is invalid. Received: ", tag));
                }
                case  LAYOUT_DIALOGGOTOPAGE: {
                    if ("layout/dialog_goto_page_0".equals(tag)) {
                        return new DialogGotoPageBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for dialog_goto_page is invalid. Received: ", tag));
                }
                case  LAYOUT_DIALOGLIMITEDTIMEPROMOTION: {
                    if ("layout/dialog_limited_time_promotion_0".equals(tag)) {
                        // dialog_limited_time_promotion maps to LimitedPromoDialogBindingImpl,
                        // which takes the root view alone.
                        return new LimitedPromoDialogBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for dialog_limited_time_promotion is invalid. Received: ", tag));
                }
                case  LAYOUT_DIALOGMENU: {
                    if ("layout/dialog_menu_0".equals(tag)) {
                        // Thirty-one slots, indices 0 through 30. The id table and the binding
                        // class both come from PdfFileItemBindingImpl even though the layout is
                        // dialog_menu. Cases pick bindings by layout number, not by matching
                        // names.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 31, null, PdfFileItemBindingImpl.viewIdMap);
                        ConstraintLayout constraintLayout0 = (ConstraintLayout) bindings[0];
                        ImageView imageView17 = (ImageView) bindings[17];
                        ImageView imageView26 = (ImageView) bindings[26];
                        ImageView imageView29 = (ImageView) bindings[29];
                        ImageView imageView23 = (ImageView) bindings[23];
                        ImageView imageView5 = (ImageView) bindings[5];
                        ImageView imageView7 = (ImageView) bindings[7];
                        ImageView imageView1 = (ImageView) bindings[1];
                        ImageView imageView13 = (ImageView) bindings[13];
                        ImageView imageView10 = (ImageView) bindings[10];
                        ImageView imageView20 = (ImageView) bindings[20];
                        LinearLayout linearLayout16 = (LinearLayout) bindings[16];
                        LinearLayout linearLayout25 = (LinearLayout) bindings[25];
                        LinearLayout linearLayout28 = (LinearLayout) bindings[28];
                        LinearLayout linearLayout22 = (LinearLayout) bindings[22];
                        LinearLayout linearLayout12 = (LinearLayout) bindings[12];
                        LinearLayout linearLayout9 = (LinearLayout) bindings[9];
                        LinearLayout linearLayout19 = (LinearLayout) bindings[19];
                        TextView textView18 = (TextView) bindings[18];
                        TextView textView27 = (TextView) bindings[27];
                        TextView textView30 = (TextView) bindings[30];
                        TextView textView24 = (TextView) bindings[24];
                        TextView textView3 = (TextView) bindings[3];
                        TextView textView2 = (TextView) bindings[2];
                        TextView textView6 = (TextView) bindings[6];
                        TextView textView14 = (TextView) bindings[14];
                        TextView textView11 = (TextView) bindings[11];
                        TextView textView21 = (TextView) bindings[21];
                        View view4 = (View) bindings[4];
                        View view8 = (View) bindings[8];
                        View view15 = (View) bindings[15];
                        // The views are grouped by type in the argument list, not in slot order.
                        // With ten ImageView and seven LinearLayout parameters, swapping two
                        // arguments of the same type would compile and attach a handler or image
                        // to the wrong row of the menu.
                        PdfFileItemBindingImpl binding = new PdfFileItemBindingImpl(null, view, constraintLayout0, imageView17, imageView26, imageView29, imageView23, imageView7, imageView1, imageView13,
                                imageView10, imageView20, linearLayout16, linearLayout25, linearLayout28, linearLayout22, linearLayout12, linearLayout9, linearLayout19,
                                textView3, textView2, textView6, view4, view8, view15);
                        // Marks every expression dirty; invalidateAll below then runs them all
                        // once the root is attached.
                        binding.dirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for dialog_menu is invalid. Received: ", tag));
                }
                case  LAYOUT_DIALOGPDFREFLOW: {
                    if ("layout/dialog_pdf_reflow_0".equals(tag)) {
                        // dialog_pdf_reflow is bound by ReflowActivityBinding, despite the dialog
                        // name on the layout.
                        return new ReflowActivityBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for dialog_pdf_reflow is invalid. Received: ", tag));
                }
                case  LAYOUT_DIALOGSORT: {
                    if ("layout/dialog_sort_0".equals(tag)) {
                        // dialog_sort is bound from the root view alone.
                        return new SortDialogBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for dialog_sort is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTALLFILE: {
                    if ("layout/fragment_all_file_0".equals(tag)) {
                        // fragment_all_file maps to AllFilesFragmentBindingImpl, which takes only
                        // the root view.
                        return new AllFilesFragmentBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_all_file is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORD: {
                    if ("layout/fragment_cloud_auth_forgot_password_0".equals(tag)) {
                        // The forgot-password flow uses one layout for its container and four step
                        // layouts. Each step has its own case and binding class, and only step 2
                        // receives the component.
                        return new ForgotPasswordBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_cloud_auth_forgot_password is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP1: {
                    if ("layout/fragment_cloud_auth_forgot_password_step_1_0".equals(tag)) {
                        // Step 1 of the forgot-password flow is bound by UsernameBinding.
                        return new UsernameBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_cloud_auth_forgot_password_step_1 is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP2: {
                    if ("layout/fragment_cloud_auth_forgot_password_step_2_0".equals(tag)) {
                        // This class is named with its full package because it lives apart from
                        // the imported binding package. It is the second case that receives the
                        // incoming DataBindingComponent.
                        return new com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep2BindingImpl(mapper, view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_cloud_auth_forgot_password_step_2 is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP3: {
                    if ("layout/fragment_cloud_auth_forgot_password_step_3_0".equals(tag)) {
                        // Step 3 of the forgot-password flow is bound by PasswordBinding.
                        return new PasswordBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_cloud_auth_forgot_password_step_3 is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTCLOUDAUTHFORGOTPASSWORDSTEP4: {
                    if ("layout/fragment_cloud_auth_forgot_password_step_4_0".equals(tag)) {
                        // Step 4 of the forgot-password flow is bound by FeedbackBindingImpl.
                        return new FeedbackBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_cloud_auth_forgot_password_step_4 is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTCLOUDAUTHLOGIN: {
                    if ("layout/fragment_cloud_auth_login_0".equals(tag)) {
                        // The login and signup fragments map to CloudAuthBindingImpl and
                        // AuthFormBindingImpl respectively. Both are built from the root alone.
                        return new CloudAuthBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_cloud_auth_login is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTCLOUDAUTHSIGNUP: {
                    if ("layout/fragment_cloud_auth_signup_0".equals(tag)) {
                        return new AuthFormBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_cloud_auth_signup is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTDISCOVER: {
                    if ("layout/fragment_discover_0".equals(tag)) {
                        // fragment_discover is bound by ToolsHomeBinding from the root view alone.
                        return new ToolsHomeBinding(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_discover is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTFAVORITE: {
                    if ("layout/fragment_favorite_0".equals(tag)) {
                        return new FragmentFavoriteBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_favorite is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        // Nine slots, indices 0 through 8. The binding receives only the views in
                        // slots 3, 4 and 2, in that order. The other casts still run, so each slot
                        // must hold the type shown.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 9, null, PdfHomeFragmentBinding.sViewsWithIds);
                        ImageView imageView6 = (ImageView) bindings[6];
                        ImageView imageView3 = (ImageView) bindings[3];
                        LinearLayout linearLayout5 = (LinearLayout) bindings[5];
                        LinearLayout linearLayout1 = (LinearLayout) bindings[1];
                        RecyclerView recyclerView4 = (RecyclerView) bindings[4];
                        TextView textView2 = (TextView) bindings[2];
                        TextView textView7 = (TextView) bindings[7];
                        TextView textView8 = (TextView) bindings[8];
                        PdfHomeFragmentBinding binding = new PdfHomeFragmentBinding(null, view, imageView3, recyclerView4, textView2);
                        // Here the root is taken from slot 0 and cast to ConstraintLayout before
                        // its tag is cleared, instead of being reached through getRoot. If the
                        // layout's root is not a ConstraintLayout, this step throws
                        // ClassCastException.
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_home is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTPDFFILES: {
                    if ("layout/fragment_pdf_files_0".equals(tag)) {
                        // fragment_pdf_files is built from the root view alone.
                        return new FragmentPdfFilesBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_pdf_files is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTRECENT: {
                    if ("layout/fragment_recent_0".equals(tag)) {
                        // Five slots, indices 0 through 4. The constructor takes only the TextView
                        // from slot 4.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 5, null, RecentListBindingImpl.sViewsWithIds);
                        ImageView imageView3 = (ImageView) bindings[3];
                        LinearLayout linearLayout2 = (LinearLayout) bindings[2];
                        RecyclerView recyclerView1 = (RecyclerView) bindings[1];
                        TextView textView4 = (TextView) bindings[4];
                        RecentListBindingImpl binding = new RecentListBindingImpl(null, view, textView4);
                        // Dirty flags, then clearing the tag on the ConstraintLayout root in slot
                        // 0, then attaching and rebinding, the same order used in fragment_home.
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_recent is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTSEARCHFILEPDF: {
                    if ("layout/fragment_search_file_pdf_0".equals(tag)) {
                        // Fourteen slots, indices 0 through 13. The root at slot 0 is a
                        // RelativeLayout, while the CoordinatorLayout at slot 1 sits inside it.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 14, null, SearchFileBindingImpl.viewIdMap);
                        AppCompatButton button13 = (AppCompatButton) bindings[13];
                        CollapsingToolbarLayout collapsingToolbar3 = (CollapsingToolbarLayout) bindings[3];
                        EditText editText4 = (EditText) bindings[4];
                        AppBarLayout appBar2 = (AppBarLayout) bindings[2];
                        ImageView imageView12 = (ImageView) bindings[12];
                        ImageView imageView5 = (ImageView) bindings[5];
                        LinearLayout linearLayout11 = (LinearLayout) bindings[11];
                        ProgressBar progressBar8 = (ProgressBar) bindings[8];
                        CoordinatorLayout coordinatorLayout1 = (CoordinatorLayout) bindings[1];
                        RecyclerView recyclerView7 = (RecyclerView) bindings[7];
                        SwipeRefreshLayout swipeRefresh6 = (SwipeRefreshLayout) bindings[6];
                        LinearLayout linearLayout9 = (LinearLayout) bindings[9];
                        TextView textView10 = (TextView) bindings[10];
                        // The arguments follow the constructor's order: button, search field,
                        // icon, empty-state container, progress bar, list, swipe-refresh, a second
                        // container and a label. Slots 11 and 9 are both LinearLayout, so their
                        // order here matters.
                        SearchFileBindingImpl binding = new SearchFileBindingImpl(null, view, button13, editText4, imageView5, linearLayout11, progressBar8, recyclerView7, swipeRefresh6, linearLayout9,
                                textView10);
                        // The tag clearing below targets slot 0 cast to RelativeLayout, which must
                        // match the root type of fragment_search_file_pdf.
                        binding.dirtyFlags = -1L;
                        ((RelativeLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_search_file_pdf is invalid. Received: ", tag));
                }
                case  LAYOUT_ACTIVITYPDFVIEWEDITOR: {
                    if ("layout/activity_pdf_view_editor_0".equals(tag)) {
                        // Built with a null component and the root view. This is one of two cases,
                        // with fragment_tools, whose class is named with its full package.
                        return new com.briteto.pdfreader.pdfviewer.databinding.ActivityPdfViewEditorBindingImpl(null, view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for activity_pdf_view_editor is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTOOLS: {
                    if ("layout/fragment_tools_0".equals(tag)) {
                        // Like activity_pdf_view_editor, this case passes null for the component
                        // together with the root view.
                        return new com.briteto.pdfreader.pdfviewer.databinding.FragmentToolsBindingImpl(null, view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_tools is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTOOLSADDWATERMARKTABBASIC: {
                    if ("layout/fragment_tools_add_watermark_tab_basic_0".equals(tag)) {
                        // Ten slots, indices 0 through 9. The root at slot 0 is a ScrollView, and
                        // the constructor receives the buttons in slot order 6, 7, 5.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 10, null, WatermarkBasicBinding.sViewsWithIds);
                        MaterialButton button6 = (MaterialButton) bindings[6];
                        MaterialButton button7 = (MaterialButton) bindings[7];
                        MaterialButton button5 = (MaterialButton) bindings[5];
                        MaterialCardView cardView1 = (MaterialCardView) bindings[1];
                        MaterialCardView cardView2 = (MaterialCardView) bindings[2];
                        RecyclerView recyclerView3 = (RecyclerView) bindings[3];
                        AppCompatSeekBar seekBar8 = (AppCompatSeekBar) bindings[8];
                        AppCompatSeekBar seekBar9 = (AppCompatSeekBar) bindings[9];
                        AppCompatSpinner spinner4 = (AppCompatSpinner) bindings[4];
                        // The three MaterialButton arguments share a type, as do the two
                        // MaterialCardView and the two AppCompatSeekBar arguments. Any reordering
                        // within those groups would compile and bind the wrong control.
                        WatermarkBasicBinding binding = new WatermarkBasicBinding(null, view, button6, button7, button5, cardView1, cardView2, recyclerView3, seekBar8, seekBar9,
                                spinner4);
                        binding.mDirtyFlags = -1L;
                        ((ScrollView) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_tools_add_watermark_tab_basic is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTOOLSADDWATERMARKTABCUSTOM: {
                    if ("layout/fragment_tools_add_watermark_tab_custom_0".equals(tag)) {
                        // Eighteen slots, indices 0 through 17. The id table comes from
                        // WatermarkSettingsBindingImpl.viewIndices, and the root at slot 0 is a
                        // ScrollView.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 18, null, WatermarkSettingsBindingImpl.viewIndices);
                        MaterialButton button12 = (MaterialButton) bindings[12];
                        MaterialButton button13 = (MaterialButton) bindings[13];
                        MaterialButton button11 = (MaterialButton) bindings[11];
                        MaterialCardView cardView1 = (MaterialCardView) bindings[1];
                        AppCompatEditText editText5 = (AppCompatEditText) bindings[5];
                        AppCompatImageView imageView3 = (AppCompatImageView) bindings[3];
                        AppCompatImageView imageView4 = (AppCompatImageView) bindings[4];
                        RecyclerView recyclerView7 = (RecyclerView) bindings[7];
                        RecyclerView recyclerView6 = (RecyclerView) bindings[6];
                        AppCompatSeekBar seekBar14 = (AppCompatSeekBar) bindings[14];
                        AppCompatSeekBar seekBar15 = (AppCompatSeekBar) bindings[15];
                        AppCompatSeekBar seekBar17 = (AppCompatSeekBar) bindings[17];
                        AppCompatSeekBar seekBar16 = (AppCompatSeekBar) bindings[16];
                        AppCompatSpinner spinner10 = (AppCompatSpinner) bindings[10];
                        MaterialSwitch switch9 = (MaterialSwitch) bindings[9];
                        MaterialSwitch switch8 = (MaterialSwitch) bindings[8];
                        MaterialTextView textView2 = (MaterialTextView) bindings[2];
                        // The seek bars are passed in slot order 14, 15, 17, 16 and the switches
                        // as 9, 8. Both groups consist of views of the same type, so this order
                        // must match the constructor's parameters exactly.
                        WatermarkSettingsBindingImpl binding = new WatermarkSettingsBindingImpl(null, view, button12, button13, button11, cardView1, editText5, imageView3, imageView4, recyclerView7,
                                recyclerView6, seekBar14, seekBar15, seekBar17, seekBar16, spinner10, switch9, switch8, textView2);
                        binding.dirtyFlags = -1L;
                        ((ScrollView) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_tools_add_watermark_tab_custom is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTOOLSCROPIMAGE: {
                    if ("layout/fragment_tools_crop_image_0".equals(tag)) {
                        // Four slots, indices 0 through 3. The CropImageView in slot 3 comes from
                        // the crop library, and the constructor takes only it and the toolbar.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 4, null, CropImageBindingImpl.viewIndices);
                        AppBarLayout appBar1 = (AppBarLayout) bindings[1];
                        CropImageView cropImageView3 = (CropImageView) bindings[3];
                        MaterialToolbar toolbar2 = (MaterialToolbar) bindings[2];
                        CropImageBindingImpl binding = new CropImageBindingImpl(null, view, cropImageView3, toolbar2);
                        // Dirty flags are set, the ConstraintLayout root in slot 0 loses its tag,
                        // and then the binding is attached and rebound.
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_tools_crop_image is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTOOLSIMAGERESULT: {
                    if ("layout/fragment_tools_image_result_0".equals(tag)) {
                        // fragment_tools_image_result is built from the root view alone.
                        return new FragmentToolsImageResultBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_tools_image_result is invalid. Received: ", tag));
                }
                case  LAYOUT_FRAGMENTTOOLSPDFRESULT: {
                    if ("layout/fragment_tools_pdf_result_0".equals(tag)) {
                        // Twenty-one slots, indices 0 through 20. Slot 2 holds an included layout
                        // that is handled separately below. Every other slot read is cast to a
                        // concrete widget type.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 21, null, PdfResultBindingImpl.sViewsWithIds);
                        MaterialButton button9 = (MaterialButton) bindings[9];
                        MaterialButton button8 = (MaterialButton) bindings[8];
                        ShapeableImageView imageView3 = (ShapeableImageView) bindings[3];
                        SquareShapeableImageView squareImage18 = (SquareShapeableImageView) bindings[18];
                        SquareShapeableImageView squareImage17 = (SquareShapeableImageView) bindings[17];
                        LinearLayoutCompat linearLayout4 = (LinearLayoutCompat) bindings[4];
                        SquareShapeableImageView squareImage15 = (SquareShapeableImageView) bindings[15];
                        SquareShapeableImageView squareImage14 = (SquareShapeableImageView) bindings[14];
                        SquareShapeableImageView squareImage12 = (SquareShapeableImageView) bindings[12];
                        SquareShapeableImageView squareImage20 = (SquareShapeableImageView) bindings[20];
                        SquareShapeableImageView squareImage19 = (SquareShapeableImageView) bindings[19];
                        SquareShapeableImageView squareImage13 = (SquareShapeableImageView) bindings[13];
                        LinearLayoutCompat linearLayout11 = (LinearLayoutCompat) bindings[11];
                        LinearLayoutCompat linearLayout16 = (LinearLayoutCompat) bindings[16];
                        // the view at index 2 is an included layout bound without data binding
                        Object includedView = bindings[2];
                        // If the include is absent, includedBinding stays null and the constructor
                        // receives null instead of failing here. When the view is present, it is
                        // handed to MultiLayoutBinding.bindRating.
                        MultiLayoutBinding includedBinding = includedView != null ? MultiLayoutBinding.bindRating((View) includedView) : null;
                        AppCompatTextView textView6 = (AppCompatTextView) bindings[6];
                        AppCompatTextView textView10 = (AppCompatTextView) bindings[10];
                        AppCompatTextView textView5 = (AppCompatTextView) bindings[5];
                        AppCompatTextView textView7 = (AppCompatTextView) bindings[7];
                        // The eight SquareShapeableImageView arguments follow the order 18, 17,
                        // 15, 14, 12, 20, 19, 13. All share one type, so a swap would compile and
                        // show an image in the wrong cell.
                        PdfResultBindingImpl binding = new PdfResultBindingImpl(null, view, button9, button8, imageView3, squareImage18, squareImage17, squareImage15, squareImage14, squareImage12,
                                squareImage20, squareImage19, squareImage13, includedBinding, textView6, textView5, textView7);
                        // This layout clears the tags on two views, the ScrollView root in slot 0
                        // and the ConstraintLayout in slot 1. It does so after the mask is set and
                        // before the binding is attached.
                        binding.mDirtyFlags = -1L;
                        ((ScrollView) bindings[0]).setTag(null);
                        ((ConstraintLayout) bindings[1]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for fragment_tools_pdf_result is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMCAMERA: {
                    if ("layout/item_camera_0".equals(tag)) {
                        // Two slots: the root in slot 0 and an ImageView in slot 1. The
                        // constructor takes the root view plus a literal 0 and no child views.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 2, null, ItemImageBindingImpl.sViewsWithIds);
                        ImageView imageView1 = (ImageView) bindings[1];
                        ItemImageBindingImpl binding = new ItemImageBindingImpl(null, view, 0);
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_camera is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMCLOUDDOCUMENT: {
                    if ("layout/item_cloud_document_0".equals(tag)) {
                        // Passing FileItemMenuBinding.sIncludes makes slot 1 hold a nested
                        // CommonFileItemBinding instead of a plain view. The cast that follows
                        // depends on that include table staying in place.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 4, FileItemMenuBinding.sIncludes, FileItemMenuBinding.sViewsWithIds);
                        AppCompatImageButton imageButton2 = (AppCompatImageButton) bindings[2];
                        AppCompatImageButton imageButton3 = (AppCompatImageButton) bindings[3];
                        CommonFileItemBinding fileItem1 = (CommonFileItemBinding) bindings[1];
                        // Constructor order is the two image buttons in slots 2 and 3, then the
                        // nested file-item binding.
                        FileItemMenuBinding binding = new FileItemMenuBinding(null, view, imageButton2, imageButton3, fileItem1);
                        binding.mDirtyFlags = -1L;
                        // This runs after construction because itemInfo is filled by the
                        // constructor. setContainedBinding links the nested binding to this one as
                        // its container, so pending work on the inner binding is driven through
                        // the outer binding.
                        binding.setContainedBinding(binding.itemInfo);
                        ((LinearLayoutCompat) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_cloud_document is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSCOLOR: {
                    if ("layout/item_tools_color_0".equals(tag)) {
                        // item_tools_color is built from the root view alone.
                        return new ItemToolsColorBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_color is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSDOCUMENTPICK: {
                    if ("layout/item_tools_document_pick_0".equals(tag)) {
                        // Three slots. ItemFileBinding.sIncludes makes slot 1 a nested
                        // CommonFileItemBinding, the same file-item layout that
                        // item_cloud_document and item_tools_merge_pdf include.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 3, ItemFileBinding.sIncludes, ItemFileBinding.sViewsWithIds);
                        CommonFileItemBinding fileItem1 = (CommonFileItemBinding) bindings[1];
                        AppCompatImageView imageView2 = (AppCompatImageView) bindings[2];
                        ItemFileBinding binding = new ItemFileBinding(null, view, fileItem1, imageView2);
                        binding.mDirtyFlags = -1L;
                        // Links the included file-item binding to this one as its container, after
                        // the constructor has set includedItem.
                        binding.setContainedBinding(binding.includedItem);
                        ((LinearLayoutCompat) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_document_pick is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSFONT: {
                    if ("layout/item_tools_font_0".equals(tag)) {
                        // item_tools_font maps to FontButtonBindingImpl, which takes only the root
                        // view.
                        return new FontButtonBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_font is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSIMAGERESULT: {
                    if ("layout/item_tools_image_result_0".equals(tag)) {
                        // Five slots. The root in slot 0 is a LinearLayoutCompat, and the
                        // constructor takes the button and the image first, then the text views in
                        // slot order 3, 2.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 5, null, ShareItemBindingImpl.sViewsWithIds);
                        MaterialButton button4 = (MaterialButton) bindings[4];
                        ShapeableImageView imageView1 = (ShapeableImageView) bindings[1];
                        AppCompatTextView textView3 = (AppCompatTextView) bindings[3];
                        AppCompatTextView textView2 = (AppCompatTextView) bindings[2];
                        ShareItemBindingImpl binding = new ShareItemBindingImpl(null, view, button4, imageView1, textView3, textView2);
                        binding.dirtyFlags = -1L;
                        ((LinearLayoutCompat) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_image_result is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSMANAGEPAGE: {
                    if ("layout/item_tools_manage_page_0".equals(tag)) {
                        // Seven slots, indices 0 through 6. The root is a MaterialCardView in slot
                        // 0, and the image buttons go to the constructor in slot order 4, 6, 5.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 7, null, ToolsManagePageBindingImpl.viewIdMap);
                        AppCompatImageButton imageButton4 = (AppCompatImageButton) bindings[4];
                        AppCompatImageButton imageButton6 = (AppCompatImageButton) bindings[6];
                        AppCompatImageButton imageButton5 = (AppCompatImageButton) bindings[5];
                        FrameLayout pageFrame1 = (FrameLayout) bindings[1];
                        AppCompatImageView imageView2 = (AppCompatImageView) bindings[2];
                        MaterialTextView textView3 = (MaterialTextView) bindings[3];
                        ToolsManagePageBindingImpl binding = new ToolsManagePageBindingImpl(null, view, imageButton4, imageButton6, imageButton5, imageView2, textView3);
                        binding.dirtyFlags = -1L;
                        ((MaterialCardView) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_manage_page is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSMERGEPDF: {
                    if ("layout/item_tools_merge_pdf_0".equals(tag)) {
                        // Four slots. MergePdfItemBindingImpl.sIncludes turns slot 1 into a nested
                        // CommonFileItemBinding, and the two image views from slots 3 and 2 follow
                        // it.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 4, MergePdfItemBindingImpl.sIncludes, MergePdfItemBindingImpl.sViewsWithIds);
                        CommonFileItemBinding fileItem1 = (CommonFileItemBinding) bindings[1];
                        AppCompatImageView imageView3 = (AppCompatImageView) bindings[3];
                        AppCompatImageView imageView2 = (AppCompatImageView) bindings[2];
                        MergePdfItemBindingImpl binding = new MergePdfItemBindingImpl(null, view, fileItem1, imageView3, imageView2);
                        binding.mDirtyFlags = -1L;
                        // Links the nested thumbnail binding, set by the constructor, to this
                        // binding as its container.
                        binding.setContainedBinding(binding.thumbnailInclude);
                        ((LinearLayoutCompat) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_merge_pdf is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSPAGEPICK: {
                    if ("layout/item_tools_page_pick_0".equals(tag)) {
                        // Five slots. The ShapeableImageView in slot 2 and the AppCompatImageView
                        // in slot 3 are passed as 3 then 2.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 5, null, PageThumbBindingImpl.viewIndices);
                        FrameLayout pageFrame1 = (FrameLayout) bindings[1];
                        AppCompatImageView imageView3 = (AppCompatImageView) bindings[3];
                        ShapeableImageView imageView2 = (ShapeableImageView) bindings[2];
                        MaterialTextView textView4 = (MaterialTextView) bindings[4];
                        PageThumbBindingImpl binding = new PageThumbBindingImpl(null, view, imageView3, imageView2, textView4);
                        binding.dirtyFlags = -1L;
                        ((LinearLayoutCompat) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_page_pick is invalid. Received: ", tag));
                }
                case  LAYOUT_ITEMTOOLSWATERMARK: {
                    if ("layout/item_tools_watermark_0".equals(tag)) {
                        // item_tools_watermark is built from the root view alone.
                        return new WatermarkItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for item_tools_watermark is invalid. Received: ", tag));
                }
                case  LAYOUT_LAYOUTCLOUDEMPTYDOCUMENT: {
                    if ("layout/layout_cloud_empty_document_0".equals(tag)) {
                        // Two slots: the LinearLayoutCompat root and the MaterialButton in slot 1,
                        // which is the only view the constructor takes.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 2, null, CloudUploadBinding.sViewsWithIds);
                        MaterialButton button1 = (MaterialButton) bindings[1];
                        CloudUploadBinding binding = new CloudUploadBinding(null, view, button1);
                        binding.mDirtyFlags = -1L;
                        ((LinearLayoutCompat) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for layout_cloud_empty_document is invalid. Received: ", tag));
                }
                case  LAYOUT_LAYOUTCOMMONFILEITEM: {
                    if ("layout/layout_common_file_item_0".equals(tag)) {
                        // Five slots. The constructor receives the text views in slot order 2, 3,
                        // 4, even though the locals above are read as 3, 2, 4. All three are
                        // AppCompatTextView, so the argument order alone decides which label shows
                        // which value.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 5, null, CommonFileItemBindingImpl.sViewsWithIds);
                        AppCompatImageView imageView1 = (AppCompatImageView) bindings[1];
                        AppCompatTextView textView3 = (AppCompatTextView) bindings[3];
                        AppCompatTextView textView2 = (AppCompatTextView) bindings[2];
                        AppCompatTextView textView4 = (AppCompatTextView) bindings[4];
                        CommonFileItemBindingImpl binding = new CommonFileItemBindingImpl(null, view, imageView1, textView2, textView3, textView4);
                        binding.mDirtyFlags = -1L;
                        ((LinearLayoutCompat) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for layout_common_file_item is invalid. Received: ", tag));
                }
                case  LAYOUT_NATIVEBANNER: {
                    if ("layout/native_banner_0".equals(tag)) {
                        // Same single-slot form as ad_viewer_list_item: the TemplateView is the
                        // root itself.
                        TemplateView templateView0 = (TemplateView) BindingMaps.mapBindings(null, view, 1, null, null)[0];
                        NativeBannerBindingImpl binding = new NativeBannerBindingImpl(null, view, templateView0);
                        binding.dirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for native_banner is invalid. Received: ", tag));
                }
                case  LAYOUT_POPUPENTERFILENAME: {
                    if ("layout/popup_enter_file_name_0".equals(tag)) {
                        // Six slots. The constructor takes the two buttons, the TextInputEditText
                        // and its TextInputLayout, but not the title in slot 1.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 6, null, PopupEnterFileNameBindingImpl.sViewsWithIds);
                        MaterialButton button4 = (MaterialButton) bindings[4];
                        MaterialButton button5 = (MaterialButton) bindings[5];
                        TextInputEditText editText3 = (TextInputEditText) bindings[3];
                        TextInputLayout inputLayout2 = (TextInputLayout) bindings[2];
                        MaterialTextView textView1 = (MaterialTextView) bindings[1];
                        PopupEnterFileNameBindingImpl binding = new PopupEnterFileNameBindingImpl(null, view, button4, button5, editText3, inputLayout2);
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for popup_enter_file_name is invalid. Received: ", tag));
                }
                case  LAYOUT_POPUPEXITACTIONWARNING: {
                    if ("layout/popup_exit_action_warning_0".equals(tag)) {
                        // Five slots. The constructor takes only the buttons in slots 3 and 4. The
                        // two MaterialTextView slots are still cast, so they must keep that type.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 5, null, ExitWarningPopupBindingImpl.sViewsWithIds);
                        MaterialButton button3 = (MaterialButton) bindings[3];
                        MaterialButton button4 = (MaterialButton) bindings[4];
                        MaterialTextView textView2 = (MaterialTextView) bindings[2];
                        MaterialTextView textView1 = (MaterialTextView) bindings[1];
                        ExitWarningPopupBindingImpl binding = new ExitWarningPopupBindingImpl(null, view, button3, button4);
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for popup_exit_action_warning is invalid. Received: ", tag));
                }
                case  LAYOUT_RECYCLERNATIVEADITEM: {
                    if ("layout/recycler_native_ad_item_0".equals(tag)) {
                        // recycler_native_ad_item is built from the root view alone.
                        return new RecyclerNativeAdItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for recycler_native_ad_item is invalid. Received: ", tag));
                }
                case  LAYOUT_RENAMEDIALOG: {
                    if ("layout/rename_dialog_0".equals(tag)) {
                        // Five slots. The LinearLayout root in slot 0 loses its tag below. The two
                        // AppCompatButton arguments are passed in slot order 3, 4.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 5, null, RenameDialogBindingImpl.sViewsWithIds);
                        AppCompatButton button3 = (AppCompatButton) bindings[3];
                        AppCompatButton button4 = (AppCompatButton) bindings[4];
                        EditText editText2 = (EditText) bindings[2];
                        TextView textView1 = (TextView) bindings[1];
                        RenameDialogBindingImpl binding = new RenameDialogBindingImpl(null, view, button3, button4, editText2, textView1);
                        binding.mDirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for rename_dialog is invalid. Received: ", tag));
                }
                case  LAYOUT_SEARCHACTIVITY: {
                    if ("layout/search_activity_0".equals(tag)) {
                        // Three slots. The root LinearLayout in slot 0 is passed to the
                        // constructor and also reached through getRoot to clear its tag.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 3, null, ToolbarContentBindingImpl.sViewsWithIds);
                        FrameLayout frameLayout2 = (FrameLayout) bindings[2];
                        LinearLayout linearLayout0 = (LinearLayout) bindings[0];
                        Toolbar toolbar1 = (Toolbar) bindings[1];
                        ToolbarContentBindingImpl binding = new ToolbarContentBindingImpl(null, view, frameLayout2, linearLayout0, toolbar1);
                        binding.dirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for search_activity is invalid. Received: ", tag));
                }
                case  LAYOUT_SHIMERLAYOUTRECYCLERNATIVE: {
                    if ("layout/shimer_layout_recycler_native_0".equals(tag)) {
                        // Seven slots. The constructor takes four plain View placeholders in slot
                        // order 5, 6, 1, 4. All share one type, so their order matters.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 7, null, NativeAdBindingImpl.sViewsWithIds);
                        View view5 = (View) bindings[5];
                        View view6 = (View) bindings[6];
                        View view1 = (View) bindings[1];
                        CardView cardView3 = (CardView) bindings[3];
                        CardView cardView2 = (CardView) bindings[2];
                        View view4 = (View) bindings[4];
                        NativeAdBindingImpl binding = new NativeAdBindingImpl(null, view, view5, view6, view1, view4);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for shimer_layout_recycler_native is invalid. Received: ", tag));
                }
                case  LAYOUT_SHIMERNATIVELIST: {
                    if ("layout/shimer_native_list_0".equals(tag)) {
                        // Seven slots. The CardView in slot 0 is the root, and the constructor
                        // receives it along with the View placeholders from slots 4, 5 and 6.
                        Object[] bindings = BindingMaps.mapBindings(null, view, 7, null, ShimmerNativeListBindingImpl.viewIdMap);
                        View view4 = (View) bindings[4];
                        View view5 = (View) bindings[5];
                        CardView cardView3 = (CardView) bindings[3];
                        CardView cardView0 = (CardView) bindings[0];
                        TemplateView templateView1 = (TemplateView) bindings[1];
                        ShimmerFrameLayout shimmerLayout2 = (ShimmerFrameLayout) bindings[2];
                        View view6 = (View) bindings[6];
                        ShimmerNativeListBindingImpl binding = new ShimmerNativeListBindingImpl(null, view, view4, view5, cardView0, view6);
                        binding.dirtyFlags = -1L;
                        binding.getRoot().setTag(null);
                        binding.setRootTag(view);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException(MessageUtil.concat("The tag for shimer_native_list is invalid. Received: ", tag));
                }
            }
        }
        // Reached only when layoutId is missing from layoutIds, since each registered number has a
        // case that returns or throws. The null lets the data binding framework try the mappers
        // listed in collectDependencies.
        return null;
    }

    /**
     * Covers layouts that inflate to several root views. After the empty-array guard and the tag
     * check on the first view, every path returns null, so no layout is bound from multiple roots
     * here. The only exception thrown is for a registered layout whose first view has no tag.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent mapper, View[] views, int layoutId) {
        // With an empty array there is no first view to read a tag from, so the method returns
        // before views[0] could throw ArrayIndexOutOfBoundsException.
        if(views.length == 0) {
            return null;
        }
        // The same translation as in the single-view method. An unregistered id gives 0, which
        // skips the tag check.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the remaining views in the array are never looked
            // at.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a tag string to a layout id. It reads only LayoutIdMap.layoutIds and
     * never touches the layoutIds table of this class.
     */
    @Override
    public final int getLayoutId(String tag) {
        // The lookup goes through LayoutIdMap.layoutIds. A tag that is not present gives 0 instead
        // of null, and callers treat 0 as unknown.
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        // The Integer is unboxed only on the non-null branch, so a missing key never causes a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The app's layouts declare no variables, so BR._all (0) is the only id with a name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // For example, 0 gives "_all", while 1 or any other id gives null.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Lists the other mappers the framework consults for layouts this class returns null for. Each
     * call builds a new list with new mapper instances.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // An initial capacity of 4 matches the four adds that follow.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        // The first entry is the base-adapter mapper from the AndroidX data binding library; the
        // next three belong to library modules the app links against.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ixronia.base.ui.binding.DataBinderMapperImpl());
        result.add(new com.ixronia.mediapicker.DataBinderMapperImpl());
        result.add(new mu.bruno.lib.DataBinderMapperImpl());
        return result;
    }
}
