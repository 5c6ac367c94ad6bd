/*
 * Uses the base ad-showing model as is, adding no behaviour.
 */
package tanks.client.html5.lobby.models.common.ads

import projects.tanks.multiplatform.tanksservices.model.ads.AdShowModelBase

class AdShowModel : AdShowModelBase() {

}
