/*
 * Maps a feature key string to a fixed set of Android resource ids (illustration drawable, accent
 * color, title and body strings, three benefit strings) for styling a rewarded-unlock screen. The
 * constructor is private, so every instance comes from one of the six branches of the companion
 * factory. Five keys have their own set. Any other key falls back to a generic set, which reuses
 * the accent color of "save_conversion". The ids are not resolved here, so callers must resolve
 * them against a Context.
 */
package com.sysafen.ezteditor.core.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Each property is a raw resource id, and the annotations mark which resource type it must be.
 * Every branch fills benefits with exactly three string ids.
 */
internal class RewardedUnlockTheme private constructor(
    @param:DrawableRes val illustration: Int,
    @param:ColorRes val accent: Int,
    @param:StringRes val title: Int,
    @param:StringRes val body: Int,
    val benefits: List<Int>,
) {
    companion object {
        /**
         * Matching is exact and case-sensitive, so "Smart_Output" misses the first branch and gets
         * the generic theme. Each call builds a new instance.
         */
        fun of(feature: String): RewardedUnlockTheme = when (feature) {
            "smart_output" -> RewardedUnlockTheme(
                illustration = R.drawable.ic_reward_smart,
                accent = R.color.reward_smart,
                title = R.string.rewarded_smart_output_title,
                body = R.string.rewarded_smart_output_body,
                benefits = listOf(R.string.rewarded_smart_output_benefit_1, R.string.rewarded_smart_output_benefit_2, R.string.rewarded_smart_output_benefit_3),
            )
            "save_conversion" -> RewardedUnlockTheme(
                illustration = R.drawable.ic_reward_save,
                accent = R.color.reward_convert,
                title = R.string.rewarded_save_conversion_title,
                body = R.string.rewarded_save_conversion_body,
                benefits = listOf(R.string.rewarded_save_conversion_benefit_1, R.string.rewarded_save_conversion_benefit_2, R.string.rewarded_save_conversion_benefit_3),
            )
            "batch_conversion" -> RewardedUnlockTheme(
                illustration = R.drawable.ic_reward_batch,
                accent = R.color.reward_batch,
                title = R.string.rewarded_batch_title,
                body = R.string.rewarded_batch_body,
                benefits = listOf(R.string.rewarded_batch_benefit_1, R.string.rewarded_batch_benefit_2, R.string.rewarded_batch_benefit_3),
            )
            "signed_export" -> RewardedUnlockTheme(
                illustration = R.drawable.ic_reward_signed,
                accent = R.color.reward_signed,
                title = R.string.rewarded_signed_title,
                body = R.string.rewarded_signed_body,
                benefits = listOf(R.string.rewarded_signed_benefit_1, R.string.rewarded_signed_benefit_2, R.string.rewarded_signed_benefit_3),
            )
            "document_security" -> RewardedUnlockTheme(
                illustration = R.drawable.ic_reward_security,
                accent = R.color.reward_security,
                title = R.string.rewarded_security_title,
                body = R.string.rewarded_security_body,
                benefits = listOf(R.string.rewarded_security_benefit_1, R.string.rewarded_security_benefit_2, R.string.rewarded_security_benefit_3),
            )
            else -> RewardedUnlockTheme(
                illustration = R.drawable.ic_reward_generic,
                accent = R.color.reward_convert,
                title = R.string.rewarded_generic_title,
                body = R.string.rewarded_generic_body,
                benefits = listOf(R.string.rewarded_generic_benefit_1, R.string.rewarded_generic_benefit_2, R.string.rewarded_generic_benefit_3),
            )
        }
    }
}
