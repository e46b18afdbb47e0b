/*
 * An InstanceSource under another name; it adds no members.
 */
package providers

import inject.InstanceSource

interface ValueSupplier : InstanceSource
