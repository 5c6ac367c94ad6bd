/*
 * Declares the texture resources for the ultimate button. It holds empty and charged versions of
 * the background and cells, eight named overlays, and a 24-frame charged animation. Each resource
 * comes from the provider helpers inherited from TexturesCollection.
 */
package alternativa.tanks.battle.objects.tank.hud.ultimate

import alternativa.tanks.battle.objects.tank.hud.TexturesCollection
import projects.tanks.battlefield.R

class UltimateBitmaps : TexturesCollection() {

    /**
     * Backgrounds and cells come in pairs, with an empty variant and a charged variant.
     */
    val backgroundEmpty by lazyProvider(R.raw.bg_empty)
    val backgroundCharged by lazyProvider(R.raw.bg_charged)
    val cellsEmpty by lazyProvider(R.raw.cells_empty)
    val cellsCharged by lazyProvider(R.raw.cells_charged)
    /**
     * These are eight overlay resources, one per named variant, and all are declared through the
     * same lazyProvider delegate.
     */
    val dictator by lazyProvider(R.raw.over_dictator)
    val hornet by lazyProvider(R.raw.over_hornet)
    val hunter by lazyProvider(R.raw.over_hunter)
    val juggernaut by lazyProvider(R.raw.over_juggernaut)
    val mammoth by lazyProvider(R.raw.over_mammoth)
    val titan by lazyProvider(R.raw.over_titan)
    val viking by lazyProvider(R.raw.over_viking)
    val wasp by lazyProvider(R.raw.over_wasp)


    /**
     * Kotlin lazy builds this list once, on first access. The frames are listed in numeric order,
     * so ultimate_icon_05 sits at index 5 and the list holds 24 entries, indices 0 to 23.
     */
    val chargedAnimation by lazy {
        listOf(
                getProvider(R.raw.ultimate_icon_00),
                getProvider(R.raw.ultimate_icon_01),
                getProvider(R.raw.ultimate_icon_02),
                getProvider(R.raw.ultimate_icon_03),
                getProvider(R.raw.ultimate_icon_04),
                getProvider(R.raw.ultimate_icon_05),
                getProvider(R.raw.ultimate_icon_06),
                getProvider(R.raw.ultimate_icon_07),
                getProvider(R.raw.ultimate_icon_08),
                getProvider(R.raw.ultimate_icon_09),
                getProvider(R.raw.ultimate_icon_10),
                getProvider(R.raw.ultimate_icon_11),
                getProvider(R.raw.ultimate_icon_12),
                getProvider(R.raw.ultimate_icon_13),
                getProvider(R.raw.ultimate_icon_14),
                getProvider(R.raw.ultimate_icon_15),
                getProvider(R.raw.ultimate_icon_16),
                getProvider(R.raw.ultimate_icon_17),
                getProvider(R.raw.ultimate_icon_18),
                getProvider(R.raw.ultimate_icon_19),
                getProvider(R.raw.ultimate_icon_20),
                getProvider(R.raw.ultimate_icon_21),
                getProvider(R.raw.ultimate_icon_22),
                getProvider(R.raw.ultimate_icon_23)
        )
    }

}
