/*
 * Constructor data for the elevating-barrel model. It is decoded through the codec registered
 * under the model's id, and toString prints both fields.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

class ArtilleryElevatingBarrelCC (
    var control:Byte = 0,

    var elevation:Float = 0f

){
    override fun toString():String {
         var result = "ArtilleryElevatingBarrelCC [";
         result += "control = " + control + " ";
         result += "elevation = " + elevation + " ";
         result += "]";
        return result;
    }
}
