package alternativa.tanks.battle.weapons.types.thunder.components

/**
 * Ultra-skin barrel recoil on Gauss's ordinary shots (ShotMessage), with the default recoil and
 * effect time; the power shot has its own [GaussPowerUltraSkinShotEffectComponent].
 */
class GaussUltraSkinShotEffectComponent : UltraSkinShotEffectComponent()
