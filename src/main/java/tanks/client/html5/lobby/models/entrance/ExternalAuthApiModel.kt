/*
 * Adds nothing of its own; every member comes from ExternalAuthApiModelBase.
 */
package tanks.client.html5.lobby.models.entrance

import projects.tanks.multiplatform.commons.models.externalauth.ExternalAuthApiModelBase

class ExternalAuthApiModel : ExternalAuthApiModelBase()
