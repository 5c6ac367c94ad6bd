/*
 * Implements the battle-creation callbacks of its base model, but each failure notice and the
 * filtered battle name arrive in empty bodies, so nothing reaches the store.
 */
package tanks.client.lobby.models.battleselect

import projects.tanks.multiplatform.battleselect.model.battleselect.create.BattleCreateModelBase

class BattleCreateModel : BattleCreateModelBase() {

    override fun createFailedBattleCreateDisabled() {
    }
    override fun createFailedServerIsHalting() {
    }
    override fun createFailedTooManyBattlesFromYou() {
    }
    override fun createFailedYouAreBanned() {
    }
    override fun setFilteredBattleName(filteredName: String) {
    }

}
