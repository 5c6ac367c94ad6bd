/*
 * Uses the base model for buying the pro abonement unchanged.
 */
package tanks.client.html5.lobby.models.garage

import projects.tanks.multiplatform.battleselect.model.buyabonement.BuyProAbonementModelBase

class BuyProAbonementModel : BuyProAbonementModelBase() {

}
