package com.sysafen.ezteditor.feature.editor

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import com.sysafen.ezteditor.core.engine.DocPosition
import com.sysafen.ezteditor.core.engine.EditorSession
import com.sysafen.ezteditor.core.engine.OpBatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

class EditorViewModel(app: Application) : AndroidViewModel(app) {

    private var composingStart: DocPosition? = null

    /** IME 提交换行 → 按回车（删除选区、拆段、刷新 overlay、打断撤销组）。 */
    fun imeEnter() {
        op {
            _imageSel.value = null
            composingStart = null
            materializeBlankCaret(it)
            // The range is read before the batch runs, so the split happens at the start of any
            // deleted selection.
            val (s, e) = selRange()
            val b = OpBatch()
            if (hasRange()) b.deleteRange(s, e)
            b.splitParagraph(s); it.apply(b)
            // 光标移到新段落，末位分量归零
            val p = if (s.inner >= 0) s.copy(s.component1(), s.component2(), s.component3(), s.component4(), s.component5(), s.inner + 1, 0)
                    else s.copy(s.component1(), s.component2(), s.top + 1, s.component4(), s.component5(), s.inner, 0)
            // The caret goes to the start of the new paragraph: with inner at 0 or above, inner
            // grows by one (2 → 3); otherwise top grows (3 → 4). The last component is always 0.
            anchor = p; focus = p; it.setSelection(p, p)
            refreshOverlays(it)
            it.breakUndoGroup()
        }
    }

    /** IME finishComposingText：清 composing 标记 + 打断撤销组，不插任何内容。 */
    fun imeFinishComposing() {
        composingStart = null
        scheduleBreakUndo()
    }

    fun imeSetComposing(text: String) { op { replaceComposing(it, text, false) } }

    fun insertImage(uri: Uri) {
        op { s ->
            try {
                val resolver = getApplication<Application>().contentResolver
                val bytes = withContext(Dispatchers.IO) {
                    resolver.openInputStream(uri)?.use { it.readBytes() }
                } ?: return@op
                // 解码边界，拒绝非图片
                val ob = android.graphics.BitmapFactory.Options()
                    .apply { inJustDecodeBounds = true }
                // Only the bounds are decoded. Data that isn't an image leaves a width or height
                // of 0 or less and is rejected below.
                android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.size, ob)
                val decW = ob.outWidth; val decH = ob.outHeight
                if (decW <= 0 || decH <= 0) {
                    toast(str(R.string.ed_invalid_image), 5000); return@op
                }
                val li0 = _layoutInfo.value!!
                // curPage starts at 1, and the page index is kept at 0 or above.
                val pi0 = (_uiState.value.curPage - 1).coerceAtLeast(0)
                val avail = li0.pageWidth(pi0) - li0.mLeft - li0.mRight
                // 宽度不超过可用版面宽（至少 100），按原生比例算高
                val wPts = min(decW.toFloat(), avail.coerceAtLeast(100f))
                val hPts = decH.toFloat() * wPts / decW.toFloat()
                // A null or unknown MIME type is stored as png.
                val ext = when (resolver.getType(uri)) {
                    "image/jpeg", "image/jpg" -> "jpg"; "image/webp" -> "webp"
                    else -> "png"
                }
                val b = OpBatch(); b.insertImage(focus, bytes, ext, wPts, hPts); s.apply(b)
            } catch (t: Throwable) {
                toast(str(R.string.ed_open_fail, t.message ?: "?"))
            }
        }
    }

    /** 插入超链接。 */
    fun insertLink(text: String, url: String) {
        op { s ->
            val b = OpBatch()
            b.insertLink(focus, text, url)
            s.apply(b)
        }
    }

    fun insertChartJson(json: String) { op { s -> OpBatch().also { it.insertChart(focus, json) }.let { b -> s.apply(b) } } }

    /** 插入脚注；拿到有效脚注 id 时打开脚注面板。 */
    fun insertFootnote() = op { s ->
        val b = OpBatch()
        b.insertFootnote(focus)
        // The footnote id is read from index 2 of the result. A shorter result gives -1, and no
        // sheet opens.
        val fnId = s.apply(b).getOrElse(2) { -1 }
        if (fnId > 0) eventChannel.trySend(UiEvent.OpenFootnoteSheet(fnId, ""))
    }

}
