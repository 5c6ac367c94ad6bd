/*
 * Adds no members; its behaviour is all inherited from TemporaryItemModelBase.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.temporary.TemporaryItemModelBase

class TemporaryItemModel : TemporaryItemModelBase()
