package app.filters

import adlisteners.AdBase
import app.annotation.PageBlock
import app.render.ContentLayer
import render.shapes.BaseShape
import java.util.function.Predicate

/**
 * Filters by kind: kind 4 keeps the ads of AdSdkManager's registry that are ad slots; kind 6 keeps
 * the non-empty words of a file name that the file search compares with its query; kinds 1, 7
 * and 8 pick the child elements of a laid-out paragraph (render.factory.TableRenderer): 1 the
 * visible ones, 7 the drawn shapes, 8 a shape that flows with the text; kinds 2 and 3 pick the
 * drawn layers of a paragraph (app.layout.FlowNode): 2 the layers, 3 a layer that flows with the text.
 */
class PredicateFactory(val kind: Int) : Predicate<Any?> {
    override fun test(t: Any?): Boolean {
        return when (kind) {
            1 -> (t as PageBlock).state.visible
            2 -> t is ContentLayer
            3 -> !(t as ContentLayer).isFloating()
            4 -> t is AdBase
            6 -> (t as String).isNotEmpty()
            7 -> t is BaseShape
            8 -> !(t as BaseShape).isFloating()
            else -> false
        }
    }
}
