package app.common.base.entity

/**
 * Marker of the entities that are read from or sent to the servers.
 */
interface BaseEntity
