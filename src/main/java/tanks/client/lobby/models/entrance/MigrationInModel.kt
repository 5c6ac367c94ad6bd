package tanks.client.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.migration.MigrationInModelBase

class MigrationInModel : MigrationInModelBase() {
    override fun useCommonEntrance() {
        TODO("not implemented")
    }

    override fun requestForUidAndPassword(oldUid: String) {
        TODO("not implemented")
    }

    override fun requestForPassword(oldUid: String) {
        TODO("not implemented")
    }
}
