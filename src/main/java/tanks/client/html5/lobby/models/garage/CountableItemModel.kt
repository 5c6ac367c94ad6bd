/*
 * Registers CountableItemModelBase as it is, with no client-side additions here.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.countable.CountableItemModelBase

class CountableItemModel : CountableItemModelBase()
