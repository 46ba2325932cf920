/*
 * Two-page FragmentPagerAdapter serving one of two tab sets chosen by kind. Kind 0 pairs a text
 * watermark fragment with an image one and takes its titles from the watermark activity. Any other
 * kind pairs a media tab with an album tab and takes its titles from a host fragment. Target must
 * match kind, because each branch casts it.
 */
package app.pdf.callbacks;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;

import com.ixronia.mediapicker.fragment.AlbumTabFragment;
import com.ixronia.mediapicker.fragment.MediaTabFragment;

import app.pdf.home.WatermarkImageFragment;
import app.pdf.home.WatermarkTextFragment;

public final class WatermarkPagerAdapter extends FragmentPagerAdapter {
    public final int kind;
    public final Object target;

    public WatermarkPagerAdapter(Object target, FragmentManager fragmentManager, int kind) {
        super(fragmentManager);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int getCount() {
        switch (this.kind) {
            case 0:
                // Both kinds have exactly two pages, so getItem and getPageTitle test only for
                // position 0 and treat any other position as the second page.
                return 2;
            default:
                return 2;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.kind) {
            case 0:
                if (position == 0) {
                    return new WatermarkTextFragment();
                }
                return new WatermarkImageFragment();
            default:
                if (position == 0) {
                    return new MediaTabFragment();
                }
                return new AlbumTabFragment();
        }
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        switch (this.kind) {
            case 0: {
                // Throws ClassCastException if target is not the watermark activity.
                Context context = (AddWatermarkActivity) this.target;
                if (position == 0) {
                    return context.getString(R.string.f_add_watermark__txt_custom);
                }
                return context.getString(R.string.f_add_watermark__txt_basic);
            }
            default: {
                // Throws ClassCastException if target is not a Fragment.
                Fragment fragment = (Fragment) this.target;
                if (position == 0) {
                    return fragment.getString(R.string.mp_media);
                }
                return fragment.getString(R.string.mp_album);
            }
        }
    }
}
