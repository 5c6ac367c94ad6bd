/*
 * Barrel state carried by elevation updates. It has the same control and elevation fields as the
 * constructor data, and toString prints both.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.rotation

class BarrelElevationCommand (
	var control:Byte = 0,

	var elevation:Float = 0f

	)
{
	override fun toString():String {
		var result = "BarrelElevationCommand [";
		result += "control = " + control + " ";
		result += "elevation = " + elevation + " ";
		result += "]";
		return result;
	}
}
