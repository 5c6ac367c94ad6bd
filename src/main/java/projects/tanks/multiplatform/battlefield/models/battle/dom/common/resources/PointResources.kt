/*
 * Groups the model and texture resources of one domination point: two Tanks3DSResource models, a
 * multiframe texture for rayTip, and plain textures for the ray and the blue, red and neutral
 * pedestals. All seven properties are lateinit, so an instance made with the no-argument
 * constructor must have each one set before it is read, including by toString.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource

open class PointResources() {

    lateinit var bluePedestalTexture: TextureResource
    lateinit var neutralPedestalTexture: TextureResource
    lateinit var pedestal: Tanks3DSResource
    lateinit var ray: TextureResource
    lateinit var rayTip: MultiframeTextureResource
    lateinit var redPedestalTexture: TextureResource
    lateinit var upperDevice: Tanks3DSResource

    /**
     * Delegates to the empty constructor, then assigns all seven properties, leaving no lateinit
     * field unset.
     */
    constructor(
        bluePedestalTexture: TextureResource,
        neutralPedestalTexture: TextureResource,
        pedestal: Tanks3DSResource,
        ray: TextureResource,
        rayTip: MultiframeTextureResource,
        redPedestalTexture: TextureResource,
        upperDevice: Tanks3DSResource
    ) : this() {
        this.bluePedestalTexture = bluePedestalTexture
        this.neutralPedestalTexture = neutralPedestalTexture
        this.pedestal = pedestal
        this.ray = ray
        this.rayTip = rayTip
        this.redPedestalTexture = redPedestalTexture
        this.upperDevice = upperDevice
    }

    /**
     * Reads every property, so it throws UninitializedPropertyAccessException if any property was
     * never assigned.
     */
    override fun toString(): String =
        "PointResources [" +
                "bluePedestalTexture = " + bluePedestalTexture + " " +
                "neutralPedestalTexture = " + neutralPedestalTexture + " " +
                "pedestal = " + pedestal + " " +
                "ray = " + ray + " " +
                "rayTip = " + rayTip + " " +
                "redPedestalTexture = " + redPedestalTexture + " " +
                "upperDevice = " + upperDevice + " " +
                "]"

}
