package alternativa.tanks.models.weapon.rocketlauncher.radio

/**
 * Marks a rocket launcher whose rockets are exploded by the server (radio fuse).
 */
interface RocketRadioExplosions
