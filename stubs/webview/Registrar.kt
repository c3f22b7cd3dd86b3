// Replacement for outside code: the web view plugin's proxy registrar, holding its messenger and instances.
package webview

import app.bridge.InstanceManager
import app.bridge.PigeonCodec
import messenger.MessageTransport

class Registrar(@JvmField val messenger: MessageTransport, @JvmField val instanceManager: InstanceManager) {
    fun codec(): Any? = PigeonCodec.INSTANCE
}
