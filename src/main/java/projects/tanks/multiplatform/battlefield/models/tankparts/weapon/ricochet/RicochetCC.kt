package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet

/**
 * Constructor data for the ricochet weapon; every field defaults to zero, so an unset field reads
 * as 0.
 */
open class RicochetCC(

		/**
		 * Максимальная ёмкость электрохранителей.
		 */
		var energyCapacity: Float = 0.0F,

		/**
		 * Количество энергии, потраченное на выстрел.
		 */
		var energyPerShot: Float = 0.0F,

		/**
		 * Скорость пополнения энергии.
		 */
		var energyRechargeSpeed: Float = 0.0F,

		/**
		 * Максимальное количество рикошетов снаряда.
		 */
		var maxRicochetCount: Int = 0,

		/**
		 * Радиус снаряда.
		 */
		var shellRadius: Float = 0.0F,

		/**
		 * Скорость снаряда.
		 */
		var shellSpeed: Float = 0.0F,

		/**
		 * Дальность выстрела.
		 */
		var shotDistance: Float = 0.0F) {

	/**
	 * Each field is followed by a space, so the text ends "shotDistance = 0.0 ]".
	 */
	override fun toString(): String {
		var res = "RicochetCC ["
		res += "energyCapacity = ${energyCapacity} "
		res += "energyPerShot = ${energyPerShot} "
		res += "energyRechargeSpeed = ${energyRechargeSpeed} "
		res += "maxRicochetCount = ${maxRicochetCount} "
		res += "shellRadius = ${shellRadius} "
		res += "shellSpeed = ${shellSpeed} "
		res += "shotDistance = ${shotDistance} "
		return "$res]"
	}

}
