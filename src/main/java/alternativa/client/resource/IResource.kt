package alternativa.client.resource

/**
 * A resource a space keeps a reference to while it is open ([alternativa.client.type.ISpace.saveResourceRefs]).
 */
interface IResource
