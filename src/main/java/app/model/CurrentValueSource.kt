package app.model

/** Something that can tell its current value as text (DelegateHolder built on a String answers with it). */
interface CurrentValueSource {
    fun currentValue(): String
}
