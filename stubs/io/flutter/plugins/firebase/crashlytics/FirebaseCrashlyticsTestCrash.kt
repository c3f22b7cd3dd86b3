// Stand-in for the Firebase Crashlytics plugin: the exception of a deliberate test crash.
package io.flutter.plugins.firebase.crashlytics

class FirebaseCrashlyticsTestCrash : RuntimeException()
