/*
 * Builds a list of entries whose meaning depends on a kind code fixed at construction. For the
 * compound kind, 128-byte directory records are parsed into a list indexed by entry number, and
 * visit then attaches each storage's children by following a child index and two sibling indices
 * stored in every entry. The trackers constructor fills an eight-slot controller list in a fixed
 * order, and clone copies only the space and allocation kinds.
 */
package app.geometry

import links.LinkEntry
import app.storage.CompoundStorage
import app.storage.DirectoryEntry
import app.storage.RootEntry
import app.storage.StreamEntry
import androidx.work.impl.constraints.controllers.BatteryChargingController
import androidx.work.impl.constraints.controllers.BatteryNotLowController
import androidx.work.impl.constraints.controllers.ConstraintController
import androidx.work.impl.constraints.controllers.NetworkConnectedController
import androidx.work.impl.constraints.controllers.NetworkMeteredController
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController
import androidx.work.impl.constraints.controllers.StorageNotLowController
import androidx.work.impl.constraints.trackers.Trackers
import poifs.HeaderBlock
import poifs.BlockList
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Stack

/**
 * Holds an entries list whose element types depend on kind: directory entries for the compound
 * kind, controllers for the trackers kind, Extent objects for the space kind and LinkEntry
 * objects for the allocation kind.
 */
class DirectoryTree : Cloneable {
    @JvmField val kind: Int
    @JvmField val entries: ArrayList<Any?>

    /**
     * Only the compound kind gets a seeded entry: one root entry named "Root Entry", with fixed
     * values written into its buffer through its difat, miniFat and startSector fields. Every
     * other kind starts empty.
     */
    constructor(kind: Int) {
        this.kind = kind
        entries = ArrayList()
        when (kind) {
            TYPE_COMPOUND -> {
                val rootEntry = RootEntry("Root Entry")
                rootEntry.difat.writeByte(1.toByte(), rootEntry.buffer)
                rootEntry.miniFat.writeByte(5.toByte(), rootEntry.buffer)
                rootEntry.startSector.writeInt(-2, rootEntry.buffer)
                entries.add(rootEntry)
            }
        }
    }

    constructor(compoundDocument: HeaderBlock, reader: BlockList) {
        kind = TYPE_COMPOUND
        val dataList = reader.readSmallBlocks(compoundDocument.propertyStart, -1)
        val entries = ArrayList<Any?>()
        for (data in dataList) {
            val bytes = data.data
            // each directory entry takes 128 bytes, its object type sits at offset 66
            val len = bytes.size / 128
            // Integer division drops a trailing partial record, so a 512-byte block yields 4
            // records and a 600-byte block also yields 4, with the last 88 bytes ignored.
            var offset = 0
            for (i in 0 until len) {
                val type = bytes[offset + 66]
                // Types 5, 2 and 1 map to root, stream and storage entries. Any other type adds
                // null, so list position still equals entry number and the index links read later
                // land on the right record.
                when (type.toInt()) {
                    5 -> {
                        val rootEntry = RootEntry(bytes, offset)
                        entries.add(rootEntry)
                    }
                    2 -> {
                        val entry = StreamEntry(bytes, offset)
                        entry.streamData = null
                        entries.add(entry)
                    }
                    1 -> {
                        val entry = CompoundStorage(bytes, offset)
                        entries.add(entry)
                    }
                    else -> entries.add(null)
                }
                offset += 128
            }
        }
        this.entries = entries
        // Entry 0 is taken as the root. If the list is empty, or entry 0 is null or not a
        // CompoundStorage, this throws before any links are resolved.
        visit(this.entries[0] as CompoundStorage)
    }

    /**
     * One identity set is shared across the whole walk, nested storages included, so each entry is
     * attached to at most one parent. A link cycle or a link back to the root cannot loop forever.
     */
    fun visit(rootEntry: CompoundStorage) {
        val seen: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
        seen.add(rootEntry)
        visit(rootEntry, seen)
    }

    /**
     * The top index comes from flagField, and each entry's left and right links come from
     * sizeField and typeField. The stack pops the right link first, so with top entry 3, left 1
     * and right 4, children are added as 3, then 4 and its links, then 1. A storage found on the
     * way is expanded by recursion before its siblings are pushed.
     */
    private fun visit(rootEntry: CompoundStorage, seen: MutableSet<Any>) {
        val entryNr = rootEntry.flagField.value
        // -1 marks a missing entry
        if (entryNr != -1) {
            val entryStack = Stack<Any?>()
            pushEntry(entryStack, entryNr, seen)
            while (!entryStack.empty()) {
                val entry = entryStack.pop() as DirectoryEntry
                rootEntry.addChild(entry)
                if (entry.isDirectory && entry is CompoundStorage) {
                    visit(entry, seen)
                }
                val left = entry.sizeField.value
                if (left != -1) {
                    pushEntry(entryStack, left, seen)
                }
                val right = entry.typeField.value
                if (right != -1) {
                    pushEntry(entryStack, right, seen)
                }
            }
        }
    }

    /**
     * Skips any index outside the list, not just -1, as well as null slots and already seen
     * entries. seen.add returns false on a repeat, so no entry is pushed twice.
     */
    private fun pushEntry(entryStack: Stack<Any?>, index: Int, seen: MutableSet<Any>) {
        if (index < 0 || index >= entries.size) {
            return
        }
        val item = entries[index]
        if (item is DirectoryEntry && seen.add(item)) {
            entryStack.push(item)
        }
    }

    /**
     * The slots in order are battery charging, battery not low and storage not low, then four
     * controllers sharing the one network state tracker, then null.
     */
    constructor(trackers: Trackers) {
        kind = TYPE_TRACKERS
        val header = BatteryChargingController(trackers.batteryChargingTracker)
        val msat = BatteryNotLowController(trackers.batteryNotLowTracker)
        val sat = StorageNotLowController(trackers.storageNotLowTracker)
        val sat2 = NetworkConnectedController(trackers.networkStateTracker)
        val ssat = NetworkUnmeteredController(trackers.networkStateTracker)
        val overlay = NetworkNotRoamingController(trackers.networkStateTracker)
        val cover = NetworkMeteredController(trackers.networkStateTracker)

        // WorkManager 2.9 has no network-request controller for API 28 and up, so the last entry
        // of the trackers list is always null.
        val stateListener: ConstraintController<*>? = null
        entries = arrayListOf<Any?>(
                header,
                msat,
                sat,
                sat2,
                ssat,
                overlay,
                cover,
                stateListener
            )
    }

    /**
     * For the space kind, each Extent is rebuilt with the same start and length, so changing an
     * extent in the copy leaves the original untouched. An entry that is not an Extent makes the
     * cast throw.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // The allocation copy keeps only the count, and every entry becomes a fresh
        // LinkEntry.
        return if (kind == TYPE_ALLOCATION) {
            val clone = DirectoryTree(TYPE_ALLOCATION)
            val list = clone.entries
            // The constructor adds nothing for this kind, so the list is already empty here.
            list.clear()
            for (trackedIn in entries) {
                list.add(LinkEntry())
            }
            clone
        } else if (kind == TYPE_SPACE) {
            val clone = DirectoryTree(TYPE_SPACE)
            for (original in entries) {
                val extent = original as Extent
                val extent1 = Extent()
                extent1.start = extent.start
                extent1.length = extent.length
                clone.entries.add(extent1)
            }
            clone
        } else {
            // the other kinds cannot be copied
            throw CloneNotSupportedException()
        }
    }

    companion object {

        /**
         * These are the kind codes checked by the first constructor and by clone.
         */
        val TYPE_SPACE = 0
        val TYPE_ALLOCATION = 1
        val TYPE_TRACKERS = 2
        val TYPE_COMPOUND = 3 /* compound directory */
    }
}
