/*
 * Holds an IPv4 address with a prefix length and prints it as "address/len"; normalise clears the
 * address's host bits in place.
 */
package de.blinkt.openvpn.core;

import java.util.Locale;

class CIDRIP {
    int len;
    String mIp;

    public CIDRIP(String ip, String netmask) {
        mIp = ip;
        long netInt = getInt(netmask) + (1L << 32);
        int zeros = 0;
        while ((netInt & 1L) == 0) {
            zeros++;
            netInt >>= 1;
        }

        if (netInt != (0x1ffffffffL >> zeros)) {
            len = 32;
        } else {
            len = 32 - zeros;
        }
    }

    public CIDRIP(String ip, int prefix) {
        len = prefix;
        mIp = ip;
    }

    static long getInt(String ipstr) {
        String[] ipt = ipstr.split("\\.");
        long ip = (Long.parseLong(ipt[0]) << 24)
                + (Integer.parseInt(ipt[1]) << 16)
                + (Integer.parseInt(ipt[2]) << 8)
                + Integer.parseInt(ipt[3]);
        return ip;
    }


    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s/%d", mIp, len);
    }

    public boolean normalise() {
        long ip = getInt(mIp);
        long newip = 0xffffffffL << (32 - len) & ip;
        if (newip != ip) {
            mIp = String.format(Locale.US, "%d.%d.%d.%d",
                    (newip & 0xff000000) >> 24,
                    (newip & 0x00ff0000) >> 16,
                    (newip & 0x0000ff00) >> 8,
                    newip & 0x000000ff);
            return true;
        } else {
            return false;
        }

    }

    public long getInt() {
        return getInt(mIp);
    }
}
