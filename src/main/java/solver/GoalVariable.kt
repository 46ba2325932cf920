package solver

/** A solver variable that a goal row optimises, with one strength for each of its nine priority levels. */
class GoalVariable {
    @JvmField
    val strengthVector = FloatArray(9)
}
