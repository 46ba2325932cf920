package com.sysafen.ezteditor.feature.slides

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The slides editing ribbon: one scrolling row of labelled tool buttons, each handing its action
 * to the [Listener] (the fragment). Hidden until the ribbon is opened.
 */
class SlidesRibbon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    interface Listener {
        fun onAlign(align: Int)
        fun onSlideBg()
        fun onDupSlide()
        fun onDeleteSlide()
        fun onOpenNotes()
        fun onPresent()
        fun onShapeFill()
        fun onShapeLine()
        fun onReorderShape(front: Boolean)
        fun onDupShape()
        fun onDeleteShape()
        fun onNewSlideMenu()
        fun onInsertTextbox()
        fun onInsertImage()
        fun onInsertShapeMenu()
        fun onToggleBullet()
        fun onFontMenu()
        fun onBold()
        fun onItalic()
        fun onUnderline()
        fun onStrike()
        fun onTextColor()
        fun onStepSize(delta: Int)
        fun onLineWidth(delta: Int)
        fun onPickTab(tab: String)
        fun onCloseRibbon()
    }

    var listener: Listener? = null
    private val row = LinearLayout(context)

    init {
        setBackgroundColor(Color.rgb(0xF5, 0xF5, 0xF5))
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        addView(row)
        // Labels in RibbonSupplier's kind order (24 is left alignment).
        val labels = arrayOf("Center", "Right", "Background", "Dup slide", "Delete slide", "Notes", "Present",
            "Fill", "Line", "Front", "Back", "Dup shape", "Delete shape", "New slide", "Text box", "Image",
            "Shape", "Bullets", "Font", "B", "I", "U", "S", "Color", "Left")
        labels.forEachIndexed { kind, label -> button(label, ToolbarClickListener(2, RibbonSupplier(this, kind))) }
        button("A+") { invokeStepSize(this, 1) }
        button("A-") { invokeStepSize(this, -1) }
        button("Line+") { invokeLineWidth(this, 1) }
        button("Line-") { invokeLineWidth(this, -1) }
        button("Close", RibbonClickListener(this, 1))
    }

    private fun button(label: String, click: View.OnClickListener) {
        val dp = resources.displayMetrics.density
        row.addView(TextView(context).apply {
            text = label
            setTextColor(Color.rgb(0x21, 0x21, 0x21))
            setPadding((12 * dp).toInt(), (10 * dp).toInt(), (12 * dp).toInt(), (10 * dp).toInt())
            setOnClickListener(click)
        })
    }

    companion object {
        @JvmStatic fun invokeAlignLeft(r: SlidesRibbon) = r.listener?.onAlign(0)
        @JvmStatic fun invokeAlignCenter(r: SlidesRibbon) = r.listener?.onAlign(1)
        @JvmStatic fun invokeAlignRight(r: SlidesRibbon) = r.listener?.onAlign(2)
        @JvmStatic fun invokeSlideBg(r: SlidesRibbon) = r.listener?.onSlideBg()
        @JvmStatic fun invokeDupSlide(r: SlidesRibbon) = r.listener?.onDupSlide()
        @JvmStatic fun invokeDeleteSlide(r: SlidesRibbon) = r.listener?.onDeleteSlide()
        @JvmStatic fun invokeOpenNotes(r: SlidesRibbon) = r.listener?.onOpenNotes()
        @JvmStatic fun invokePresent(r: SlidesRibbon) = r.listener?.onPresent()
        @JvmStatic fun invokeShapeFill(r: SlidesRibbon) = r.listener?.onShapeFill()
        @JvmStatic fun invokeShapeLine(r: SlidesRibbon) = r.listener?.onShapeLine()
        @JvmStatic fun invokeBringFront(r: SlidesRibbon) = r.listener?.onReorderShape(true)
        @JvmStatic fun invokeSendBack(r: SlidesRibbon) = r.listener?.onReorderShape(false)
        @JvmStatic fun invokeDupShape(r: SlidesRibbon) = r.listener?.onDupShape()
        @JvmStatic fun invokeDeleteShape(r: SlidesRibbon) = r.listener?.onDeleteShape()
        @JvmStatic fun invokeNewSlideMenu(r: SlidesRibbon) = r.listener?.onNewSlideMenu()
        @JvmStatic fun invokeInsertTextbox(r: SlidesRibbon) = r.listener?.onInsertTextbox()
        @JvmStatic fun invokeInsertImage(r: SlidesRibbon) = r.listener?.onInsertImage()
        @JvmStatic fun invokeInsertShapeMenu(r: SlidesRibbon) = r.listener?.onInsertShapeMenu()
        @JvmStatic fun invokeToggleBullet(r: SlidesRibbon) = r.listener?.onToggleBullet()
        @JvmStatic fun invokeFontMenu(r: SlidesRibbon) = r.listener?.onFontMenu()
        @JvmStatic fun invokeBold(r: SlidesRibbon) = r.listener?.onBold()
        @JvmStatic fun invokeItalic(r: SlidesRibbon) = r.listener?.onItalic()
        @JvmStatic fun invokeUnderline(r: SlidesRibbon) = r.listener?.onUnderline()
        @JvmStatic fun invokeStrike(r: SlidesRibbon) = r.listener?.onStrike()
        @JvmStatic fun invokeTextColor(r: SlidesRibbon) = r.listener?.onTextColor()
        @JvmStatic fun invokeStepSize(r: SlidesRibbon, delta: Int) = r.listener?.onStepSize(delta)
        @JvmStatic fun invokeLineWidth(r: SlidesRibbon, delta: Int) = r.listener?.onLineWidth(delta)
        @JvmStatic fun invokePickTab(r: SlidesRibbon, v: View) = r.listener?.onPickTab(v.tag?.toString().orEmpty())
        @JvmStatic fun invokeCloseRibbon(r: SlidesRibbon, v: View) = r.listener?.onCloseRibbon()
        @JvmStatic fun runChipAction(action: Function0<*>, v: View) { action.invoke() }
        @JvmStatic fun runRbButtonAction(action: Function0<*>, v: View) { action.invoke() }
    }
}
