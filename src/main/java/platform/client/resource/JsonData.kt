package platform.client.resource

/**
 * Data read from the JSON the client ships (resource lists, game types).
 */
interface JsonData
