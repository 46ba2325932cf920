package com.sysafen.ezteditor.core.common

/**
 * Mô hình offer dùng chung để hiển thị thông điệp "mở khóa bằng rewarded ad".
 */
data class RewardOffer(
    val feature: String,
    val placement: String,
    val title: String,
    val body: String,
    val rewardLabel: String,
    val durationSeconds: Long
) {
    /**
     * A zero or negative duration means the offer is not a timed pass.
     */
    val isTimePass: Boolean get() = durationSeconds > 0L
}
