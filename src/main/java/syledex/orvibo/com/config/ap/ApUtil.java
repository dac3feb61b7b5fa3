/*
 * Static helpers for the frame format. Encryption and decryption go through Security and return
 * null on failure. A CRC32 is formatted as fixed-width hex. Bytes convert to and from hex strings.
 * A big-endian 16-bit length is read. Surrounding double quotes can be added or removed.
 */
package syledex.orvibo.com.config.ap;

import android.text.TextUtils;

import syledex.orvibo.com.securitylibrary.Security;

import java.util.Locale;
import java.util.zip.CRC32;

public class ApUtil  {

    /**
     * Returns null instead of throwing; getSendMessage treats null as failure.
     */
    public static byte[] encrypt(byte[] bytes) {
        byte[] encryptData = null;
        try {
            encryptData = Security.encrypt(bytes, "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    public static byte[] decrypt(byte[] data) {
        byte[] decryptData = null;
        try {
            decryptData = Security.decrypt(data, "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptData;
    }

    /**
     * Pads to eight upper-case digits: a CRC of 0x1A2B3C gives "001A2B3C", so the header always
     * gets exactly four bytes. Null input gives null.
     */
    public static String getCrc32(byte[] input) {
        if (input == null) {
            return null;
        } else {
            CRC32 crc = new CRC32();
            crc.update(input);
            String crc32 = Long.toHexString(crc.getValue()).toUpperCase();
            StringBuilder sb = new StringBuilder();
            int length = 8 - crc32.length();
            for (int i = 0; i < length; i++) {
                sb.append("0");
            }
            sb.append(crc32);
            return sb.toString();
        }
    }
    /**
     * 去掉首尾双引号
     * @param string
     * @return
     */
    public synchronized static String removeDoubleQuotes(String string) {
        if (string == null) {
            return null;
        }
        // Remove leading and trailing double quotes
        int length = string.length();
        if ((length > 1) && (string.charAt(0) == '"')
                && (string.charAt(length - 1) == '"')) {
            string = string.substring(1, length - 1);
        }
        return string;
    }

    /**
     * 加上双引号
     * @param string
     * @return
     */
    public synchronized static String addDoubleQuotes(String string) {
        if (TextUtils.isEmpty(string))
            return string;
        if (string.startsWith("\"") && string.endsWith("\"")) {
            return string;
        } else {
            return "\"" + string + "\"";
        }
    }
    
    /**
     * 两个字节转成一个int
     *
     * @param src(byte数组)
     * @param offset
     * @return
     */
    public static int bytesToInt(byte[] src, int offset) {
        return (src[offset] << 8) & 0xff00 | (src[offset + 1] & 0xff);
    }

    /**
     * 字节数组转换成十六进字符串
     *
     * @param src (要转的字节数组)
     * @return (字节数组转换成的十六进字符串)
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * Throws if the range runs past the end of src.
     */
    public static String bytesToHexString(byte[] src, int beginPositon,
                                          int length) {
        byte[] dest = new byte[length];
        System.arraycopy(src, beginPositon, dest, 0, dest.length);
        return bytesToHexString(dest);
    }

    /**
     * Expects upper-case input; any other character gives -1.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 十六进字符串转换中字节数组
     *
     * @param hexString (要转换成字节的16进制字符串)
     * @return (十六进转换成的字节数组)
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        String string = hexString.toUpperCase(Locale.getDefault());
        int length = string.length() / 2;
        char[] hexChars = string.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

}
