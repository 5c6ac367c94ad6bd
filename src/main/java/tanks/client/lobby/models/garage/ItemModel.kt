/*
 * ItemModelBase is used unchanged; this subclass overrides and adds nothing.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.models.item.item.ItemModelBase

class ItemModel : ItemModelBase()
