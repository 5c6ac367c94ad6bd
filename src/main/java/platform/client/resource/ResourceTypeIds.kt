/*
 * Holds a type number together with an array of long ids.
 */
package platform.client.resource

class ResourceTypeIds(val type: Int, val ids: Array<Long>) {}
