/*
 * Per-frame callback that names its TickGroup and receives time and delta.
 */
package alternativa.tanks

interface TickFunction {
    val tickGroup: TickGroup
    fun tick(time: Int, deltaMillis: Int)
}
