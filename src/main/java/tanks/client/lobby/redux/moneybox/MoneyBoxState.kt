/*
 * Holds the lobby's moneybox data, which starts uninitialised with no shop items or contents, and
 * uses isAvailable to decide whether the moneybox may be offered.
 */
package tanks.client.lobby.redux.moneybox

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.Lang
import alternativa.osgi.service.locale.LocalizationService

import java.util.Date

import projects.tanks.multiplatform.panel.model.moneybox.MoneyBoxContent
import projects.tanks.multiplatform.panel.model.moneybox.shopitem.MoneyBoxTypeEnum

import tanks.client.lobby.redux.TOState

data class MoneyBoxState(
    val isInitialized: Boolean = false,
    val moneyBoxShopItem: Map<MoneyBoxTypeEnum, Long> = emptyMap(),
    val current: MoneyBoxContent? = null,
    val previous: MoneyBoxContent? = null,
    val endTime: Date = Date(),
    val fullnessPercent: Float = 0F,
    val isUpdated: Boolean = false,
    val beforeUpdateContent: MoneyBoxContent? = null,
    val isNeedShowPrevious: Boolean = false,
    val showCounter: Int = 0,
) {

    /**
     * True only when all five checks pass: the language is not ZH, the state is initialised, the
     * shop map has a key for every MoneyBoxTypeEnum value (map keys are unique, so equal sizes
     * mean every value is present), no lobby tutorial is running and the EULA is accepted.
     */
    fun isAvailable(state: TOState): Boolean {
        val localeService: LocalizationService by ServiceDelegate()

        return localeService.language != Lang.ZH
                && isInitialized
                && moneyBoxShopItem.size == MoneyBoxTypeEnum.values().size
                && !state.lobbyTutorialState.isTutorialInProgress
                && state.eula.alreadyAccepted
    }
}
