/*
 * Receives the base model's email and password notifications and drops them. Every override has an
 * empty body, so none of these server callbacks changes client state or dispatches to the store.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.profile.useremailpassword.UserEmailAndPasswordModelBase

class UserEmailAndPasswordModel(): UserEmailAndPasswordModelBase() {
    override fun activateMessage(message: String) {
    }

    override fun emailAlreadyUsed() {
    }

    override fun emailConfirmed(email: String) {
    }

    override fun incorrectEmail() {
    }

    override fun notifyCorrectPassword() {
    }

    override fun notifyIncorrectPassword() {
    }

    override fun notifyPasswordIsNotSet() {
    }

    override fun notifyPasswordIsSet() {
    }

    override fun passwordChanged() {
    }

    override fun updatePasswordError() {
    }
}
