/*
 * Holds the settings for one battle map in a single mutable object: dust, dynamic shadow, fog and
 * skybox groups, plus an environment sound, gravity, the map resource, a skybox rotation axis and
 * speed, and an SSAO colour. BattleMapModelBase registers a protocol codec for this class. It can
 * be built empty and filled field by field, or built by the full constructor, which assigns all
 * ten fields. toString reads every field, so every lateinit field must be set before it is called.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.math.Vector3
import alternativa.resources.types.MapResource
import alternativa.resources.types.SoundResource

class BattleMapCC {

    lateinit var dustParams: DustParams
    lateinit var dynamicShadowParams: DynamicShadowParams
    lateinit var environmentSound: SoundResource
    lateinit var fogParams: FogParams
    var gravity: Float = 0.0f
    lateinit var mapResource: MapResource
    lateinit var skyBoxRevolutionAxis: Vector3
    var skyBoxRevolutionSpeed: Float = 0.0f
    lateinit var skyboxSides: SkyboxSides
    /**
     * The three primitive fields start at zero, so an empty object reports gravity 0.0 and
     * ssaoColor 0 instead of failing.
     */
    var ssaoColor: Int = 0

    /**
     * Leaves all seven lateinit fields unset; reading any of them before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor() {
    }

    constructor(
        dustParams: DustParams,
        dynamicShadowParams: DynamicShadowParams,
        environmentSound: SoundResource,
        fogParams: FogParams,
        gravity: Float,
        mapResource: MapResource,
        skyBoxRevolutionAxis: Vector3,
        skyBoxRevolutionSpeed: Float,
        skyboxSides: SkyboxSides,
        ssaoColor: Int,
    ) {
        this.dustParams = dustParams
        this.dynamicShadowParams = dynamicShadowParams
        this.environmentSound = environmentSound
        this.fogParams = fogParams
        this.gravity = gravity
        this.mapResource = mapResource
        this.skyBoxRevolutionAxis = skyBoxRevolutionAxis
        this.skyBoxRevolutionSpeed = skyBoxRevolutionSpeed
        this.skyboxSides = skyboxSides
        this.ssaoColor = ssaoColor
    }

    override fun toString(): String {
        var result = "BattleMapCC ["
        result += "dustParams = $dustParams "
        result += "dynamicShadowParams = $dynamicShadowParams "
        result += "environmentSound = $environmentSound "
        result += "fogParams = $fogParams "
        result += "gravity = $gravity "
        result += "mapResource = $mapResource "
        result += "skyBoxRevolutionAxis = $skyBoxRevolutionAxis "
        result += "skyBoxRevolutionSpeed = $skyBoxRevolutionSpeed "
        result += "skyboxSides = $skyboxSides "
        result += "ssaoColor = $ssaoColor "
        result += "]"
        return result
    }

}
