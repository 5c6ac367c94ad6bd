/*
 * Overrides the three migration-out callbacks of MigrationOutModelBase: moving the user to a url,
 * showing an error text and showing a migration alert for a uid.
 */
package tanks.client.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.migration.MigrationOutModelBase

class MigrationOutModel : MigrationOutModelBase() {
    override fun navigateUserTo(url: String) {
        TODO("not implemented")
    }

    override fun showError(errorText: String) {
        TODO("not implemented")
    }

    override fun showMigrationAlert(uid: String) {
        TODO("not implemented")
    }
}
