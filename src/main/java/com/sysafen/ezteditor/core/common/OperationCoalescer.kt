package com.sysafen.ezteditor.core.common

/**
 * Utility dùng chung để gom các thao tác dồn dập về đúng một thao tác cuối cùng.
 *
 * Mỗi [key] tương ứng với một thao tác tuần tự. Khi đang có thao tác xử lý, các
 * thao tác mới sẽ được ghi đè vào slot `pending`. Khi thao tác hiện tại hoàn tất,
 * chỉ mẫu mới nhất vẫn được giữ lại. Riêng [offerToggle] dùng để đảo trạng thái
 * cho đúng số lần bật/tắt của thao tác phụ.
 */
class OperationCoalescer<T : Any> {
    /**
     * The key's slot exists only while a run for that key is in progress. No entry means the key
     * is idle.
     */
    class Slot<T>(var pending: T?)

    private val slots = HashMap<String, Slot<T>>()

    /** Trả về true nếu đây là thao tác đầu tiên và caller nên bắt đầu chạy ngay. */
    @Synchronized
    fun offerLatest(key: String, value: T): Boolean {
        /**
         * The first value is also stored as pending, so the runner's first take() returns it
         * unless a newer offer has replaced it.
         */
        val slot = slots[key]
        if (slot == null) {
            slots[key] = Slot(value)
            return true
        }

        /**
         * Overwrites any earlier waiting value, so only the newest one runs next.
         */
        slot.pending = value
        return false
    }

    /** Đảo trạng thái phụ: gọi hai lần liên tiếp khi đang chờ sẽ triệt tiêu nhau. */
    @Synchronized
    fun offerToggle(key: String, value: T): Boolean {
        val slot = slots[key]
        if (slot == null) {
            slots[key] = Slot(value)
            return true
        }

        // A second toggle while one is waiting cancels it instead of queuing. An immediate second
        // toggle after the first call also cancels the first value before take().
        slot.pending = if (slot.pending != null) {
            null
        } else {
            value
        }
        return false
    }

    @Synchronized
    fun take(key: String): T? {
        val slot = slots[key] ?: return null
        // Hands each waiting value out at most once. Returns null for an unknown key or when
        // nothing is waiting.
        return slot.pending.also {
            slot.pending = null
        }
    }

    /**
     * Kết thúc slot nếu không còn mẫu pending. Trả về false nếu caller nên lấy tiếp
     * thao tác mới mà không cần nhả lease runner.
     */
    @Synchronized
    fun finishIfIdle(key: String): Boolean {
        val slot = slots[key] ?: return true
        // The slot stays while a value waits, so the caller keeps its runner and calls take()
        // again. An unknown key counts as idle.
        if (slot.pending != null) return false
        slots.remove(key)
        return true
    }

    @Synchronized
    fun release(key: String) {
        // Drops the slot even if a value is still waiting.
        slots.remove(key)
    }

    @Synchronized
    fun clearPending() {
        // Slots are kept, so the keys still count as active and new offers keep returning false.
        slots.values.forEach { it.pending = null }
    }

    @Synchronized
    fun activeKeyCount(): Int = slots.size
}
