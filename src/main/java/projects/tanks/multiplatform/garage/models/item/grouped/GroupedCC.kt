/*
 * Holds the construction state for grouped items: a group number and a flag that says whether the
 * item is grouped.
 */
package projects.tanks.multiplatform.garage.models.item.grouped

class GroupedCC(var group: Int = 0, var grouped: Boolean = false) {
  override fun toString(): String {
    var result: String = "GroupedCC [group = $group "
    result += "grouped = $grouped "
    result += "]"
    return result
  }
}
