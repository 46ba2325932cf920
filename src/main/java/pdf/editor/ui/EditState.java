/*
 * Holds the mutable state of one editing session in a single object: public fields that other
 * classes read and write directly, plus reset methods that put groups of them back to their
 * starting values. Index fields mostly start at -1 for "none" and rects start empty. The reset
 * methods nest: resetEditing calls resetTransform and, unless told to keep the preview,
 * resetPreview, which in turn ends with recycleBitmaps. Block selection is kept three ways at
 * once, as selectedBlock, selectedBlocks and the pendingCount kind code, and selectBlocks and
 * selectBlock set all three together.
 */
package pdf.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;

import app.editor.EditAction;
import app.shape.ShapeSpec;
import app.state.CollectionUtils;
import blocks.BlockList;
import blockmodel.BlockType;
import blockmodel.TextBlock;
import blockmodel.TextRun;
import navigation.EditMode;

import java.util.ArrayList;

public final class EditState {
   /**
    * When true, hasActiveSelection reports a selection whatever the block and text state are.
    */
   public boolean active;
   /**
    * Set to 0 by the constructor and again by resetEditing.
    */
   public int lockDepth;
   public boolean imagePending;
   /**
    * Text range and caret on the page; the constructor sets start, end and caret to -1, meaning
    * none.
    */
   public final TextSelection textState;
   public final RectF activeRect;
   /**
    * Both default rects hold values between 0 and 1 and are final references, so these fields
    * always point to the same RectF objects, whose values can still be changed with set.
    */
   public final RectF defaultCropRect = new RectF(0.1F, 0.34F, 0.9F, 0.58F);
   public final RectF defaultMarginRect = new RectF(0.12F, 0.08F, 0.88F, 0.29F);
   /**
    * 1.3333334 is 4/3 in float.
    */
   public float aspectRatio = 1.3333334F;
   /**
    * cropHandle starts at 0 and dragHandle at -1; resetCrop puts both back to these values.
    */
   public int cropHandle = 0;
   public int dragHandle = -1;
   public boolean enabled = true;
   /**
    * Raised by notifyChanged and resetCrop; comparing a saved value with it tells whether either
    * has run since.
    */
   public int revision;
   public EditAction mode;
   public EditMode tool;
   public TextBlock selectedBlock;
   /**
    * Selection kind code, set only together with selectedBlock, by selectBlocks, selectBlock and
    * clearSelection.
    */
   public int pendingCount;
   public int pageIndex;
   public final ArrayList dataList;
   public RectF[] lineRects = new RectF[0];

   public RectF[] blockRects = new RectF[0];
   /**
    * Multi-block selection; isMultiSelect is true only when it holds two or more entries.
    */
   public final ArrayList selectedBlocks;
   public final RectF ctrlRect;
   /**
    * Scratch rect passed to every BlockList.assign call in this class.
    */
   public final RectF tmpRect;
   public int anchorIndex;
   public final RectF editRect;
   public int cursorIndex;
   public int focusIndex;
   public boolean handleVisible;
   public final BlockList pendingBlocks;
   public final ArrayList pendingStack;
   public final RectF pendingBounds;
   public boolean wrapPending;
   public Bitmap previewBitmap;
   public float dragX;
   public float dragY;
   public boolean dragging;
   public boolean resizing;
   public boolean rotating;
   public float cropOffsetX;
   public float cropOffsetY;
   public float scale;
   public int hoverIndex;
   public int hoverRow;
   public final RectF imageRect;
   public boolean dirty;
   public final RectF bufRect;
   public float fieldLeft;
   public float fieldTop;
   public float fieldRight;
   public float fieldBottom;
   public boolean overlayActive;
   public int caret;
   public float caretX;
   public float caretY;
   public Bitmap fieldBitmap;
   public float scrollX;
   public int selStartIndex;
   public int selEndIndex;
   public final RectF previewBounds;
   /**
    * composeStart and composeEnd start at -1; hasComposingRegion treats any negative start as no
    * region.
    */
   public int composeStart;
   public int composeEnd;
   public int spanStart;
   public int spanEnd;
   public boolean touching;
   public boolean caretVisible;
   public boolean composing;
   public int markCount;
   public TextRun[] imageBlocks;
   public boolean textEditing;
   public int selectionMode;
   public TextBlock editBlock;
   public int lastSelected;
   public int blockIndex;
   public int editIndex;
   public TextBlock unusedBlock;
   /**
    * bitmaps, bitmapKeys and bitmapTags are cleared together by recycleBitmaps; null entries in
    * bitmaps are skipped when recycling.
    */
   public final ArrayList bitmaps;
   public final ArrayList bitmapKeys;
   public final ArrayList bitmapTags;
   public final RectF pressBounds;
   public int overlayIndex;
   public final RectF overlayBounds;
   public int dragStartIndex;
   public int dragEndIndex;
   public int lastIndexA;
   public int lastIndexB;
   public int leftIndex;
   public int rightIndex;
   public String errorText;
   public String lastText;
   public String lastFont;
   /**
    * resetPreview sets this to NaN, not 0; NaN compares false against every number, so a test such
    * as rotation == 0 fails until a real angle is stored.
    */
   public float rotation;
   public boolean hasSelection;
   public float bufferScale;
   public Bitmap overlayBitmap;
   public final RectF scratchRect;
   public Bitmap undoBitmap;
   public boolean textDirty;
   public ShapeSpec textStyle;
   public final Matrix viewMatrix;
   public final Matrix inverseMatrix;
   /**
    * Raised by one on every resetPreview, so a generation value saved earlier no longer matches.
    */
   public int generation;
   public boolean fontPending;
   public boolean changed;
   /**
    * Editable text of the block being edited; hasComposingRegion checks the compose bounds against
    * its length.
    */
   public final SpannableStringBuilder textBuffer;
   public boolean editMode;
   public boolean focused;
   public boolean nativeSession;
   public boolean insertedDraft;
   public boolean ctrlRectValid;
   public boolean editRectValid;
   public boolean previewValid;
   public RectF[] composingRects = new RectF[0];
   public final RectF baseRect = new RectF();
   public final ArrayList pendingEdits = new ArrayList();
   public int insertIndex = -1;
   public int lastPageIndex = -1;
   public int livePage = -1;
   public int liveBlock = -1;
   public final RectF composingRect = new RectF();
   public boolean fitToText;
   public boolean imageVisible;
   public boolean hasHorizontalSnap;
   public boolean hasVerticalSnap;
   public float horizontalSnap;
   public float verticalSnap;
   public float pivotX;
   public float pivotY;
   public float rotateStartX;
   public float rotateStartY;
   public boolean rotationCaptured;
   public float startAngle;
   public float startRotation;
   public int sourceKind;
   public Object textSource;
   public boolean loading;
   public boolean frozen;
   public int loadingPage = -1;
   public int loadedPage = -1;
   public int currentPage = -1;
   public int notEditablePage = -1;
   public int pendingCaretPage = -1;
   public int pendingCaretIndex = -1;
   public int pendingSelectType;
   public int pendingSelectPage = -1;
   public final RectF pendingSelectBounds = new RectF();
   public final RectF selectionRect = new RectF();
   public final RectF invalidRegion = new RectF();
   public boolean ctrlMode;
   public boolean selectionActive;
   public boolean editing;
   public boolean guidesVisible;
   public boolean insertingText;
   public boolean layoutDirty;
   public boolean loadingBlocks;
   public boolean lockedSelection;
   public boolean matrixChanged;
   public boolean needsLoad;
   public boolean needsRedraw;
   public boolean pendingRefresh;
   public boolean previewSuppressed;
   public boolean renderPending;
   public boolean selectionReset;
   public boolean effectiveOnly;
   public int selectionAnchor = -1;
   public int selectionEnd = -1;
   public int editOffset;
   public int activeType;
   public int toolId;
   public int clickMode;
   public int scrollOffset;
   public int renderVersion;
   public int selectedIndex = -1;
   public int textSelectionPage = -1;
   public int textSelectionIndex = -1;
   public int underlayPage = -1;
   public int underlayBlock = -1;
   public int underlayGeneration;
   public int overridePage = -1;
   public int overrideBlock = -1;
   public int renderedBlockId = -1;
   public BlockType renderedBlockType;
   public long activeToken;
   public float activeLeft;
   public float activeTop;
   public float cachedWidth;
   public float underlayScale;
   public final RectF dirtyRect = new RectF();
   public final RectF underlayBounds = new RectF();
   public final RectF renderedBounds = new RectF();
   public final RectF boundsOverride = new RectF();
   public final RectF textBlockBounds = new RectF();
   public RectF[] highlightRects = new RectF[0];
   public RectF[] overlayRects = new RectF[0];
   public String insertedImagePath;
   public String pendingImagePath;
   /** Bitmap of the selected block's text kept for redraws while it is resized: its bounds, scale and block. */
   public final RectF undoBounds = new RectF();
   public Object textCache;
   public int undoBlockId = -1;
   public BlockType undoBlockType;
   public float undoScale;

   /**
    * Sets the starting values: edit mode EditText and tool ALL, -1 for most indices, empty rects,
    * identity matrices, an empty ShapeSpec as text style, and a fresh TextSelection with start,
    * end and caret at -1 as textState.
    */
   public EditState() {
      this.mode = EditAction.EditText;
      this.tool = EditMode.ALL;
      this.pendingCount = 0;
      this.dataList = new ArrayList();
      this.selectedBlocks = new ArrayList();
      this.ctrlRect = new RectF();
      this.tmpRect = new RectF();
      this.anchorIndex = -1;
      this.editRect = new RectF();
      this.cursorIndex = -1;
      this.focusIndex = -1;
      this.pendingBlocks = new BlockList(12);
      this.pendingBounds = new RectF();
      this.pendingStack = new ArrayList();
      this.previewBounds = new RectF();
      this.hoverIndex = -1;
      this.hoverRow = -1;
      this.imageRect = new RectF();
      this.bufRect = new RectF();
      this.selStartIndex = -1;
      this.selEndIndex = -1;
      this.composeStart = -1;
      this.composeEnd = -1;
      this.imageBlocks = new TextRun[0];
      this.lastSelected = -1;
      this.editIndex = 0;
      new RectF();
      this.bitmaps = new ArrayList();
      this.bitmapKeys = new ArrayList();
      this.bitmapTags = new ArrayList();
      this.pressBounds = new RectF();
      this.overlayIndex = -1;
      this.overlayBounds = new RectF();
      this.dragStartIndex = -1;
      this.dragEndIndex = -1;
      this.lastIndexA = -1;
      this.lastIndexB = -1;
      this.leftIndex = -1;
      this.rightIndex = -1;
      this.scratchRect = new RectF();
      this.viewMatrix = new Matrix();
      this.inverseMatrix = new Matrix();
      this.textStyle = ShapeSpec.empty();
      this.lockDepth = 0;
      this.textBuffer = new SpannableStringBuilder();
      TextSelection selection = new TextSelection();
      selection.start = -1;
      selection.end = -1;
      selection.caret = -1;
      this.textState = selection;
      this.activeRect = new RectF();
   }

   /**
    * The page's blocks were loaded again: revision goes up, as for every change of this state.
    */
   public final void notifyChanged() {
      this.revision++;
   }

   /**
    * Counts as a change, as notifyChanged does, then returns the crop handles to their constructor
    * values and empties activeRect.
    */
   public final void resetCrop() {
      this.revision++;
      this.cropHandle = 0;
      this.dragHandle = -1;
      this.activeRect.setEmpty();
   }

   /**
    * Ends the text-editing session: the edit block, caret point, pending stack, view matrices
    * (back to identity) and drag offsets are cleared, then the transform flags through
    * resetTransform. With keepPreview true, the preview fields and cached bitmaps survive; with
    * false, resetPreview also runs and recycles them.
    */
   public final void resetEditing(boolean keepPreview) {
      this.textEditing = false;
      this.selectionMode = 0;
      this.lastSelected = -1;
      this.markCount = 0;
      this.spanStart = 0;
      this.spanEnd = 0;
      this.lockDepth = 0;
      this.editBlock = null;
      this.unusedBlock = null;
      this.caretX = 0.0F;
      this.caretY = 0.0F;
      this.pendingBounds.setEmpty();
      this.pendingStack.clear();
      this.viewMatrix.reset();
      this.inverseMatrix.reset();
      this.textStyle = ShapeSpec.empty();
      this.wrapPending = false;
      this.dragX = 0.0F;
      this.dragY = 0.0F;
      this.dragging = false;
      this.resetTransform();
      if(!keepPreview) {
         this.resetPreview();
      }

   }

   /**
    * The page cursor goes: the selection's caret is "none" (-1, as SelectionOverlay reads it), with
    * no caret point and no caret waiting for a page load. The selected range stays.
    */
   public final void resetCursor() {
      this.textState.caret = -1;
      this.caretX = 0.0F;
      this.caretY = 0.0F;
      this.pendingCaretPage = -1;
      this.pendingCaretIndex = -1;
   }

   /**
    * Clears the text selection through textState.clear and empties the control, edit, buffer and
    * image rects. Block selection (selectedBlock, selectedBlocks, pendingCount) is left as it is,
    * so hasActiveSelection can still be true afterwards.
    */
   public final void clearInteraction() {
      this.textState.clear();
      this.hasSelection = false;
      this.composing = false;
      this.touching = false;
      this.ctrlRect.setEmpty();
      this.overlayActive = false;
      this.editRect.setEmpty();
      this.bufRect.setEmpty();
      this.handleVisible = false;
      this.previewBitmap = null;
      this.imageRect.setEmpty();
   }

   /**
    * Recycles every non-null cached bitmap and the overlay bitmap, then empties the three parallel
    * lists and resets the overlay, left and right indices to -1. A recycled Bitmap throws if it is
    * drawn, so other holders must drop their references to these bitmaps.
    */
   public final void recycleBitmaps() {
      for(int i = 0; i < this.bitmaps.size(); ++i) {
         Bitmap bitmap = (Bitmap)this.bitmaps.get(i);
         if(bitmap != null) {
            bitmap.recycle();
         }
      }

      this.bitmaps.clear();
      this.bitmapKeys.clear();
      this.bitmapTags.clear();
      this.overlayIndex = -1;
      if(this.overlayBitmap != null) {
         this.overlayBitmap.recycle();
      }

      this.overlayBitmap = null;
      this.overlayBounds.setEmpty();
      this.leftIndex = -1;
      this.rightIndex = -1;
   }

   /**
    * Empties the block selection: BlockList.assign receives a null source list for selectedBlocks.
    * The text selection in textState is not touched.
    */
   public final void clearSelection() {
      this.selectedBlock = null;
      this.pendingCount = 0;
      this.pendingBlocks.getClass();
      BlockList.assign(this.selectedBlocks, (ArrayList)null, this.tmpRect);
   }

   /**
    * Drag offsets accumulate over a gesture; this starts them again from zero.
    */
   public final void resetDragState() {
      this.dragX = 0.0F;
      this.dragY = 0.0F;
   }

   /**
    * Ends resize and rotate gestures and zeroes the crop offsets; drag offsets are left to
    * resetDragState.
    */
   public final void resetTransform() {
      this.resizing = false;
      this.rotating = false;
      this.cropOffsetX = 0.0F;
      this.cropOffsetY = 0.0F;
   }

   /**
    * Clears preview, hover and press state and raises generation, then recycles fieldBitmap and
    * undoBitmap if they are still live, and ends with recycleBitmaps.
    */
   public final void resetPreview() {
      this.previewBounds.setEmpty();
      this.hoverIndex = -1;
      this.hoverRow = -1;
      ++this.generation;
      if(this.fieldBitmap != null && !this.fieldBitmap.isRecycled()) {
         this.fieldBitmap.recycle();
      }

      this.fieldBitmap = null;
      this.pressBounds.setEmpty();
      this.scrollX = 0.0F;
      this.dragStartIndex = -1;
      this.dragEndIndex = -1;
      this.errorText = null;
      this.rotation = Float.NaN;
      this.lastIndexA = -1;
      this.lastIndexB = -1;
      if(this.undoBitmap != null && !this.undoBitmap.isRecycled()) {
         this.undoBitmap.recycle();
      }

      this.undoBitmap = null;
      this.scratchRect.setEmpty();
      this.bufferScale = 0.0F;
      this.recycleBitmaps();
   }

   /**
    * True when active is set, a selection kind is recorded, or any block is selected; only when
    * none of these holds does the answer come from textState.hasSelection. Example: active false,
    * pendingCount 0, no blocks and a selected text range give true through textState.
    */
   public final boolean hasActiveSelection() {
      return !this.active && this.pendingCount == 0 && this.selectedBlock == null && this.selectedBlocks.isEmpty()?this.textState.hasSelection():true;
   }

   /**
    * Valid only when 0 <= composeStart <= composeEnd <= buffer length. Example: start 2 and end 5
    * with a 4-character buffer give false; start 3 and end 3 give true, so an empty region still
    * counts.
    */
   public final boolean hasComposingRegion() {
      if(this.composeStart >= 0 && this.composeEnd >= this.composeStart && this.composeEnd <= this.textBuffer.length()) {
         return true;
      } else {
         return false;
      }
   }

   public final boolean isMultiSelect() {
      return this.selectedBlocks.size() > 1;
   }

   /**
    * Null is never selected; the primary block is matched by identity first, then the list through
    * contains, which uses TextBlock's equals.
    */
   public final boolean isSelected(TextBlock block) {
      return block == null?false:(block == this.selectedBlock?true:this.selectedBlocks.contains(block));
   }

   /**
    * Copies the given blocks into selectedBlocks through BlockList.assign, then takes
    * selectedBlock from the resulting list rather than from the argument and sets pendingCount
    * from that block. An empty result clears both.
    */
   public final void selectBlocks(ArrayList blocks) {
      this.pendingBlocks.getClass();
      BlockList.assign(this.selectedBlocks, blocks, this.tmpRect);
      this.selectedBlock = this.selectedBlocks.isEmpty()?null:(TextBlock)CollectionUtils.fromEnd(1, this.selectedBlocks);
      // 0 = nothing selected, 1 = text block, 2 = image block
      this.pendingCount = this.selectedBlock == null?0:(this.selectedBlock.isImage()?2:1);
   }

   /**
    * Single-block form of selectBlocks: the block becomes primary and the list holds only it, or
    * nothing when block is null, which also leaves pendingCount at 0.
    */
   public final void selectBlock(TextBlock block) {
      this.selectedBlock = block;
      this.pendingCount = block == null?0:(block.isImage()?2:1);
      this.pendingBlocks.getClass();
      ArrayList list = new ArrayList();
      if(block != null) {
         list.add(block);
      }

      BlockList.assign(this.selectedBlocks, list, this.tmpRect);
   }
}
