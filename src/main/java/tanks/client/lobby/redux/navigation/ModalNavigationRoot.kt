/*
 * A closed set of modal screen ids, grouped by nested sealed classes, each naming itself through
 * its class name.
 */
package tanks.client.lobby.redux.navigation

sealed class ModalNavigationRoot : ModalScreenId {
  object RankUp : ModalNavigationRoot()

  object DailyBonuses : ModalNavigationRoot()

  sealed class Quest : ModalNavigationRoot() {
    object LevelUp : Quest()
  }
  sealed class Clan : ModalNavigationRoot() {
    object MaxMembersReached : Clan()
  }
  sealed class Shop : ModalNavigationRoot() {
    object SuccessfulPurchase : Shop()
  }


}
