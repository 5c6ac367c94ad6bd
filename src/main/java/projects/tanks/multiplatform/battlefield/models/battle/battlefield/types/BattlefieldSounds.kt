/*
 * Holds the battle-finish sound and the kill sound resources. It is built either empty and filled
 * later or through the two-argument constructor, and toString reads both, so it throws until both
 * lateinit fields are set.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

import alternativa.resources.types.SoundResource

class BattlefieldSounds() {
    override fun toString(): String {
        var res = "BattlefieldSounds ["
        res += "battleFinishSound = " + battleFinishSound + " "
        res += "killSound = " + killSound + " "
        res += "]"
        return res
    }



    lateinit var battleFinishSound: SoundResource


    lateinit var killSound: SoundResource


    constructor(
        battleFinishSound: SoundResource,
        killSound: SoundResource,
    ): this() {
        this.battleFinishSound = battleFinishSound
        this.killSound = killSound
    }
}
