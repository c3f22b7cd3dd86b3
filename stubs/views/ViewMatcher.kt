// Replacement for outside code: a test of whether a view is one being looked for.
package views

import android.view.View

interface ViewMatcher {
    fun matches(view: View?): Boolean
}
