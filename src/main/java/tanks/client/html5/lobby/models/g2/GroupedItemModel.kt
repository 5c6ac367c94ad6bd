package tanks.client.html5.lobby.models.g2

import projects.tanks.multiplatform.garage.models.item.grouped.GroupedItemModelBase

class GroupedItemModel : GroupedItemModelBase()
