package network;

/**
 * Kind of the active connection. The order gives the codes the analytics log sends (ordinal):
 * 0 none, 1 wifi, 2..5 mobile 2G..5G, 6 unknown, 7 ethernet.
 */
public enum NetworkType {
    NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, UNKNOWN, ETHERNET
}
