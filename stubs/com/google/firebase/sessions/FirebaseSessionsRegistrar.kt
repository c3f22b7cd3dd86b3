// Stand-in for the Firebase sessions service: its components are plain name and container pairs.
package com.google.firebase.sessions

import components.Container

object FirebaseSessionsRegistrar {
    @JvmStatic
    fun a(container: Container): Any = "FirebaseSessions" to container

    @JvmStatic
    fun b(container: Container): Any = "SessionsSettings" to container
}
