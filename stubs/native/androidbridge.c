/* Stand-in for the VPN engine's native library androidbridge: an empty library, so that
 * System.loadLibrary("androidbridge") in MainApplication and IpSecVPN succeeds on this machine.
 * The engine's work is done by the VpnStateService stand-in. */
