/*
 * Receives the status of an email confirmation through the single base-model callback and, having
 * an empty body, ignores it.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.ConfirmEmailStatus
import projects.tanks.multiplatform.entrance.model.entrance.emailconfirm.EmailConfirmModelBase

class EmailConfirmModel : EmailConfirmModelBase() {

    override fun confirmEmailStatus(status: ConfirmEmailStatus) {
    }

}
