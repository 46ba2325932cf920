package app.fonts;

import android.content.Context;

import com.sysafen.ezteditor.OfficePdfFontAssistProvider;

import app.holder.PolyHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly, so it is used
 * through its static methods.
 */
public abstract class FontPackInstaller {

    /**
     * Shared static hook declared volatile, so a value set on one thread is seen by readers on
     * other threads without locking.
     */
    public static volatile OfficePdfFontAssistProvider assistProvider;

    /** Style and PostScript suffixes stripped from normalized font names. */
    public static final String[] styleSuffixes = {"extrabold", "ultrabold", "semibold", "demibold", "bold", "extralight",
            "ultralight", "light", "italic", "oblique", "regular", "medium", "black", "thin", "book", "heavy", "psmt",
            "mt", "ps"};

    /**
     * Inclusive on both ends: inRange(0x7F, 0x00, 0x7F) is true, which is why each range below is
     * written with its last code point rather than one past it.
     */
    public static boolean inRange(int cp, int lo, int hi) {
        return cp >= lo && cp <= hi;
    }

    /** Picks a bundled fallback font asset for the text run starting at {@code start}. */
    public static String fallbackFontPath(CharSequence text, int start, int end) {
        // A null text gives null, meaning no fallback asset is chosen.
        if (text == null) return null;
        int n = text.length();
        // Clamps start and end into [0, length] and forces end >= start, so out-of-range or
        // reversed bounds never throw; e.g. length 5 with start 7 and end 2 becomes start 5, end
        // 5, and returns null as an empty run.
        start = Math.min(start, n);
        end = Math.min(end, n);
        start = Math.max(0, start);
        end = Math.max(start, end);
        if (start >= end) return null;
        // Only the first code point picks the asset; codePointAt joins a surrogate pair, so the
        // supplementary ranges (0x10000 and up) below are tested as one value.
        int first = Character.codePointAt(text, start);
        // A run that starts with ASCII gets null unless the same word carries a combining mark, or
        // continues into non-ASCII text that itself maps to the NotoSans asset.
        if (first <= 0x7F) {
            boolean hasMark = false;
            // Advances by charCount so a surrogate pair is one step, and stops at the first
            // whitespace, so only the current word is examined; "ab cd" stops at the space and
            // returns null.
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(text, i);
                int type = Character.getType(cp);
                // A combining mark anywhere in the word, e.g. 'e' followed by U+0301, sends the
                // whole run to NotoSans.
                if (type == Character.NON_SPACING_MARK || type == Character.COMBINING_SPACING_MARK || type == Character.ENCLOSING_MARK) {
                    hasMark = true;
                    break;
                }
                // Recurses from the first non-ASCII code point with the same end. In "café" the é
                // is 0xE9, not a mark and inside 0x80–0x24F, so the inner call returns NotoSans
                // and so does this run. In "ab中" the inner call returns the CJK asset, so this run
                // returns null.
                if (cp > 0x7F) {
                    // ASCII run followed by other text: decide by the rest of the run
                    hasMark = "fonts/NotoSans-Regular.ttf".equals(fallbackFontPath(text, i, end));
                    break;
                }
                if (Character.isWhitespace(cp)) break;
                i += Character.charCount(cp);
            }
            return hasMark ? "fonts/NotoSans-Regular.ttf" : null;
        }
        // Order matters: these code points lie inside the 0x370–0x52F range tested next, so they
        // must be matched first to reach the Coptic asset.
        if (inRange(first, 0x03E2, 0x03EF) || inRange(first, 0x2C80, 0x2CFF)) {
            return "fonts/NotoSansCoptic-Regular.ttf";
        }
        // Latin-1 through Latin Extended-B, Latin Extended Additional, and Greek plus Cyrillic
        // (0x370–0x52F) all share the general NotoSans asset.
        if (inRange(first, 0x80, 0x24F) || inRange(first, 0x1E00, 0x1EFF)
                || inRange(first, 0x370, 0x52F)) {
            return "fonts/NotoSans-Regular.ttf";
        }
        if (inRange(first, 0x10300, 0x1032F)) {
            return "fonts/NotoSansOldItalic-Regular.ttf";
        }
        if (inRange(first, 0x2800, 0x28FF)) {
            return "fonts/NotoSansSymbols2-Regular.otf";
        }
        // Tested before the CJK and Hangul checks further down; these two ranges go to the KR
        // asset.
        if (inRange(first, 0x3100, 0x312F) || inRange(first, 0x31A0, 0x31BF)) {
            return "fonts/NotoSansKR-Regular.otf";
        }
        // From here on each range maps to one asset and the first matching test wins, so a new
        // range must be placed before any broader range that contains it.
        if (inRange(first, 0x10330, 0x1034F)) return "fonts/NotoSansGothic-Regular.ttf";
        if (inRange(first, 0x16A0, 0x16FF)) return "fonts/NotoSansRunic-Regular.ttf";
        if (inRange(first, 0x1680, 0x169F)) return "fonts/NotoSansOgham-Regular.ttf";
        if (inRange(first, 0x2C00, 0x2C5F) || inRange(first, 0x1E000, 0x1E02F)) return "fonts/NotoSansGlagolitic-Regular.ttf";
        if (inRange(first, 0x10400, 0x1044F)) return "fonts/NotoSansDeseret-Regular.ttf";
        if (inRange(first, 0x10350, 0x1037F)) return "fonts/NotoSansOldPermic-Regular.ttf";
        if (inRange(first, 0x10530, 0x1056F)) return "fonts/NotoSansCaucasianAlbanian-Regular.ttf";
        if (inRange(first, 0x10500, 0x1052F)) return "fonts/NotoSansElbasan-Regular.ttf";
        if (inRange(first, 0x1BC00, 0x1BC9F)) return "fonts/NotoSansDuployan-Regular.ttf";
        if (inRange(first, 0x1D800, 0x1DAAF)) return "fonts/NotoSansSignWriting-Regular.ttf";
        if (inRange(first, 0x10C80, 0x10CFF)) return "fonts/NotoSansOldHungarian-Regular.ttf";
        if (inRange(first, 0x10C00, 0x10C4F)) return "fonts/NotoSansOldTurkic-Regular.ttf";
        if (inRange(first, 0x108E0, 0x108FF)) return "fonts/NotoSansHatran-Regular.ttf";
        if (inRange(first, 0x10FE0, 0x10FFF)) return "fonts/NotoSansElymaic-Regular.ttf";
        if (inRange(first, 0x10880, 0x108AF)) return "fonts/NotoSansNabataean-Regular.ttf";
        if (inRange(first, 0x10860, 0x1087F)) return "fonts/NotoSansPalmyrene-Regular.ttf";
        if (inRange(first, 0x840, 0x85F)) return "fonts/NotoSansMandaic-Regular.ttf";
        if (inRange(first, 0x10B00, 0x10B3F)) return "fonts/NotoSansAvestan-Regular.ttf";
        if (inRange(first, 0x14400, 0x1467F)) return "fonts/NotoSansAnatolianHieroglyphs-Regular.ttf";
        if (inRange(first, 0x11000, 0x1107F)) return "fonts/NotoSansBrahmi-Regular.ttf";
        if (inRange(first, 0x102A0, 0x102DF)) return "fonts/NotoSansCarian-Regular.ttf";
        if (inRange(first, 0x10FB0, 0x10FDF)) return "fonts/NotoSansChorasmian-Regular.ttf";
        if (inRange(first, 0x12000, 0x123FF)) return "fonts/NotoSansCuneiform-Regular.ttf";
        if (inRange(first, 0x10800, 0x1083F)) return "fonts/NotoSansCypriot-Regular.ttf";
        if (inRange(first, 0x12F90, 0x12FFF)) return "fonts/NotoSansCyproMinoan-Regular.ttf";
        if (inRange(first, 0x13000, 0x1342F)) return "fonts/NotoSansEgyptianHieroglyphs-Regular.ttf";
        if (inRange(first, 0x10840, 0x1085F)) return "fonts/NotoSansImperialAramaic-Regular.ttf";
        if (inRange(first, 0x10B60, 0x10B7F)) return "fonts/NotoSansInscriptionalPahlavi-Regular.ttf";
        if (inRange(first, 0x10B40, 0x10B5F)) return "fonts/NotoSansInscriptionalParthian-Regular.ttf";
        if (inRange(first, 0x10A00, 0x10A5F)) return "fonts/NotoSansKharoshthi-Regular.ttf";
        if (inRange(first, 0x10600, 0x1077F)) return "fonts/NotoSansLinearA-Regular.ttf";
        if (inRange(first, 0x10000, 0x1007F) || inRange(first, 0x10080, 0x100FF)) return "fonts/NotoSansLinearB-Regular.ttf";
        if (inRange(first, 0x10280, 0x1029F)) return "fonts/NotoSansLycian-Regular.ttf";
        if (inRange(first, 0x10920, 0x1093F)) return "fonts/NotoSansLydian-Regular.ttf";
        if (inRange(first, 0x10AC0, 0x10AFF)) return "fonts/NotoSansManichaean-Regular.ttf";
        if (inRange(first, 0x10980, 0x109FF)) return "fonts/NotoSansMeroitic-Regular.ttf";
        if (inRange(first, 0x10A80, 0x10A9F)) return "fonts/NotoSansOldNorthArabian-Regular.ttf";
        if (inRange(first, 0x103A0, 0x103DF)) return "fonts/NotoSansOldPersian-Regular.ttf";
        if (inRange(first, 0x10F00, 0x10F2F)) return "fonts/NotoSansOldSogdian-Regular.ttf";
        if (inRange(first, 0x10A60, 0x10A7F)) return "fonts/NotoSansOldSouthArabian-Regular.ttf";
        if (inRange(first, 0x10900, 0x1091F)) return "fonts/NotoSansPhoenician-Regular.ttf";
        if (inRange(first, 0x10B80, 0x10BAF)) return "fonts/NotoSansPsalterPahlavi-Regular.ttf";
        if (inRange(first, 0x10F30, 0x10F6F)) return "fonts/NotoSansSogdian-Regular.ttf";
        if (inRange(first, 0x10380, 0x1039F)) return "fonts/NotoSansUgaritic-Regular.ttf";
        if (inRange(first, 0x1740, 0x175F)) return "fonts/NotoSansBuhid-Regular.ttf";
        if (inRange(first, 0x1720, 0x173F)) return "fonts/NotoSansHanunoo-Regular.ttf";
        if (inRange(first, 0x1700, 0x171F)) return "fonts/NotoSansTagalog-Regular.ttf";
        if (inRange(first, 0x1760, 0x177F)) return "fonts/NotoSansTagbanwa-Regular.ttf";
        if (inRange(first, 0x1A20, 0x1AAF)) return "fonts/NotoSansTaiTham-Regular.ttf";
        if (inRange(first, 0x11400, 0x1147F)) return "fonts/NotoSansNewa-Regular.ttf";
        if (inRange(first, 0x119A0, 0x119FF)) return "fonts/NotoSansNandinagari-Regular.ttf";
        if (inRange(first, 0x11C70, 0x11CBF)) return "fonts/NotoSansMarchen-Regular.ttf";
        if (inRange(first, 0x11AC0, 0x11AFF)) return "fonts/NotoSansPauCinHau-Regular.ttf";
        if (inRange(first, 0xA840, 0xA87F)) return "fonts/NotoSansPhagsPa-Regular.ttf";
        if (inRange(first, 0x800, 0x83F)) return "fonts/NotoSansSamaritan-Regular.ttf";
        if (inRange(first, 0x10450, 0x1047F)) return "fonts/NotoSansShavian-Regular.ttf";
        if (inRange(first, 0x110D0, 0x110FF)) return "fonts/NotoSansSoraSompeng-Regular.ttf";
        if (inRange(first, 0xA800, 0xA82F)) return "fonts/NotoSansSylotiNagri-Regular.ttf";
        if (inRange(first, 0x11900, 0x1195F)) return "fonts/NotoSerifDivesAkuru-Regular.ttf";
        if (inRange(first, 0x10F70, 0x10FAF)) return "fonts/NotoSerifOldUyghur-Regular.ttf";
        if (inRange(first, 0x17000, 0x187FF) || inRange(first, 0x18800, 0x18AFF) || inRange(first, 0x18D00, 0x18D8F)) return "fonts/NotoSerifTangut-Regular.ttf";
        if (inRange(first, 0x10E80, 0x10EBF)) return "fonts/NotoSerifYezidi-Regular.ttf";
        if (inRange(first, 0x11F00, 0x11F5F)) return "fonts/NotoSansKawi-Regular.ttf";
        if (inRange(first, 0x18B00, 0x18CFF)) return "fonts/NotoSerifKhitanSmallScript-Regular.ttf";
        if (inRange(first, 0x11BC0, 0x11BFF)) return "fonts/NotoSansSunuwar-Regular.ttf";
        if (inRange(first, 0x105C0, 0x105FF)) return "fonts/NotoSerifTodhri-Regular.ttf";
        if (inRange(first, 0x16100, 0x16139)) return "fonts/NotoSansGurungKhema-Regular.ttf";
        if (inRange(first, 0x16EA0, 0x16EB8) || inRange(first, 0x16EBB, 0x16ED3)) return "fonts/Kedebideri-Regular.ttf";
        if (inRange(first, 0x16D40, 0x16D79)) return "fonts/Kanchenjunga-Regular.ttf";
        if (inRange(first, 0x10D40, 0x10D8F) || inRange(first, 0x10940, 0x10959)
                || inRange(first, 0x1E6C0, 0x1E6FF) || inRange(first, 0x11DB0, 0x11DE9)
                || inRange(first, 0x11380, 0x113E2)) return "fonts/LastResort-Regular.ttf";
        // 0x530 is just past the 0x52F end of the Greek/Cyrillic test above, so the two ranges do
        // not overlap.
        if (inRange(first, 0x530, 0x58F) || inRange(first, 0xFB13, 0xFB17)) return "fonts/NotoSansArmenian-Regular.ttf";
        if (inRange(first, 0x10A0, 0x10FF) || inRange(first, 0x1C90, 0x1CBF) || inRange(first, 0x2D00, 0x2D2F)) return "fonts/NotoSansGeorgian-Regular.ttf";
        if (inRange(first, 0x1200, 0x137F) || inRange(first, 0x1380, 0x139F) || inRange(first, 0x2D80, 0x2DDF)
                || inRange(first, 0xAB00, 0xAB2F)) return "fonts/NotoSansEthiopic-Regular.ttf";
        if (inRange(first, 0x1400, 0x167F) || inRange(first, 0x18B0, 0x18FF)) return "fonts/NotoSansCanadianAboriginal-Regular.ttf";
        if (inRange(first, 0x13A0, 0x13FF) || inRange(first, 0xAB70, 0xABBF)) return "fonts/NotoSansCherokee-Regular.ttf";
        if (inRange(first, 0x2D30, 0x2D7F)) return "fonts/NotoSansTifinagh-Regular.ttf";
        if (inRange(first, 0xA000, 0xA48F)) return "fonts/NotoSansYi-Regular.ttf";
        if (inRange(first, 0xA500, 0xA63F)) return "fonts/NotoSansVai-Regular.ttf";
        if (inRange(first, 0xF00, 0xFFF)) return "fonts/NotoSerifTibetan-Regular.ttf";
        if (inRange(first, 0x780, 0x7BF)) return "fonts/NotoSansThaana-Regular.ttf";
        if (inRange(first, 0x700, 0x74F) || inRange(first, 0x860, 0x86F)) return "fonts/NotoSansSyriac-Regular.ttf";
        if (inRange(first, 0x1800, 0x18AF) || inRange(first, 0x11660, 0x1167F)) return "fonts/NotoSansMongolian-Regular.ttf";
        if (inRange(first, 0x7C0, 0x7FF)) return "fonts/NotoSansNKo-Regular.ttf";
        if (inRange(first, 0x1E900, 0x1E95F)) return "fonts/NotoSansAdlam-Regular.ttf";
        if (inRange(first, 0x1B00, 0x1B7F)) return "fonts/NotoSansBalinese-Regular.ttf";
        if (inRange(first, 0xA980, 0xA9DF)) return "fonts/NotoSansJavanese-Regular.ttf";
        if (inRange(first, 0x1B80, 0x1BBF) || inRange(first, 0x1CC0, 0x1CCF)) return "fonts/NotoSansSundanese-Regular.ttf";
        if (inRange(first, 0x1A00, 0x1A1F)) return "fonts/NotoSansBuginese-Regular.ttf";
        if (inRange(first, 0x1BC0, 0x1BFF)) return "fonts/NotoSansBatak-Regular.ttf";
        if (inRange(first, 0xA930, 0xA95F)) return "fonts/NotoSansRejang-Regular.ttf";
        if (inRange(first, 0xAA00, 0xAA5F)) return "fonts/NotoSansCham-Regular.ttf";
        if (inRange(first, 0xAA80, 0xAADF)) return "fonts/NotoSansTaiViet-Regular.ttf";
        if (inRange(first, 0x1980, 0x19DF)) return "fonts/NotoSansNewTaiLue-Regular.ttf";
        if (inRange(first, 0x1950, 0x197F)) return "fonts/NotoSansTaiLe-Regular.ttf";
        if (inRange(first, 0xA4D0, 0xA4FF) || first == 0x11FB0) return "fonts/NotoSansLisu-Regular.ttf";
        if (inRange(first, 0x1C00, 0x1C4F)) return "fonts/NotoSansLepcha-Regular.ttf";
        if (inRange(first, 0x1900, 0x194F)) return "fonts/NotoSansLimbu-Regular.ttf";
        if (inRange(first, 0x1C50, 0x1C7F)) return "fonts/NotoSansOlChiki-Regular.ttf";
        if (inRange(first, 0xAAE0, 0xAAFF) || inRange(first, 0xABC0, 0xABFF)) return "fonts/NotoSansMeeteiMayek-Regular.ttf";
        if (inRange(first, 0xA900, 0xA92F)) return "fonts/NotoSansKayahLi-Regular.ttf";
        if (inRange(first, 0xA880, 0xA8DF)) return "fonts/NotoSansSaurashtra-Regular.ttf";
        if (inRange(first, 0x11100, 0x1114F)) return "fonts/NotoSansChakma-Regular.ttf";
        if (inRange(first, 0x11700, 0x1174F)) return "fonts/NotoSerifAhom-Regular.ttf";
        if (inRange(first, 0x11800, 0x1184F)) return "fonts/NotoSerifDogra-Regular.ttf";
        if (inRange(first, 0x11080, 0x110CF)) return "fonts/NotoSansKaithi-Regular.ttf";
        if (inRange(first, 0x11200, 0x1124F)) return "fonts/NotoSansKhojki-Regular.ttf";
        if (inRange(first, 0x112B0, 0x112FF)) return "fonts/NotoSansKhudawadi-Regular.ttf";
        if (inRange(first, 0x11150, 0x1117F)) return "fonts/NotoSansMahajani-Regular.ttf";
        if (inRange(first, 0x11600, 0x1165F)) return "fonts/NotoSansModi-Regular.ttf";
        if (inRange(first, 0x11280, 0x112AF)) return "fonts/NotoSansMultani-Regular.ttf";
        if (inRange(first, 0x11180, 0x111DF)) return "fonts/NotoSansSharada-Regular.ttf";
        if (inRange(first, 0x11580, 0x115FF)) return "fonts/NotoSansSiddham-Regular.ttf";
        if (inRange(first, 0x11680, 0x116CF)) return "fonts/NotoSansTakri-Regular.ttf";
        if (inRange(first, 0x11480, 0x114DF)) return "fonts/NotoSansTirhuta-Regular.ttf";
        if (inRange(first, 0x11300, 0x1137F)) return "fonts/NotoSansGrantha-Regular.ttf";
        if (inRange(first, 0x11C00, 0x11C6F)) return "fonts/NotoSansBhaiksuki-Regular.ttf";
        if (inRange(first, 0x11D60, 0x11DAF)) return "fonts/NotoSansGunjalaGondi-Regular.ttf";
        if (inRange(first, 0x11D00, 0x11D5F)) return "fonts/NotoSansMasaramGondi-Regular.ttf";
        if (inRange(first, 0x10D00, 0x10D3F)) return "fonts/NotoSansHanifiRohingya-Regular.ttf";
        if (inRange(first, 0x11A50, 0x11AAF)) return "fonts/NotoSansSoyombo-Regular.ttf";
        if (inRange(first, 0x11A00, 0x11A4F)) return "fonts/NotoSansZanabazarSquare-Regular.ttf";
        if (inRange(first, 0xA6A0, 0xA6FF) || inRange(first, 0x16800, 0x16A3F)) return "fonts/NotoSansBamum-Regular.ttf";
        if (inRange(first, 0x16AD0, 0x16AFF)) return "fonts/NotoSansBassaVah-Regular.ttf";
        if (inRange(first, 0x1E800, 0x1E8DF)) return "fonts/NotoSansMendeKikakui-Regular.ttf";
        if (inRange(first, 0x16A40, 0x16A6F)) return "fonts/NotoSansMro-Regular.ttf";
        if (inRange(first, 0x118A0, 0x118FF)) return "fonts/NotoSansWarangCiti-Regular.ttf";
        if (inRange(first, 0x16E40, 0x16E9F)) return "fonts/NotoSansMedefaidrin-Regular.ttf";
        if (inRange(first, 0x1E2C0, 0x1E2FF)) return "fonts/NotoSansWancho-Regular.ttf";
        if (inRange(first, 0x10480, 0x104AF)) return "fonts/NotoSansOsmanya-Regular.ttf";
        if (inRange(first, 0x104B0, 0x104FF)) return "fonts/NotoSansOsage-Regular.ttf";
        if (inRange(first, 0x16F00, 0x16F9F)) return "fonts/NotoSansMiao-Regular.ttf";
        if (inRange(first, 0x16B00, 0x16B8F)) return "fonts/NotoSansPahawhHmong-Regular.ttf";
        if (inRange(first, 0x1E100, 0x1E14F)) return "fonts/NotoSerifNyiakengPuachueHmong-Regular.ttf";
        if (inRange(first, 0x1B170, 0x1B2FF)) return "fonts/NotoSansNushu-Regular.ttf";
        if (inRange(first, 0x11EE0, 0x11EFF)) return "fonts/NotoSerifMakasar-Regular.ttf";
        if (inRange(first, 0x16A70, 0x16ACF)) return "fonts/NotoSansTangsa-Regular.ttf";
        if (inRange(first, 0x1E290, 0x1E2BF)) return "fonts/NotoSerifToto-Regular.ttf";
        if (inRange(first, 0x10570, 0x105BF)) return "fonts/NotoSansVithkuqi-Regular.ttf";
        if (inRange(first, 0x1E4D0, 0x1E4FF)) return "fonts/NotoSansNagMundari-Regular.ttf";
        if (inRange(first, 0x1E5D0, 0x1E5FA) || first == 0x1E5FF) return "fonts/NotoSerifOlOnal-Regular.ttf";
        // Kana, CJK ideographs, compatibility ideographs and precomposed Hangul syllables
        // (0xAC00–0xD7AF) all go to DroidSansFallbackFull. Because this test comes first,
        // syllables never reach the KR test below, which only gets Jamo and halfwidth forms.
        if (inRange(first, 0x3040, 0x30FF) || inRange(first, 0x3400, 0x9FFF) || inRange(first, 0xF900, 0xFAFF)
                || inRange(first, 0xAC00, 0xD7AF)) return "fonts/DroidSansFallbackFull.ttf";
        if (inRange(first, 0x1100, 0x11FF) || inRange(first, 0x3130, 0x318F) || inRange(first, 0xA960, 0xA97F)
                || inRange(first, 0xD7B0, 0xD7FF) || inRange(first, 0xFFA0, 0xFFDC)) {
            return "fonts/NotoSansKR-Regular.otf";
        }
        // The Indic and Southeast Asian blocks from here on map to serif .otf assets.
        if (inRange(first, 0x900, 0x97F)) return "fonts/NotoSerifDevanagari-Regular.otf";
        if (inRange(first, 0x980, 0x9FF)) return "fonts/NotoSerifBengali-Regular.otf";
        if (inRange(first, 0xA00, 0xA7F)) return "fonts/NotoSerifGurmukhi-Regular.otf";
        if (inRange(first, 0xA80, 0xAFF)) return "fonts/NotoSerifGujarati-Regular.otf";
        if (inRange(first, 0xB00, 0xB7F)) return "fonts/NotoSerifOriya-Regular.otf";
        if (inRange(first, 0xB80, 0xBFF)) return "fonts/NotoSerifTamil-Regular.otf";
        if (inRange(first, 0xC00, 0xC7F)) return "fonts/NotoSerifTelugu-Regular.otf";
        if (inRange(first, 0xC80, 0xCFF)) return "fonts/NotoSerifKannada-Regular.otf";
        if (inRange(first, 0xD00, 0xD7F)) return "fonts/NotoSerifMalayalam-Regular.otf";
        if (inRange(first, 0xD80, 0xDFF)) return "fonts/NotoSerifSinhala-Regular.otf";
        if (inRange(first, 0xE00, 0xE7F)) return "fonts/NotoSerifThai-Regular.otf";
        if (inRange(first, 0xE80, 0xEFF)) return "fonts/NotoSerifLao-Regular.otf";
        if (inRange(first, 0x590, 0x5FF)) return "fonts/NotoSerifHebrew-Regular.otf";
        // Arabic, Arabic Supplement and Arabic Extended-A share the Naskh asset; 0x700–0x74F,
        // which lies between them, was already sent to Syriac above.
        if (inRange(first, 0x600, 0x6FF) || inRange(first, 0x750, 0x77F)
                || inRange(first, 0x8A0, 0x8FF)) return "fonts/NotoNaskhArabic-Regular.otf";
        if (inRange(first, 0x1000, 0x109F)) return "fonts/NotoSerifMyanmar-Regular.otf";
        if (inRange(first, 0x1780, 0x17FF)) return "fonts/NotoSerifKhmer-Regular.otf";
        Character.getType(first);
        // A code point matched by no test, e.g. general punctuation such as 0x2013, falls back to
        // NotoSans rather than null, so any run starting above ASCII gets a path.
        return "fonts/NotoSans-Regular.ttf";
    }

    /** Returns the file name part of a path, accepting both separator styles. */
    public static String baseName(String path) {
        // Null gives "" so callers can test isEmpty instead of null.
        if (path == null) return "";
        // Backslashes become slashes first, so "a\\b/c.ttf" yields "c.ttf"; a path ending in a
        // separator yields "", which installPack treats as an entry to skip.
        String name = path.replace('\\', '/');
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        return name;
    }

    /**
     * Returns true on the first needle that s contains; no needles gives false, an empty needle
     * always matches, and s must be non-null.
     */
    public static boolean containsAny(String s, String... needles) {
        for (String needle : needles) {
            if (s.contains(needle)) return true;
        }
        return false;
    }

    /**
     * Synchronized on the class, so two installs never stage files or rewrite the JSON files at
     * the same time. Failures come back as a text holder with a short message rather than as an
     * exception.
     */
    public static synchronized PolyHolder installPack(Context context, InputStream bundle) {
        if (bundle == null) return PolyHolder.fromText("no input");
        // The whole archive is buffered in memory, keyed by base name; folder structure is
        // ignored, and a later entry with the same name replaces an earlier one.
        HashMap<String, byte[]> entries = new HashMap<String, byte[]>();
        try (ZipInputStream zin = new ZipInputStream(bundle)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                // Directory entries, and names that baseName reduces to "" because of a trailing
                // separator, are skipped.
                if (e.isDirectory()) continue;
                String name = baseName(e.getName());
                if (name.isEmpty()) continue;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[16384];
                int n;
                while ((n = zin.read(buf)) > 0) bos.write(buf, 0, n);
                entries.put(name, bos.toByteArray());
            }
        } catch (Throwable t) {
            // Any read or format error, including a truncated stream, aborts before anything
            // touches disk.
            return PolyHolder.fromText("bad zip: " + t.getMessage());
        }
        // An archive holding only directories or skipped names ends here.
        if (entries.isEmpty()) return PolyHolder.fromText("empty zip");

        String packId = null, packName = null, license = null;
        // Defaults to 1 when the manifest or its field is absent; it is compared with the stored
        // record further down.
        int version = 1;
        ArrayList<JSONObject> fontMeta = new ArrayList<JSONObject>();
        try {
            byte[] m = entries.get("bundle.json");
            // The manifest is optional; without bundle.json the pack gets no id, name or license
            // from it.
            if (m != null) {
                JSONObject man = new JSONObject(new String(m, "UTF-8"));
                // Only format 1, or no format field, is accepted, so a bundle with a newer layout
                // is refused instead of half-read.
                if (man.optInt("format", 1) > 1) return PolyHolder.fromText("bundle format too new");
                packId = man.optString("id", null);
                // The name defaults to the id, which may still be null here until the ad hoc id
                // below is assigned.
                packName = man.optString("name", packId);
                version = man.optInt("version", 1);
                // Reduced to a base name so it matches the keys of entries; an empty result means
                // there is no license file.
                license = baseName(man.optString("license", null));
                if (license.isEmpty()) license = null;
                JSONArray fonts = man.optJSONArray("fonts");
                if (fonts != null) for (int i = 0; i < fonts.length(); i++) {
                    JSONObject fm = fonts.optJSONObject(i);
                    // Items that are not objects or lack a "file" string are dropped silently;
                    // kept objects later supply the index flags.
                    if (fm != null && fm.optString("file", null) != null) fontMeta.add(fm);
                }
            }
            // No manifest entries: take every .ttf/.otf in the archive
            if (fontMeta.isEmpty()) {
                // Order follows HashMap iteration, so which font comes first, and therefore the ad
                // hoc id, is not tied to archive order.
                for (String n : entries.keySet()) {
                    String ln = n.toLowerCase(Locale.ROOT);
                    if (ln.endsWith(".ttf") || ln.endsWith(".otf")) {
                        JSONObject fm = new JSONObject();
                        fm.put("file", n);
                        fontMeta.add(fm);
                    }
                }
            }
            if (fontMeta.isEmpty()) return PolyHolder.fromText("no fonts in bundle");
            if (packId == null || packId.isEmpty()) {
                // Example: a bundle without a manifest holding only Sans.ttf becomes pack
                // "adhoc-Sans.ttf", with the name equal to the id.
                packId = "adhoc-" + baseName(fontMeta.get(0).optString("file", "pack"));
                packName = packId;
            }
        } catch (Throwable t) {
            // Invalid JSON or any other error while reading the manifest ends as a "bad manifest"
            // message.
            return PolyHolder.fromText("bad manifest: " + t.getMessage());
        }

        File dir = UserFonts.fontsDir(context);
        try {
            // Refuses a downgrade: version 2 over a stored version 3 fails, while an equal or
            // higher version reinstalls; any error reading packs.json is ignored and treated as no
            // record.
            JSONObject packs = readJsonFile(new File(dir, "packs.json"));
            JSONObject rec = packs == null ? null : packs.optJSONObject(packId);
            if (rec != null && rec.optInt("version", 1) > version)
                return PolyHolder.fromText("newer version already installed");
        } catch (Throwable ignore) {}

        // Parallel lists: parts.get(i) is the staged .part file for the name in finalized.get(i).
        ArrayList<String> finalized = new ArrayList<String>();
        ArrayList<File> parts = new ArrayList<File>();
        try {
            File licenseFile = new File(dir, packId + "-LICENSE.txt");
            // The pack id becomes part of a file name, so an id whose path resolves outside the
            // fonts directory, e.g. one containing "../", is rejected before any write.
            if (!isInsideDir(dir, licenseFile)) return failAndDelete("bad pack id: " + packId, parts);
            for (JSONObject fm : fontMeta) {
                String fname = baseName(fm.optString("file", ""));
                byte[] data = entries.get(fname);
                // Every listed font must be in the archive; the first missing one aborts and
                // deletes the files staged so far.
                if (data == null) return failAndDelete("missing font in zip: " + fname, parts);
                if (!isInsideDir(dir, new File(dir, fname))) return failAndDelete("bad font name: " + fname, parts);
                String hash = fm.optString("sha256", null);
                // The sha256 field is optional; when given, it is compared case-insensitively with
                // the lowercase hex digest of the bytes.
                if (hash != null && !hash.isEmpty() && !hash.equalsIgnoreCase(sha256Hex(data)))
                    return failAndDelete("hash mismatch: " + fname, parts);
                // Each font is written under a .part name first, so the live file of an earlier
                // install is untouched until every font has been checked and staged.
                File part = new File(dir, fname + ".part");
                writeBytes(part, data);
                parts.add(part);
                finalized.add(fname);
            }
            if (license != null) {
                byte[] ld = entries.get(license);
                // A license named in the manifest but absent from the archive is skipped without
                // error.
                if (ld != null) writeBytes(licenseFile, ld);
            }
            // Clears the previous install of this id (its listed files, their index entries and
            // its record) without reloading the catalog, since a reload follows at the end.
            uninstallPack(context, packId, false);
            for (int i = 0; i < parts.size(); i++) {
                File to = new File(dir, finalized.get(i));
                // The target is deleted first so the rename does not have to overwrite an existing
                // file; a failed rename aborts and deletes the staged .part files.
                to.delete();
                if (!parts.get(i).renameTo(to))
                    return failAndDelete("rename failed: " + finalized.get(i), parts);
            }
            // The new fonts get index entries and a pack record only after every rename has
            // succeeded.
            writeFontsIndex(dir, fontMeta);
            writePackRecord(dir, packId, packName, version, finalized);
        } catch (Throwable t) {
            return failAndDelete("install failed: " + t.getMessage(), parts);
        }
        // Runs outside the try, once the font files and both JSON files are in place, so the
        // reloaded catalog includes the new fonts.
        EditorFontCatalog.loadDeviceFonts(context);
        // Success returns a holder built from the pack name and the number of fonts installed.
        return new PolyHolder(packName, fontMeta.size(), null, 15);
    }

    /**
     * Returns false for null arguments, an unknown id, or any error while deleting or rewriting;
     * returns true once packs.json no longer holds the id.
     */
    public static boolean uninstallPack(Context context, String packId, boolean reload) {
        if (context == null || packId == null) return false;
        File dir = UserFonts.fontsDir(context);
        File packsFile = new File(dir, "packs.json");
        JSONObject packs = readJsonFile(packsFile);
        JSONObject rec = packs == null ? null : packs.optJSONObject(packId);
        if (rec == null) return false;
        try {
            // Each listed file is deleted by name and its fonts.json entry dropped; a missing
            // fonts.json is simply not rewritten.
            JSONArray files = rec.optJSONArray("files");
            JSONObject index = readJsonFile(new File(dir, "fonts.json"));
            if (files != null) for (int i = 0; i < files.length(); i++) {
                String fname = files.optString(i);
                new File(dir, fname).delete();
                if (index != null) index.remove(fname);
            }
            File licenseFile = new File(dir, packId + "-LICENSE.txt");
            // Same containment check as during install, so a stored id that resolves outside the
            // directory does not lead to a delete.
            if (isInsideDir(dir, licenseFile)) licenseFile.delete();
            if (index != null) writeBytes(new File(dir, "fonts.json"), index.toString(2).getBytes("UTF-8"));
            packs.remove(packId);
            // packs is non-null here because rec was found in it above.
            writeBytes(packsFile, packs.toString(2).getBytes("UTF-8"));
            // installPack passes false here and reloads once itself, after the new files are in
            // place.
            if (reload) EditorFontCatalog.loadDeviceFonts(context);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Read-modify-write of packs.json. Any record for packId is replaced whole by one holding
     * name, version and the final file names, e.g. {"name":"X","version":2,"files":["A.ttf"]};
     * records of other packs are kept.
     */
    public static void writePackRecord(File dir, String packId, String packName, int version, ArrayList<String> finalized) throws IOException, JSONException {
        File packsFile = new File(dir, "packs.json");
        JSONObject packs = readJsonFile(packsFile);
        if (packs == null) packs = new JSONObject();
        JSONObject rec = new JSONObject();
        rec.put("name", packName);
        rec.put("version", version);
        rec.put("files", new JSONArray(finalized));
        packs.put(packId, rec);
        writeBytes(packsFile, packs.toString(2).getBytes("UTF-8"));
    }

    /**
     * Compares canonical paths, so ".", ".." and symbolic links are resolved before the check. The
     * separator appended to the base keeps a sibling such as fonts2/x from passing as inside
     * fonts, and the directory itself does not count as inside.
     */
    private static boolean isInsideDir(File dir, File f) {
        try {
            String base = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return f.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be canonicalized, the file is treated as outside.
            return false;
        }
    }

    /**
     * Deletes every staged .part file, then returns the message; deleting a file that is already
     * gone has no effect.
     */
    public static PolyHolder failAndDelete(String msg, ArrayList<File> parts) {
        for (File p : parts) p.delete();
        return PolyHolder.fromText(msg);
    }

    /**
     * Returns the lowercase hex of the 32-byte digest as 64 characters; %02x on a byte prints its
     * unsigned value, so -1 becomes "ff" and 10 becomes "0a".
     */
    public static String sha256Hex(byte[] data) throws NoSuchAlgorithmException {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder sb = new StringBuilder(d.length * 2);
        for (byte b : d) sb.append(String.format(Locale.ROOT, "%02x", b));
        return sb.toString();
    }

    /**
     * Returns null when the file is missing, not a regular file, unreadable or not a JSON object;
     * callers treat null as an empty store.
     */
    public static JSONObject readJsonFile(File f) {
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return new JSONObject(bos.toString("UTF-8"));
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Truncates and overwrites the file in place; an IOException propagates to the caller.
     */
    public static void writeBytes(File f, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    /**
     * Merges one entry per font into fonts.json, keyed by base file name. The label is copied only
     * if present, picker defaults to true and fallback to false, and entries for other names are
     * kept.
     */
    public static void writeFontsIndex(File dir, ArrayList<JSONObject> fontMeta) throws IOException, JSONException {
        File indexFile = new File(dir, "fonts.json");
        JSONObject index = readJsonFile(indexFile);
        if (index == null) index = new JSONObject();
        for (JSONObject fm : fontMeta) {
            String fname = baseName(fm.optString("file", ""));
            JSONObject ent = new JSONObject();
            if (fm.has("label")) ent.put("label", fm.optString("label"));
            ent.put("picker", fm.optBoolean("picker", true));
            ent.put("fallback", fm.optBoolean("fallback", false));
            index.put(fname, ent);
        }
        writeBytes(indexFile, index.toString(2).getBytes("UTF-8"));
    }

    /** Strips a subset prefix ("ABCDEF+"), keeps lowercase letters and digits, then drops style suffixes. */
    public static String normalizeFontName(String raw) {
        // Null maps to "" so callers can compare the result without checks.
        if (raw == null) return "";
        // The subset prefix must be exactly six uppercase ASCII letters then '+', with at least
        // one character after it. "ABCDEF+Calibri-Bold" becomes "Calibri-Bold", while "abcdef+X"
        // keeps its prefix.
        if (raw.length() > 7 && raw.charAt(6) == '+') {
            boolean ok = true;
            for (int i = 0; i < 6; i++) {
                char c = raw.charAt(i);
                if (c < 'A' || c > 'Z') { ok = false; break; }
            }
            if (ok) raw = raw.substring(7);
        }
        StringBuilder sb = new StringBuilder(raw.length());
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            // Case folding is ASCII only; accented letters are dropped along with punctuation and
            // spaces.
            if (c >= 'A' && c <= 'Z') c = (char) (c + ('a' - 'A'));
            if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) sb.append(c);
        }
        String s = sb.toString();
        int len = s.length();
        // Covers all 19 entries of styleSuffixes. After each strip, sfx is reset so the scan
        // restarts from the first suffix. Example: "arialbolditalicmt" loses "mt", then "italic",
        // then "bold", ending as "arial".
        for (int sfx = 0; sfx < 0x13; sfx++) {
            String suf = styleSuffixes[sfx];
            int sl = suf.length();
            // len > sl stops a name from being stripped to nothing, so "bold" alone stays "bold".
            // Longer suffixes such as "extrabold" come before "bold", so "fooextrabold" becomes
            // "foo", not "fooextra".
            if (len > sl && s.regionMatches(len - sl, suf, 0, sl)) {
                s = s.substring(0, len - sl);
                len -= sl;
                sfx = -1;
            }
        }
        return s;
    }

    /**
     * Builds a new list of the provider's installed faces whose family simplifies to the same key
     * as family; a null provider or no faces gives an empty immutable list.
     */
    public static List facesForFamily(FontProvider provider, String family) {
        if (provider == null) return Collections.emptyList();
        List faces = provider.installedFaces();
        if (faces == null || faces.isEmpty()) return Collections.emptyList();
        String key = simplifyName(family);
        ArrayList out = new ArrayList();
        for (Object f : faces) {
            // Each element is cast to FontNames, so the list must hold only that type; null
            // entries are skipped.
            FontNames face = (FontNames) f;
            if (face == null) continue;
            // Matching uses simplifyName rather than normalizeFontName, so style words still
            // count: "Arial Bold" does not match "Arial".
            if (key.equals(simplifyName(face.family))) out.add(face);
        }
        return out;
    }

    /**
     * Trims, lowercases with the root locale and keeps only Unicode letters and digits, e.g. "Noto
     * Sans-CJK" becomes "notosanscjk"; unlike normalizeFontName, it keeps non-ASCII letters.
     */
    public static String simplifyName(String s) {
        if (s == null) return "";
        s = s.trim().toLowerCase(Locale.ROOT);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c)) sb.append(c);
        }
        return sb.toString();
    }
}
