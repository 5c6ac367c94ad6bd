/*
 * Lets an implementer expose its Tanks3DSResource through one read-only property.
 */
package projects.tanks.resources.model

import alternativa.resources.types.Tanks3DSResource

public interface IObject3DS {
    public abstract val resource3DS: Tanks3DSResource
}
