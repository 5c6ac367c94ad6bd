/*
 * Bundles the settings and resources for mines in a battle with a list of BattleMine entries, as
 * mutable fields set by the full constructor or one by one after the empty one. Nothing here
 * checks values: numbers keep whatever is passed, and the empty constructor leaves them at zero
 * and every resource and the list unset. toString concatenates all nineteen fields in declaration
 * order.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.mine

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

open class BattleMineCC {
    lateinit var activateSound: SoundResource

    var activateTimeMsec: Int = 0

    /**
     * The list reference is stored as given, so later changes the caller makes to a mutable list
     * behind it show through here; it is read-only only through this reference.
     */
    lateinit var battleMines: List<BattleMine>

    lateinit var blueMineTexture: TextureResource

    lateinit var deactivateSound: SoundResource

    lateinit var enemyMineTexture: TextureResource

    lateinit var explosionMarkTexture: TextureResource

    lateinit var explosionSound: SoundResource

    /**
     * The near and far visibility radii are independent floats, and nothing here requires the near
     * one to be smaller than the far one.
     */
    var farVisibilityRadius: Float = 0f

    lateinit var friendlyMineTexture: TextureResource

    lateinit var idleExplosionTexture: MultiframeTextureResource

    var impactForce: Float = 0f

    lateinit var mainExplosionTexture: MultiframeTextureResource

    var minDistanceFromBase: Float = 0f

    lateinit var model3ds: Tanks3DSResource

    var nearVisibilityRadius: Float = 0f

    var radius: Float = 0f

    lateinit var redMineTexture: TextureResource

    var triggerHeight: Float = 0f

    constructor() {
    }

    /**
     * Parameters follow the same alphabetical order as the fields, so neighbouring arguments of
     * one type, such as enemyMineTexture and explosionMarkTexture or nearVisibilityRadius and
     * radius, can be swapped without a compile error.
     */
    constructor(activateSound: SoundResource, activateTimeMsec: Int, battleMines: List<BattleMine>, blueMineTexture: TextureResource, deactivateSound: SoundResource, enemyMineTexture: TextureResource, explosionMarkTexture: TextureResource, explosionSound: SoundResource, farVisibilityRadius: Float, friendlyMineTexture: TextureResource, idleExplosionTexture: MultiframeTextureResource, impactForce: Float, mainExplosionTexture: MultiframeTextureResource, minDistanceFromBase: Float, model3ds: Tanks3DSResource, nearVisibilityRadius: Float, radius: Float, redMineTexture: TextureResource, triggerHeight: Float) {
        this.activateSound = activateSound
        this.activateTimeMsec = activateTimeMsec
        this.battleMines = battleMines
        this.blueMineTexture = blueMineTexture
        this.deactivateSound = deactivateSound
        this.enemyMineTexture = enemyMineTexture
        this.explosionMarkTexture = explosionMarkTexture
        this.explosionSound = explosionSound
        this.farVisibilityRadius = farVisibilityRadius
        this.friendlyMineTexture = friendlyMineTexture
        this.idleExplosionTexture = idleExplosionTexture
        this.impactForce = impactForce
        this.mainExplosionTexture = mainExplosionTexture
        this.minDistanceFromBase = minDistanceFromBase
        this.model3ds = model3ds
        this.nearVisibilityRadius = nearVisibilityRadius
        this.radius = radius
        this.redMineTexture = redMineTexture
        this.triggerHeight = triggerHeight
    }

    /**
     * Every field is read here, so after the empty constructor each lateinit field must be
     * assigned first or the call throws. The battleMines entry prints the list's own string, which
     * calls BattleMine.toString on each mine, so every mine's position must be set too.
     */
    override fun toString(): String {
        var res = "BattleMineCC ["
        res += "activateSound = " + activateSound + " "
        res += "activateTimeMsec = " + activateTimeMsec + " "
        res += "battleMines = " + battleMines + " "
        res += "blueMineTexture = " + blueMineTexture + " "
        res += "deactivateSound = " + deactivateSound + " "
        res += "enemyMineTexture = " + enemyMineTexture + " "
        res += "explosionMarkTexture = " + explosionMarkTexture + " "
        res += "explosionSound = " + explosionSound + " "
        res += "farVisibilityRadius = " + farVisibilityRadius + " "
        res += "friendlyMineTexture = " + friendlyMineTexture + " "
        res += "idleExplosionTexture = " + idleExplosionTexture + " "
        res += "impactForce = " + impactForce + " "
        res += "mainExplosionTexture = " + mainExplosionTexture + " "
        res += "minDistanceFromBase = " + minDistanceFromBase + " "
        res += "model3ds = " + model3ds + " "
        res += "nearVisibilityRadius = " + nearVisibilityRadius + " "
        res += "radius = " + radius + " "
        res += "redMineTexture = " + redMineTexture + " "
        res += "triggerHeight = " + triggerHeight + " "
        return res + "]"
    }

}
