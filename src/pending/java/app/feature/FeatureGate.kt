package app.feature

import config.AppConfig

/**
 * Defaults to enabled for any config unless an implementer overrides it.
 */
interface FeatureGate {
    fun enabled(config: AppConfig) = true
}
