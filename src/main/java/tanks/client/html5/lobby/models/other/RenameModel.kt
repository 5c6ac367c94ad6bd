package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.garage.prototypes.item.renameitem.RenameModelBase

/**
 * Renaming by an item is not offered in the mobile lobby (AndroidRenameModel renames the user); both answers are ignored.
 */
class RenameModel : RenameModelBase() {

    override fun renameFail() {}

    override fun renameSuccessfull(oldName: String, newName: String) {}
}
