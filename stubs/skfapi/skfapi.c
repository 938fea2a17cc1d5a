/* Stand-in for the Bluetooth key's SKF library (libSKFAPI.so, loaded by JNA from SKFAPI.INSTANCE):
 * one simulated key with a serial number, one application with a user PIN, and one RSA container holding
 * cert.pem / key.pem from KEY_DIR. Digests and signatures are real (OpenSSL libcrypto): SHA-1 and
 * PKCS#1 v1.5 over the SHA-1 DigestInfo, so the result verifies as SHA1withRSA against the certificate.
 * Signatures follow SKFAPI.java (ULONG = int, BOOL = int, DEVINFO's ULONGs are NativeLong). */
#include <stdio.h>
#include <string.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/rand.h>
#include <openssl/rsa.h>
#include <openssl/x509.h>

#define SAR_OK 0
#define SAR_FAIL 0x0A000001
#define SAR_NOTSUPPORTYETERR 0x0A000003
#define SAR_INVALIDHANDLEERR 0x0A000005
#define SAR_INVALIDPARAMERR 0x0A000006
#define SAR_BUFFER_TOO_SMALL 0x0A000020
#define SAR_PIN_INCORRECT 0x0A000024
#define SAR_PIN_LOCKED 0x0A000025
#define SAR_USER_NOT_LOGGED_IN 0x0A00002D
#define SAR_APPLICATION_NOT_EXISTS 0x0A00002E

#define DEV_PREFIX "Haitai HaiKey BLUE "
#define SERIAL "HT20190318000456"
#define APP_NAME "HTCA_APP"
#define CONTAINER_NAME "SDGL_RSA"
#define USER_PIN "888888"
#define PIN_RETRIES 6

typedef struct { unsigned char major, minor; } VERSION;
typedef struct {
    VERSION Version;
    char Manufacturer[64], Issuer[64], Label[32], SerialNumber[32];
    VERSION HWVersion, FirmwareVersion;
    unsigned long AlgSymCap, AlgAsymCap, AlgHashCap, DevAuthAlgId, TotalSpace, FreeSpace;
    unsigned char Reserved[64];
} DEVINFO;

static struct { int connected, appOpen, loggedIn, retries; } key = {0, 0, 0, PIN_RETRIES};
static int dev, app, container; /* their addresses are the handles */

static int names(const char *name, unsigned char *out, unsigned int *size) {
    unsigned int n = strlen(name) + 2;
    if (*size < n) { *size = n; return SAR_BUFFER_TOO_SMALL; }
    memcpy(out, name, n - 1);
    out[n - 1] = 0;
    *size = n;
    return SAR_OK;
}

static FILE *keyFile(const char *name) {
    char path[1024];
    snprintf(path, sizeof path, "%s/%s", KEY_DIR, name);
    return fopen(path, "r");
}

int SKF_ConnectDev(const char *szName, void **phDev) {
    if (strncmp(szName, DEV_PREFIX, strlen(DEV_PREFIX)) != 0) return SAR_FAIL;
    key.connected = 1;
    *phDev = &dev;
    return SAR_OK;
}

int SKF_DisConnectDev(void *hDev) {
    if (hDev != &dev || !key.connected) return SAR_INVALIDHANDLEERR;
    key.connected = key.appOpen = key.loggedIn = 0;
    return SAR_OK;
}

int SKF_GetDevInfo(void *hDev, DEVINFO *info) {
    if (hDev != &dev || !key.connected) return SAR_INVALIDHANDLEERR;
    memset(info, 0, sizeof *info);
    info->Version.major = 1;
    strcpy(info->Manufacturer, "stand-in");
    strcpy(info->Issuer, "stand-in");
    strcpy(info->Label, "HaiKey BLUE");
    strcpy(info->SerialNumber, SERIAL);
    info->AlgAsymCap = 0x10000; /* SGD_RSA */
    info->AlgHashCap = 2;       /* SGD_SHA1 */
    return SAR_OK;
}

int SKF_GenRandom(void *hDev, unsigned char *pbRandom, unsigned int ulRandomLen) {
    if (hDev != &dev || !key.connected) return SAR_INVALIDHANDLEERR;
    return RAND_bytes(pbRandom, ulRandomLen) == 1 ? SAR_OK : SAR_FAIL;
}

int SKF_EnumApplication(void *hDev, unsigned char *szAppName, unsigned int *pulSize) {
    if (hDev != &dev || !key.connected) return SAR_INVALIDHANDLEERR;
    return names(APP_NAME, szAppName, pulSize);
}

int SKF_OpenApplication(void *hDev, const char *szAppName, void **phApplication) {
    if (hDev != &dev || !key.connected) return SAR_INVALIDHANDLEERR;
    if (strcmp(szAppName, APP_NAME) != 0) return SAR_APPLICATION_NOT_EXISTS;
    key.appOpen = 1;
    *phApplication = &app;
    return SAR_OK;
}

int SKF_VerifyPIN(void *hApplication, unsigned int ulPINType, const char *szPIN, unsigned int *pulRetryCount) {
    if (hApplication != &app || !key.appOpen) return SAR_INVALIDHANDLEERR;
    if (ulPINType != 1) return SAR_INVALIDPARAMERR;
    if (key.retries == 0) return SAR_PIN_LOCKED;
    if (strcmp(szPIN, USER_PIN) != 0) {
        *pulRetryCount = --key.retries;
        return SAR_PIN_INCORRECT;
    }
    key.retries = PIN_RETRIES;
    *pulRetryCount = key.retries;
    key.loggedIn = 1;
    return SAR_OK;
}

int SKF_EnumContainer(void *hApplication, unsigned char *szContainerName, unsigned int *pulSize) {
    if (hApplication != &app || !key.appOpen) return SAR_INVALIDHANDLEERR;
    return names(CONTAINER_NAME, szContainerName, pulSize);
}

int SKF_OpenContainer(void *hApplication, const char *szContainerName, void **phContainer) {
    if (hApplication != &app || !key.appOpen) return SAR_INVALIDHANDLEERR;
    if (strcmp(szContainerName, CONTAINER_NAME) != 0) return SAR_INVALIDPARAMERR;
    *phContainer = &container;
    return SAR_OK;
}

int SKF_CloseContainer(void *hContainer) {
    return hContainer == &container ? SAR_OK : SAR_INVALIDHANDLEERR;
}

int SKF_GetContainerType(void *hContainer, unsigned int *pulContainerType) {
    if (hContainer != &container) return SAR_INVALIDHANDLEERR;
    *pulContainerType = 1; /* RSA */
    return SAR_OK;
}

int SKF_ExportCertificate(void *hContainer, int bSignFlag, unsigned char *pbCert, unsigned int *pulCertLen) {
    if (hContainer != &container || !key.appOpen) return SAR_INVALIDHANDLEERR;
    FILE *f = keyFile("cert.pem");
    X509 *cert = f ? PEM_read_X509(f, NULL, NULL, NULL) : NULL;
    if (f) fclose(f);
    if (!cert) return SAR_FAIL;
    int n = i2d_X509(cert, NULL), code = SAR_OK;
    if ((unsigned int) n > *pulCertLen) code = SAR_BUFFER_TOO_SMALL;
    else i2d_X509(cert, &pbCert);
    *pulCertLen = n;
    X509_free(cert);
    return code;
}

int SKF_DigestInit(void *hDev, unsigned int ulAlgID, void *pPubKey, unsigned char *pucID, unsigned int ulIDLen,
                   void **phHash) {
    if (hDev != &dev || !key.connected) return SAR_INVALIDHANDLEERR;
    if (ulAlgID != 2) return SAR_NOTSUPPORTYETERR; /* SGD_SHA1 only */
    EVP_MD_CTX *ctx = EVP_MD_CTX_new();
    if (EVP_DigestInit_ex(ctx, EVP_sha1(), NULL) != 1) { EVP_MD_CTX_free(ctx); return SAR_FAIL; }
    *phHash = ctx;
    return SAR_OK;
}

int SKF_DigestUpdate(void *hHash, const unsigned char *pbData, unsigned int ulDataLen) {
    return EVP_DigestUpdate(hHash, pbData, ulDataLen) == 1 ? SAR_OK : SAR_FAIL;
}

int SKF_DigestFinal(void *hHash, unsigned char *pHashData, unsigned int *pulHashLen) {
    if (*pulHashLen < 20) { *pulHashLen = 20; return SAR_BUFFER_TOO_SMALL; }
    int ok = EVP_DigestFinal_ex(hHash, pHashData, pulHashLen);
    EVP_MD_CTX_free(hHash);
    return ok == 1 ? SAR_OK : SAR_FAIL;
}

int SKF_RSASignData(void *hContainer, const unsigned char *pbData, unsigned int ulDataLen, unsigned char *pbSignature,
                    unsigned int *pulSignLen) {
    if (hContainer != &container || !key.appOpen) return SAR_INVALIDHANDLEERR;
    if (!key.loggedIn) return SAR_USER_NOT_LOGGED_IN;
    if (ulDataLen != 20) return SAR_INVALIDPARAMERR;
    FILE *f = keyFile("key.pem");
    EVP_PKEY *pkey = f ? PEM_read_PrivateKey(f, NULL, NULL, NULL) : NULL;
    if (f) fclose(f);
    if (!pkey) return SAR_FAIL;
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new(pkey, NULL);
    size_t len = *pulSignLen;
    int code = EVP_PKEY_sign_init(ctx) == 1
               && EVP_PKEY_CTX_set_rsa_padding(ctx, RSA_PKCS1_PADDING) == 1
               && EVP_PKEY_CTX_set_signature_md(ctx, EVP_sha1()) == 1
               && EVP_PKEY_sign(ctx, pbSignature, &len, pbData, ulDataLen) == 1 ? SAR_OK : SAR_FAIL;
    *pulSignLen = len;
    EVP_PKEY_CTX_free(ctx);
    EVP_PKEY_free(pkey);
    return code;
}
