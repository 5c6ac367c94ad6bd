/*
 * Holds the construction data for the assault battle model: flag and pedestal textures and 3D
 * models, point markers, point resources and the AssaultSoundFX sound set. AssaultModelBase
 * registers a protocol codec for this type under its model id, and the type is the parameter of
 * that Model. Optional visuals are nullable fields, while the markers, point resources and sounds
 * are lateinit and must be assigned before use.
 */
package projects.tanks.multiplatform.battlefield.models.battle.pointbased.assault

import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.PointResources

open class AssaultCC {
    /**
     * Each nullable field defaults to null and may stay null, so any reader must handle a missing
     * resource.
     */
    var blueFlagAndPedestalTexture: TextureResource? = null
    var blueFlagPedestalModel: Tanks3DSResource? = null
    var flagModel: Tanks3DSResource? = null
    var flagSprite: TextureResource? = null
    var newPedestalModel: Tanks3DSResource? = null
    /**
     * A lateinit field has no default, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pointBigMarker: TextureResource
    lateinit var pointResources: PointResources
    lateinit var pointSmallMarker: TextureResource
    var redFlagAndPedestalTexture: TextureResource? = null
    var redFlagPedestalModel: Tanks3DSResource? = null
    lateinit var sounds: AssaultSoundFX
    
    /**
     * Leaves all four lateinit fields unassigned; they must be set before any read, including a
     * call to toString.
     */
    constructor() {
    }
    
    /**
     * Assigns all eleven fields in one step; only the four lateinit fields require non-null
     * arguments.
     */
    constructor(blueFlagAndPedestalTexture: TextureResource?, blueFlagPedestalModel: Tanks3DSResource?, flagModel: Tanks3DSResource?, flagSprite: TextureResource?, newPedestalModel: Tanks3DSResource?, pointBigMarker: TextureResource, pointResources: PointResources, pointSmallMarker: TextureResource, redFlagAndPedestalTexture: TextureResource?, redFlagPedestalModel: Tanks3DSResource?, sounds: AssaultSoundFX) {
        this.blueFlagAndPedestalTexture = blueFlagAndPedestalTexture
        this.blueFlagPedestalModel = blueFlagPedestalModel
        this.flagModel = flagModel
        this.flagSprite = flagSprite
        this.newPedestalModel = newPedestalModel
        this.pointBigMarker = pointBigMarker
        this.pointResources = pointResources
        this.pointSmallMarker = pointSmallMarker
        this.redFlagAndPedestalTexture = redFlagAndPedestalTexture
        this.redFlagPedestalModel = redFlagPedestalModel
        this.sounds = sounds
    }
    
    /**
     * Appends each field as "name = value " in declaration order and closes with "]", so null
     * fields print as "null"; reading the lateinit fields makes this throw if any is still unset.
     */
    override fun toString(): String {
        var result = "AssaultCC ["
        result += "blueFlagAndPedestalTexture = $blueFlagAndPedestalTexture "
        result += "blueFlagPedestalModel = $blueFlagPedestalModel "
        result += "flagModel = $flagModel "
        result += "flagSprite = $flagSprite "
        result += "newPedestalModel = $newPedestalModel "
        result += "pointBigMarker = $pointBigMarker "
        result += "pointResources = $pointResources "
        result += "pointSmallMarker = $pointSmallMarker "
        result += "redFlagAndPedestalTexture = $redFlagAndPedestalTexture "
        result += "redFlagPedestalModel = $redFlagPedestalModel "
        result += "sounds = $sounds "
        result += "]"
        return result
    }
    
    
}
