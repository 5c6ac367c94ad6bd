/*
 * Carries the Isis weapon's construction data: eight numeric settings that IsisModelBase registers
 * a decoding codec for. It is filled through the full constructor or left at zero by the empty
 * one, and toString lists every field.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.healing

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "REDUNDANT_PROJECTION", "RemoveRedundantBackticks")
class IsisCC {
	var capacity: kotlin.Float = 0f
	var chargeRate: kotlin.Float = 0f
	var checkPeriodMsec: kotlin.Int = 0
	var coneAngle: kotlin.Float = 0f
	var dischargeDamageRate: kotlin.Float = 0f
	var dischargeHealingRate: kotlin.Float = 0f
	var dischargeIdleRate: kotlin.Float = 0f
	var radius: kotlin.Float = 0f

	constructor(
		capacity: kotlin.Float,
		chargeRate: kotlin.Float,
		checkPeriodMsec: kotlin.Int,
		coneAngle: kotlin.Float,
		dischargeDamageRate: kotlin.Float,
		dischargeHealingRate: kotlin.Float,
		dischargeIdleRate: kotlin.Float,
		radius: kotlin.Float
	){
		this.capacity = capacity
		this.chargeRate = chargeRate
		this.checkPeriodMsec = checkPeriodMsec
		this.coneAngle = coneAngle
		this.dischargeDamageRate = dischargeDamageRate
		this.dischargeHealingRate = dischargeHealingRate
		this.dischargeIdleRate = dischargeIdleRate
		this.radius = radius
	}

	/**
	 * Leaves every field at zero, so real values must be assigned afterwards.
	 */
	constructor()

	/**
	 * Joins name = value pairs, each followed by a space. With all fields zero the result starts
	 * "IsisCC [capacity = 0.0 chargeRate = 0.0 " and ends "radius = 0.0 ]".
	 */
	override fun toString(): kotlin.String {
		val strBuilder = StringBuilder()
		strBuilder.append("IsisCC [")
		strBuilder.append("capacity = " + capacity + " ")
		strBuilder.append("chargeRate = " + chargeRate + " ")
		strBuilder.append("checkPeriodMsec = " + checkPeriodMsec + " ")
		strBuilder.append("coneAngle = " + coneAngle + " ")
		strBuilder.append("dischargeDamageRate = " + dischargeDamageRate + " ")
		strBuilder.append("dischargeHealingRate = " + dischargeHealingRate + " ")
		strBuilder.append("dischargeIdleRate = " + dischargeIdleRate + " ")
		strBuilder.append("radius = " + radius + " ")
		strBuilder.append("]")
		return strBuilder.toString()
	}
}
