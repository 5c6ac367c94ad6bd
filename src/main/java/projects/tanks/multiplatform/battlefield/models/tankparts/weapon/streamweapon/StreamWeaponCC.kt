/*
 * Holds four mutable float stream-weapon settings, zero by default, as the constructor data whose
 * codec StreamWeaponModelBase registers; toString lists them in declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.streamweapon

class StreamWeaponCC (
	var energyCapacity : Float = 0F,
	var energyDischargeSpeed : Float = 0F,
	var energyRechargeSpeed : Float = 0F,
	var weaponTickIntervalMsec : Float = 0F,
) {
	override fun toString() : String {
		var str = "StreamWeaponCC [";
		str += "energyCapacity = " + energyCapacity + " ";
		str += "energyDischargeSpeed = " + energyDischargeSpeed + " ";
		str += "energyRechargeSpeed = " + energyRechargeSpeed + " ";
		str += "weaponTickIntervalMsec = " + weaponTickIntervalMsec + " ";
		str += "]";
		return str;
	}
}
