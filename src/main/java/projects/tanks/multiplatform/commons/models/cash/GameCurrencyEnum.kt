/*
 * Lists the two kinds of game currency, CRY and COIN.
 */
package projects.tanks.multiplatform.commons.models.cash

enum class GameCurrencyEnum { CRY, COIN; }
