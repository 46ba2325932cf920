/*
 * AppHelper is one class with four untyped slots, first to fourth, and each constructor or factory
 * gives those slots a different meaning. Each method casts the slots to the types it needs. The
 * roles are: Winternitz hash chains over WotsParameters and seeds; a convert queue that uses Room
 * and WorkManager; AES-GCM with an AndroidKeyStore key; Markwon span and visitor steps; ViewPager2
 * accessibility actions; a lifecycle message deque; a SessionsSettings provider; cached permission
 * checks; and an ad-measurement configuration. A method used on an instance whose slots were
 * filled for another role fails with ClassCastException. Some calls need an order: initKey before
 * encrypt or decrypt, and importKeys before chain or publicKey.
 */
package app.dispatch

import android.content.pm.PackageManager
import app.convert.ConvertType
import app.convert.ConvertUpdateTask
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.security.keystore.KeyGenParameterSpec
import android.util.Base64
import android.util.Log
import android.util.Pair
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import androidx.room.Room
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import pdf.editor.ui.BlockListener
import browse.LoadController
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.convert.room.ConvertDatabase
import com.briteto.pdfreader.pdfviewer.convert.room.dao.ConvertSpecDao
import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec
import com.briteto.pdfreader.pdfviewer.convert.task.ConvertWorker
import com.google.mlkit.nl.translate.Translator
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpannableBuilder
import org.bouncycastle.pqc.crypto.xmss.XMSSUtil
import org.commonmark.node.Node
import common.CommandKey
import kotlin.coroutines.CoroutineContext
import org.bouncycastle.crypto.Digest
import org.bouncycastle.crypto.digests.SHAKEDigest
import blockmodel.TextBlock
import com.google.firebase.inject.Provider
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.FirebaseApp
import com.google.firebase.sessions.settings.SessionsSettings
import holders.ValueHolder
import tables.IndexTable
import tables.OffsetTable
import xmss.HashAddress
import xmss.HashAddressBuilder
import xmss.KeyedHash
import xmss.WotsParameters
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.ArrayDeque
import java.util.Collections
import java.util.UUID
import java.util.concurrent.LinkedBlockingDeque
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * BlockListener callbacks hand work to the LoadController held in fourth. The Provider contract is
 * met by get(), which builds SessionsSettings from the four holders.
 */
class AppHelper : BlockListener, Provider<Any> {
    /**
     * Holds, depending on role, the WotsParameters, the main-thread Handler, the
     * MarkwonConfiguration, the SecretKey, the forward accessibility command, the expected URL or
     * the impression owner.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds, depending on role, the KeyedHash, the WorkManager, the RenderProps, the backward
     * accessibility command, the cached WAKE_LOCK result or the media-events owner.
     */
    @JvmField
    var second: Any? = null

    /**
     * Holds, depending on role, the secret seed, the ConvertSpecDao, the SpannableBuilder, the
     * message deque, the cached network-state result or the creative type.
     */
    @JvmField
    var third: Any? = null

    /**
     * Holds, depending on role, the public seed, the visitor map, the KeyGenParameterSpec, the
     * ViewPager2, the LoadController, the Translator or the impression type.
     */
    @JvmField
    var fourth: Any? = null

    /** The SHAKE-256 XOF that lattice noise is sampled from (PolyHolder kind 11); a fresh one on each read. */
    val digest: Any
        get() = SHAKEDigest(256)

    /**
     * Both seeds start as zero-filled arrays of digestSize bytes and keep those zeros until
     * importKeys replaces them. The KeyedHash is built for the same size, so chain's length checks
     * line up.
     */
    constructor(params: WotsParameters?) {
        if (params == null) {
            throw NullPointerException("params == null")
        }
        first = params
        val size = params.digestSize
        second = KeyedHash(size, params.digest as Digest)
        third = ByteArray(size)
        fourth = ByteArray(size)
    }

    /**
     * Only fourth is set here; loadRapidResponseFiles fills first to third afterwards.
     */
    constructor(translator: Translator) {
        fourth = translator
    }

    /**
     * Used where the caller already knows which role each slot plays, such as the holder-based
     * get().
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Each kind fills the slots for one role; any kind not listed, including the 0 used by
     * getInstance, gets the empty-deque setup.
     */
    constructor(kind: Int) {
        when (kind) {
            8 -> {
                fourth = MutableLiveData<Any>()
                first = Handler(Looper.getMainLooper())
                val context = App.instance
                second = WorkManager.getInstance(context)
                val appContext = App.instance
                // The database is built once and shared through ConvertDatabase.instance, so later
                // kind-8 helpers reuse the same DAO.
                if (ConvertDatabase.instance == null) {
                    val builder = Room.databaseBuilder(appContext, ConvertDatabase::class.java, "convert_database")
                    // Main-thread queries are allowed because the DAO calls in this class run on
                    // whatever thread calls them, with no dispatching.
                    builder.allowMainThreadQueries()
                    builder.fallbackToDestructiveMigration()
                    ConvertDatabase.instance = builder.build()
                }
                third = ConvertDatabase.instance!!.convertDao()
            }
            10 -> {
                // Kind 10 only allocates two IndexTables and two OffsetTables with the sizes
                // shown; no method here reads them.
                first = IndexTable(128)
                fourth = IndexTable(256)
                third = OffsetTable(256)
                second = OffsetTable(512)
            }
            13 -> {
                first = null
                Log.d("KeyGeneratorSpecCreator", "create specs")
                // Purpose 3 is encrypt plus decrypt. Randomized encryption is switched off so that
                // encrypt can pass in its own GCM IV.
                fourth = KeyGenParameterSpec.Builder("dtx_ignite_service_storage", 3).setBlockModes("GCM")
                    .setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(false).build()
            }
            else -> {
                // In this default setup fourth holds an ArrayDeque.
                first = null
                second = null
                third = null
                fourth = ArrayDeque<Any>()
            }
        }
    }

    /**
     * All slots stay null. createConfiguration relies on this, and so do the permission checks,
     * which treat null as not yet checked.
     */
    constructor()

    /**
     * Starts at most one new conversion per call, and starts none while a job tagged
     * convert-worker is RUNNING or a matching job is still pending.
     */
    fun scheduleNextConversion() {
        val manager = second as WorkManager
        try {
            val tags: List<String> = Collections.singletonList("convert-worker")
            val ids = ArrayList<UUID>()
            val uniqueNames = ArrayList<String>()
            val tagList = ArrayList<String>()
            val stateList = ArrayList<WorkInfo.State>()
            tagList.addAll(tags)
            val stateValues = ArrayList<WorkInfo.State>(1)
            stateValues.add(WorkInfo.State.RUNNING)
            val states: List<WorkInfo.State> = Collections.unmodifiableList(stateValues)
            stateList.addAll(states)
            if (ids.isEmpty() && uniqueNames.isEmpty() && tagList.isEmpty() && stateList.isEmpty()) {
                throw IllegalArgumentException("Must specify ids, uniqueNames, tags or states when building a WorkQuery")
            }
            val query = WorkQuery.Builder.fromIds(ids).addUniqueWorkNames(uniqueNames).addTags(tagList).addStates(stateList).build()
            // get() blocks the calling thread until WorkManager answers.
            val running = manager.getWorkInfos(query).get() as List<*>?
            if (running != null && !running.isEmpty()) {
                return
            }
        } catch (e: Exception) {
            // A failed status query does not stop scheduling
        }
        // item keeps the last value read, so after the loop it is null only when the queue ran
        // out.
        var item: ConvertSpec? = null
        // Takes the first ENQUEUED item. When WorkManager knows a finished job with that id, the
        // item is deleted and the next one is tried; when that job is still pending nothing new is
        // scheduled. The loop stops at the first item with no job.
        // A failed lookup counts as no job.
        while (true) {
            val dao = third as ConvertSpecDao
            val state = WorkInfo.State.ENQUEUED
            item = dao.findOldestByState(state)
            if (item == null) {
                break
            }
            val info = workInfo(item)
            if (info == null) {
                break
            }
            if (!info.state.isFinished) {
                return
            }
            deleteItem(item)
        }
        if (item != null) {
            // The job id is the item uuid, so workInfo can find the job later; item.uuid must be a
            // UUID string or fromString throws IllegalArgumentException.
            val builder = OneTimeWorkRequest.Builder(ConvertWorker::class.java).setId(UUID.fromString(item.uuid))
            // The worker is held back until the device has a connected network.
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            builder.setConstraints(constraints)
            // The tag is what the RUNNING query at the top of this method searches for, so the
            // next call sees this job.
            manager.enqueue(builder.addTag("convert-worker").build())
            return
        }
    }

    /**
     * Queued messages are drained first and the new one is appended last, so they are logged in
     * queue order.
     */
    fun sendLifecycleEvent(code: Int) {
        // drainTo empties the deque, so a message is logged once here and is not shown again by a
        // later call.
        val messages = ArrayList<Message>()
        (third as LinkedBlockingDeque<Message>).drainTo(messages)
        // The message comes from Message's pool with arg1 and arg2 set to 0 and no target Handler.
        val message: Message = Message.obtain(null, code, 0, 0)
        messages.add(message)
        // Handing the messages to the sessions service is Firebase's own bookkeeping, which the
        // app never reads: they are logged only.
        for (queued in messages) {
            Log.d("SessionLifecycleClient", "Lifecycle message " + queued.what)
        }
    }

    /**
     * Spans go from start to the builder's current end, so this is called after the node's text
     * has been appended.
     */
    fun applySpans(node: Node, start: Int) {
        val type = node.javaClass
        val configuration = first as MarkwonConfiguration
        // The factory lookup uses the node's exact class, so a node whose subclass has no
        // registered factory gets no spans.
        val factory = configuration.spansFactory().get(type)
        if (factory != null) {
            val spans = factory.getSpans(configuration, second as RenderProps)
            val builder = third as SpannableBuilder
            val length = builder.length
            val currentLength = builder.length
            // A range is set only when 0 <= start < length. For example, with builder length 10
            // and start 4, spans cover 4 to 10. When start equals 10 the node added no text and
            // nothing is set.
            if (length > start && start >= 0 && length <= currentLength) {
                SpannableBuilder.setSpans(builder, spans, start, length)
            }
        }
    }

    /**
     * The row is written first and listeners are told afterwards on the main thread, with update
     * code 2, where insertItem passes 0.
     */
    fun updateItem(item: ConvertSpec) {
        (third as ConvertSpecDao).update(item)
        runOnMain(ConvertUpdateTask(this, item, 2))
    }

    /**
     * All four page actions are removed first, so actions from the previous position or
     * orientation do not remain. Then only the moves that are possible now are added back.
     */
    fun updateAccessibilityActions() {
        val backwardCommand = second as AccessibilityViewCommand
        val forwardCommand = first as AccessibilityViewCommand
        val pager = fourth as ViewPager2
        var previousAction = android.R.id.accessibilityActionPageLeft
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageLeft)
        var isRtl = false
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageRight)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageUp)
        ViewCompat.removeAccessibilityAction(pager, android.R.id.accessibilityActionPageDown)
        if (pager.adapter != null) {
            val itemCount = pager.adapter!!.itemCount
            if (itemCount != 0 && pager.isUserInputEnabled) {
                // Orientation 0 is horizontal and layout direction 1 is right-to-left. In that
                // case page-left becomes forward and page-right becomes backward.
                if (pager.orientation == 0) {
                    if (pager.layoutDirection == 1) {
                        isRtl = true
                    }
                    val nextAction = if (isRtl) android.R.id.accessibilityActionPageLeft
                    else android.R.id.accessibilityActionPageRight
                    if (isRtl) {
                        previousAction = android.R.id.accessibilityActionPageRight
                    }
                    // Example with 3 items: at item 0 only the forward action is added, at item 1
                    // both are added, and at item 2 only the backward action is added.
                    if (pager.currentItem < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(pager, AccessibilityNodeInfoCompat.AccessibilityActionCompat(nextAction, null), null, forwardCommand)
                    }
                    if (pager.currentItem > 0) {
                        ViewCompat.replaceAccessibilityAction(pager, AccessibilityNodeInfoCompat.AccessibilityActionCompat(previousAction, null), null, backwardCommand)
                        return
                    }
                } else {
                    // A vertical pager uses page-down for forward and page-up for backward, with
                    // no mirroring.
                    if (pager.currentItem < itemCount - 1) {
                        ViewCompat.replaceAccessibilityAction(pager, AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageDown, null), null, forwardCommand)
                    }
                    if (pager.currentItem > 0) {
                        ViewCompat.replaceAccessibilityAction(pager, AccessibilityNodeInfoCompat.AccessibilityActionCompat(android.R.id.accessibilityActionPageUp, null), null, backwardCommand)
                    }
                }
            }
        }
    }

    /**
     * fourth maps an exact node class to a handler. A handler replaces the default walk, so it
     * must call visitChildren itself if the node's children are to be visited.
     */
    fun visit(node: Node) {
        @Suppress("UNCHECKED_CAST")
        val handler = (fourth as Map<*, *>)[node.javaClass] as ((AppHelper, Node) -> Unit)?
        if (handler != null) {
            handler(this, node)
            return
        }
        // A node with no handler is passed through, and its children are visited in document
        // order.
        visitChildren(node)
    }

    fun visitChildren(node: Node) {
        var next: Node?
        var child: Node? = node.firstChild
        // The walk is depth-first because visit recurses through visitChildren for each unhandled
        // child.
        while (child != null) {
            // The next sibling is read before the visit, so a child that unlinks or moves itself does
            // not end the walk early.
            next = child.next
            visit(child)
            child = next
        }
    }

    /**
     * Afterwards each slot holds the path of the matching file in directory, or null when that
     * file does not exist.
     */
    fun loadRapidResponseFiles(directory: String?, sourceLanguage: String?, targetLanguage: String?) {
        // Rapid-response model files are ML Kit's own download bookkeeping: the translator
        // stand-in writes none, so each slot gets the matching file only when it already exists.
        val pairName = sourceLanguage + "_" + targetLanguage
        // Names follow the pattern prefix_source_target.pb.bin; for example, sources en and de
        // give nmt_rapid_response_en_de.pb.bin. A null language appears as the text null.
        val nmtFile = File(directory, "nmt_rapid_response_" + pairName + ".pb.bin")
        val pbmtFile = File(directory, "fallback_to_pb_" + pairName + ".pb.bin")
        val sttFile = File(directory, "stt_rapid_response_" + pairName + ".pb.bin")
        first = if (!nmtFile.exists()) null else nmtFile.path
        second = if (!pbmtFile.exists()) null else pbmtFile.path
        third = if (sttFile.exists()) sttFile.path else null
    }

    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        NoSuchAlgorithmException::class, NoSuchPaddingException::class
    )
    /**
     * Returns null until initKey has put the key in second. Otherwise it returns the pair (Base64
     * IV, Base64 ciphertext with the GCM tag).
     */
    fun encrypt(plainText: String): Pair<String, String>? {
        if (second != null) {
            val key = first as SecretKey
            // A new 12-byte IV is made on every call. GCM must never reuse an IV with the same
            // key, and the randomized-encryption setting is off, so the keystore does not supply
            // one.
            val iv = SecureRandom().generateSeed(12)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Mode 1 is Cipher.ENCRYPT_MODE. The tag is 128 bits.
            cipher.init(1, key, GCMParameterSpec(128, iv))
            val output = ByteArrayOutputStream()
            val cipherOutput = CipherOutputStream(output, cipher)
            cipherOutput.write(plainText.toByteArray(Charsets.UTF_8))
            // Closing the stream is what finishes the cipher and writes the 16-byte tag; without
            // close the output would lack the tag and could not be decrypted.
            cipherOutput.close()
            val encrypted = output.toByteArray()
            output.close()
            // Flag 0 is Base64.DEFAULT, which wraps lines; decrypt decodes with the same flag.
            val encoded = Base64.encodeToString(encrypted, 0)
            return Pair(Base64.encodeToString(iv, 0), encoded)
        }
        return null
    }

    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        NoSuchAlgorithmException::class, NoSuchPaddingException::class
    )
    /**
     * Returns null until initKey has filled third. iv must be the raw 12 bytes, so the caller
     * decodes the first element of encrypt's pair before passing it in.
     */
    fun decrypt(encoded: String?, iv: ByteArray?): String? {
        if (third != null) {
            val key = first as SecretKey
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // Mode 2 is Cipher.DECRYPT_MODE. The tag length must match the 128 bits used by
            // encrypt.
            cipher.init(2, key, GCMParameterSpec(128, iv))
            var index = 0
            val encrypted = Base64.decode(encoded, 0)
            val input = ByteArrayInputStream(encrypted)
            val cipherInput = CipherInputStream(input, cipher)
            val list = ArrayList<Byte>()
            // The plaintext is read one byte at a time into a list and then copied into an array
            // of exactly the bytes read.
            while (true) {
                val read = cipherInput.read()
                if (read == -1) {
                    break
                }
                list.add(read.toByte())
            }
            val decrypted = ByteArray(list.size)
            while (index < list.size) {
                decrypted[index] = list[index]
                index++
            }
            return String(decrypted, Charsets.UTF_8)
        }
        return null
    }

    @Throws(
        IOException::class, InvalidAlgorithmParameterException::class, KeyStoreException::class,
        NoSuchAlgorithmException::class, NoSuchProviderException::class, UnrecoverableKeyException::class,
        CertificateException::class
    )
    /**
     * fourth must hold the KeyGenParameterSpec from kind 13, because generator.init casts it.
     */
    fun initKey() {
        Log.d("EncryptionManager", "init")
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // A null load parameter opens the AndroidKeyStore with no extra options.
        keyStore.load(null)
        // A key is generated only when the alias is missing, so later runs reuse the stored key
        // and can still decrypt older data.
        if (!keyStore.containsAlias("dtx_ignite_service_storage")) {
            val generator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            generator.init(fourth as KeyGenParameterSpec)
            generator.generateKey()
        }
        val key: Key? = keyStore.getKey("dtx_ignite_service_storage", null)
        // If the entry is not a SecretKey the session slots stay null and encrypt and decrypt keep
        // returning null.
        if (key is SecretKey) {
            // The same key goes into all three slots. encrypt tests second and decrypt tests third
            // only to check that the key is ready.
            first = key
            second = key
            third = key
        }
    }

    /**
     * When another block follows, the line is ended and then one more newline is added, which
     * leaves one blank line between blocks. For example, "para" becomes "para\n\n". The last block
     * gets no trailing newline.
     */
    fun blockEnd(node: Node) {
        if (node.next != null) {
            ensureNewLine()
            (third as SpannableBuilder).append('\n')
        }
    }

    // Applies the chaining function to startHash the given number of times
    fun chain(startHash: ByteArray, steps: Int, address: HashAddress): ByteArray {
        // Each step is computed as hash(0, key, previous xor mask). The key and mask are both
        // prf(public seed, address), with the address hash index set to steps - 1 and keyAndMask
        // set to 0 for the key and 1 for the mask.
        val hash = second as KeyedHash
        val params = first as WotsParameters
        val size = params.digestSize
        if (startHash.size != size) {
            throw IllegalArgumentException("startHash needs to be " + size + "bytes")
        }
        address.toByteArray()
        // The allowed range is 0 to w - 1. For example, with winternitz 16, steps may be 0 to 15
        // and 16 is rejected.
        if (steps > params.winternitz - 1) {
            throw IllegalArgumentException("max chain length must not be greater than w")
        }
        if (steps == 0) {
            return startHash
        }
        // The recursion depth equals steps, and step 0 returns the input unchanged.
        val previous = chain(startHash, steps - 1, address)
        val keyBuilder = HashAddressBuilder(1)
        keyBuilder.layer = address.layer
        keyBuilder.tree = address.tree
        keyBuilder.ots = address.ots
        keyBuilder.chain = address.chain
        // Using steps - 1 as the hash index gives each position in the chain its own key and mask.
        keyBuilder.hash = steps - 1
        keyBuilder.keyAndMask = 0
        val keyAddress = HashAddress(keyBuilder)
        // fourth is the public seed, either from the constructor's zeros or from importKeys.
        val key = hash.prf(fourth as ByteArray, keyAddress.toByteArray())
        val maskBuilder = HashAddressBuilder(1)
        maskBuilder.layer = keyAddress.layer
        maskBuilder.tree = keyAddress.tree
        maskBuilder.ots = keyAddress.ots
        maskBuilder.chain = keyAddress.chain
        maskBuilder.hash = keyAddress.hash
        maskBuilder.keyAndMask = 1
        val maskAddress = HashAddress(maskBuilder)
        val mask = hash.prf(fourth as ByteArray, maskAddress.toByteArray())
        val masked = ByteArray(size)
        for (i in 0 until size) {
            masked[i] = (previous[i].toInt() xor mask[i].toInt()).toByte()
        }
        val keyLength = key.size
        val digestSize = hash.digestSize
        if (keyLength != digestSize) {
            throw IllegalArgumentException("wrong key length")
        }
        if (size != digestSize) {
            throw IllegalArgumentException("wrong in length")
        }
        return hash.hash(0, key, masked)
    }

    /**
     * Values are read from the holders on every call and a new SessionsSettings is built each time.
     */
    override fun get(): Any {
        // Each holder must hold its value before get() is called; otherwise the casts fail.
        val app = (first as ValueHolder).value as FirebaseApp
        val backgroundContext = (second as ValueHolder).value as CoroutineContext
        val blockingContext = (third as ValueHolder).value as CoroutineContext
        val installations = (fourth as ValueHolder).value as FirebaseInstallationsApi
        return SessionsSettings(app, backgroundContext, blockingContext, installations)
    }

    /**
     * The DAO's endTransaction runs in finally so the transaction closes even when the adapter
     * throws; success is marked only after the write.
     */
    fun deleteItem(item: ConvertSpec) {
        (third as ConvertSpecDao).delete(item)
    }

    /**
     * The LoadController's callback is told about the edit, but this method returns false whatever
     * the callback does.
     */
    override fun onBlockEdited(frame: TextBlock, url: String, flag: Boolean): Boolean {
        (fourth as LoadController).callback.onBlockEdited(frame, url, flag)
        return false
    }

    fun ensureNewLine() {
        val builder = third as SpannableBuilder
        // An empty builder stays empty, and a builder that already ends in a newline is left
        // alone, so repeated calls add at most one newline.
        if (builder.length > 0 && '\n' != builder.lastChar()) {
            builder.append('\n')
        }
    }

    /**
     * One public key element is built per chain index from 0 to length - 1. Each chain's secret is
     * run through the full chain of w - 1 steps, and the results go to CommandKey with the
     * parameters.
     */
    fun publicKey(address: HashAddress): CommandKey {
        var currentAddress = address
        val params = first as WotsParameters
        val keys = arrayOfNulls<ByteArray>(params.length)
        var index = 0
        while (true) {
            val count = params.length
            if (index >= count) {
                return CommandKey(params, keys)
            }
            val builder = HashAddressBuilder(1)
            builder.layer = currentAddress.layer
            builder.tree = currentAddress.tree
            builder.ots = currentAddress.ots
            builder.chain = index
            builder.hash = currentAddress.hash
            builder.keyAndMask = currentAddress.keyAndMask
            // The rebuilt address keeps layer, tree, ots, hash and keyAndMask from the caller's
            // address and changes only the chain index.
            currentAddress = HashAddress(builder)
            if (index < 0 || index >= count) {
                break
            }
            // The per-chain secret is prf(secret seed in third, i encoded by XMSSUtil.toBytesBigEndian
            // with width 32).
            keys[index] = chain(
                (second as KeyedHash).prf(third as ByteArray, XMSSUtil.toBytesBigEndian(index.toLong(), 32)),
                params.winternitz - 1,
                currentAddress
            )
            index++
        }
        throw IllegalArgumentException("index out of bounds")
    }

    /**
     * Only layer, tree and ots are copied into the address, so the result depends on the seed and
     * the OTS position but not on any chain or hash index.
     */
    fun keyFromSeed(seed: ByteArray, address: HashAddress): ByteArray {
        val builder = HashAddressBuilder(1)
        builder.layer = address.layer
        builder.tree = address.tree
        builder.ots = address.ots
        val seedAddress = HashAddress(builder)
        return (second as KeyedHash).prf(seed, seedAddress.toByteArray())
    }

    /**
     * The job id is the item's uuid. Any failure, such as a malformed uuid or an interrupted or
     * failed future, becomes null, which callers treat as no job.
     */
    fun workInfo(item: ConvertSpec): WorkInfo? {
        try {
            val manager = second as WorkManager
            val uuid = UUID.fromString(item.uuid)
            // get() blocks until WorkManager answers.
            return manager.getWorkInfoById(uuid).get()
        } catch (e: Exception) {
            return null
        }
    }

    fun hasNetworkStatePermission(context: Context): Boolean {
        // The permission check runs once per instance and is cached in third; third must start
        // null for this to work.
        if ((third as Boolean?) == null) {
            third = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED
        }
        // The warning is printed only when the FirebaseMessaging tag is loggable at DEBUG; the
        // result is returned either way.
        if (!(third as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return third as Boolean
    }

    /**
     * The result is cached in second in the same way as the network check, so second must start
     * null. A later change to the permission is not noticed by the same instance.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if ((second as Boolean?) == null) {
            second = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED
        }
        if (!(second as Boolean) && Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d(
                "FirebaseMessaging",
                "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
            )
        }
        return second as Boolean
    }

    /**
     * Both seeds must be exactly digestSize bytes. The arrays are stored by reference, so later
     * changes by the caller affect publicKey, which reads third, and chain, which reads fourth.
     */
    fun importKeys(secretKeySeed: ByteArray, publicSeed: ByteArray?) {
        val length = secretKeySeed.size
        val size = (first as WotsParameters).digestSize
        if (length != size) {
            throw IllegalArgumentException("size of secretKeySeed needs to be equal to size of digest")
        }
        if (publicSeed == null) {
            throw NullPointerException("publicSeed == null")
        }
        if (publicSeed.size != size) {
            throw IllegalArgumentException("size of publicSeed needs to be equal to size of digest")
        }
        third = secretKeySeed
        fourth = publicSeed
    }

    override fun onTextRequested(url: String): Boolean {
        return LoadController.isSupported(url)
    }

    /**
     * Slots here are: first, the expected URL; second, a one-element array with the current URL;
     * third, the TextBlock to reload; fourth, the controller. The callback is told before any
     * navigation.
     */
    override fun onBlockUpdated(frame: TextBlock, url: String?, flag: Boolean) {
        val expected = first as String
        val current = second as Array<String?>
        val controller = fourth as LoadController
        val state = controller.state
        controller.callback.onBlockUpdated(frame, url, flag)
        if (flag) {
            val value = current[0]
            // Nothing more happens when flag is false or the current URL is null, empty or equal
            // to the expected one.
            if (value != null && value.length != 0 && current[0] != expected) {
                // The target is opened only when the controller still shows the expected URL and
                // is idle; in every other case the block in third is reloaded.
                if (expected.contentEquals(state.currentUrl) && !state.isBusy()) {
                    val target = current[0]
                    controller.open(state.target, target)
                    return
                }
                controller.reload(third as TextBlock)
            }
        }
    }

    /**
     * The row is inserted first, then listeners are told on the main thread with code 0.
     */
    fun insertItem(item: ConvertSpec) {
        (third as ConvertSpecDao).insert(item)
        runOnMain(ConvertUpdateTask(this, item, 0))
    }

    /**
     * A null item, a job unknown to WorkManager and a failed lookup all give false, as does any
     * state other than RUNNING.
     */
    fun isRunning(item: ConvertSpec?): Boolean {
        if (item == null) {
            return false
        }
        val info = workInfo(item)
        return info != null && info.state == WorkInfo.State.RUNNING
    }

    fun length(): Int {
        return (third as SpannableBuilder).length
    }

    /**
     * On the main thread the runnable runs at once, before this method returns; on other threads
     * it is posted to the Handler in first and runs later.
     */
    fun runOnMain(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
            return
        }
        (first as Handler).post(runnable)
    }

    fun queueMessage(message: Message) {
        val queue = third as LinkedBlockingDeque<Message>
        // offer does not block. On a full deque it returns false and the message is dropped after
        // logging.
        if (queue.offer(message)) {
            Log.d("SessionLifecycleClient", "Queued message " + message.what + ". Queue size " + queue.size)
            return
        }
        Log.d("SessionLifecycleClient", "Failed to enqueue message " + message.what + ". Dropping.")
    }

    fun enqueueAndRefresh(kind: ConvertType, path: String) {
        // The third argument is 30 minutes, 1,800,000 ms. The name is the text after the last
        // slash, so "/docs/a.pdf" gives "a.pdf" and a path without a slash is used whole.
        // Scheduling follows right after the insert so the new item can start when nothing is
        // running.
        insertItem(ConvertSpec(path, kind, 30L * 60_000L, path.substringAfterLast("/")))
        scheduleNextConversion()
    }

    companion object {
        @JvmField
        var instance: AppHelper? = null

        @JvmField
        var convertInstance: AppHelper? = null

        // Picks the most recent message with the given code
        @JvmStatic
        fun latestMessageWithCode(helper: AppHelper?, messages: ArrayList<*>, code: Int): Message? {
            // The helper argument is not read; only the list matters. Every element must be a
            // Message, or the cast throws.
            val matching = ArrayList<Any?>()
            val size = messages.size
            var index = 0
            while (index < size) {
                val candidate = messages[index]
                index++
                if ((candidate as Message).what == code) {
                    matching.add(candidate)
                }
            }
            val iterator = matching.iterator()
            var latest: Any?
            if (!iterator.hasNext()) {
                latest = null
            } else {
                latest = iterator.next()
                if (iterator.hasNext()) {
                    // Only a strictly later when replaces the current best, so among equal times
                    // the one earliest in the list wins. An empty or unmatched list returns null.
                    var latestWhen = (latest as Message).getWhen()
                    do {
                        val next = iterator.next()
                        val nextWhen = (next as Message).getWhen()
                        if (latestWhen < nextWhen) {
                            latest = next
                            latestWhen = nextWhen
                        }
                    } while (iterator.hasNext())
                }
            }
            return latest as Message?
        }

        @JvmStatic
        fun createConfiguration(
            creativeType: String?,
            impressionType: String?,
            impressionOwner: String?,
            mediaEventsOwner: String?
        ): AppHelper {
            // The kinds are the measurement SDK's names ("native", "javascript", "none",
            // "definedByJavaScript"); the SDK itself is not served. All checks run before the instance is built, so an invalid combination never yields
            // a configuration.
            requireNotNull(creativeType) { "CreativeType is null" }
            requireNotNull(impressionType) { "ImpressionType is null" }
            requireNotNull(impressionOwner) { "Impression owner is null" }
            // The checks are plain string comparisons, so any other owner value passes.
            if (impressionOwner == "none") {
                throw IllegalArgumentException("Impression owner is none")
            }
            // For example, creativeType definedByJavaScript with owner native is rejected, while
            // the same type with owner javascript passes.
            if (creativeType == "definedByJavaScript" && impressionOwner == "native") {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            if (impressionType == "definedByJavaScript" && impressionOwner == "native") {
                throw IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript")
            }
            // Slot mapping: first is the impression owner, second the media-events owner, third
            // the creative type and fourth the impression type.
            val configuration = AppHelper()
            configuration.third = creativeType
            configuration.fourth = impressionType
            configuration.first = impressionOwner
            // A missing media-events owner is stored as "none".
            if (mediaEventsOwner == null) {
                configuration.second = "none"
            } else {
                configuration.second = mediaEventsOwner
            }
            return configuration
        }

        @JvmStatic
        fun getInstance(): AppHelper {
            // Locking on the class means that concurrent first calls build just one instance.
            synchronized(AppHelper::class.java) {
                if (instance == null) {
                    instance = AppHelper(0)
                }
                return instance!!
            }
        }

        @JvmStatic
        fun getConvertInstance(): AppHelper {
            // The kind-8 helper is created on the first call, and every later call returns that
            // same instance.
            if (convertInstance == null) {
                convertInstance = AppHelper(8)
            }
            return convertInstance!!
        }
    }
}
