/*
 * Indexed forEach over a List that avoids an iterator and reads size once.
 */
package alternativa.physics

fun <E> List<E>.forEachNoIter(action: (E) -> Unit) {
  val size = size
  for (i in 0..<size) {
    action(this[i])
  }
}
