/*
 * Carries five flags and two ids for tutorial hints; a new instance holds false in each flag and
 * zero in each id until they are set.
 */
package projects.tanks.multiplatform.panel.model.tutorialhints

/**
 * The fields in the order [_codec.projects.tanks.multiplatform.panel.model.tutorialhints.CodecTutorialHintsData] reads and writes them.
 */
open class TutorialHintsData {

    var canBuyTargetItem: Boolean = false

    var canUpgrageCurrentTurret: Boolean = false

    var hasUntakenQuestPrize: Boolean = false

    var mountedTurretId: Long = 0

    var neverBoughtTurretOrWeapon: Boolean = false

    var neverUpgradeTurretOrWeapon: Boolean = false

    var targetToBuyItemId: Long = 0

    override fun toString(): String {
        // Lists every field as name = value in declaration order, each followed by a space, so the
        // text always ends with " ]".
        return "TutorialHintsData [" + "canBuyTargetItem = " + canBuyTargetItem + " " + "canUpgrageCurrentTurret = " + canUpgrageCurrentTurret + " " + "hasUntakenQuestPrize = " + hasUntakenQuestPrize + " " + "mountedTurretId = " + mountedTurretId + " " + "neverBoughtTurretOrWeapon = " + neverBoughtTurretOrWeapon + " " + "neverUpgradeTurretOrWeapon = " + neverUpgradeTurretOrWeapon + " " + "targetToBuyItemId = " + targetToBuyItemId + " " + "]"
    }
}
