package enumslots

/** The slot numbers (1..count) of an enum's constants, as the code switches on them, and a slot's ordinal. */
object EnumSlots {
    @JvmStatic
    fun values(count: Int): IntArray = IntArray(count) { it + 1 }

    @JvmStatic
    fun ordinalOf(slot: Int): Int = slot - 1
}
