/*
 * Pairs artillery shot effect and lighting settings, each defaulting to a newly built default
 * instance.
 */
package platform.client.gametypes.entities

data class ArtilleryShotEntity(
    val effects: ArtillerySfxEntity = ArtillerySfxEntity(),
    val lights: LightingSFXEntity = LightingSFXEntity()
) : GameTypeEntity
