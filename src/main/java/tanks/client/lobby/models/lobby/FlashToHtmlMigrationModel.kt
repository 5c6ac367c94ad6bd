/*
 * Client side of the migration model; a link received through goToLink causes no action.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.html5migration.FlashToHtmlMigrationModelBase

class FlashToHtmlMigrationModel : FlashToHtmlMigrationModelBase() {
    override fun goToLink(link: String) {

    }
}
