// Replacement for outside code: an observer of database tables.
package database

interface TableObserver
