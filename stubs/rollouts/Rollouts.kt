// Replacement for outside code: rollout assignments of remote config and the state made of them.
package rollouts

class Assignment(
    @JvmField val rolloutId: String?,
    @JvmField val variantId: String?,
    @JvmField val parameterKey: String?,
    @JvmField val parameterValue: String?,
    @JvmField val templateVersion: Long,
)

/** Bit 1 of [setFields] marks the template version as set. */
class AssignmentBuilder {
    @JvmField var rolloutId: String? = null
    @JvmField var variantId: String? = null
    @JvmField var parameterKey: String? = null
    @JvmField var parameterValue: String? = null
    @JvmField var templateVersion = 0L
    @JvmField var setFields = 0

    fun build() = Assignment(rolloutId, variantId, parameterKey, parameterValue, templateVersion)
}

class RolloutsSnapshot(@JvmField val assignments: Set<*>)
