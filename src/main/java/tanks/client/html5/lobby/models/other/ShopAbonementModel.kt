/*
 * Has an empty body; ShopAbonementModelBase defines everything this model does.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.garage.models.shopabonement.ShopAbonementModelBase

class ShopAbonementModel : ShopAbonementModelBase()
