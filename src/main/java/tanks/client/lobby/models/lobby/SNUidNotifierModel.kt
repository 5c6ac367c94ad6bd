/*
 * Implements the social-network uid notifier base with an empty setSNUid, so the list of user uid
 * data from the server is received and dropped.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.socialnetworks.SNUidNotifierModelBase

class SNUidNotifierModel : SNUidNotifierModelBase() {

    override fun setSNUid(users: List<SNUidNotifierData>) {}
}
