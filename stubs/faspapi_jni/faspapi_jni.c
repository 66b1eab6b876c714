/*
 * Stand-in for the native engine library faspapi_jni, which can't be had here. It is not the
 * transfer engine: it holds only the natives of com.valrinex.mobile.core.Faspapi that the project
 * calls.
 *
 * - init is the engine's licence check. This stand-in can't verify a licence, so it always
 *   refuses: it reports the refusal through Faspapi.staticLogCallback and returns a nonzero code.
 *   It never reads the licence text.
 * - With init refused no engine session can exist, so the session calls fail with "no session is
 *   open".
 * - unprotect does the real work through libcrypto: it decrypts an envelope in the format that
 *   `openssl enc -aes-256-cbc -pbkdf2` writes ("Salted__", an 8-byte salt, then AES-256-CBC with
 *   key and IV from PBKDF2-HMAC-SHA256 over 10000 iterations).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <openssl/evp.h>

#define FASPAPI_CLASS "com/valrinex/mobile/core/Faspapi"
#define RESULT_CLASS "com/valrinex/mobile/core/FaspapiResult"

#define INIT_REFUSED 1
#define NO_SESSION 1
#define FASPAPI_ERROR_DOMAIN_FASPAPI 1

#define UNPROTECT_SUCCESS 0
#define UNPROTECT_INTERNAL_ERROR 1
#define UNPROTECT_OPEN_FOR_WRITE_FAILED 2
#define UNPROTECT_OPEN_FAILED 3
#define UNPROTECT_FILE_CORRUPT 4
#define UNPROTECT_BAD_PASSPHRASE 5

#define SALT_LEN 8
#define KEY_LEN 32
#define IV_LEN 16
#define BLOCK_LEN 16
#define PBKDF2_ITERATIONS 10000

static jobject no_session(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, RESULT_CLASS);
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(IILjava/lang/String;)V");
    jstring msg = (*env)->NewStringUTF(env, "No FASP session is open");
    return (*env)->NewObject(env, cls, ctor, NO_SESSION, FASPAPI_ERROR_DOMAIN_FASPAPI, msg);
}

JNIEXPORT jint JNICALL Java_com_valrinex_mobile_core_Faspapi_init(JNIEnv *env, jobject self, jstring licence) {
    jclass cls = (*env)->FindClass(env, FASPAPI_CLASS);
    jmethodID log = (*env)->GetStaticMethodID(env, cls, "staticLogCallback", "(ILjava/lang/String;)V");
    jstring msg = (*env)->NewStringUTF(env,
            "faspapi_jni stand-in: licence refused, this stand-in verifies no licence");
    (*env)->CallStaticVoidMethod(env, cls, log, (jint) -1, msg);
    return INIT_REFUSED;
}

JNIEXPORT jint JNICALL Java_com_valrinex_mobile_core_Faspapi_sessionInit(JNIEnv *env, jobject self, jobject sess_def, jstring session_id) {
    return NO_SESSION;
}

JNIEXPORT jobject JNICALL Java_com_valrinex_mobile_core_Faspapi_sessionOpen(JNIEnv *env, jobject self, jint session) {
    return no_session(env);
}

JNIEXPORT jobject JNICALL Java_com_valrinex_mobile_core_Faspapi_sessionRun(JNIEnv *env, jobject self) {
    return no_session(env);
}

JNIEXPORT jobject JNICALL Java_com_valrinex_mobile_core_Faspapi_sessionCleanup(JNIEnv *env, jobject self) {
    return no_session(env);
}

JNIEXPORT jobject JNICALL Java_com_valrinex_mobile_core_Faspapi_sessionCancel(JNIEnv *env, jobject self) {
    return no_session(env);
}

JNIEXPORT jint JNICALL Java_com_valrinex_mobile_core_Faspapi_sessionSetRate(JNIEnv *env, jobject self, jint rate) {
    return NO_SESSION;
}

JNIEXPORT jint JNICALL Java_com_valrinex_mobile_core_Faspapi_sessionPersistentAddPath(JNIEnv *env, jobject self, jstring file_name, jstring remote_path) {
    return NO_SESSION;
}

JNIEXPORT jboolean JNICALL Java_com_valrinex_mobile_core_Faspapi_queuesInitialized(JNIEnv *env, jobject self) {
    return JNI_FALSE;
}

/* Decrypts the open envelope in to out; the header has been read already. */
static int decrypt(FILE *in, FILE *out, const char *pass, const unsigned char *salt) {
    unsigned char keyiv[KEY_LEN + IV_LEN];
    unsigned char buf[4096], plain[4096 + BLOCK_LEN];
    int plain_len, rc = UNPROTECT_INTERNAL_ERROR;
    size_t n;
    EVP_CIPHER_CTX *ctx;

    if (!PKCS5_PBKDF2_HMAC(pass, (int) strlen(pass), salt, SALT_LEN, PBKDF2_ITERATIONS, EVP_sha256(),
                           sizeof(keyiv), keyiv)) {
        return UNPROTECT_INTERNAL_ERROR;
    }
    ctx = EVP_CIPHER_CTX_new();
    if (ctx == NULL) {
        return UNPROTECT_INTERNAL_ERROR;
    }
    if (!EVP_DecryptInit_ex(ctx, EVP_aes_256_cbc(), NULL, keyiv, keyiv + KEY_LEN)) {
        goto done;
    }
    while ((n = fread(buf, 1, sizeof(buf), in)) > 0) {
        if (!EVP_DecryptUpdate(ctx, plain, &plain_len, buf, (int) n)
                || fwrite(plain, 1, plain_len, out) != (size_t) plain_len) {
            goto done;
        }
    }
    if (ferror(in)) {
        goto done;
    }
    if (!EVP_DecryptFinal_ex(ctx, plain, &plain_len)) {
        rc = UNPROTECT_BAD_PASSPHRASE;
        goto done;
    }
    if (fwrite(plain, 1, plain_len, out) == (size_t) plain_len) {
        rc = UNPROTECT_SUCCESS;
    }
done:
    EVP_CIPHER_CTX_free(ctx);
    return rc;
}

static int unprotect_file(const char *path, const char *dest_path, const char *pass) {
    unsigned char header[8 + SALT_LEN];
    long size;
    int rc;
    FILE *in, *out;

    in = fopen(path, "rb");
    if (in == NULL) {
        return UNPROTECT_OPEN_FAILED;
    }
    if (fseek(in, 0, SEEK_END) != 0 || (size = ftell(in)) < 0 || fseek(in, 0, SEEK_SET) != 0) {
        fclose(in);
        return UNPROTECT_INTERNAL_ERROR;
    }
    size -= sizeof(header);
    if (fread(header, 1, sizeof(header), in) != sizeof(header) || memcmp(header, "Salted__", 8) != 0
            || size <= 0 || size % BLOCK_LEN != 0) {
        fclose(in);
        return UNPROTECT_FILE_CORRUPT;
    }
    out = fopen(dest_path, "wb");
    if (out == NULL) {
        fclose(in);
        return UNPROTECT_OPEN_FOR_WRITE_FAILED;
    }
    rc = decrypt(in, out, pass, header + 8);
    fclose(in);
    if (fclose(out) != 0 && rc == UNPROTECT_SUCCESS) {
        rc = UNPROTECT_INTERNAL_ERROR;
    }
    if (rc != UNPROTECT_SUCCESS) {
        remove(dest_path);
    }
    return rc;
}

JNIEXPORT jint JNICALL Java_com_valrinex_mobile_core_Faspapi_unprotect(JNIEnv *env, jclass cls, jstring path, jstring dest_path, jstring passphrase) {
    const char *c_path = (*env)->GetStringUTFChars(env, path, NULL);
    const char *c_dest = (*env)->GetStringUTFChars(env, dest_path, NULL);
    const char *c_pass = (*env)->GetStringUTFChars(env, passphrase, NULL);
    int rc = unprotect_file(c_path, c_dest, c_pass);

    (*env)->ReleaseStringUTFChars(env, path, c_path);
    (*env)->ReleaseStringUTFChars(env, dest_path, c_dest);
    (*env)->ReleaseStringUTFChars(env, passphrase, c_pass);
    return rc;
}
