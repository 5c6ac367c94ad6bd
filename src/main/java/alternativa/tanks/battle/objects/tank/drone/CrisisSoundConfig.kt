/*
 * Entity setup function: invoking it attaches a drone sound component and initializes it with the
 * captured sound data.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.BattleEntity

class CrisisSoundConfig(private val soundData: CrisisSoundData) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(CrisisDroneSoundComponent::class) {
            init(soundData)
        }
    }
}
