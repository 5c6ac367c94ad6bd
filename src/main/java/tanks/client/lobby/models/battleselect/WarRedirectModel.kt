/*
 * Overrides its base model's single receiveUrl callback with an empty body.
 */
package tanks.client.lobby.models.battleselect

import projects.tanks.multiplatform.entrance.model.entrance.redirect.WarRedirectModelBase

class WarRedirectModel : WarRedirectModelBase() {

    override fun receiveUrl(url: String) {
    }

}
