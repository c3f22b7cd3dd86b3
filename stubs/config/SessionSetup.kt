// Replacement for outside code: the configuration a capture session is created with.
package config

class SessionSetup
