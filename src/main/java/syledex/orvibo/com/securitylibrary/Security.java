package syledex.orvibo.com.securitylibrary;

/**
 * JNI调用的加解密相关的类
 */
public class Security {

    static {
        // Loads the native library when the class initializes, so the native methods below can be
        // called; if it fails, class initialization fails and neither method can be used.
        System.loadLibrary("HomeMate_Security");
    }

    /**
     * 加密
     *
     * @param text 待加密的内容
     * @param key  自定义的Key，为null时使用空字符串
     * @param flag 标志，原样传给native层
     * @return 加密后的内容；text为null或为空时返回null
     */
    public static byte[] encrypt(byte[] text, String key, boolean flag) {
        // Null or empty input returns null here, so the native code never receives an empty array.
        if (null == text || text.length == 0) {
            return null;
        }
        if (key == null) {
            key = "";
        }
        // The whole array is processed, and its length is passed alongside it.
        return encryptByte(text, text.length, flag, key);
    }

    /**
     * 解密
     *
     * @param text 待解密的内容
     * @param key  自定义的Key，为null时使用空字符串
     * @param flag 标志，原样传给native层
     * @return 解密后的内容；text为null或为空时返回null
     */
    public static byte[] decrypt(byte[] text, String key, boolean flag) {
        if (null == text || text.length == 0) {
            return null;
        }
        if (key == null) {
            key = "";
        }
        return decryptByte(text, text.length, flag, key);
    }

    private static native byte[] encryptByte(byte[] text, int testLength, boolean flag, String key);

    private static native byte[] decryptByte(byte[] text, int testLength, boolean flag, String key);

}
