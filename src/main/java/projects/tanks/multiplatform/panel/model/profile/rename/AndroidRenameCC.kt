/*
 * Construction data for the rename model: one flag, false by default, shown by toString.
 */
package projects.tanks.multiplatform.panel.model.profile.rename

class AndroidRenameCC(var renameEnabled: Boolean = false) {

  override fun toString(): String {
    var s = "AndroidRenameCC "
    s += "[renameEnabled = $renameEnabled "
    s += "]"
    return s
  }
}
