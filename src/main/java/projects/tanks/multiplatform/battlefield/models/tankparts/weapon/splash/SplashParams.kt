/*
 * Groups six mutable float splash settings, all zero by default. Compared with SplashCC, it adds a
 * first-diminution radius and percent, and it calls the force splashImpactForce.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

class SplashParams (
	var firstDiminutionSplashDamagePercent : Float = 0F,
	var minSplashDamagePercent : Float = 0F,
	var radiusOfFirstDiminutionSplashDamage : Float = 0F,
	var radiusOfMaxSplashDamage : Float = 0F,
	var splashDamageRadius : Float = 0F,
	var splashImpactForce : Float = 0F,
) {
	/**
	 * Fields appear in declaration order, and each value is followed by a space, including the
	 * last one before the closing bracket.
	 */
	override fun toString() : String {
		var str = "SplashParams [";
		str += "firstDiminutionSplashDamagePercent = " + firstDiminutionSplashDamagePercent + " ";
		str += "minSplashDamagePercent = " + minSplashDamagePercent + " ";
		str += "radiusOfFirstDiminutionSplashDamage = " + radiusOfFirstDiminutionSplashDamage + " ";
		str += "radiusOfMaxSplashDamage = " + radiusOfMaxSplashDamage + " ";
		str += "splashDamageRadius = " + splashDamageRadius + " ";
		str += "splashImpactForce = " + splashImpactForce + " ";
		str += "]";
		return str;
	}
}
