/*
 * Defines the fixed, ordered set of garage view categories. Each one pairs an ItemViewCategoryEnum
 * value with a label that the localization service resolves. The list is built once, when the
 * object is first used.
 */
package tanks.client.html5.mobile.lobby.components.garage

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.html5.mobile.lobby.components.R

object DisplayedItemCategories {

    /**
     * Resolved through ServiceDelegate, so the localization service must be available before
     * categories is first initialized.
     */
    private val localeService: LocalizationService by ServiceDelegate()

    /**
     * Seven entries in a fixed order, from WEAPON first to KIT last. Labels are fetched once at
     * initialization and stored as plain strings, so a later locale change does not update them.
     */
    val categories = listOf(
            ItemViewCategory(ItemViewCategoryEnum.WEAPON, localeService.getText(R.string.garage_category_button_turrets)),
            ItemViewCategory(ItemViewCategoryEnum.ARMOR, localeService.getText(R.string.garage_category_button_hulls)),
            ItemViewCategory(ItemViewCategoryEnum.DRONE, localeService.getText(R.string.garage_category_button_drons)),
            ItemViewCategory(ItemViewCategoryEnum.RESISTANCE, localeService.getText(R.string.garage_category_button_resistance_module)),
            ItemViewCategory(ItemViewCategoryEnum.PAINT, localeService.getText(R.string.garage_category_button_paints)),
            ItemViewCategory(ItemViewCategoryEnum.INVENTORY, localeService.getText(R.string.garage_category_button_supplies)),
            ItemViewCategory(ItemViewCategoryEnum.KIT, localeService.getText(R.string.garage_category_button_kits))
    )
}
