/*
 * Uses GPUDetectorModelBase as it stands, overriding and adding no members.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.commons.models.gpu.GPUDetectorModelBase

class GPUDetectorModel : GPUDetectorModelBase()
