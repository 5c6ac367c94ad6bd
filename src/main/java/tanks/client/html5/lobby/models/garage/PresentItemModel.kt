/*
 * Has no body; every member is inherited from PresentItemModelBase unchanged.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.present.PresentItemModelBase

class PresentItemModel : PresentItemModelBase()
