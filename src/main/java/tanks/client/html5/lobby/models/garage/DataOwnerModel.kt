/*
 * Has no body, so its behaviour is entirely that of DataOwnerModelBase.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.commons.models.runtime.DataOwnerModelBase

class DataOwnerModel : DataOwnerModelBase()
