/*
 * Holds one server's connection and display fields, all kept as mutable strings.
 */
package com.teltator.vpn

data class Server(var host: String, var country: String, var remoteId: String, var isFree: String, var countryCode: String)
