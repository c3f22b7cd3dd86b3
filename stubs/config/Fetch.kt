// Replacement for outside code: the remote config's activated state and a fetch's outcome (plain values).
package config

class ConfigState

class FetchOutcome
