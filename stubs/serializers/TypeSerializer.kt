// Replacement for outside code: a serializer of one type.
package serializers

interface TypeSerializer
