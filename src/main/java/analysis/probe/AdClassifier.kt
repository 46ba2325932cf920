/*
 * Decides whether a batch of ad creatives should be blocked or permitted under a JSON rule set,
 * and gathers the identifiers found in them as evidence. classifyAd gets compiled rules from
 * getCachedConfig, which parses once per distinct rules text and default locale. It then scans
 * each creative's URL, HTML and text for app package ids, ad ids, hosts and destination URLs,
 * normalizes the text, and scores the HTML structure. Finally it tests the rules in a fixed
 * priority order and passes every collected set to buildVerdict. The cache field is shared state,
 * read without locking and replaced under lock; the extraction helpers fill caller-owned
 * LinkedHashSets up to fixed caps, so iteration order is discovery order.
 */
package analysis.probe

import java.net.URLDecoder
import java.security.MessageDigest
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

object AdClassifier {

    /**
     * Returns PERMIT "empty" for no creatives without touching the rules; otherwise the verdict
     * comes from the first matching branch of the final when, so identifier rules outrank text
     * rules, which outrank package, conquest and structural rules.
     */
    fun classifyAd(rulesJson: String, pkg: String, title: String?, creatives: List<Creative>): Verdict {
        if (creatives.isEmpty()) return Verdict(EventType.PERMIT, "empty")
        val rules = getCachedConfig(rulesJson)

        val foundPackages = LinkedHashSet<String>()
        // Initial capacity is the smaller of the cap and the default (32768), while the budget
        // tracks the full 200000-char cap across all creatives.
        val evidenceHtml = StringBuilder(MAX_EVIDENCE_HTML.coerceAtMost(DEFAULT_EVIDENCE_HTML))
        var evidenceHtmlBudget = MAX_EVIDENCE_HTML
        val evidenceText = StringBuilder(MAX_EVIDENCE_TEXT.coerceAtMost(DEFAULT_EVIDENCE_TEXT))
        var evidenceTextBudget = MAX_EVIDENCE_TEXT

        for (creative in creatives) {
            // HTML is clipped to the remaining budget before any scanning, so once the budget
            // reaches zero later creatives contribute no HTML, not even for package-id search.
            // Example: budget 150000 with HTML of 80000 then 100000 chars leaves 70000, then the
            // second is clipped to 70000 and the budget ends at 0.
            val html = creative.html.take(evidenceHtmlBudget.coerceAtLeast(0))
            val url = creative.url.take(4096)
            extractIds(url, foundPackages)
            extractIds(html, foundPackages)
            // A decoding pass is only worth doing when an escape may be present and the package-id
            // cap still has room.
            val hasPercent = url.indexOf('%').let { it >= 0 } || html.indexOf('%').let { it >= 0 }
            if (hasPercent && foundPackages.size < MAX_APP_IDS) {
                val raw = buildString {
                    append(url)
                    // The separator is added only when the URL was non-empty, so an empty URL does
                    // not leave a leading newline.
                    if (isNotEmpty()) append('\n')
                    append(html)
                }
                // URLDecoder throws on malformed escapes such as a lone '%'; the failure is
                // swallowed and only the raw pass counts.
                val decoded = runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrNull()
                if (decoded != null) extractIds(decoded, foundPackages)
            }
            if (evidenceHtmlBudget > 0) {
                evidenceHtml.append(html).append('\n')
                evidenceHtmlBudget -= html.length
            }
            if (evidenceTextBudget > 0) {
                val clipped = creative.text.take(evidenceTextBudget)
                evidenceText.append(clipped).append('\n')
                evidenceTextBudget -= clipped.length
            }
            // Stops early only when both evidence budgets are spent and no more package ids can be
            // stored.
            if (evidenceHtmlBudget <= 0 && evidenceTextBudget <= 0 && foundPackages.size >= MAX_APP_IDS) break
        }

        // Drops the host app's own package and allowlisted ones after collection, so none of them
        // can drive the blocklist, conquest or structural branches or set installIntentDetected;
        // the set may then hold fewer than the cap.
        foundPackages.remove(pkg.lowercase(Locale.ROOT))
        foundPackages.removeAll(rules.allowlist)

        val categoryText = rules.categoryTextContains
        // NFC normalization falls back to the raw text if it throws; lowercasing uses ROOT so
        // results do not depend on the device locale.
        val lowerText = evidenceText.toString()
            .let { runCatching { Normalizer.normalize(it, Normalizer.Form.NFC) }.getOrDefault(it) }
            .lowercase(Locale.ROOT)
        // Whitespace runs collapse to one space, and the app's own package name is blanked so it
        // cannot satisfy a text rule.
        val normalizedText = lowerText
            .replace(WHITESPACE, " ")
            .replace(pkg.lowercase(Locale.ROOT), " ")
        // The title gets the same normalization and becomes empty when null.
        val normalizedTitle = title
            ?.let { runCatching { Normalizer.normalize(it, Normalizer.Form.NFC) }.getOrDefault(it) }
            ?.lowercase(Locale.ROOT)
            ?.replace(WHITESPACE, " ")
            ?.trim()
            .orEmpty()
        // Strips the title from the signal text only when it has at least 3 chars, so a title like
        // "ok" does not erase ordinary words.
        val textForSignal = normalizedText
            .let { if (normalizedTitle.length >= 3) it.replace(normalizedTitle, " ") else it }
        // Drops combining marks that follow Latin letters so accented text matches plain keywords
        val diacriticsStripped = runCatching {
            if (textForSignal.isEmpty()) textForSignal else {
                // After NFD a letter like 'é' becomes 'e' plus a combining accent, which the loop
                // then drops.
                val decomposed = Normalizer.normalize(textForSignal, Normalizer.Form.NFD)
                val out = StringBuilder(decomposed.length)
                var lastWasLatin = false
                out@ for (ch in decomposed) {
                    if (Character.getType(ch) == Character.NON_SPACING_MARK.toInt()) {
                        if (!lastWasLatin) out.append(ch)
                        continue@out
                    }
                    // Marks do not update this flag, so a whole stack of marks after one Latin
                    // letter is dropped, while marks after letters of other scripts are kept. 'Đ'
                    // and 'đ' have no decomposition, so they are mapped by hand.
                    lastWasLatin = Character.UnicodeScript.of(ch.code) == Character.UnicodeScript.LATIN
                    out.append(when (ch) {
                        'Đ' -> 'D'; 'đ' -> 'd'; else -> ch
                    })
                }
                out.toString()
            }
        }.getOrNull() ?: textForSignal

        // The raw HTML evidence keeps its case; the structural patterns are compiled
        // case-insensitive.
        val conquestText = evidenceHtml.toString()
        // The summary stored in the verdict is at most 400 chars of lowercased,
        // whitespace-collapsed text.
        val textSummary = lowerText.trim().replace(WHITESPACE, " ").take(SUMMARY_CHARS)

        // Score ranges 0 to 5, one point each for overlay CSS, card CSS, two to four button-like
        // tags, a warning sign, and 1 to 300 chars of trimmed text. Example: position:fixed plus
        // three buttons plus a 120-char text gives 3.
        val heurScore = RE_DIALOG_CSS.matcher(conquestText).let { if (it.find()) 1 else 0 } +
                RE_CARD_CSS.matcher(conquestText).let { if (it.find()) 1 else 0 } +
                run {
                    val m = RE_BUTTON.matcher(conquestText); var c = 0
                    // Counting stops at 50 finds to bound work; any count from 5 upward scores
                    // nothing.
                    while (c < 50 && m.find()) c++
                    if (c in 2..4) 1 else 0
                } +
                RE_WARNING.matcher(conquestText).let { if (it.find()) 1 else 0 } +
                if (lowerText.trim().length in 1..300) 1 else 0

        val nonNullConquestText = conquestText
        // HTML and lowercased text are searched as one string so each id pattern runs once per
        // form, raw and decoded.
        val joined = StringBuilder(nonNullConquestText.length + 1 + lowerText.length).apply {
            append(nonNullConquestText); append('\n'); append(lowerText)
        }.toString()

        // Decoding is attempted only when a '%' is present; a malformed escape yields null and
        // only the raw form is searched.
        val decoded = if (joined.indexOf('%') >= 0) runCatching { URLDecoder.decode(joined, "UTF-8") }.getOrNull() else null
        // Each id kind gets its own set, each capped at MAX_APP_IDS.
        val creativeIds = extractAllIds(joined, decoded, CREATIVE_ID_PATTERNS)
        val advertiserIds = extractAllIds(joined, decoded, listOf(ADVERTISER_ID_PATTERN))
        val campaignIds = extractAllIds(joined, decoded, listOf(CAMPAIGN_ID_PATTERN))
        val backendQueryIds = extractAllIds(joined, decoded, listOf(BACKEND_QUERY_ID_PATTERN))

        // Raw and decoded hosts share one set and therefore one cap.
        val domains = LinkedHashSet<String>().also { collectHosts(joined, it) }
        if (decoded != null) collectHosts(decoded, domains)

        val advertiserUrls = LinkedHashSet<String>().also { collectDestinationUrls(joined, it) }
        if (decoded != null) collectDestinationUrls(decoded, advertiserUrls)
        val assetIds = extractAllIds(joined, decoded, listOf(SIMGAD_ID_PATTERN))

        // Ids are sorted per kind so the same ad hashes the same whatever the discovery order;
        // backend query ids and destination URLs are not part of the payload. With no ids the
        // summary text is hashed instead, and a blank payload gives a null fingerprint.
        val fingerprintPayload = runCatching {
            val ids = buildList {
                addAll(foundPackages.sorted())
                addAll(creativeIds.sorted())
                addAll(advertiserIds.sorted())
                addAll(campaignIds.sorted())
                addAll(domains.sorted())
                addAll(assetIds.sorted())
            }
            val values = if (ids.isNotEmpty()) ids.joinToString("|") else textSummary.take(MAX_FINGERPRINT_CHARS)
            // Produces 64 lowercase hex chars from the SHA-256 digest.
            if (values.isBlank()) null else
                MessageDigest.getInstance("SHA-256")
                    .digest(values.toByteArray(Charsets.UTF_8))
                    .joinToString("") { "%02x".format(it) }
        }.getOrNull()

        val packagesFound = foundPackages.isNotEmpty()
        // The conquest regex is applied to the packages left after own and allowlist removal,
        // taking the first in discovery order.
        val conquestMatchPkg = rules.conquest?.let { p -> foundPackages.firstOrNull { p.matcher(it).find() } }

        // Text rules are tested against both the normalized and the diacritic-stripped text, so
        // "cafe" as a rule also matches "café".
        val textMatch = rules.blockTextContains.firstOrNull { textForSignal.contains(it) || diacriticsStripped.contains(it) }
        val keywordHit = rules.keywords.any { it.matcher(textForSignal).find() || it.matcher(diacriticsStripped).find() }
        val categoryTextMatch = categoryText.firstOrNull { textForSignal.contains(it) || diacriticsStripped.contains(it) }
        // Category keywords are plain substrings, so a keyword also matches inside package names,
        // hosts and URLs; the first keyword in rule order that matches names the reason.
        val categoryPkgMatch = categoryText.firstOrNull { kw -> foundPackages.any { it.contains(kw) } }
        val categoryDomMatch = categoryText.firstOrNull { kw -> domains.any { it.contains(kw) } }
        val categoryUrlMatch = categoryText.firstOrNull { kw -> advertiserUrls.any { it.contains(kw) } }
        val creativeMatch = creativeIds.firstOrNull { rules.blocklistCreativeIds.contains(it) }
        val advertiserMatch = advertiserIds.firstOrNull { rules.blocklistAdvertiserIds.contains(it) }
        val campaignMatch = campaignIds.firstOrNull { rules.blocklistCampaignIds.contains(it) }

        // Branch order is the priority order; most branches report the first found package as the
        // target, or null when none remain.
        return when {
            creativeMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "creative_id", foundPackages.firstOrNull()
            )
            advertiserMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "advertiser_id", foundPackages.firstOrNull()
            )
            campaignMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "campaign_id", foundPackages.firstOrNull()
            )
            textMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "block_text:$textMatch", foundPackages.firstOrNull()
            )
            keywordHit -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "keyword_pattern", foundPackages.firstOrNull()
            )
            categoryTextMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "category_text:$categoryTextMatch", foundPackages.firstOrNull()
            )
            categoryPkgMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "category_package:$categoryPkgMatch", foundPackages.firstOrNull()
            )
            categoryDomMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "category_domain:$categoryDomMatch", foundPackages.firstOrNull()
            )
            categoryUrlMatch != null -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "category_url:$categoryUrlMatch", foundPackages.firstOrNull()
            )
            // Here the target is the first blocklisted package rather than the first package
            // found.
            foundPackages.any { it in rules.blocklist } -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "blocklist", foundPackages.first { it in rules.blocklist }
            )
            // In "off" mode both conquest branches are skipped and evaluation falls through to the
            // structural check.
            conquestMatchPkg != null && rules.conquestMode == "block" -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "conquest", conquestMatchPkg
            )
            // In "score" mode a conquest package needs at least two structural points, such as
            // overlay CSS plus a short text.
            conquestMatchPkg != null && rules.conquestMode == "score" && heurScore >= 2 -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "conquest_dialog", conquestMatchPkg
            )
            // Structural blocking needs the rule switch, a score of 3 or more, and at least one
            // package left after filtering.
            rules.structuralEnabled && heurScore >= 3 && foundPackages.isNotEmpty() -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.BLOCK, "dialog_install", foundPackages.first()
            )
            else -> buildVerdict(
                textSummary, heurScore, foundPackages, creativeIds, advertiserIds, campaignIds, backendQueryIds,
                domains, advertiserUrls, assetIds, packagesFound, fingerprintPayload,
                EventType.PERMIT, null, foundPackages.firstOrNull()
            )
        }
    }

    /**
     * Copies every set to a list in insertion order; installIntentDetected is true when any
     * package survived own and allowlist removal.
     */
    fun buildVerdict(
        summary: String,
        heuristicScore: Int,
        packages: LinkedHashSet<String>,
        creativeIds: LinkedHashSet<String>,
        advertiserIds: LinkedHashSet<String>,
        campaignIds: LinkedHashSet<String>,
        backendQueryIds: LinkedHashSet<String>,
        domains: LinkedHashSet<String>,
        advertiserUrls: LinkedHashSet<String>,
        assetIds: LinkedHashSet<String>,
        packagesFound: Boolean,
        fingerprint: String?,
        eventType: EventType,
        entityType: String?,
        entityKey: String?
    ): Verdict = Verdict(
        eventType, entityType, targetPackage = entityKey, evidenceSample = summary, structuralScore = heuristicScore,
        detectedPackages = packages.toList(), detectedCreativeIds = creativeIds.toList(), detectedAdvertiserIds = advertiserIds.toList(), detectedCampaignIds = campaignIds.toList(),
        detectedBackendQueryIds = backendQueryIds.toList(), detectedDomains = domains.toList(), detectedAdvertiserUrls = advertiserUrls.toList(), detectedAssetIds = assetIds.toList(), installIntentDetected = packagesFound, creativeFingerprint = fingerprint
    )

    /**
     * Also used as the cap for every id set filled by extractMatches.
     */
    private const val MAX_APP_IDS = 32
    private const val MAX_HOSTS = 32
    private const val MAX_DEST_URLS = 16
    private const val MAX_FINGERPRINT_CHARS = 2000
    private const val SUMMARY_CHARS = 400
    /**
     * Total HTML chars kept across all creatives; the default constant only sizes the initial
     * buffer.
     */
    private const val MAX_EVIDENCE_HTML = 200_000
    private const val DEFAULT_EVIDENCE_HTML = 32_768
    /**
     * Total creative text chars kept, shared the same way as the HTML budget.
     */
    private const val MAX_EVIDENCE_TEXT = 8000
    private const val DEFAULT_EVIDENCE_TEXT = 4096

    /**
     * Captured package ids must start with a letter and contain at least one dot, so
     * "?id=com.example.app" captures "com.example.app" while "?id=12345" captures nothing. The
     * last pattern also accepts percent-encoded, \x-escaped and "&amp;" separators.
     */
    val appIdPatterns = listOf(
        Pattern.compile("market(?:%3A|:)//details(?:%3F|\\?)id(?:%3D|=)([a-zA-Z][a-zA-Z0-9_]*(?:\\.[a-zA-Z0-9_]+){1,20})", Pattern.CASE_INSENSITIVE),
        Pattern.compile("play\\.google\\.com(?:%2F|/)store(?:%2F|/)apps(?:%2F|/)details[^\"'\\s]{0,2048}?id(?:%3D|=)([a-zA-Z][a-zA-Z0-9_]*(?:\\.[a-zA-Z0-9_]+){1,20})", Pattern.CASE_INSENSITIVE),
        Pattern.compile("\"(?:final_url|click_url|clickThroughUrl|destination_url|dest_url)\"\\s*:\\s*\"[^\"]{0,2048}?id(?:%3D|=)([a-zA-Z][a-zA-Z0-9_]*(?:\\.[a-zA-Z0-9_]+){1,20})", Pattern.CASE_INSENSITIVE),
        Pattern.compile("(?:[?&]|%3[fF]|%26|\\\\x3[fF]|\\\\x26)(?:amp;)?id(?:%3[dD]|=|\\\\x3[dD])([a-zA-Z][a-zA-Z0-9_]*(?:\\.[a-zA-Z0-9_]+){1,20})", Pattern.CASE_INSENSITIVE)
    )

    /**
     * Matches fixed positioning or black rgba with alpha 0.2 to 0.9, so "rgba(0,0,0,.5)" counts
     * and "rgba(0,0,0,0.1)" does not.
     */
    val RE_DIALOG_CSS: Pattern = Pattern.compile("position\\s*:\\s*fixed|rgba\\(\\s*0\\s*,\\s*0\\s*,\\s*0\\s*,\\s*0?\\.[2-9]", Pattern.CASE_INSENSITIVE)
    val RE_CARD_CSS: Pattern = Pattern.compile("border-radius\\s*:\\s*\\d+|box-shadow", Pattern.CASE_INSENSITIVE)
    /**
     * Counts a button tag, a role="button" attribute, or a class containing "btn" or "button"
     * within the first 240 chars of a tag.
     */
    val RE_BUTTON: Pattern = Pattern.compile("<(?:button\\b|[a-z][^>]{0,240}\\brole\\s*=\\s*[\"']button[\"']|[a-z][^>]{0,240}\\bclass\\s*=\\s*[\"'][^\"']{0,120}(?:btn|button)[^\"']*[\"'])", Pattern.CASE_INSENSITIVE)
    /**
     * Matches the warning sign as a literal character or as its decimal or hex HTML entity.
     */
    val RE_WARNING: Pattern = Pattern.compile("\\u26A0|&#9888;|&#x26a0;", Pattern.CASE_INSENSITIVE)
    val WHITESPACE = Regex("\\s+")
    /**
     * Flags a group that contains a quantifier and is itself quantified, as in "(a+)+" or
     * "(ab*){2}".
     */
    val UNSAFE_KEYWORD_PATTERN: Pattern = Pattern.compile("\\([^)]*(?:[+*]|\\{\\d+,?\\d*\\})[^)]*\\)\\s*(?:[+*]|\\{)")
    /**
     * Flags backreferences \1 to \9.
     */
    val UNSAFE_CONSTRUCT_PATTERN: Pattern = Pattern.compile("\\\\[1-9]")
    private const val MAX_KEYWORD_PATTERNS = 64
    private const val MAX_KEYWORD_PATTERN_LEN = 256
    /**
     * Covers "creative_id=abc123", "creative id: ..." with plus or %2b separators, a creative
     * tag's id attribute, and adid attributes; values are 3 to 128 chars of letters, digits, '_'
     * or '-'.
     */
    val CREATIVE_ID_PATTERNS = listOf(
        Pattern.compile("(?:creative(?:\\+|%2b|[ _])+id(?:\\+|%2b|[ _])*\\d*|creative_id)\\s*(?:=|%3d|:)\\s*([a-z0-9_-]{3,128})", Pattern.CASE_INSENSITIVE),
        Pattern.compile("<creative\\b[^>]{0,256}\\bid\\s*=\\s*[\"']([a-z0-9_-]{3,128})[\"']", Pattern.CASE_INSENSITIVE),
        Pattern.compile("\\badid\\s*=\\s*[\"']([a-z0-9_-]{3,128})[\"']", Pattern.CASE_INSENSITIVE)
    )
    val ADVERTISER_ID_PATTERN: Pattern = Pattern.compile("(?:customer|advertiser)(?:\\+|%2b|[ _])+id(?:\\+|%2b|[ _])*\\d*\\s*(?:=|%3d|:)\\s*([a-z0-9_-]{3,128})", Pattern.CASE_INSENSITIVE)
    val CAMPAIGN_ID_PATTERN: Pattern = Pattern.compile("(?:gad_campaignid|campaign(?:\\+|%2b|[ _])+id(?:\\+|%2b|[ _])*\\d*)\\s*(?:=|%3d|:)\\s*([a-z0-9_-]{3,128})", Pattern.CASE_INSENSITIVE)
    val BACKEND_QUERY_ID_PATTERN: Pattern = Pattern.compile("backend(?:\\+|%2b|[ _])+query(?:\\+|%2b|[ _])+id\\s*(?:=|%3d|:)\\s*([a-z0-9_-]{3,128})", Pattern.CASE_INSENSITIVE)
    /**
     * Host must start and end with a letter or digit and is capped at 253 chars; a port or path
     * ends the match.
     */
    val URL_HOST_PATTERN: Pattern = Pattern.compile("https?://([a-z0-9](?:[a-z0-9.-]{0,251}[a-z0-9])?)", Pattern.CASE_INSENSITIVE)
    val URL_PATTERN: Pattern = Pattern.compile("https?://[^\\s\"'<>]{1,2048}", Pattern.CASE_INSENSITIVE)
    /**
     * Asset ids are the 6 to 32 digit numbers after "simgad/".
     */
    val SIMGAD_ID_PATTERN: Pattern = Pattern.compile("(?:daca_images/)?simgad/([0-9]{6,32})", Pattern.CASE_INSENSITIVE)
    /**
     * Hosts equal to or under these domains are dropped from hosts and destination URLs, so
     * "ad.doubleclick.net" is dropped but "notdoubleclick.net" is kept.
     */
    val AD_INFRA_DOMAINS = setOf(
        "doubleclick.net", "googlesyndication.com", "googleadservices.com",
        "googleusercontent.com", "gstatic.com"
    )

    /**
     * Holds one compiled rule set; volatile lets the fast path in getCachedConfig read it without
     * the lock.
     */
    @Volatile
    var cache: RulesCache? = null
    val lock = Any()

    /**
     * Unlike collectHosts, dotless hosts are still accepted here.
     */
    fun collectDestinationUrls(text: String, urls: LinkedHashSet<String>) {
        val matcher = URL_PATTERN.matcher(text)
        while (urls.size < MAX_DEST_URLS && matcher.find()) {
            // "&amp;" is unescaped before storing. The whole URL is lowercased so entries dedupe
            // case-insensitively.
            val rawUrl = matcher.group().replace("&amp;", "&").take(2048)
            // A match with no parsable host is skipped rather than stored.
            val host = URL_HOST_PATTERN.matcher(rawUrl).let { m ->
                if (m.find()) m.group(1)?.lowercase(Locale.ROOT)?.removePrefix("www.")?.trimEnd('.') else null
            } ?: continue
            if (AD_INFRA_DOMAINS.any { host == it || host.endsWith(".$it") }) continue
            urls.add(rawUrl.lowercase(Locale.ROOT))
        }
    }

    fun collectHosts(text: String, hosts: LinkedHashSet<String>) {
        val matcher = URL_HOST_PATTERN.matcher(text)
        while (hosts.size < MAX_HOSTS && matcher.find()) {
            val host = matcher.group(1)?.lowercase(Locale.ROOT)?.removePrefix("www.")?.trimEnd('.') ?: continue
            if (AD_INFRA_DOMAINS.any { host == it || host.endsWith(".$it") }) continue
            if (host.contains('.')) hosts.add(host)
        }
    }

    /**
     * The cache key is the first 128000 chars of the JSON plus the default locale tag, because
     * keyword selection depends on locale; a change to either recompiles. The check is repeated
     * inside the lock so concurrent callers with the same key compile only once.
     */
    fun getCachedConfig(rulesJson: String): CompiledRules {
        val source = rulesJson.take(128_000)
        val localeTag = Locale.getDefault().toLanguageTag().lowercase(Locale.ROOT)
        val cached = cache
        if (cached?.source == source && cached.localeTag == localeTag) return cached.rules
        return synchronized(lock) {
            val inLock = cache
            if (inLock?.source == source && inLock.localeTag == localeTag) inLock.rules
            else parseConfig(source, Locale.getDefault()).also { cache = RulesCache(source, localeTag, it) }
        }
    }

    fun parseConfig(text: String, locale: Locale): CompiledRules {
        // Unparsable JSON becomes an empty object, giving empty lists, no conquest regex, "score"
        // mode and structural checks off.
        val j = runCatching { JSONObject(text) }.getOrNull() ?: JSONObject()

        val blocklist = parseDomainSet(j.optJSONArray("blocklistPackages"))
        val allowlist = parseDomainSet(j.optJSONArray("allowlistPackages"))
        val creativeIds = parseIdSet(j.optJSONArray("blocklistCreativeIds"))
        val advertiserIds = parseIdSet(j.optJSONArray("blocklistAdvertiserIds"))
        val campaignIds = parseIdSet(j.optJSONArray("blocklistCampaignIds"))

        // An absent or empty regex compiles to null, disabling both conquest branches.
        val conquest = j.optString("conquestRegex", "").compileSafePattern()

        // Any mode other than block, score or off falls back to "score".
        val conquestMode = j.optString("conquestMode", "score").trim().lowercase(Locale.ROOT)
            .let { if (it in arrayOf("block", "score", "off")) it else "score" }

        // Keyword patterns may be a plain array or an object keyed by locale.
        val keywordJson = j.opt("keywordPatterns")
        val keywords = if (keywordJson == null) emptyList() else {
            val values = ArrayList<String>()
            when (keywordJson) {
                is JSONArray -> keywordJson.addStrings(values)
                is JSONObject -> {
                    val langTag = locale.language.lowercase(Locale.ROOT).ifBlank { "en" }
                    val regionTag = locale.country.lowercase(Locale.ROOT).ifBlank { null }
                    // For a French-Canadian locale the keys read are "fr-ca", "fr", "en", "*"; for
                    // en-US, distinct collapses the repeat to "en-us", "en", "*".
                    val keys = listOfNotNull(regionTag?.let { "$langTag-$it" }, langTag, "en", "*").distinct()
                    keys.forEach { keywordJson.optJSONArray(it).addStrings(values) }
                }
            }
            // Unsafe or invalid patterns are dropped without error.
            values.mapNotNull { raw -> raw.compileSafePattern() }
        }

        return CompiledRules(
            blocklist, allowlist, conquest, conquestMode,
            j.optBoolean("structuralEnabled", false),
            j.optJSONArray("blockTextContains").parseTextList(),
            j.optJSONArray("categoryTextContains").parseTextList(),
            creativeIds, advertiserIds, campaignIds, keywords
        )
    }

    /**
     * Ids over 255 chars are discarded; collection stops at MAX_APP_IDS across all patterns.
     */
    fun extractIds(value: String, target: LinkedHashSet<String>) {
        if (value.isEmpty() || target.size >= MAX_APP_IDS) return
        for (pattern in appIdPatterns) {
            val matcher = pattern.matcher(value)
            while (target.size < MAX_APP_IDS && matcher.find()) {
                matcher.group(1)?.lowercase(Locale.ROOT)?.takeIf { it.length <= 255 }?.let { target.add(it) }
            }
        }
    }

    fun extractAllIds(text: String, decoded: String?, patterns: List<Pattern>): LinkedHashSet<String> {
        val result = LinkedHashSet<String>()
        extractMatches(patterns, result, text)
        if (decoded != null) extractMatches(patterns, result, decoded)
        return result
    }

    /**
     * Patterns run in list order, so earlier patterns fill the shared cap first.
     */
    fun extractMatches(patterns: List<Pattern>, target: LinkedHashSet<String>, value: String) {
        for (pattern in patterns) {
            val matcher = pattern.matcher(value)
            while (target.size < MAX_APP_IDS && matcher.find()) {
                matcher.group(1)?.trim()?.lowercase(Locale.ROOT)?.let { target.add(it) }
            }
            if (target.size >= MAX_APP_IDS) return
        }
    }

    /**
     * Reads at most 512 entries and keeps trimmed, lowercased values of 3 to 255 chars that
     * contain a dot.
     */
    fun parseDomainSet(array: JSONArray?): Set<String> {
        array ?: return emptySet()
        val result = mutableSetOf<String>()
        val length = array.length().coerceAtMost(512)
        for (index in 0 until length) {
            val value = array.optString(index, "").trim().lowercase(Locale.ROOT)
            if (value.length in 3..255 && value.contains('.')) result.add(value)
        }
        return result
    }

    /**
     * Reads at most 512 entries and keeps trimmed, lowercased values of 1 to 128 chars.
     */
    fun parseIdSet(array: JSONArray?): Set<String> {
        array ?: return emptySet()
        val result = mutableSetOf<String>()
        val length = array.length().coerceAtMost(512)
        for (index in 0 until length) {
            val value = array.optString(index, "").trim().lowercase(Locale.ROOT)
            if (value.length in 1..128) result.add(value)
        }
        return result
    }

    /**
     * Reads at most 32 entries and keeps values of 2 to 64 chars; distinct keeps the first
     * occurrence of each.
     */
    fun JSONArray?.parseTextList(): List<String> {
        this ?: return emptyList()
        val result = mutableListOf<String>()
        val length = length().coerceAtMost(32)
        for (index in 0 until length) {
            val value = optString(index, "").trim().lowercase(Locale.ROOT)
            if (value.length in 2..64) result.add(value)
        }
        return result.distinct()
    }

    /**
     * The target is shared across locale keys, so earlier keys take precedence once the 64-pattern
     * cap is reached.
     */
    fun JSONArray?.addStrings(target: ArrayList<String>) {
        this ?: return
        if (target.size >= MAX_KEYWORD_PATTERNS) return
        for (index in 0 until length()) {
            if (target.size >= MAX_KEYWORD_PATTERNS) return
            optString(index, null)?.let(target::add)
        }
    }

    // Rejects inline flags, backreferences and nested quantifiers to limit catastrophic backtracking
    fun String.compileSafePattern(): Pattern? {
        // Rejecting "(?" also excludes non-capturing groups and lookarounds; patterns over 256
        // chars are refused.
        val source = trim()
        if (source.isEmpty() || source.length > MAX_KEYWORD_PATTERN_LEN) return null
        if (source.contains("(?") || UNSAFE_CONSTRUCT_PATTERN.matcher(source).find() ||
            UNSAFE_KEYWORD_PATTERN.matcher(source).find()) return null
        // Syntax errors return null; matching is case-insensitive with Unicode case folding.
        return runCatching { Pattern.compile(source, Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE) }.getOrNull()
    }

}
