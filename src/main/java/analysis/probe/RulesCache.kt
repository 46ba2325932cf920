/*
 * Bundles a set of compiled rules with a source string and a locale tag.
 */
package analysis.probe

data class RulesCache(
    val source: String,
    val localeTag: String,
    val rules: CompiledRules
)
