/*
 * Groups the images and textures used for domination points: big letters, red, blue and neutral
 * circles, red and blue rays with their tips, and a nested PointResources. The letter and circle
 * entries are nullable and may stay null. The rays, ray tips and pointResources are lateinit and
 * must be assigned before they are read. Fill it through the full constructor, or through the
 * empty one followed by assignments.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.resources.types.ImageResource
import alternativa.resources.types.TextureResource

class DominationResources {
    /**
     * Each nullable entry pairs an ImageResource with a TextureResource (bigLetters with
     * bigLettersTexture, and so on), and either one may be null.
     */
    var bigLetters: ImageResource? = null

    var bigLettersTexture: TextureResource? = null

    var blueCircle: ImageResource? = null

    var blueCircleTexture: TextureResource? = null

    /**
     * The four ray fields and pointResources are non-null once assigned; they have no default
     * value.
     */
    lateinit var blueRay: TextureResource

    lateinit var blueRayTip: TextureResource

    var neutralCircle: ImageResource? = null

    var neutralCircleTexture: TextureResource? = null

    lateinit var pointResources: PointResources

    var redCircle: ImageResource? = null

    var redCircleTexture: TextureResource? = null

    lateinit var redRay: TextureResource

    lateinit var redRayTip: TextureResource

    /**
     * Takes every field in declaration order and assigns each one, so all lateinit fields are
     * initialised.
     */
    constructor(bigLetters: ImageResource?, bigLettersTexture: TextureResource?, blueCircle: ImageResource?, blueCircleTexture: TextureResource?, blueRay: TextureResource, blueRayTip: TextureResource, neutralCircle: ImageResource?, neutralCircleTexture: TextureResource?, pointResources: PointResources, redCircle: ImageResource?, redCircleTexture: TextureResource?, redRay: TextureResource, redRayTip: TextureResource) {
        this.bigLetters = bigLetters
        this.bigLettersTexture = bigLettersTexture
        this.blueCircle = blueCircle
        this.blueCircleTexture = blueCircleTexture
        this.blueRay = blueRay
        this.blueRayTip = blueRayTip
        this.neutralCircle = neutralCircle
        this.neutralCircleTexture = neutralCircleTexture
        this.pointResources = pointResources
        this.redCircle = redCircle
        this.redCircleTexture = redCircleTexture
        this.redRay = redRay
        this.redRayTip = redRayTip
    }

    /**
     * Leaves every nullable field null and all five lateinit fields unassigned until the caller
     * sets them.
     */
    constructor()

    /**
     * String templates print null entries as "null", but any lateinit field that is still
     * unassigned makes this throw UninitializedPropertyAccessException.
     */
    override fun toString(): String {
        var result = "DominationResources [";
        result += "bigLetters = $bigLetters" + " "
        result += "bigLettersTexture = $bigLettersTexture" + " "
        result += "blueCircle = $blueCircle" + " "
        result += "blueCircleTexture = $blueCircleTexture" + " "
        result += "blueRay = $blueRay" + " "
        result += "blueRayTip = $blueRayTip" + " "
        result += "neutralCircle = $neutralCircle" + " "
        result += "neutralCircleTexture = $neutralCircleTexture" + " "
        result += "pointResources = $pointResources" + " "
        result += "redCircle = $redCircle" + " "
        result += "redCircleTexture = $redCircleTexture" + " "
        result += "redRay = $redRay" + " "
        result += "redRayTip = $redRayTip" + " "
        result += "]"
        return result
    }
}
