/*
 * Holds the single showDroppableGoldAuthor flag, false by default, and prints it as a bracketed
 * name-value string.
 */
package projects.tanks.multiplatform.panel.model.droppablegold

open class UserDroppableGoldSettingsCC constructor(
    var showDroppableGoldAuthor: Boolean = false
) {
    override fun toString(): String {
        var result = "UserDroppableGoldSettingsCC ["
        result += "showDroppableGoldAuthor = ${showDroppableGoldAuthor} "
        result += "]"
        return result
    }
}
