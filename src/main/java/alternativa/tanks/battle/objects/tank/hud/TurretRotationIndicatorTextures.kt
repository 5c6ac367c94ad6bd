/*
 * Four bitmap providers for the turret rotation indicator, each made by lazyProvider from a webp
 * file under rootPath; callers invoke the function to get the Bitmap.
 */
package alternativa.tanks.battle.objects.tank.hud

import android.graphics.Bitmap

class TurretRotationIndicatorTextures(rootPath: String): TexturesCollection() {
    val arrows: () -> Bitmap by lazyProvider("$rootPath/arrows.webp")
    val directionBg: () -> Bitmap by lazyProvider("$rootPath/direction-bg.webp")
    val rotationBg: () -> Bitmap by lazyProvider("$rootPath/rotation-bg.webp")
    val controlPosition: () -> Bitmap by lazyProvider("$rootPath/control-position-marker.webp")
}
