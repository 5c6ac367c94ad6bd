/*
 * Overrides each password-recovery callback with an empty body, for unknown email, sent link, hash
 * checks and the change result, so these results are received and dropped.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.passwordchange.PasswordChangeModelBase

class PasswordChangeModel : PasswordChangeModelBase() {

    override fun emailNotFound() {
    }

    override fun emailWithRestoreLinkSuccessfullySent() {
    }

    override fun passwordRecoveryHashCorrect(currentEmail: String) {
    }

    override fun passwordRecoveryHashWrong() {
    }

    override fun setPasswordChangeResult(success: Boolean, error: String) {
    }

}
