/*
 * Builds a lookup table of spreadsheet formula functions, with each function's name, its allowed
 * argument count range, its category, a signature string and a string resource describing it. At
 * object initialization, each category's space-separated list of NAME:min:max tokens is parsed
 * into one spec per token. A spec takes its signature and description from the hand-written copy
 * entry for its name when there is one, and otherwise from text generated from its argument range
 * and category. The specs are then sorted by name and indexed for case-insensitive lookup. A
 * separate ranking turns a name into a popularity score.
 */
package com.sysafen.ezteditor.feature.sheets

import java.util.Locale

object FormulaFunctionCatalog {
    /**
     * Every parsed spec, sorted alphabetically by name; assigned once in init.
     */
    val all: List<FormulaFunctionSpec>
    /**
     * Keys are the uppercase names exactly as written in groupSpecs, which is why find uppercases
     * its input.
     */
    private val byName: Map<String, FormulaFunctionSpec>

    // Function name -> rank in the popularity list
    private val popular = listOf(
        "SUM",
        "AVERAGE",
        "",
        "COUNT",
        "COUNTA",
        "MAX",
        "MIN",
        "",
        "",
        "SUMIF",
        "SUMIFS",
        "COUNTIF",
        "COUNTIFS",
        "IFERROR",
        "ROUND",
        "INDEX",
        "MATCH",
        "TEXT",
        "CONCAT",
        "TEXTJOIN",
        "TODAY",
        "SUBTOTAL",
    ).withIndex().associate { it.value to it.index }

    /**
     * Hand-written signatures and descriptions for selected names; names not listed here get
     * generated text from genericSignature and genericDescription.
     */
    private val copy = mapOf(
        "SUM" to Copy("SUM(number1, [number2], …)", R.string.sh_formula_desc_sum),
        "AVERAGE" to Copy("AVERAGE(number1, [number2], …)", R.string.sh_formula_desc_average),
        "" to Copy("IF(condition, value_if_true, [value_if_false])", R.string.sh_formula_desc_if),
        "" to Copy("IFS(condition1, value1, [condition2, value2], …)", R.string.sh_formula_desc_ifs),
        "IFERROR" to Copy("IFERROR(value, value_if_error)", R.string.sh_formula_desc_iferror),
        "COUNT" to Copy("COUNT(value1, [value2], …)", R.string.sh_formula_desc_count),
        "COUNTA" to Copy("COUNTA(value1, [value2], …)", R.string.sh_formula_desc_counta),
        "COUNTIF" to Copy("COUNTIF(range, criterion)", R.string.sh_formula_desc_countif),
        "COUNTIFS" to Copy("COUNTIFS(criteria_range1, criterion1, …)", R.string.sh_formula_desc_countifs),
        "SUMIF" to Copy("SUMIF(range, criterion, [sum_range])", R.string.sh_formula_desc_sumif),
        "SUMIFS" to Copy("SUMIFS(sum_range, criteria_range1, criterion1, …)", R.string.sh_formula_desc_sumifs),
        "AVERAGEIF" to Copy("AVERAGEIF(range, criterion, [average_range])", R.string.sh_formula_desc_averageif),
        "AVERAGEIFS" to Copy("AVERAGEIFS(average_range, criteria_range1, criterion1, …)", R.string.sh_formula_desc_averageifs),
        "" to Copy("XLOOKUP(lookup_value, lookup_array, return_array, [if_not_found], [match_mode])", R.string.sh_formula_desc_xlookup),
        "" to Copy("VLOOKUP(lookup_value, table_array, column_index, [range_lookup])", R.string.sh_formula_desc_vlookup),
        "HLOOKUP" to Copy("HLOOKUP(lookup_value, table_array, row_index, [range_lookup])", R.string.sh_formula_desc_hlookup),
        "INDEX" to Copy("INDEX(reference, row, [column])", R.string.sh_formula_desc_index),
        "MATCH" to Copy("MATCH(lookup_value, lookup_array, [match_type])", R.string.sh_formula_desc_match),
        "MAX" to Copy("MAX(number1, [number2], …)", R.string.sh_formula_desc_max),
        "MIN" to Copy("MIN(number1, [number2], …)", R.string.sh_formula_desc_min),
        "ROUND" to Copy("ROUND(number, digits)", R.string.sh_formula_desc_round),
        "CONCAT" to Copy("CONCAT(text1, [text2], …)", R.string.sh_formula_desc_concat),
        "TEXTJOIN" to Copy("TEXTJOIN(delimiter, ignore_empty, text1, …)", R.string.sh_formula_desc_textjoin),
        "LEFT" to Copy("LEFT(text, [characters])", R.string.sh_formula_desc_left),
        "RIGHT" to Copy("RIGHT(text, [characters])", R.string.sh_formula_desc_right),
        "MID" to Copy("MID(text, start, characters)", R.string.sh_formula_desc_mid),
        "TODAY" to Copy("TODAY()", R.string.sh_formula_desc_today),
        "NOW" to Copy("NOW()", R.string.sh_formula_desc_now),
        "DATE" to Copy("DATE(year, month, day)", R.string.sh_formula_desc_date_function),
        "SUBTOTAL" to Copy("SUBTOTAL(function_number, reference1, …)", R.string.sh_formula_desc_subtotal),
        "SUMPRODUCT" to Copy("SUMPRODUCT(array1, [array2], …)", R.string.sh_formula_desc_sumproduct),
        "" to Copy("PMT(rate, periods, present_value, [future_value], [type])", R.string.sh_formula_desc_pmt),
    )

    // Each entry lists functions as NAME:minArgs:maxArgs
    private val groupSpecs = mapOf(
        FormulaFunctionCategory.DATE to
            "DATE:3:3 DATEDIF:3:3 DATEVALUE:1:1 DAY:1:1 DAYS:2:2 EDATE:2:2 EOMONTH:2:2 HOUR:1:1 MINUTE:1:1 MONTH:1:1 NOW:0:0 SECOND:1:1 TIME:3:3 TIMEVALUE:1:1 TODAY:0:0 WEEKDAY:1:2 YEAR:1:1",
        FormulaFunctionCategory.FINANCIAL to
            "CUMIPMT:6:6 CUMPRINC:6:6 FV:3:5 IPMT:4:6 IRR:1:2 ISBLANK:1:1 ISERR:1:1 ISERROR:1:1 ISLOGICAL:1:1 ISNA:1:1 ISNUMBER:1:1 ISTEXT:1:1 NA:0:0 NPER:3:5 NPV:2:255 PMT:3:5 PPMT:4:6 PV:3:5 RATE:3:6 XIRR:2:3 XNPV:3:3",
        FormulaFunctionCategory.LOGIC to
            "AND:1:255 FALSE:0:0 IF:2:3 IFERROR:2:2 IFNA:2:2 IFS:2:255 NOT:1:1 OR:1:255 SWITCH:3:255 TRUE:0:0 XOR:1:255",
        FormulaFunctionCategory.LOOKUP to
            "CHOOSE:2:255 COLUMN:0:1 COLUMNS:1:1 HLOOKUP:3:4 INDEX:2:3 INDIRECT:1:2 LOOKUP:2:3 MATCH:2:3 OFFSET:3:5 ROW:0:1 ROWS:1:1 VLOOKUP:3:4 XLOOKUP:3:5",
        FormulaFunctionCategory.MATH to
            "ABS:1:1 AVERAGE:1:255 AVERAGEIF:2:3 AVERAGEIFS:3:255 CEILING:1:2 COS:1:1 COUNT:1:255 COUNTA:1:255 COUNTBLANK:1:1 COUNTIF:2:2 COUNTIFS:2:255 EXP:1:1 FLOOR:1:2 INT:1:1 LN:1:1 LOG:1:2 LOG10:1:1 MAX:0:255 MIN:0:255 MOD:2:2 PI:0:0 POWER:2:2 PRODUCT:1:255 RAND:0:0 RANDBETWEEN:2:2 ROUND:2:2 ROUNDDOWN:2:2 ROUNDUP:2:2 SIGN:1:1 SIN:1:1 SQRT:1:1 SUBTOTAL:2:255 SUM:0:255 SUMIF:2:3 SUMIFS:3:255 SUMPRODUCT:1:255 TAN:1:1 TRUNC:1:2",
        FormulaFunctionCategory.STATISTICAL to
            "LARGE:2:2 MAXIFS:3:255 MEDIAN:1:255 MINIFS:3:255 MODE:1:255 RANK:2:3 SMALL:2:2 STDEV:1:255 STDEVP:1:255 VAR:1:255 VARP:1:255",
        FormulaFunctionCategory.TEXT to
            "CHAR:1:1 CODE:1:1 CONCAT:1:255 CONCATENATE:1:255 EXACT:2:2 FIND:2:3 LEFT:1:2 LEN:1:1 LOWER:1:1 MID:3:3 PROPER:1:1 REPLACE:4:4 REPT:2:2 RIGHT:1:2 SEARCH:2:3 SUBSTITUTE:3:4 T:1:1 TEXT:2:2 TEXTJOIN:3:255 TRIM:1:1 UPPER:1:1 VALUE:1:1",
    )

    /**
     * This must run after popular, copy and groupSpecs are initialized, which holds because Kotlin
     * runs object initializers in source order and those declarations come before it.
     */
    init {
        val groups = mutableListOf<FormulaFunctionSpec>()
        groupSpecs.forEach { (category, encoded) ->
            val parsed = encoded.split(*charArrayOf(' ')).map { token ->
                val parts = token.split(*charArrayOf(':'))
                // A token without two colons makes parts[1] or parts[2] throw, and a non-numeric
                // count makes toInt throw, so a malformed entry fails initialization of the whole
                // object.
                val name = parts[0]
                val min = parts[1].toInt()
                val max = parts[2].toInt()
                // A missing copy entry yields null here, and that null triggers the generated
                // signature and description fallbacks below.
                val doc = copy[name]
                FormulaFunctionSpec(
                    name = name,
                    minArgs = min,
                    maxArgs = max,
                    category = category,
                    signature = doc?.signature ?: genericSignature(name, min, max),
                    descriptionRes = doc?.descriptionRes ?: genericDescription(category),
                )
            }
            // Specs accumulate per category in map iteration order, and the sort below makes that
            // order irrelevant.
            groups += parsed
        }
        // Plain string comparison gives ordinary alphabetical order because every name is
        // uppercase, so LOG sorts before LOG10, and LOG10 sorts before LOWER.
        all = groups.sortedWith { a, b -> compareValues(a.name, b.name) }
        // If a name appeared in two categories, associateBy would keep the spec that comes later
        // in the sorted list.
        byName = all.associateBy { it.name }
    }

    /**
     * Locale.ROOT keeps case mapping independent of the device locale, so "sum" and "Sum" both
     * resolve to SUM. Unknown names return null.
     */
    fun find(name: String): FormulaFunctionSpec? = byName[name.uppercase(Locale.ROOT)]

    /**
     * Produces the numbered placeholder used in generated signatures, for example 2 gives
     * "value2".
     */
    @JvmStatic fun valueLabel(it: Int): CharSequence = "value$it"
    @JvmStatic fun valueLabelFallback(it: Int): CharSequence = valueLabel(it)

    /**
     * The score is 420 minus four times the rank in popular, and unranked names use rank 80. For
     * example, SUM at rank 0 scores 420, AVERAGE at rank 1 scores 416, and an unranked name like
     * ABS scores 420 - 320 = 100.
     */
    fun popularity(name: String): Int = 420 - (popular[name] ?: 80) * 4

    /**
     * Chooses a category-wide description resource for functions without their own copy entry. The
     * when covers every category, so each spec gets a description.
     */
    private fun genericDescription(category: FormulaFunctionCategory): Int = when (category) {
        FormulaFunctionCategory.MATH -> R.string.sh_formula_desc_math
        FormulaFunctionCategory.LOGIC -> R.string.sh_formula_desc_logic
        FormulaFunctionCategory.LOOKUP -> R.string.sh_formula_desc_lookup
        FormulaFunctionCategory.TEXT -> R.string.sh_formula_desc_text
        FormulaFunctionCategory.DATE -> R.string.sh_formula_desc_date
        FormulaFunctionCategory.FINANCIAL -> R.string.sh_formula_desc_financial
        FormulaFunctionCategory.STATISTICAL -> R.string.sh_formula_desc_statistical
    }

    private fun genericSignature(name: String, min: Int, max: Int): String {
        // Zero-argument functions get empty parentheses, for example PI:0:0 gives "PI()".
        if (max == 0) return "$name()"
        // A fixed count of up to four names every argument, for example DAYS:2:2 gives
        // "DAYS(value1, value2)".
        if (min == max && min <= 4) return "$name(${(1..min).joinToString { valueLabel(it) }})"
        // Functions whose maximum is 255 list labels only for their required arguments, capped at
        // three.
        if (max == 255) return "$name(${(1..min.coerceAtMost(3)).joinToString { valueLabelFallback(it) }}" + ""
        // Every remaining range gets this one template, for example FV:3:5 gives "FV(value1,
        // [value2], …)" regardless of its actual minimum.
        return "$name(value1, [value2], …)"
    }

    /**
     * Pairs a display signature with the string resource id for its description.
     */
    data class Copy(
        val signature: String,
        val descriptionRes: Int,
    )
}
