// Replacement for outside code: the pigeon web view bridge's error, result callback and proxy APIs with their proxies.
package webview

typealias ResultCallback = (Result<Unit>) -> Unit

class PigeonError(@JvmField val code: String, override val message: String?, @JvmField val details: Any?) : Throwable()

class ClientProxyApi(@JvmField val registrar: Registrar)

class ChannelProxyApi(@JvmField val registrar: Registrar)

class WebStorageProxyApi(@JvmField val registrar: Registrar)

/** The web view client created for the Dart side. */
class ClientProxy(@JvmField val api: ClientProxyApi)

/** A JavaScript channel named [channelName]. */
class ChannelProxy(@JvmField val channelName: String, @JvmField val api: ChannelProxyApi)
