// Stand-in for BGA QRCode (cn.bingoogolapple.qrcode), not served by any registry: which codes a scan looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** The formats come from the hints given with setType. */
    CUSTOM
}
