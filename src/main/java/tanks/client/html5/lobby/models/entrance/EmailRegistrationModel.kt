package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.email.EmailRegistrationModelBase

/**
 * Registration by e-mail is not offered on the mobile entrance screens; the server's answers are ignored.
 */
class EmailRegistrationModel : EmailRegistrationModelBase() {

    override fun emailDomainIsForbidden() {}

    override fun emailIsBusy() {}

    override fun emailIsFree() {}

    override fun emailIsInvalid() {}

    override fun emailWithPasswordSuccessfullySent() {}
}
