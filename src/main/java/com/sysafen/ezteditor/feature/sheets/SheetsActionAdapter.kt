package com.sysafen.ezteditor.feature.sheets

import app.ads.AdDecision
import app.ads.DecisionCallback
import analysis.probe.EventType
import analysis.probe.Verdict

/**
 * Single-argument callback with two variants: passes a text result for [index] on to
 * [SheetsFragment], or maps a [Verdict] onto a [DecisionCallback] decision.
 */
class SheetsActionAdapter : (Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val index: Int
    @JvmField val target: Any

    constructor(index: Int, callback: DecisionCallback) {
        kind = 1
        this.index = index
        target = callback
    }

    constructor(fragment: SheetsFragment, index: Int) {
        kind = 0
        target = fragment
        this.index = index
    }

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // The rename prompt's text names sheet [index].
            0 -> return (target as SheetsFragment).viewModel.renameSheet(index, arg as String)
            else -> {
                val callback = target as DecisionCallback
                val verdict = arg as Verdict
                // A blocked verdict is retried while index < 1 and dropped after that.
                callback.onDecision(
                    if (verdict.action == EventType.BLOCK) {
                        if (index < 1) AdDecision.RETRY else AdDecision.DROP
                    } else {
                        AdDecision.PERMIT
                    }
                )
                return Unit
            }
        }
    }
}
