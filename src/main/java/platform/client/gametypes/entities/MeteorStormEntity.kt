package platform.client.gametypes.entities

/**
 * [MeteorStormEntity] holds the parameters of a meteor storm game type entity.
 */
data class MeteorStormEntity(
    val bigSplashRadius: Float = 0.0f,
    val craterDecal: Long = 0L,
    val id: Long = 0L,
    val impactSoundTimelabel: Int = 0,
    val meteorArrivingSound: Long = 0L,
    val meteorDistantSound: Long = 0L,
    val meteorFlyDistance: Float = 0.0f,
    val meteorModel: Long = 0L,
    val meteorSpeed: Float = 0.0f,
    val nuclearBangFlame: Long = 0L,
    val nuclearBangLight: Long = 0L,
    val nuclearBangSmoke: Long = 0L,
    val nuclearBangSound: Long = 0L,
    val nuclearBangWave: Long = 0L,
    val preferredFallAngle: Float = 0.0f,
    val smallSplashRadius: Float = 0.0f,
    val splashDamage: Float = 0.0f,
    val splashDamageImpact: Float = 0.0f,
    val splashDamageMinPercent: Float = 0.0f,
    val tailFlame: Long = 0L,
    val tailSmoke: Long = 0L
) : GameTypeEntity
