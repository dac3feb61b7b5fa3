/*
 * Stand-in for the native libHomeMate_Security used by syledex.orvibo.com.securitylibrary.Security,
 * not the vendor's code. Cipher: XTEA (128-bit key) in CBC mode, zero IV, PKCS#7 padding to 8 bytes.
 * The key is derived from the key string; flag true (as ApUtil always passes) mixes in the library's
 * built-in key first, so the empty key of the callers still gives a keyed cipher. decryptByte is the
 * inverse of encryptByte for the same key and flag; bad length or padding gives null.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static const char BUILTIN_KEY[] = "HomeMate_AP_StandIn_Key";
#define DELTA 0x9E3779B9u

static void mix(uint32_t *h, const char *s) {
    for (; s && *s; s++) *h = (*h ^ (uint8_t) *s) * 16777619u;   /* FNV-1a */
}

static void derive_key(JNIEnv *env, jboolean flag, jstring key, uint32_t k[4]) {
    const char *s = key ? (*env)->GetStringUTFChars(env, key, NULL) : NULL;
    for (int j = 0; j < 4; j++) {
        k[j] = 2166136261u ^ (uint32_t) (j * 0x01000193u + 1);
        if (flag) mix(&k[j], BUILTIN_KEY);
        mix(&k[j], s);
        mix(&k[j], BUILTIN_KEY + j);   /* spreads the four words apart */
    }
    if (s) (*env)->ReleaseStringUTFChars(env, key, s);
}

static void xtea(uint32_t v[2], const uint32_t k[4], int enc) {
    uint32_t v0 = v[0], v1 = v[1], sum = enc ? 0 : DELTA * 32;
    for (int i = 0; i < 32; i++) {
        if (enc) {
            v0 += (((v1 << 4) ^ (v1 >> 5)) + v1) ^ (sum + k[sum & 3]);
            sum += DELTA;
            v1 += (((v0 << 4) ^ (v0 >> 5)) + v0) ^ (sum + k[(sum >> 11) & 3]);
        } else {
            v1 -= (((v0 << 4) ^ (v0 >> 5)) + v0) ^ (sum + k[(sum >> 11) & 3]);
            sum -= DELTA;
            v0 -= (((v1 << 4) ^ (v1 >> 5)) + v1) ^ (sum + k[sum & 3]);
        }
    }
    v[0] = v0; v[1] = v1;
}

static uint32_t get32(const uint8_t *p) {
    return (uint32_t) p[0] << 24 | (uint32_t) p[1] << 16 | (uint32_t) p[2] << 8 | p[3];
}

static void put32(uint8_t *p, uint32_t x) {
    p[0] = x >> 24; p[1] = x >> 16; p[2] = x >> 8; p[3] = x;
}

static jbyteArray crypt(JNIEnv *env, jbyteArray text, jint len, jboolean flag, jstring key, int enc) {
    if (text == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, text);
    if (len < 0 || len > n) len = n;
    if (!enc && (len == 0 || len % 8)) return NULL;
    int out = enc ? (len / 8 + 1) * 8 : len;
    uint8_t *buf = malloc(out);
    if (buf == NULL) return NULL;
    (*env)->GetByteArrayRegion(env, text, 0, len, (jbyte *) buf);
    if (enc) memset(buf + len, out - len, out - len);
    uint32_t k[4], iv[2] = {0, 0}, v[2], c[2];
    derive_key(env, flag, key, k);
    for (int i = 0; i < out; i += 8) {
        v[0] = c[0] = get32(buf + i); v[1] = c[1] = get32(buf + i + 4);
        if (enc) {
            v[0] ^= iv[0]; v[1] ^= iv[1];
            xtea(v, k, 1);
            iv[0] = v[0]; iv[1] = v[1];
        } else {
            xtea(v, k, 0);
            v[0] ^= iv[0]; v[1] ^= iv[1];
            iv[0] = c[0]; iv[1] = c[1];
        }
        put32(buf + i, v[0]); put32(buf + i + 4, v[1]);
    }
    if (!enc) {   /* check and strip the padding */
        int pad = buf[out - 1];
        for (int i = 1; i <= pad && pad <= 8; i++) if (buf[out - i] != pad) pad = 0;
        if (pad < 1 || pad > 8) { free(buf); return NULL; }
        out -= pad;
    }
    jbyteArray r = (*env)->NewByteArray(env, out);
    if (r != NULL) (*env)->SetByteArrayRegion(env, r, 0, out, (const jbyte *) buf);
    free(buf);
    return r;
}

JNIEXPORT jbyteArray JNICALL Java_syledex_orvibo_com_securitylibrary_Security_encryptByte(
        JNIEnv *env, jclass cls, jbyteArray text, jint len, jboolean flag, jstring key) {
    return crypt(env, text, len, flag, key, 1);
}

JNIEXPORT jbyteArray JNICALL Java_syledex_orvibo_com_securitylibrary_Security_decryptByte(
        JNIEnv *env, jclass cls, jbyteArray text, jint len, jboolean flag, jstring key) {
    return crypt(env, text, len, flag, key, 0);
}
