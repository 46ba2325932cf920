/*
 * Sends a click on the missing-font banner to its download or dismiss handler, passing the banner
 * and the clicked view. The kind given at construction picks the handler.
 */
package com.sysafen.ezteditor.core.ui;

import android.view.View;

public final class MissingFontBannerClickListener implements View.OnClickListener {
    public MissingFontBannerClickListener(MissingFontBannerView banner, int kind) {
        this.kind = kind;
        this.banner = banner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0: MissingFontBannerView.onDownloadClick(banner, view); break;
        // Every kind other than 0 dismisses.
        default: MissingFontBannerView.onDismissClick(banner, view); break;
        }
    }

    public final int kind;
    public final MissingFontBannerView banner;
}
