/*
 * Holds the state the team juggernaut model is constructed with: HUD marker textures for each
 * team's boss, the sounds for a boss being killed or spawned, and the game objects currently
 * acting as the blue and red bosses. TeamJuggernautModelBase registers a codec for this type as
 * its model constructor codec.
 */
package projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.client.type.IGameObject
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

open class TeamJuggernautCC() {
    var blueBossHudMarker: TextureResource? = null
    /**
     * Both sounds are lateinit, so reading one on an instance made by the no-argument constructor,
     * before it is assigned, throws UninitializedPropertyAccessException.
     */
    lateinit var bossKilledSound: SoundResource
    lateinit var bossSpawnedSound: SoundResource
    var currentBlueBoss: IGameObject? = null
    var currentRedBoss: IGameObject? = null
    var redBossHudMarker: TextureResource? = null

    constructor(blueBossHudMarker: TextureResource?, bossKilledSound: SoundResource, bossSpawnedSound: SoundResource, currentBlueBoss: IGameObject?, currentRedBoss: IGameObject?, redBossHudMarker: TextureResource?) : this() {
        this.blueBossHudMarker = blueBossHudMarker
        this.bossKilledSound = bossKilledSound
        this.bossSpawnedSound = bossSpawnedSound
        this.currentBlueBoss = currentBlueBoss
        this.currentRedBoss = currentRedBoss
        this.redBossHudMarker = redBossHudMarker
    }

    /**
     * Each field is appended followed by a space, so the last one still leaves a space before the
     * closing bracket.
     */
    override fun toString(): String {
        var info = "TeamJuggernautCC ["
        info += "blueBossHudMarker = $blueBossHudMarker "
        info += "bossKilledSound = $bossKilledSound "
        info += "bossSpawnedSound = $bossSpawnedSound "
        info += "currentBlueBoss = $currentBlueBoss "
        info += "currentRedBoss = $currentRedBoss "
        info += "redBossHudMarker = $redBossHudMarker "
        info += "]"
        return info
    }
}
