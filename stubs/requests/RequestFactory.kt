// Replacement for outside code: builds Graph POST requests.
package requests

import com.facebook.b_2
import com.facebook.x_2
import org.json.JSONObject

object RequestFactory {
    @JvmStatic
    fun createPost(token: Any?, path: String, body: JSONObject, callback: b_2) = x_2(path, body, callback)
}
