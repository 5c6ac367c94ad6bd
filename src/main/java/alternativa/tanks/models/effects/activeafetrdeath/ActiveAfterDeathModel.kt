/*
 * Answers IActiveAfterDeath from the enabled flag of the model's init parameters, read on each
 * access.
 */
package alternativa.tanks.models.effects.activeafetrdeath

import projects.tanks.multiplatform.battlefield.models.effects.activeafterdeath.ActiveAfterDeathModelBase

class ActiveAfterDeathModel : ActiveAfterDeathModelBase(), IActiveAfterDeath {
    override val isEnabled: Boolean
        get() = initParam.enabled
}
