package components

/** A component and the instance it holds. */
class ComponentState(@JvmField val instance: Any?)
