/*
 * Holds one footer button's label, icon, premium-crown flag and click callback.
 */
package com.sysafen.ezteditor.feature.smartactions

import com.sysafen.ezteditor.core.ui.WebPrototypeIcon

private data class FooterAction(
    val label: String,
    val icon: WebPrototypeIcon,
    val premiumCrown: Boolean = false,
    val action: () -> Unit,
)
