/*
 * Overrides each uid-change callback with an empty body, covering start, success, the partner flow
 * and rejected input, so these server results change nothing on the client.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.entrance.model.entrance.changeuid.ChangeUidModelBase

class ChangeUidModel : ChangeUidModelBase() {

    override fun parametersIncorrect() {
    }

    override fun passwordIncorrect() {
    }

    override fun startChangingUid() {
    }

    override fun startChangingUidViaPartner() {
    }

    override fun uidChanged() {
    }

    override fun uidIncorrect() {
    }

}
