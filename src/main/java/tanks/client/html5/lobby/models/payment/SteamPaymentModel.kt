/*
 * Registers SteamPaymentModelBase as it is, with no overrides or additions.
 */
package tanks.client.html5.lobby.models.payment

import projects.tanks.multiplatform.partners.impl.steam.SteamPaymentModelBase

class SteamPaymentModel : SteamPaymentModelBase()
