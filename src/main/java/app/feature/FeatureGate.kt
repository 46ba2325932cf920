/*
 * Default gate that reports every feature as enabled for any AppConfig.
 */
package app.feature

import com.sysafen.ezteditor.core.common.AppConfig

interface FeatureGate {
    fun enabled(config: AppConfig) = true
}
