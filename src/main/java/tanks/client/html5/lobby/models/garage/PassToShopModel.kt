/*
 * Has an empty body, so PassToShopModelBase alone defines its behaviour.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.garage.models.garage.passtoshop.PassToShopModelBase

class PassToShopModel : PassToShopModelBase()
