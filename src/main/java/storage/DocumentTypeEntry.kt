/*
 * Holds a document type as a plain integer code.
 */
package storage

class DocumentTypeEntry(@JvmField val documentType: Int)
