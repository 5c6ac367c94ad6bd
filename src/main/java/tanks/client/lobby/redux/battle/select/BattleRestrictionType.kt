/*
 * Names the flags that BattleParams.restrictions can hold, one singleton value per flag, ordered
 * by declaration.
 */
package tanks.client.lobby.redux.battle.select

enum class BattleRestrictionType {
    BonusesEnables,
    DronesEnables,
    UpgradesEnables,
    SuppliesEnables,
    DevicesEnables,
    AutoBalance,
    ClanBattle,
    GoldBoxesEnabled,
    FriendlyFire,
    ReArmorEnabled,
    UltimatesEnables,
    DependentCooldownEnabled
}
