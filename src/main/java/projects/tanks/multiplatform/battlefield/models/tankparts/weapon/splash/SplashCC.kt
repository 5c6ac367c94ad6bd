/*
 * Holds four mutable float splash settings, each zero by default, as the constructor data for
 * SplashModelBase, which registers a codec for this type; toString lists them for logging.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.splash

class SplashCC (
	var impactForce : Float = 0F,
	var minSplashDamagePercent : Float = 0F,
	var radiusOfMaxSplashDamage : Float = 0F,
	var splashDamageRadius : Float = 0F,
) {
	override fun toString() : String {
		var str = "SplashCC [";
		str += "impactForce = " + impactForce + " ";
		str += "minSplashDamagePercent = " + minSplashDamagePercent + " ";
		str += "radiusOfMaxSplashDamage = " + radiusOfMaxSplashDamage + " ";
		str += "splashDamageRadius = " + splashDamageRadius + " ";
		str += "]";
		return str;
	}
}
