/*
 * An ObjectFactory under another name; it adds no members.
 */
package factories

import construction.ObjectFactory

interface InstanceFactory : ObjectFactory
