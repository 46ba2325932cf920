/*
 * Builds a lookup from string keys of the form "layout/<name>_0" to the matching layout resource
 * ids, once, during class initialization. The keys are fixed text, so a lookup succeeds only when
 * the caller builds exactly the same string, including the "layout/" prefix and the "_0" suffix.
 */
package app.callbacks;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.HashMap;

public abstract class LayoutIdMap {
    /**
     * The map is filled entirely in the static block. get returns null for an unknown key, and
     * unboxing that null into an int throws NullPointerException.
     */
    public static final HashMap<String, Integer> layoutIds;

    static {
        // An initial capacity of 69 makes HashMap size its table to 128 buckets, the next power of
        // two. Its resize threshold is then 128 × 0.75 = 96, so the 69 entries below are added
        // without any rehash.
        HashMap hashMap = new HashMap(69);
        // The field is assigned before the puts. Because class initialization finishes this whole
        // block before other threads can use the class, readers from other threads see every
        // entry.
        layoutIds = hashMap;
        // Each key is "layout/" plus the resource name plus "_0". For example,
        // "layout/activity_app_0" maps to R.layout.activity_app, while "layout/activity_app2_0" is
        // a separate key for activity_app2.
        hashMap.put("layout/activity_app_0", R.layout.activity_app);
        hashMap.put("layout/activity_app2_0", R.layout.activity_app2);
        hashMap.put("layout/activity_app_handle_0", R.layout.activity_app_handle);
        hashMap.put("layout/activity_cloud_auth_0", R.layout.activity_cloud_auth);
        hashMap.put("layout/activity_cloud_intro_0", R.layout.activity_cloud_intro);
        hashMap.put("layout/activity_cloud_manager_0", R.layout.activity_cloud_manager);
        hashMap.put("layout/activity_convert_0", R.layout.activity_convert);
        hashMap.put("layout/activity_convert_result_0", R.layout.activity_convert_result);
        hashMap.put("layout/activity_document_pick_0", R.layout.activity_document_pick);
        hashMap.put("layout/activity_hancom_doc_0", R.layout.activity_hancom_doc);
        hashMap.put("layout/activity_image_picker_0", R.layout.activity_image_picker);
        hashMap.put("layout/activity_language_0", R.layout.activity_language);
        hashMap.put("layout/activity_main_v3_0", R.layout.activity_main_v3);
        hashMap.put("layout/activity_process_done_0", R.layout.activity_process_done);
        hashMap.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
        hashMap.put("layout/activity_tools_add_page_number_0", R.layout.activity_tools_add_page_number);
        hashMap.put("layout/activity_tools_add_watermark_0", R.layout.activity_tools_add_watermark);
        hashMap.put("layout/activity_tools_manage_page_0", R.layout.activity_tools_manage_page);
        hashMap.put("layout/activity_tools_merge_pdf_0", R.layout.activity_tools_merge_pdf);
        hashMap.put("layout/activity_tools_page_pdf_pick_0", R.layout.activity_tools_page_pdf_pick);
        // Entries run in alphabetical order of resource name. Every key is distinct, and a put
        // with an existing key would replace the earlier id instead of adding a second entry.
        hashMap.put("layout/ad_viewer_list_item_0", R.layout.ad_viewer_list_item);
        hashMap.put("layout/bottom_sheet_is_more_ads_0", R.layout.bottom_sheet_is_more_ads);
        hashMap.put("layout/confirmation_dialog_0", R.layout.confirmation_dialog);
        hashMap.put("layout/custom_ratebar_0", R.layout.custom_ratebar);
        hashMap.put("layout/details_dialog_0", R.layout.details_dialog);
        hashMap.put("layout/dialog_goto_page_0", R.layout.dialog_goto_page);
        hashMap.put("layout/dialog_limited_time_promotion_0", R.layout.dialog_limited_time_promotion);
        hashMap.put("layout/dialog_menu_0", R.layout.dialog_menu);
        hashMap.put("layout/dialog_pdf_reflow_0", R.layout.dialog_pdf_reflow);
        hashMap.put("layout/dialog_sort_0", R.layout.dialog_sort);
        hashMap.put("layout/fragment_all_file_0", R.layout.fragment_all_file);
        hashMap.put("layout/fragment_cloud_auth_forgot_password_0", R.layout.fragment_cloud_auth_forgot_password);
        // Each of the four forgot-password steps has its own key and layout, separate from the
        // base forgot-password layout above.
        hashMap.put("layout/fragment_cloud_auth_forgot_password_step_1_0", R.layout.fragment_cloud_auth_forgot_password_step_1);
        hashMap.put("layout/fragment_cloud_auth_forgot_password_step_2_0", R.layout.fragment_cloud_auth_forgot_password_step_2);
        hashMap.put("layout/fragment_cloud_auth_forgot_password_step_3_0", R.layout.fragment_cloud_auth_forgot_password_step_3);
        hashMap.put("layout/fragment_cloud_auth_forgot_password_step_4_0", R.layout.fragment_cloud_auth_forgot_password_step_4);
        hashMap.put("layout/fragment_cloud_auth_login_0", R.layout.fragment_cloud_auth_login);
        hashMap.put("layout/fragment_cloud_auth_signup_0", R.layout.fragment_cloud_auth_signup);
        hashMap.put("layout/fragment_discover_0", R.layout.fragment_discover);
        hashMap.put("layout/fragment_favorite_0", R.layout.fragment_favorite);
        hashMap.put("layout/fragment_home_0", R.layout.fragment_home);
        hashMap.put("layout/fragment_pdf_files_0", R.layout.fragment_pdf_files);
        hashMap.put("layout/fragment_recent_0", R.layout.fragment_recent);
        hashMap.put("layout/fragment_search_file_pdf_0", R.layout.fragment_search_file_pdf);
        hashMap.put("layout/fragment_tools_add_watermark_tab_basic_0", R.layout.fragment_tools_add_watermark_tab_basic);
        hashMap.put("layout/fragment_tools_add_watermark_tab_custom_0", R.layout.fragment_tools_add_watermark_tab_custom);
        hashMap.put("layout/fragment_tools_crop_image_0", R.layout.fragment_tools_crop_image);
        hashMap.put("layout/fragment_tools_image_result_0", R.layout.fragment_tools_image_result);
        hashMap.put("layout/fragment_tools_pdf_result_0", R.layout.fragment_tools_pdf_result);
        hashMap.put("layout/item_camera_0", R.layout.item_camera);
        hashMap.put("layout/item_cloud_document_0", R.layout.item_cloud_document);
        hashMap.put("layout/item_tools_color_0", R.layout.item_tools_color);
        hashMap.put("layout/item_tools_document_pick_0", R.layout.item_tools_document_pick);
        hashMap.put("layout/item_tools_font_0", R.layout.item_tools_font);
        hashMap.put("layout/item_tools_image_result_0", R.layout.item_tools_image_result);
        hashMap.put("layout/item_tools_manage_page_0", R.layout.item_tools_manage_page);
        hashMap.put("layout/item_tools_merge_pdf_0", R.layout.item_tools_merge_pdf);
        hashMap.put("layout/item_tools_page_pick_0", R.layout.item_tools_page_pick);
        hashMap.put("layout/item_tools_watermark_0", R.layout.item_tools_watermark);
        hashMap.put("layout/layout_cloud_empty_document_0", R.layout.layout_cloud_empty_document);
        hashMap.put("layout/layout_common_file_item_0", R.layout.layout_common_file_item);
        // Ad and shimmer layouts such as native_banner and recycler_native_ad_item are keyed the
        // same way as activity and fragment layouts. The map does not group layouts by kind.
        hashMap.put("layout/native_banner_0", R.layout.native_banner);
        hashMap.put("layout/popup_enter_file_name_0", R.layout.popup_enter_file_name);
        hashMap.put("layout/popup_exit_action_warning_0", R.layout.popup_exit_action_warning);
        hashMap.put("layout/recycler_native_ad_item_0", R.layout.recycler_native_ad_item);
        hashMap.put("layout/rename_dialog_0", R.layout.rename_dialog);
        hashMap.put("layout/search_activity_0", R.layout.search_activity);
        hashMap.put("layout/shimer_layout_recycler_native_0", R.layout.shimer_layout_recycler_native);
        // This is the 69th and last entry, matching the capacity passed to the constructor.
        hashMap.put("layout/shimer_native_list_0", R.layout.shimer_native_list);
    }
}
