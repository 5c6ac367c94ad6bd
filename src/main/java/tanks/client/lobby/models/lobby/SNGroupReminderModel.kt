/*
 * Implements the social-network group reminder base with empty handlers, so the server's
 * congratulation and membership-check calls have no effect here.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.socialnetwork.notification.SNGroupReminderModelBase

class SNGroupReminderModel() : SNGroupReminderModelBase() {

    override fun showCongratulationsWindow() {}
    override fun checkIsInGroup(uid: String, snId: String) {}
}
