/*
 * Immutable value pairing a work spec id and its generation with a system id.
 */
package app.state

data class SystemIdInfo(
    val workSpecId: String,
    val generation: Int, val systemId: Int) {

}
