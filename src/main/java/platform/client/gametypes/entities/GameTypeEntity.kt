package platform.client.gametypes.entities

/**
 * Marker of a typed JSON section of a game-type description.
 */
interface GameTypeEntity

/**
 * Id of a resource, as resource ids are everywhere.
 */
typealias ResourceId = Long
