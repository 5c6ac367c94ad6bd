/*
 * Turns the ultimate's bitmaps into GL textures through TextureResourcesRegistry. Backgrounds,
 * cells and every animation frame are fetched once at construction, while logos are looked up on
 * each getLogo call.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.utils.resources.textures.GLTexture

import android.graphics.Bitmap

import tanks.material.paint.TextureResourcesRegistry

class UltimateTextures(
        val registry: TextureResourcesRegistry,
        private val ultimateBitmaps: UltimateBitmaps) {

    val backgroundEmpty = createResource(ultimateBitmaps.backgroundEmpty)
    val backgroundCharged = createResource(ultimateBitmaps.backgroundCharged)
    val cellsEmpty = createResource(ultimateBitmaps.cellsEmpty)
    val cellsCharged = createResource(ultimateBitmaps.cellsCharged)
    val chargedAnimation = ultimateBitmaps.chargedAnimation.map(::createResource)

    /**
     * Indices 0 to 7 each select a logo; any other index falls back to the bitmap used for 0.
     */
    fun getLogo(ultimateIconIndex: Int) = registry.get(when (ultimateIconIndex) {
        0 -> ultimateBitmaps.dictator
        1 -> ultimateBitmaps.hornet
        2 -> ultimateBitmaps.hunter
        3 -> ultimateBitmaps.juggernaut
        4 -> ultimateBitmaps.mammoth
        5 -> ultimateBitmaps.titan
        6 -> ultimateBitmaps.viking
        7 -> ultimateBitmaps.wasp
        else -> ultimateBitmaps.dictator
    })

    /**
     * Hands the bitmap-producing function itself to the registry, not a ready bitmap.
     */
    private fun createResource(texture: () -> Bitmap): GLTexture {
        return registry.get(texture)
    }

}
