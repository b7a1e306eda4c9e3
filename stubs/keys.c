/*
 * Stand-in for the app's native "keys" library, which is missing and hides its values. Each native
 * getter of evrero.librarymobie.CoreNativeModule returns the environment variable named like its
 * constant (APP_ID, CENTER_BASE_URL, ...), or "" when it is unset. No value is written here.
 */
#include <jni.h>
#include <stdlib.h>

static jstring value(JNIEnv *env, const char *name) {
    const char *text = getenv(name);
    return (*env)->NewStringUTF(env, text ? text : "");
}

#define KEY(method, name) \
    JNIEXPORT jstring JNICALL Java_evrero_librarymobie_CoreNativeModule_##method(JNIEnv *env, jobject self) { \
        return value(env, name); \
    }

KEY(getAppId, "APP_ID")
KEY(getCenterBaseUrl, "CENTER_BASE_URL")
KEY(getAuthClientId, "AUTH_CLIENT_ID")
KEY(getAuthClientSecret, "AUTH_CLIENT_SECRET")
KEY(getAuthRedirectUrl, "AUTH_REDIRECT_URL")
KEY(getAuthEndpoint, "AUTH_END_POINT")
KEY(getAuthTokenEndpoint, "AUTH_TOKEN_END_POINT")
KEY(getAuthRevocationEndpoint, "AUTH_REVOCATION_END_POINT")
KEY(getSSOUrl, "SSO_URL")
KEY(getSSOKey, "SSO_KEY")
