package support

import com.google.firebase.auth.FirebaseAuth

/** Builds sign-in with [provider] through [auth]. */
class ProviderBuilder(@JvmField val provider: String, @JvmField val auth: FirebaseAuth)
