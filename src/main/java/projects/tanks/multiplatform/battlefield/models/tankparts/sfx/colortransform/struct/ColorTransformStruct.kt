/*
 * Holds one colour transform: four channels, each with a float multiplier and a short offset, plus
 * a float t. Every field defaults to zero.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.struct

class ColorTransformStruct(

    var alphaMultiplier: Float = 0f,

    var alphaOffset: Short = 0,

    var blueMultiplier: Float = 0f,

    var blueOffset: Short = 0,

    var greenMultiplier: Float = 0f,

    var greenOffset: Short = 0,

    var redMultiplier: Float = 0f,

    var redOffset: Short = 0,

    var t: Float = 0f

) {

    /**
     * Appends each field as "name = value " in declaration order inside brackets. With all
     * defaults the output is "ColorTransformStruct [alphaMultiplier = 0.0 alphaOffset = 0 ... t =
     * 0.0 ]": floats print with a decimal point and shorts without one.
     */
    override fun toString(): String {
        var res = "ColorTransformStruct [" + ""
        res += "alphaMultiplier = " + alphaMultiplier + " "
        res += "alphaOffset = " + alphaOffset + " "
        res += "blueMultiplier = " + blueMultiplier + " "
        res += "blueOffset = " + blueOffset + " "
        res += "greenMultiplier = " + greenMultiplier + " "
        res += "greenOffset = " + greenOffset + " "
        res += "redMultiplier = " + redMultiplier + " "
        res += "redOffset = " + redOffset + " "
        res += "t = " + t + " "
        return res + "]"
    }

}
