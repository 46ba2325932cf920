/*
 * Acts as a page-change listener for both ViewPager2 and the older ViewPager. The type selects
 * what each event does, and target holds the object it acts on. Type 0 passes every event on to a
 * list of ViewPager2 callbacks, and the no-argument constructor sets up that case. The other types
 * each react to one event: type 5 to scrolling, and types 1 to 4 to page selection. Those update
 * feature text on a purchase screen, the selection in a filter list, or a photo filter screen.
 * Events with no branch for the current type are ignored.
 */
package app.ui.pager

import android.view.View
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseBlueActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.V5PurchaseActivity
import app.dots.DotsState
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.pageedit.FilterController
import app.pageedit.PhotoFilterFragment
import java.util.ArrayList
import java.util.ConcurrentModificationException

/**
 * target must match type: a callback list for 0, and for the other types the activity, controller,
 * fragment or dots state that the branch casts to on each event.
 */
class PagerCallbackDispatcher(val target: Any?, val type: Int) :
    OnPageChangeCallback(), androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    /**
     * Builds a type 0 dispatcher over an empty list with initial capacity three. Callbacks reach
     * it by being added to target.
     */
    constructor() : this(ArrayList<OnPageChangeCallback>(3), 0)

    override fun onPageScrollStateChanged(i: Int) {
        when (type) {
            0 -> {
                try {
                    val callbacks = target as ArrayList<*>
                    // The size is read once and callbacks are reached by index, so dispatch
                    // follows list order. A ConcurrentModificationException raised during dispatch
                    // is rethrown as IllegalStateException.
                    val size = callbacks.size
                    for (index in 0 until size) {
                        (callbacks[index] as OnPageChangeCallback).onPageScrollStateChanged(i)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }
        }
    }

    override fun onPageScrolled(i: Int, f: Float, i2: Int) {
        when (type) {
            0 -> {
                try {
                    val callbacks = target as ArrayList<*>
                    val size = callbacks.size
                    for (index in 0 until size) {
                        (callbacks[index] as OnPageChangeCallback).onPageScrolled(
                            i,
                            f,
                            i2
                        )
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }

            // DotsState takes the offset first and the position second, the reverse of the
            // listener's order. The pixel offset i2 is not passed on.
            5 -> {
                (target as DotsState).onPageScrolled(
                    f,
                    i
                )
            }
        }
    }

    override fun onPageSelected(i: Int) {
        when (type) {
            0 -> {
                try {
                    val callbacks = target as ArrayList<*>
                    val size = callbacks.size
                    for (index in 0 until size) {
                        (callbacks[index] as OnPageChangeCallback).onPageSelected(i)
                    }
                } catch (e: ConcurrentModificationException) {
                    throw IllegalStateException(
                        "Adding and removing callbacks during dispatch to callbacks is not supported",
                        e
                    )
                }
            }

            1 -> {
                // Positions wrap every four pages. Position 6 gives 6 % 4 = 2, so the pager is
                // moved to item 2 and the edit-PDF text is shown.
                val focusMatcher = i % 4
                val v4PurchaseBluInfoActivity = target as V4PurchaseBlueActivity
                // The pager is moved to the wrapped index before the feature text changes.
                v4PurchaseBluInfoActivity.binding.viewPager.setCurrentItem(focusMatcher)
                if (focusMatcher != 0) {
                    if (focusMatcher != 1) {
                        if (focusMatcher != 2) {
                            // Only remainders 0 to 3 set text. A negative position gives a
                            // negative remainder, which matches no branch and leaves the previous
                            // text in place.
                            if (focusMatcher == 3) {
                                v4PurchaseBluInfoActivity.binding.tvFeature.setText(
                                    v4PurchaseBluInfoActivity.getString(
                                        R.string.smart_ai_assistant
                                    )
                                )
                            }
                        } else {
                            v4PurchaseBluInfoActivity.binding.tvFeature.setText(v4PurchaseBluInfoActivity.getString(
                                R.string.edit_pdf_pro))
                        }
                    } else {
                        v4PurchaseBluInfoActivity.binding.tvFeature.setText(v4PurchaseBluInfoActivity.getString(
                            R.string.remove_all_ads))
                    }
                } else {
                    v4PurchaseBluInfoActivity.binding.tvFeature.setText(v4PurchaseBluInfoActivity.getString(
                        R.string.read_all_formats))
                }
            }

            2 -> {
                val filterController = target as FilterController
                // While the controller is busy, a page selection does not move the adapter's
                // selected position, so the two can differ until a later selection.
                if (!filterController.isBusy) {
                    filterController.pageAdapter.setSelectedPosition(i)
                }
            }

            3 -> {
                val photoFilterFragment = target as PhotoFilterFragment
                // The filter list follows the new page's filter. The apply-to-all button is hidden
                // on every page change.
                photoFilterFragment.syncFilterAdapter(i)
                // binding!! throws NullPointerException if the fragment's binding is already null
                // when the page event arrives.
                val binding = photoFilterFragment.binding!!
                binding.btnVoice.setVisibility(View.GONE)
            }

            4 -> {
                val v5PurchaseInfoActivity = target as V5PurchaseActivity
                // Positions wrap every five pages. Position 7 gives 7 % 5 = 2, which shows the
                // conversion-tools text. Unlike type 1, this branch only changes text and does not
                // move the pager.
                val focusMatcher4 = i % 5
                if (focusMatcher4 != 0) {
                    if (focusMatcher4 != 1) {
                        if (focusMatcher4 != 2) {
                            if (focusMatcher4 != 3) {
                                if (focusMatcher4 == 4) {
                                    v5PurchaseInfoActivity.binding.tvFeature.setText(
                                        v5PurchaseInfoActivity.getString(
                                            R.string.fill_and_sign
                                        )
                                    )
                                }
                            } else {
                                v5PurchaseInfoActivity.binding.tvFeature.setText(
                                    v5PurchaseInfoActivity.getString(
                                        R.string.unlock_all_advanced_ai_tools
                                    )
                                )
                            }
                        } else {
                            v5PurchaseInfoActivity.binding.tvFeature.setText(v5PurchaseInfoActivity.getString(
                                R.string.pdf_conversion_tools))
                        }
                    } else {
                        v5PurchaseInfoActivity.binding.tvFeature.setText(v5PurchaseInfoActivity.getString(
                            R.string.edit_text_image_on_pdf))
                    }
                } else {
                    v5PurchaseInfoActivity.binding.tvFeature.setText(v5PurchaseInfoActivity.getString(
                        R.string.get_pro_access))
                }
            }
        }
    }

}
