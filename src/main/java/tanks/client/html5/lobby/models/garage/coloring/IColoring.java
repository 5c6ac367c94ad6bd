package tanks.client.html5.lobby.models.garage.coloring;

import alternativa.resources.types.MultiframeTextureResource;
import alternativa.resources.types.TextureResource;

/**
 * getAnimatedColoring may throw when nothing is animated, so check isAnimated first.
 * Declared in Java so that Kotlin callers read isAnimated, animatedColoring and coloring as properties.
 */
public interface IColoring {

    boolean isAnimated();

    MultiframeTextureResource getAnimatedColoring();

    TextureResource getColoring();

}
