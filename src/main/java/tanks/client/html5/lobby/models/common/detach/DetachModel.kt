/*
 * Implements Detach by passing every detach call straight on to the inherited server.
 */
package tanks.client.html5.lobby.models.common.detach

import projects.tanks.multiplatform.commons.models.detach.DetachModelBase

class DetachModel : DetachModelBase(), Detach {

    override fun detach() {
        server.detach()
    }
}
