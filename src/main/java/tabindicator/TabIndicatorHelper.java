/*
 * Gathers several independent helpers in one class that also implements callback and factory
 * interfaces, and keeps no per-instance state. getIndicatorBounds measures a tab's visible
 * content, and updateIndicatorBounds interpolates a drawable between two such rectangles.
 * encodePdf417 runs an Aztec pipeline: a byte-level state search, token replay into bits, layer
 * selection, check words, module placement around a bullseye, and scaling to at least 200 pixels
 * per side. snapToEdges feeds the rectangle's edges and centre lines through findNearestSnap into
 * one LayoutSpec per axis, which keeps the closest candidate and breaks ties by lower priority.
 * zza maps a recognized text element, and isCtrlOrMetaPressed tests modifier keys.
 */
package tabindicator;

import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzr;
import com.google.android.gms.internal.mlkit_vision_text_common.zzu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzv;
import com.google.android.gms.internal.mlkit_vision_text_common.zzy;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.encoder.AztecSymbolParts;
import com.google.zxing.aztec.encoder.AztecTables;
import com.google.zxing.aztec.encoder.EncodingState;
import com.google.zxing.aztec.encoder.EncodingToken;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.BitMatrix;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.core.CommonUtils;

import animation.CropAnimationCallback;

import okio.Path;

import kotlin.text.StringsKt;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import util.MessageUtil;
import util.SortComparator;

import barcode.BarcodeWriter;

import com.google.android.material.tabs.TabLayout.TabView;

public class TabIndicatorHelper implements CropAnimationCallback, Lifecycle, ComponentFactory, zzu, BarcodeWriter {
    /**
     * Distances within this amount count as ties in the snap comparisons, so float noise does not
     * decide between two equally close lines.
     */
    private static final float SNAP_EPSILON = 0.001f;

    /**
     * Returns true unless the path's name ends with ".class", compared ignoring case, so "A.CLASS"
     * is also rejected.
     */
    public static final boolean isNotClassFile(Path path) {
        Path root = Path.get("/");
        return !StringsKt.endsWith(path.name(), ".class", true);
    }

    @Override // com.bumptech.glide.manager.Lifecycle
    public void addListener(LifecycleListener listener) {
        // Starts the listener at once and does not keep it, which is why removeListener has
        // nothing to undo.
        listener.onStart();
    }

    /**
     * A null view gives an empty RectF. When the indicator is not full width and the view is a
     * TabView, the rectangle is centred on the tab with its visible content's size, widened to at
     * least 24dp. Integer halving drops odd pixels: content width 41 gives halfWidth 20, so a tab
     * spanning 100–300 yields 180–220.
     */
    public static RectF getIndicatorBounds(TabLayout tabLayout, View view) {
        if (view == null) {
            return new RectF();
        }
        if (!tabLayout.isTabIndicatorFullWidth() && (view instanceof TabView)) {
            TabView tabView = (TabView) view;
            int contentWidth = getContentWidth(tabView);
            int contentHeight = getContentHeight(tabView);
            int minWidth = (int) ViewUtils.dpToPx(tabView.getContext(), 24);
            if (contentWidth < minWidth) {
                contentWidth = minWidth;
            }
            int centerX = (tabView.getLeft() + tabView.getRight()) / 2;
            int centerY = (tabView.getTop() + tabView.getBottom()) / 2;
            int halfWidth = contentWidth / 2;
            int top = centerY - (contentHeight / 2);
            int halfHeight = contentHeight / 2;
            return new RectF(centerX - halfWidth, top, centerX + halfWidth, centerY + halfHeight);
        }
        return new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Width of the tab's visible content (text, icon or custom view): from the leftmost left to
     * the rightmost right of its visible children. TabView's own getter is not public.
     */
    public static int getContentWidth(TabView tabView) {
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                left = Math.min(left, child.getLeft());
                right = Math.max(right, child.getRight());
            }
        }
        // No visible child leaves left at its start value, so the width is reported as 0 rather
        // than the overflowing MIN_VALUE − MAX_VALUE.
        return left == Integer.MAX_VALUE ? 0 : right - left;
    }

    /** Height of the tab's visible content, from the highest top to the lowest bottom. */
    public static int getContentHeight(TabView tabView) {
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                top = Math.min(top, child.getTop());
                bottom = Math.max(bottom, child.getBottom());
            }
        }
        // As in getContentWidth, a tab with no visible children reports height 0.
        return top == Integer.MAX_VALUE ? 0 : bottom - top;
    }

    /**
     * The animation callbacks have empty bodies, so start, progress and end change nothing here.
     */
    @Override
    public void beginAnimation() {
    }

    @Override
    public void applyProgress(float progress) {
    }

    @Override // sf.e_2
    public Object create(ComponentContainer container) {
        // Builds the component by delegating to the analytics connector registrar's factory lambda
        // with the same container.
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
    }

    /**
     * Encodes the given contents as an Aztec symbol of at least 200x200 modules.
     */
    @Override // barcode.BarcodeWriter
    public BitMatrix encodePdf417(String contents, BarcodeFormat format, EnumMap hints) {
        Charset charset = StandardCharsets.ISO_8859_1;
        EncodeHintType charsetHint = EncodeHintType.CHARACTER_SET;
        // The charset hint's toString is used as a charset name and defaults to ISO-8859-1; an
        // unknown name makes Charset.forName throw.
        Charset forName = hints.containsKey(charsetHint) ? Charset.forName(hints.get(charsetHint).toString()) : charset;
        EncodeHintType eccHint = EncodeHintType.ERROR_CORRECTION;
        // The error-correction percentage defaults to 33, and a layer count of 0 means the layer
        // count is searched for below. These hints are parsed before the format check, so a
        // malformed number throws NumberFormatException even for a non-Aztec format.
        int eccPercent = hints.containsKey(eccHint) ? Integer.parseInt(hints.get(eccHint).toString()) : 33;
        EncodeHintType layersHint = EncodeHintType.AZTEC_LAYERS;
        int userLayers = hints.containsKey(layersHint) ? Integer.parseInt(hints.get(layersHint).toString()) : 0;
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got ".concat(String.valueOf(format)));
        }
        byte[] bytes = contents.getBytes(forName);
        Object encoderTables = AztecTables.MODE_NAMES;
        // The search starts from a single initial state. Each input byte expands every surviving
        // state into candidate continuations, and simplifyStates prunes the list before the next
        // byte.
        List states = Collections.singletonList(EncodingState.INITIAL_STATE);
        int index = 0;
        while (true) {
            int length = bytes.length;
            // The pair code stays 5 only for byte 58 followed by 32. Byte 13 followed by 10 gives
            // 2, byte 46 followed by 32 gives 3, byte 44 followed by 32 gives 4, and every other
            // case gives 0.
            int pairCode = 5;
            if (index >= length) {
                break;
            }
            int next = index + 1;
            // Past the last byte the lookahead is 0, which never equals 10 or 32, so a final byte
            // is never treated as a pair.
            byte nextByte = next < bytes.length ? bytes[next] : (byte) 0;
            byte current = bytes[index];
            // Two-character sequences that have a shorter punctuation code
            if (current == 13) {
                pairCode = nextByte == 10 ? 2 : 0;
            } else if (current == 44) {
                pairCode = nextByte == 32 ? 4 : 0;
            } else if (current == 46) {
                pairCode = nextByte == 32 ? 3 : 0;
            } else if (current != 58 || nextByte != 32) {
                pairCode = 0;
            }
            if (pairCode > 0) {
                LinkedList nextStates = new LinkedList();
                Iterator it = states.iterator();
                while (it.hasNext()) {
                    EncodingState state = (EncodingState) it.next();
                    // The two bytes can be written as one code after latching to mode 4, after a
                    // shift to mode 4 when not already in it, or, for codes 3 and 4, as two mode-2
                    // codes. A state already in binary shift can also absorb both bytes raw.
                    EncodingState shifted = state.endBinaryShift(index);
                    nextStates.add(shifted.latchAndAppend(4, pairCode));
                    if (state.mode != 4) {
                        nextStates.add(shifted.shiftAndAppend(4, pairCode));
                    }
                    if (pairCode == 3 || pairCode == 4) {
                        nextStates.add(shifted.latchAndAppend(2, 16 - pairCode).latchAndAppend(2, 1));
                    }
                    if (state.binaryShiftByteCount > 0) {
                        nextStates.add(state.addBinaryShiftChar(index).addBinaryShiftChar(next));
                    }
                }
                states = AztecTables.simplifyStates(nextStates);
                // Setting index to next, together with the index++ at the end of the loop,
                // consumes both bytes of the pair.
                index = next;
            } else {
                LinkedList nextStates = new LinkedList();
                Iterator it = states.iterator();
                while (it.hasNext()) {
                    EncodingState state = (EncodingState) it.next();
                    // Masking makes the byte unsigned (0–255) so it can index CHAR_MAP, where a
                    // positive entry means the character has a code in that mode.
                    char c = (char) (bytes[index] & 255);
                    int[][] charMap = AztecTables.CHAR_MAP;
                    int mode = state.mode;
                    boolean inCurrentMode = charMap[mode][c] > 0;
                    EncodingState shifted = null;
                    for (int targetMode = 0; targetMode <= 4; targetMode++) {
                        int code = charMap[targetMode][c];
                        if (code > 0) {
                            if (shifted == null) {
                                // The end-of-binary-shift state is built at most once per state,
                                // and only if some mode can encode the character.
                                shifted = state.endBinaryShift(index);
                            }
                            // If the character is already encodable in the current mode, only
                            // staying in that mode or latching to mode 2 is tried. Otherwise every
                            // mode that has it is tried by latch, and also by shift where
                            // SHIFT_TABLE allows it.
                            if (!inCurrentMode || targetMode == mode || targetMode == 2) {
                                nextStates.add(shifted.latchAndAppend(targetMode, code));
                            }
                            if (!inCurrentMode && AztecTables.SHIFT_TABLE[mode][targetMode] >= 0) {
                                nextStates.add(shifted.shiftAndAppend(targetMode, code));
                            }
                        }
                    }
                    // A raw binary-shift byte is offered when a binary shift is already open or
                    // when the current mode cannot encode the character.
                    if (state.binaryShiftByteCount > 0 || charMap[mode][c] == 0) {
                        nextStates.add(state.addBinaryShiftChar(index));
                    }
                }
                states = AztecTables.simplifyStates(nextStates);
            }
            index++;
        }
        // After the last byte, the state ranked lowest by SortComparator(19) is kept.
        EncodingState bestState = (EncodingState) Collections.min(states, new SortComparator(19));
        LinkedList tokens = new LinkedList();
        // Closes any open binary shift at the end of input, then walks the token chain backwards
        // through previous links. addFirst restores input order.
        for (EncodingToken token = bestState.endBinaryShift(bytes.length).token; token != null; token = token.previous) {
            tokens.addFirst(token);
        }
        BitArray bits = new BitArray();
        Iterator tokenIterator = tokens.iterator();
        while (tokenIterator.hasNext()) {
            ((EncodingToken) tokenIterator.next()).appendTo(bits, bytes);
        }
        int dataBits = bits.getSize();
        // The check-bit count comes from the data size and the requested percentage. Their sum is
        // the capacity a symbol must hold.
        int eccBits = MessageUtil.computeEccBits(dataBits, eccPercent, 100, 11);
        int totalBits = dataBits + eccBits;
        int[] wordSizes = AztecSymbolParts.WORD_SIZE;
        boolean compact;
        int layers;
        int totalBitsInLayer;
        int wordSize;
        BitArray stuffedBits;
        // Both branches of this labelled block must set compact, layers, totalBitsInLayer,
        // wordSize and stuffedBits, because module placement below reads all five.
        search: {
            if (userLayers == 0) {
                wordSize = 0;
                stuffedBits = null;
                // Values of i from 0 to 3 try compact symbols with 1–4 layers, and 4 to 32 try
                // full symbols with i layers. Capacity is (88+16L)·L for compact and (112+16L)·L
                // for full, for example 104 bits for one compact layer and 704 for four full
                // layers.
                for (int i = 0; i <= 32; i++) {
                    compact = i <= 3;
                    layers = compact ? i + 1 : i;
                    totalBitsInLayer = ((compact ? 88 : 112) + (layers << 4)) * layers;
                    if (totalBits <= totalBitsInLayer) {
                        // Bit stuffing depends only on the word size, so it is redone only when
                        // the word size changes between layer counts.
                        if (stuffedBits == null || wordSize != wordSizes[layers]) {
                            wordSize = wordSizes[layers];
                            stuffedBits = AztecSymbolParts.stuffBits(bits, wordSize);
                        }
                        // Usable capacity is rounded down to whole words: 104 bits with word size
                        // 6 leaves 102.
                        int usableBits = totalBitsInLayer - totalBitsInLayer % wordSize;
                        // Compact symbols also cap the stuffed data at 64 words (wordSize << 6),
                        // because their mode message stores the word count in 6 bits.
                        if ((!compact || stuffedBits.getSize() <= wordSize << 6) && stuffedBits.getSize() + eccBits <= usableBits) {
                            break search;
                        }
                    }
                }
                // Reached only when none of the 33 candidate sizes fits the stuffed data plus
                // check bits.
                throw new IllegalArgumentException("Data too large for an Aztec code");
            }
            // A negative hint selects a compact symbol and its absolute value is the layer count,
            // capped at 4 for compact and 32 for full.
            compact = userLayers < 0;
            layers = Math.abs(userLayers);
            if (layers > (compact ? 4 : 32)) {
                throw new IllegalArgumentException(MessageUtil.concat("Illegal value ", userLayers, " for layers"));
            }
            totalBitsInLayer = ((compact ? 88 : 112) + (layers << 4)) * layers;
            wordSize = wordSizes[layers];
            int usableBits = totalBitsInLayer - totalBitsInLayer % wordSize;
            stuffedBits = AztecSymbolParts.stuffBits(bits, wordSize);
            int stuffedSize = stuffedBits.getSize();
            if (eccBits + stuffedSize > usableBits) {
                throw new IllegalArgumentException("Data to large for user specified layer");
            }
            if (compact && stuffedSize > wordSize << 6) {
                throw new IllegalArgumentException("Data to large for user specified layer");
            }
        }
        // Check words are generated to fill the whole layer capacity, so messageBits covers every
        // data module of the rings.
        BitArray messageBits = AztecSymbolParts.generateCheckWords(stuffedBits, totalBitsInLayer, wordSize);
        int messageSizeInWords = stuffedBits.getSize() / wordSize;
        BitArray modeMessage = new BitArray();
        BitArray modeMessageWithEcc;
        if (compact) {
            // The mode message stores layers−1 and words−1. Compact uses 2+6 bits expanded to 28
            // with 4-bit check words, and full uses 5+11 bits expanded to 40.
            modeMessage.appendBits(layers - 1, 2);
            messageSizeInWords--;
            modeMessage.appendBits(messageSizeInWords, 6);
            modeMessageWithEcc = AztecSymbolParts.generateCheckWords(modeMessage, 28, 4);
        } else {
            modeMessage.appendBits(layers - 1, 5);
            messageSizeInWords--;
            modeMessage.appendBits(messageSizeInWords, 11);
            modeMessageWithEcc = AztecSymbolParts.generateCheckWords(modeMessage, 40, 4);
        }
        // Full symbols insert a reference-grid line every 15 cells outward from the centre.
        // alignmentMap maps each base coordinate to its matrix coordinate and skips those lines.
        // With 8 full layers, base 46 becomes 49, the centre is 24, map[22]=23 and map[23]=25, so
        // column 24 is left for the grid.
        int baseMatrixSize = (compact ? 11 : 14) + (layers << 2);
        int[] alignmentMap = new int[baseMatrixSize];
        int matrixSize;
        if (compact) {
            for (int i = 0; i < baseMatrixSize; i++) {
                alignmentMap[i] = i;
            }
            matrixSize = baseMatrixSize;
        } else {
            int halfBase = baseMatrixSize / 2;
            matrixSize = (halfBase - 1) / 15 * 2 + (baseMatrixSize + 1);
            int center = matrixSize / 2;
            for (int i = 0; i < halfBase; i++) {
                int offset = i / 15 + i;
                alignmentMap[halfBase - i - 1] = center - offset - 1;
                alignmentMap[halfBase + i] = offset + center + 1;
            }
        }
        BitMatrix matrix = new BitMatrix(matrixSize, matrixSize);
        int rowOffset = 0;
        for (int layer = 0; layer < layers; layer++) {
            // Each ring has four sides of rowSize columns, two bits wide. The four reads use
            // offsets 0, 2·rowSize, 4·rowSize and 6·rowSize into the ring's 8·rowSize bits, and
            // each side is placed rotated a quarter turn from the previous one.
            int rowSize = (layers - layer << 2) + (compact ? 9 : 12);
            for (int column = 0; column < rowSize; column++) {
                int columnOffset = column << 1;
                for (int k = 0; k < 2; k++) {
                    if (messageBits.get(rowOffset + columnOffset + k)) {
                        int layerOffset = layer << 1;
                        matrix.set(alignmentMap[layerOffset + k], alignmentMap[layerOffset + column]);
                    }
                    if (messageBits.get((rowSize << 1) + rowOffset + columnOffset + k)) {
                        int layerOffset = layer << 1;
                        matrix.set(alignmentMap[layerOffset + column], alignmentMap[baseMatrixSize - 1 - layerOffset - k]);
                    }
                    if (messageBits.get((rowSize << 2) + rowOffset + columnOffset + k)) {
                        int layerOffset = baseMatrixSize - 1 - (layer << 1);
                        matrix.set(alignmentMap[layerOffset - k], alignmentMap[layerOffset - column]);
                    }
                    if (messageBits.get(rowSize * 6 + rowOffset + columnOffset + k)) {
                        int layerOffset = layer << 1;
                        matrix.set(alignmentMap[baseMatrixSize - 1 - layerOffset - column], alignmentMap[layerOffset + k]);
                    }
                }
            }
            // The next ring's bits start after the 8·rowSize bits this ring consumed.
            rowOffset += rowSize << 3;
        }
        int center = matrixSize / 2;
        // The mode message goes around the bullseye, 7 bits per side at distance 5 for compact and
        // 10 at distance 7 for full. The reversed indices 20−i and 27−i (or 29−i and 39−i) keep
        // the bit sequence running continuously around the square.
        if (compact) {
            for (int i = 0; i < 7; i++) {
                int position = center - 3 + i;
                if (modeMessageWithEcc.get(i)) {
                    matrix.set(position, center - 5);
                }
                if (modeMessageWithEcc.get(i + 7)) {
                    matrix.set(center + 5, position);
                }
                if (modeMessageWithEcc.get(20 - i)) {
                    matrix.set(position, center + 5);
                }
                if (modeMessageWithEcc.get(27 - i)) {
                    matrix.set(center - 5, position);
                }
            }
        } else {
            for (int i = 0; i < 10; i++) {
                // Adding i/5 skips the centre line: i from 0 to 4 gives centre−5 to centre−1, and
                // i from 5 to 9 gives centre+1 to centre+5.
                int position = i / 5 + (center - 5 + i);
                if (modeMessageWithEcc.get(i)) {
                    matrix.set(position, center - 7);
                }
                if (modeMessageWithEcc.get(i + 10)) {
                    matrix.set(center + 7, position);
                }
                if (modeMessageWithEcc.get(29 - i)) {
                    matrix.set(position, center + 7);
                }
                if (modeMessageWithEcc.get(39 - i)) {
                    matrix.set(center - 7, position);
                }
            }
        }
        if (compact) {
            AztecSymbolParts.drawBullsEye(matrix, center, 5);
        } else {
            AztecSymbolParts.drawBullsEye(matrix, center, 7);
            int i = 0;
            int distance = 0;
            // Reference grid lines of the full-size symbol
            while (i < baseMatrixSize / 2 - 1) {
                for (int k = center & 1; k < matrixSize; k += 2) {
                    int before = center - distance;
                    matrix.set(before, k);
                    int after = center + distance;
                    matrix.set(after, k);
                    matrix.set(k, before);
                    matrix.set(k, after);
                }
                i += 15;
                distance += 16;
            }
        }
        // Each side is at least 200, the scale factor is the largest whole multiple that fits, and
        // the remainder becomes padding. A 31-module symbol scales by 6 to 186 with 7 pixels of
        // padding, while a symbol wider than 200 keeps scale 1 and no padding.
        int inputWidth = matrix.getWidth();
        int outputWidth = Math.max(200, inputWidth);
        int inputHeight = matrix.getHeight();
        int outputHeight = Math.max(200, inputHeight);
        int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;
        int topPadding = (outputHeight - inputHeight * multiple) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        while (inputY < inputHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < inputWidth) {
                if (matrix.get(inputX, inputY)) {
                    // Each set module becomes a multiple×multiple block. topPadding is advanced
                    // per row, so it serves as the running output y.
                    output.setRegion(outputX, topPadding, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            topPadding += multiple;
        }
        return output;
    }

    @Override // com.bumptech.glide.manager.Lifecycle
    public void removeListener(LifecycleListener listener) {
    }

    @Override
    public void endAnimation() {
    }

    /**
     * Interpolates only the left and right edges between the two tabs' indicator rectangles and
     * keeps the drawable's current top and bottom. Edges are truncated to int before lerp, so with
     * lefts 100 and 300 at fraction 0.5 the left becomes 200.
     */
    public void updateIndicatorBounds(TabLayout tabLayout, View startView, View endView, float fraction, Drawable drawable) {
        RectF indicatorBounds = getIndicatorBounds(tabLayout, startView);
        RectF indicatorBounds2 = getIndicatorBounds(tabLayout, endView);
        drawable.setBounds(AnimationUtils.lerp((int) indicatorBounds.left, (int) indicatorBounds2.left, fraction), drawable.getBounds().top, AnimationUtils.lerp((int) indicatorBounds.right, (int) indicatorBounds2.right, fraction), drawable.getBounds().bottom);
    }

    @Override // zzu
    public Object zza(Object obj) {
        // Corners come from recognized.zzb through computeRotatedCorners, and the bounding rect is
        // derived from those corners. When zzy.zzb returns true, the text becomes "" and the
        // language becomes "und".
        zzr recognized = (zzr) obj;
        zzv sharedInstance = ml.text.SharedTextHelper.INSTANCE;
        List computeRotatedCorners = CommonUtils.computeRotatedCorners(recognized.zzb);
        String text = recognized.zzd;
        if (zzy.zzb(text)) {
            text = "";
        }
        Rect boundingRect = CommonUtils.boundingRect(computeRotatedCorners);
        String language = recognized.zzf;
        if (zzy.zzb(language)) {
            language = "und";
        }
        float boxValue = recognized.zzb.zze;
        zzbk.zzh();
        return new ml.text.TextElement(text, boundingRect, computeRotatedCorners, language);
    }

    public static boolean isCtrlOrMetaPressed(KeyEvent keyEvent) {
        // normalizeMetaState also sets the generic modifier bits when only a left or right variant
        // is pressed. The masks 4096 and 65536 match KeyEvent.META_CTRL_ON and META_META_ON.
        int normalizeMetaState = KeyEvent.normalizeMetaState(keyEvent.getMetaState());
        return (normalizeMetaState & 4096) != 0 || (normalizeMetaState & 65536) != 0;
    }

    /**
     * Moves the rectangle so that one of its edges or its center lines up with the nearest edge or
     * center of the bounds or of one of the guide rectangles, within a tolerance derived from the scale.
     */
    public static SnapResult snapToEdges(RectF rect, RectF bounds, ArrayList guides, float scale) {
        RectF snapped = new RectF(rect);
        // Empty bounds return an unmoved copy with no snap on either axis, NaN positions and edge
        // codes 0.
        if (bounds.isEmpty()) {
            return new SnapResult(snapped, false, false, Float.NaN, Float.NaN, 0, 0);
        }
        // The tolerance is five times the scale, with the scale floored at 0.1: scale 2 gives 10,
        // and scale 0.05 gives 0.5.
        float tolerance = Math.max(0.0f, Math.max(0.1f, scale) * 5.0f);
        LayoutSpec horizontalSpec = new LayoutSpec();
        float[] xEdges = {snapped.left, snapped.centerX(), snapped.right};
        // Bounds lines use priority 0 and guide lines priority 1, so on equal distance the bounds
        // win. Edge codes −1, 0 and 1 mark the left, centre and right lines and become the
        // result's edge value.
        findNearestSnap(horizontalSpec, xEdges, bounds.left, tolerance, 0, -1);
        findNearestSnap(horizontalSpec, xEdges, bounds.centerX(), tolerance, 0, 0);
        findNearestSnap(horizontalSpec, xEdges, bounds.right, tolerance, 0, 1);
        for (int i = 0; i < guides.size(); i++) {
            RectF guide = (RectF) guides.get(i);
            if (guide != null && !guide.isEmpty()) {
                // Only non-empty guides are used, and snapEdgeX ignores guide lines lying outside
                // the bounds.
                snapEdgeX(horizontalSpec, xEdges, guide.left, bounds, tolerance, -1);
                snapEdgeX(horizontalSpec, xEdges, guide.centerX(), bounds, tolerance, 0);
                snapEdgeX(horizontalSpec, xEdges, guide.right, bounds, tolerance, 1);
            }
        }
        LayoutSpec verticalSpec = new LayoutSpec();
        float[] yEdges = {snapped.top, snapped.centerY(), snapped.bottom};
        findNearestSnap(verticalSpec, yEdges, bounds.top, tolerance, 0, -1);
        findNearestSnap(verticalSpec, yEdges, bounds.centerY(), tolerance, 0, 0);
        findNearestSnap(verticalSpec, yEdges, bounds.bottom, tolerance, 0, 1);
        for (int i = 0; i < guides.size(); i++) {
            RectF guide = (RectF) guides.get(i);
            if (guide != null && !guide.isEmpty()) {
                snapEdgeY(verticalSpec, yEdges, guide.top, bounds, tolerance, -1);
                snapEdgeY(verticalSpec, yEdges, guide.centerY(), bounds, tolerance, 0);
                snapEdgeY(verticalSpec, yEdges, guide.bottom, bounds, tolerance, 1);
            }
        }
        // Offsetting by grow (target − matched value) translates the whole rectangle without
        // resizing it: left 98 with bounds left 100 and tolerance 5 shifts right by 2.
        if (horizontalSpec.explicit) {
            snapped.offset(horizontalSpec.grow, 0.0f);
        }
        if (verticalSpec.explicit) {
            snapped.offset(0.0f, verticalSpec.grow);
        }
        boolean hasHorizontal = horizontalSpec.explicit;
        boolean hasVertical = verticalSpec.explicit;
        float verticalPosition = Float.NaN;
        // The reported position is the target line's coordinate, stored in ratio, or NaN when the
        // axis did not snap.
        float horizontalPosition = hasHorizontal ? horizontalSpec.ratio : Float.NaN;
        if (hasVertical) {
            verticalPosition = verticalSpec.ratio;
        }
        return new SnapResult(snapped, hasHorizontal, hasVertical, horizontalPosition, verticalPosition, hasHorizontal ? horizontalSpec.count : 0, hasVertical ? verticalSpec.count : 0);
    }

    /**
     * Applies the same keep-the-closest rule as findNearestSnap to a single from/to pair. A
     * candidate replaces the current one when none is set yet, when it is closer by more than
     * SNAP_EPSILON, or when it is a tie with a strictly lower priority. Anything beyond the
     * tolerance is ignored.
     */
    public static void updateBestSnap(LayoutSpec layoutSpec, float from, float to, float snapTolerance, int priority, int edges) {
        float grow = to - from;
        float grid = Math.abs(grow);
        if (grid > snapTolerance) {
            return;
        }
        if (layoutSpec.explicit && !(grid < layoutSpec.minSize - SNAP_EPSILON)
                && (!(Math.abs(grid - layoutSpec.minSize) <= SNAP_EPSILON) || priority >= layoutSpec.order)) {
            return;
        }
        layoutSpec.explicit = true;
        layoutSpec.minSize = grid;
        layoutSpec.grow = grow;
        layoutSpec.ratio = to;
        layoutSpec.order = priority;
        layoutSpec.count = edges;
    }

    public static void considerHorizontalCandidate(LayoutSpec layoutSpec, RectF rect, boolean snapLeft, boolean snapRight,
            float from, float to, RectF referenceRect, float snapTolerance, int priority, float minSize, int edges) {
        // The target must lie within the reference horizontally. Only one edge is moved on a trial
        // copy, left taking precedence over right, and the candidate is kept only if the copy is
        // at least minSize wide and stays inside the reference.
        if (to < referenceRect.left || to > referenceRect.right) {
            return;
        }
        RectF rectF = new RectF(rect);
        if (snapLeft) {
            rectF.left = to;
        } else if (snapRight) {
            rectF.right = to;
        }
        if (!(rectF.width() < minSize) && !(rectF.left < referenceRect.left) && !(rectF.right > referenceRect.right)) {
            updateBestSnap(layoutSpec, from, to, snapTolerance, priority, edges);
        }
    }

    public static void considerVerticalCandidate(LayoutSpec layoutSpec, RectF rect, boolean snapTop, boolean snapBottom,
            float from, float to, RectF referenceRect, float snapTolerance, int priority, float minSize, int edges) {
        // Vertical counterpart of considerHorizontalCandidate: top takes precedence over bottom,
        // and the trial copy must keep at least minSize height inside the reference.
        if (to < referenceRect.top || to > referenceRect.bottom) {
            return;
        }
        RectF rectF = new RectF(rect);
        if (snapTop) {
            rectF.top = to;
        } else if (snapBottom) {
            rectF.bottom = to;
        }
        if (!(rectF.height() < minSize) && !(rectF.top < referenceRect.top) && !(rectF.bottom > referenceRect.bottom)) {
            updateBestSnap(layoutSpec, from, to, snapTolerance, priority, edges);
        }
    }

    public static void snapEdgeX(LayoutSpec layoutSpec, float[] values, float targetX, RectF referenceRect, float snapTolerance, int edge) {
        // Guide lines outside the reference horizontally are skipped. The rest compete at priority
        // 1.
        if (targetX < referenceRect.left || targetX > referenceRect.right) {
            return;
        }
        findNearestSnap(layoutSpec, values, targetX, snapTolerance, 1, edge);
    }

    public static void snapEdgeY(LayoutSpec layoutSpec, float[] values, float targetY, RectF referenceRect, float snapTolerance, int edge) {
        // Guide lines outside the reference vertically are skipped. The rest compete at priority
        // 1.
        if (targetY < referenceRect.top || targetY > referenceRect.bottom) {
            return;
        }
        findNearestSnap(layoutSpec, values, targetY, snapTolerance, 1, edge);
    }

    /**
     * Records the closest value to the target within the tolerance; on a tie the lower priority wins.
     */
    public static void findNearestSnap(LayoutSpec layoutSpec, float[] values, float target, float snapTolerance, int priority, int edge) {
        // Each of the values is tested against the target with the distance inclusive of the
        // tolerance. For values {98, 110, 122}, target 100 and tolerance 5, only 98 qualifies and
        // records grow 2, target 100 and distance 2.
        for (int i = 0; i < values.length; i++) {
            float grow = target - values[i];
            float grid = Math.abs(grow);
            if (!(grid > snapTolerance) && (!layoutSpec.explicit || grid < layoutSpec.minSize - SNAP_EPSILON
                    || Math.abs(grid - layoutSpec.minSize) <= SNAP_EPSILON && priority < layoutSpec.order)) {
                // grow holds the signed shift to apply, ratio the target coordinate, minSize the
                // distance compared against later candidates, order the priority, and count the
                // edge code.
                layoutSpec.explicit = true;
                layoutSpec.minSize = grid;
                layoutSpec.grow = grow;
                layoutSpec.ratio = target;
                layoutSpec.order = priority;
                layoutSpec.count = edge;
            }
        }
    }
}
