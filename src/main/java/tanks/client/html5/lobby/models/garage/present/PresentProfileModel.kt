/*
 * Has an empty body, so PresentProfileModelBase alone defines its behaviour.
 */
package tanks.client.html5.lobby.models.garage.present

import projects.tanks.multiplatform.garage.models.user.present.PresentProfileModelBase

class PresentProfileModel : PresentProfileModelBase()
