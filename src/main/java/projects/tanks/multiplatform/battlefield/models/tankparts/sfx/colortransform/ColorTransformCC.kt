/*
 * Carries the list of colour transforms that the colour-transform model is constructed with, and
 * prints that list inside brackets.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct.ColorTransformStruct

class ColorTransformCC() {

    /**
     * The no-argument constructor leaves this unset. Reading it before assignment, including
     * through toString, throws UninitializedPropertyAccessException.
     */
    lateinit var colorTransforms: List<ColorTransformStruct>

    constructor(colorTransforms: List<ColorTransformStruct>) : this() {
        this.colorTransforms = colorTransforms
    }

    override fun toString(): String {
        var res = "ColorTransformCC [" + ""
        res += "colorTransforms = " + colorTransforms + " "
        return res + "]"
    }

}
