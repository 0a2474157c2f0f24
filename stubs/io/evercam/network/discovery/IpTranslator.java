// Small working replacement for the network-discovery library's IpTranslator (not served by any registry):
// only the member that the app calls.
package io.evercam.network.discovery;

public class IpTranslator {
    /** Dotted text of an IPv4 address held in the low 32 bits, most significant byte first. */
    public static String getIpFromLongUnsigned(long ip) {
        return ((ip >> 24) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + (ip & 0xFF);
    }
}
