package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.R
import com.sysafen.ezteditor.core.engine.BlankCaretTarget
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import java.text.BreakIterator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/* =========================================================================
 * 编辑器 ViewModel
 * ========================================================================= */

class EditorViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var session: EditorSession
    // 组字起点;退格等编辑动作会把它清空。
    var composingStart: DocPosition? = null
    var pendingBlankCaret: BlankCaretTarget? = null
    val _imageSel = MutableStateFlow<ImageSel?>(null)

    // 内联原地编辑:选区的锚点与焦点。
    lateinit var anchor: DocPosition
    lateinit var focus: DocPosition
    // 「光标前文本」,供 imeBackspace 取前一字素的字节长度。
    lateinit var textBeforeCache: String

    /** 拖图移动:平移到 (nx, ny),宽高不变。 */
    fun imageMoveTo(nx: Float, ny: Float) {
        val sel = _imageSel.value ?: return
        op { s ->
            val fs = floatArrayOf(nx, ny, sel.rect[2], sel.rect[3])
            commitImageGeometry(s, sel, fs, true)
        }
    }

    /** 原地替换图片。 */
    fun imageReplace(uri: Uri) {
        val sel = _imageSel.value
        if (sel == null || sel.isChart()) return
        op { s ->
            try {
                val cr = getApplication<Application>().contentResolver
                val data = withContext(Dispatchers.IO) {
                    cr.openInputStream(uri)?.use { it.readBytes() }
                } ?: return@op
                // 替换不做图片编辑,只校验可解码并读尺寸;无法解码的图不写入。
                val opt = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeByteArray(data, 0, data.size, opt)
                val bw = opt.outWidth
                val bh = opt.outHeight
                // When bounds decoding fails, the size stays non-positive, so undecodable bytes
                // are never written.
                if (bw <= 0 || bh <= 0) {
                    toast(str(R.string.ed_invalid_image), 5000)
                    return@op
                }
                // A 400×300 image gives 0.75, so a 200-wide rect becomes 150 high.
                val ctRatio = bh.toFloat() / bw
                // A null or unlisted MIME type is stored as png.
                val picExt = when (cr.getType(uri)) {
                    "image/jpeg", "image/jpg" -> "jpg"
                    "image/webp" -> "webp"
                    else -> "png"
                }
                val newW = maxOf(24f, sel.rect[2])    // 宽沿用原矩形(至少 24)、高按新图比例
                val newH = newW * ctRatio
                val batch = OpBatch()
                batch.replaceImage(sel.pos, data, picExt, newW, newH)
                s.apply(batch)
                reselectImage(s, sel)
            } catch (e: Throwable) {
                // Any read, decode or apply failure is shown as a toast, with "?" when there is no
                // message.
                toast(str(R.string.ed_open_fail, e.message ?: "?"))
            }
        }
    }

    /** 拖拽缩放:按新矩形 (x, y, 宽, 高) 提交。 */
    fun imageResizeTo(hx: Float, hy: Float, px: Float, py: Float) {
        val sel = _imageSel.value ?: return
        op { s ->
            val fs = floatArrayOf(hx, hy, px, py)
            commitImageGeometry(s, sel, fs, false)
        }
    }

    /** 旋转选中图。 */
    fun imageRotate(direction: Int) {
        val sel = _imageSel.value ?: return
        op { s ->
            val batch = OpBatch()
            batch.rotateImage(sel.pos, direction)
            s.apply(batch)
            reselectImage(s, sel)
        }
    }

    // =======================================================================
    //  内联原地编辑:对外 IME 入口
    // =======================================================================

    fun imeBackspace() {
        op { s ->
            _imageSel.value = null   // 清掉残留图片选中框
            composingStart = null    // 退格=编辑动作,组字告终,下次输入重新组段
            // 空槽键盘 = 立即消费的光标目标:退格也只设 selection,不删(无字可删)。
            pendingBlankCaret?.let { target ->
                pendingBlankCaret = null
                anchor = target.base
                focus = target.base
                s.setSelection(anchor, focus)
                refreshOverlays(s)
                return@op
            }
            if (hasRange()) {
                // 选区统一走一条 delete-range。
                val (a, b) = selRange()
                val batch = OpBatch()
                batch.deleteRange(a, b)
                s.apply(batch)
                // After a range delete the caret collapses to the range start.
                anchor = a
                focus = a
                s.setSelection(a, a)
            } else if (textBeforeCache.isNotEmpty()) {
                // 删光标前一个字素(取缓存字段就地算)
                val bi = BreakIterator.getCharacterInstance()
                bi.setText(textBeforeCache)
                bi.last()
                // Walking back one boundary from the end gives the start of the last grapheme, so
                // "a👍" yields 1 and the emoji is deleted whole. DONE falls back to 0.
                val prev = bi.previous().let { if (it == BreakIterator.DONE) 0 else it }
                val g = textBeforeCache.substring(prev)
                // The length is counted in UTF-8 bytes to match off: "é" deletes 2 bytes and "👍"
                // deletes 4.
                val delBytes = g.toByteArray(Charsets.UTF_8).size  // 精确删前一个字素,非估算
                // This is clamped at 0, so a cache longer than the paragraph offset cannot produce
                // a negative start.
                val st = (focus.off - delBytes).let { if (it < 0) 0 else it }  // off 为 UTF-8 字节偏移
                val newStart = focus.copy(off = st)
                val batch = OpBatch()
                batch.deleteRange(newStart, focus)
                s.apply(batch)
                anchor = newStart
                focus = newStart
                s.setSelection(newStart, newStart)
            } else {
                // This returns before the shared refreshOverlays call below.
                mergeBack(s, focus)   // 行首 → 与上一段并段
                return@op
            }
            refreshOverlays(s)
        }
    }

    /** IME commit:"\n" 走 imeEnter,其余走组字替换。 */
    fun imeCommit(text: String) {
        // Only an exact "\n" counts as Enter. Text that merely contains a newline goes to
        // replaceComposing.
        if (text == "\n") {
            imeEnter()
            return
        }
        op { s -> replaceComposing(s, text, true) }
    }

}
