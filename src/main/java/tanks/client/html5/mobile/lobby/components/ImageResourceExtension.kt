/*
 * Declares file-private services obtained through ServiceDelegate: two PlatformHandler instances
 * looked up by the names "ui" and "spaces", and a ResourceLoaderService looked up with no name.
 */
package tanks.client.html5.mobile.lobby.components

import alternativa.ServiceDelegate
import alternativa.handler.PlatformHandler
import alternativa.resources.resource.ResourceLoaderService

private val uiHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "ui")
private val spaceHandler: PlatformHandler by ServiceDelegate(PlatformHandler::class, "spaces")
private val resourceLoaderService: ResourceLoaderService by ServiceDelegate(ResourceLoaderService::class, null)
