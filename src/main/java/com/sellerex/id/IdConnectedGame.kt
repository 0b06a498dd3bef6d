package com.sellerex.id

/**
 * Value object containing a game connected with a Supercell ID.
 *
 * @property systemName system name of the game
 */
data class IdConnectedGame(val systemName: String)
