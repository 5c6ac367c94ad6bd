/*
 * Immutable triangle record with three Short vertex indices and a smoothing group.
 */
package alternativa.engine3d.loaders

internal class Face(
    val a: Short,
    val b: Short,
    val c: Short,
    val smoothingGroup: Int
)
