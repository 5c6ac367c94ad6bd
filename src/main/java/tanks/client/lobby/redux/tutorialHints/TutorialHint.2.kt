package tanks.client.lobby.redux.tutorialHints

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationRoot

fun TOState.shouldBuyTargetItem() = tutorialHints.neverBoughtTurretOrWeapon && tutorialHints.canBuyTargetItem

/**
 * Needs neverBoughtTurretOrWeapon false, while the buy hint needs it true, so the two hints never
 * show together.
 */
fun TOState.shouldUpgradeTurret() = !tutorialHints.neverBoughtTurretOrWeapon && tutorialHints.neverUpgradeTurretOrWeapon && tutorialHints.canUpgrageCurrentTurret

fun TOState.onGarageScreen() = screen.current::class == NavigationRoot.Garage::class
