// Small working replacement for the network-discovery library's ScanRange (not served by any registry):
// the host addresses of the subnet that an IPv4 address and its netmask name, with only the members that
// the app calls.
package io.evercam.network.discovery;

public class ScanRange {
    private final long ip;
    private final long first;
    private final long last;

    /** Throws when either address is not dotted IPv4 text, or is 0.0.0.0 (not set). */
    public ScanRange(String ip, String netmask) throws Exception {
        this.ip = toLong(ip);
        long mask = toLong(netmask);
        long network = this.ip & mask;
        long broadcast = network | (~mask & 0xFFFFFFFFL);
        // The network and broadcast addresses are no hosts, except in /31 and /32 networks.
        boolean hasHostPart = broadcast - network > 1;
        first = hasHostPart ? network + 1 : network;
        last = hasHostPart ? broadcast - 1 : broadcast;
    }

    /** This device's address, where the walk starts. */
    protected long a() {
        return ip;
    }

    /** The first address of the range. */
    protected long b() {
        return first;
    }

    /** The last address of the range. */
    protected long c() {
        return last;
    }

    /** How many addresses lie from b() to c(), both included. */
    public int size() {
        return (int) (last - first + 1);
    }

    private static long toLong(String address) throws Exception {
        String[] parts = address.split("\\.");
        if (parts.length != 4) {
            throw new Exception("Not an IPv4 address: " + address);
        }
        long value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new Exception("Not an IPv4 address: " + address);
            }
            value = (value << 8) | octet;
        }
        if (value == 0) {
            throw new Exception("Address not set");
        }
        return value;
    }
}
