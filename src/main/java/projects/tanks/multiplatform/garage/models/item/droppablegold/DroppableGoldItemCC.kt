/*
 * Holds the construction state for a droppable gold item, a single flag for showing the author,
 * and prints it for debugging.
 */
package projects.tanks.multiplatform.garage.models.item.droppablegold

class DroppableGoldItemCC(var showDroppableGoldAuthor: Boolean = false) {
  override fun toString(): String {
    var result: String = "DroppableGoldItemCC [showDroppableGoldAuthor = $showDroppableGoldAuthor "
    result += "]"
    return result
  }
}
