/*
 * Declares a JNA binding to a native library loaded under the name SKFAPI, with its numeric
 * constants, its function signatures and the C structures those functions read and fill. Calls
 * form a chain of opaque handles: SKF_ConnectDev writes a device handle, which SKF_OpenApplication
 * or SKF_CreateApplication turns into an application handle, which SKF_OpenContainer or
 * SKF_CreateContainer turns into a container handle, while SKF_SetSymmKey and SKF_ImportSessionKey
 * write key handles for the Encrypt and Decrypt calls. Each handle travels as a Pointer that Java
 * never reads, only passes back into later calls. Each function returns an int status, and results
 * come back through the byte arrays, IntByReference, PointerByReference and Structure arguments it
 * is given.
 */
package com.zenvavik.chinatrade.Utils;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public interface SKFAPI extends Library {

    int ADMIN_TYPE = 0;
    int ALG_SHA1 = 128;
    int ALG_SHA256 = 256;
    int ALG_SM1 = 2;
    int ALG_SM3 = 64;
    int ALG_SSF33 = 1;
    int APPFILE = 29744;
    int DEV_ABSENT_STATE = 0;
    int DEV_PRESENT_STATE = 1;
    int DEV_UNKNOW_STATE = 2;
    /**
     * These bit limits are 512 / 8 = 64 bytes, the length of each coordinate and key array in the
     * ECC blobs below, which spell out 512 / 8 or 64 rather than naming these constants, so a
     * change here must be copied there.
     */
    int ECC_MAX_MODULUS_BITS_LEN = 512;
    int ECC_MAX_XCOORDINATE_BITS_LEN = 512;
    int ECC_MAX_YCOORDINATE_BITS_LEN = 512;
    /**
     * MAX_IV_LEN, MAX_RSA_EXPONENT_LEN and MAX_RSA_MODULUS_LEN equal the fixed lengths of
     * Struct_BLOCKCIPHERPARAM.IV (32) and the RSA blobs' PublicExponent (4) and Modulus (256),
     * which are written as literals there.
     */
    int MAX_IV_LEN = 32;
    int MAX_RSA_EXPONENT_LEN = 4;
    int MAX_RSA_MODULUS_LEN = 256;
    int RSA_PKCS1_PADDING = 1;
    int SECURE_ADM_ACCOUNT = 1;
    int SECURE_ANYONE_ACCOUNT = 255;
    int SECURE_NEVER_ACCOUNT = 0;
    int SECURE_USER_ACCOUNT = 16;
    int SGD_MD5 = 3;
    int SGD_RSA = 65536;
    int SGD_SHA1 = 2;
    int SGD_SHA256 = 4;
    /**
     * Within each cipher family the five values differ only in the low byte (1, 2, 4, 8, 16 for
     * ECB, CBC, CFB, OFB, MAC), and the families differ only above it, e.g. 257 = 0x101 for SM1
     * ECB, 513 = 0x201 for SSF33 ECB and 1025 = 0x401 for SMS4 ECB.
     */
    int SGD_SM1_CBC = 258;
    int SGD_SM1_CFB = 260;
    int SGD_SM1_ECB = 257;
    int SGD_SM1_MAC = 272;
    int SGD_SM1_OFB = 264;
    int SGD_SM2_1 = 131328;
    int SGD_SM2_2 = 131584;
    int SGD_SM2_3 = 132096;
    int SGD_SM3 = 1;
    int SGD_SMS4_CBC = 1026;
    int SGD_SMS4_CFB = 1028;
    int SGD_SMS4_ECB = 1025;
    int SGD_SMS4_MAC = 1040;
    int SGD_SMS4_OFB = 1032;
    int SGD_SSF33_CBC = 514;
    int SGD_SSF33_CFB = 516;
    int SGD_SSF33_ECB = 513;
    int SGD_SSF33_MAC = 528;
    int SGD_SSF33_OFB = 520;
    int TRANS_TYPE_PRIKEY_HS2SKF = 4;
    int TRANS_TYPE_PRIKEY_SKF2HS = 3;
    int TRANS_TYPE_PUBKEY_HS2SKF = 2;
    int TRANS_TYPE_PUBKEY_SKF2HS = 1;
    int USER_TYPE = 1;

    /**
     * Evaluated when the interface is first initialised; JNA maps the name to the platform's file
     * form (SKFAPI.dll on Windows, libSKFAPI.so on Linux) and throws UnsatisfiedLinkError if it
     * cannot be found, so any first touch of INSTANCE can fail that way.
     */
    SKFAPI INSTANCE = (SKFAPI) Native.loadLibrary("SKFAPI", SKFAPI.class);

    /**
     * JNA turns each Java String into a NUL-terminated native char buffer in its configured
     * encoding; the IntByReference gives the native side an int it can write, which Java reads
     * afterwards with getValue().
     */
    int SKF_ChangePIN(Pointer hApplication, int ulPINType, String szOldPin, String szNewPin, IntByReference pulRetryCount);

    int SKF_ClearSecureState(Pointer hApplication);

    int SKF_CloseApplication(Pointer hApplication);

    int SKF_CloseContainer(Pointer hContainer);

    /**
     * The PointerByReference receives the device handle; read it with getValue() and pass that
     * Pointer as hDev to the application, random, digest and external-key calls, then to
     * SKF_DisConnectDev.
     */
    int SKF_ConnectDev(String szName, PointerByReference phDev);

    int SKF_CreateApplication(Pointer hDev, String szAppName, String szAdminPin, int dwAdminPinRetryCount, String szUserPin, int dwUserPinRetryCount, int dwCreateFileRights, PointerByReference phApplication);

    int SKF_CreateContainer(Pointer hApplication, String szContainerName, PointerByReference phContainer);

    int SKF_CreateFile(Pointer hApplication, String szFileName, int ulFileSize, int ulReadRights, int ulWriteRights);

    /**
     * For byte[] arguments JNA copies the array into native memory for the call and copies it back
     * afterwards; the Java array's length is not passed, so sizes reach the native side only
     * through the int and IntByReference arguments.
     */
    int SKF_Decrypt(Pointer hKey, byte[] pbEncryptedData, int ulEncryptedLen, byte[] pbData, IntByReference pulDataLen);

    int SKF_DecryptFinal(Pointer hKey, byte[] pbDecryptedData, IntByReference pulDecryptedDataLen);

    /**
     * hKey is the handle written through phKey by SKF_SetSymmKey or SKF_ImportSessionKey; the same
     * handle is then given to SKF_DecryptUpdate, SKF_DecryptFinal or SKF_Decrypt.
     */
    int SKF_DecryptInit(Pointer hKey, Struct_BLOCKCIPHERPARAM.ByValue decryptParam);

    int SKF_DecryptUpdate(Pointer hKey, byte[] pbEncryptedData, int ulEncryptedLen, byte[] pbData, IntByReference pulDataLen);

    int SKF_DeleteApplication(Pointer hDev, String szAppName);

    int SKF_DeleteContainer(Pointer hApplication, String szContainerName);

    int SKF_DeleteFile(Pointer hApplication, String szFileName);

    int SKF_DevAuth(Pointer hDev, byte[] pbAuthData, int ulLen);

    int SKF_DigestFinal(Pointer hHash, byte[] pHashData, IntByReference pulHashLen);

    /**
     * The handle written through phHash is the one SKF_DigestUpdate and SKF_DigestFinal take as
     * hHash.
     */
    int SKF_DigestInit(Pointer hDev, int ulAlgID, Struct_ECCPUBLICKEYBLOB pPubKey, byte[] pucID, int ulIDLen, PointerByReference phHash);

    int SKF_DigestUpdate(Pointer hHash, byte[] pbData, int ulDataLen);

    int SKF_DisConnectDev(Pointer hDev);

    int SKF_ECCDecrypt(Pointer hContainer, Struct_ECCCIPHERBLOB pCipherText, byte[] pbPlainText, IntByReference pulPlainTextLen);

    int SKF_ECCSignData(Pointer hContainer, byte[] pbDigest, int ulDigestLen, Struct_ECCSIGNATUREBLOB pSignature);

    int SKF_ECCVerify(Pointer hDev, Struct_ECCPUBLICKEYBLOB pECCPubKeyBlob, byte[] pbData, int ulDataLen, Struct_ECCSIGNATUREBLOB pSignature);

    int SKF_Encrypt(Pointer phKey, byte[] pbEncryptedData, int ulEncryptedLen, byte[] pbData, IntByReference pulDataLen);

    int SKF_EncryptFinal(Pointer hKey, byte[] pbEncryptedData, IntByReference pulEncryptedDataLen);

    /**
     * This and SKF_DecryptInit take the ByValue form, so JNA copies the whole struct into the
     * call, as the native functions take it; the plain form would be passed as a pointer.
     */
    int SKF_EncryptInit(Pointer hKey, Struct_BLOCKCIPHERPARAM.ByValue encryptParam);

    int SKF_EncryptUpdate(Pointer phKey, byte[] pbData, int ulDataLen, byte[] pbEncryptedData, IntByReference pulEncryptedLen);

    int SKF_EnumApplication(Pointer hDev, byte[] szAppName, IntByReference pulSize);

    int SKF_EnumContainer(Pointer hApplication, byte[] szContainerName, IntByReference pulSize);

    /**
     * Java booleans are passed by JNA as a 4-byte int, 0 or 1; a direct ByteBuffer is passed as
     * its own native memory, so what the native side writes appears in it in place.
     */
    int SKF_EnumDev(boolean bPresent, ByteBuffer szNameList, IntByReference pulSize);

    int SKF_EnumFiles(Pointer hApplication, byte[] szFileList, IntByReference pulSize);

    /**
     * bSignFlag chooses between two key or certificate slots of the container; both of these calls
     * report the written length through the IntByReference.
     */
    int SKF_ExportCertificate(Pointer hContainer, boolean bSignFlag, byte[] pbCert, IntByReference pulCertLen);

    int SKF_ExportPublicKey(Pointer hContainer, boolean bSignFlag, byte[] pbBlob, IntByReference pulBlobLen);

    int SKF_ExtECCDecrypt(Pointer hDev, Struct_ECCPRIVATEKEYBLOB pECCPriKeyBlob, Struct_ECCCIPHERBLOB pCipherText, byte[] pbPlainText, IntByReference pulPlainTextLen);

    int SKF_ExtECCEncrypt(Pointer hDev, Struct_ECCPUBLICKEYBLOB pECCPubKeyBlob, byte[] pbPlainText, int ulPlainTextLen, Struct_ECCCIPHERBLOB pCipherText);

    int SKF_ExtECCSign(Pointer hDev, Struct_ECCPRIVATEKEYBLOB pECCPriKeyBlob, byte[] pbData, int ulDataLen, Struct_ECCSIGNATUREBLOB pSignature);

    int SKF_ExtECCVerify(Pointer hDev, Struct_ECCPUBLICKEYBLOB pECCPubKeyBlob, byte[] pbData, int ulDataLen, Struct_ECCSIGNATUREBLOB pSignature);

    int SKF_ExtRSAPubKeyOperation(Pointer hDev, Struct_RSAPUBLICKEYBLOB pRSAPubKeyBlob, byte[] pbInput, int ulInputLen, byte[] pbOutput, IntByReference pulOutputLen);

    int SKF_GenECCKeyPair(Pointer hContainer, int ulAlgId, Struct_ECCPUBLICKEYBLOB pBlob);

    int SKF_GenRSAKeyPair(Pointer hContainer, int ulBitsLen, Struct_RSAPUBLICKEYBLOB pBlob);

    int SKF_GenRandom(Pointer hDev, byte[] pbRandom, int ulRandomLen);

    int SKF_GetConProperty(Pointer hContainer, IntByReference pulConProperty);

    int SKF_GetContainerType(Pointer hContainer, IntByReference pulContainerType);

    /**
     * A Structure passed in its plain form goes by pointer: JNA writes the Java fields to native
     * memory before the call and reads them back afterwards, so pDevInfo holds the device data
     * once the call returns.
     */
    int SKF_GetDevInfo(Pointer hDev, Struct_DEVINFO pDevInfo);

    int SKF_GetFileInfo(Pointer hApplication, String szFileName, Struct_FILEATTRIBUTE pFileInfo);

    int SKF_ImportECCKeyPair(Pointer hContainer, Struct_ENVELOPEDKEYBLOB pEnvelopedKeyBlob);

    int SKF_ImportSessionKey(Pointer hContainer, int ulAlgId, byte[] pbWrapedData, int ulWrapedLen, PointerByReference phKey);

    int SKF_LockDev(Pointer hDev, int ulTimeOut);

    int SKF_OpenApplication(Pointer hDev, String szAppName, PointerByReference phApplication);

    int SKF_OpenContainer(Pointer hApplication, String szContainerName, PointerByReference phContainer);

    int SKF_RSADecrypt(Pointer hContainer, byte[] pbIn, int ulInLen, byte[] pbOut, IntByReference pulOutLen);

    int SKF_RSAPubKeyEncrypt(Pointer hDev, Struct_RSAPUBLICKEYBLOB pRSAPubKeyBlob, byte[] pbInput, int ulInputLen, byte[] pbOutput, IntByReference pulOutputLen);

    int SKF_RSASignData(Pointer hContainer, byte[] pbData, int ulDataLen, byte[] pbSignature, IntByReference pulSignLen);

    int SKF_RSAVerify(Pointer hDev, Struct_RSAPUBLICKEYBLOB pRSAPubKeyBlob, byte[] pbData, int ulDataLen, byte[] pbSignature, int ulSignLen);

    int SKF_ReadFile(Pointer hApplication, String szFileName, int ulOffset, int ulSize, byte[] pbOutData, IntByReference pulOutLen);

    /**
     * These two convert between the fixed 128-byte r and s signature layout and a DER byte
     * sequence held in a ByteBuffer, with derlen giving or receiving the DER length.
     */
    int SKF_SM2DERToSignData(ByteBuffer ders, int derlen, Struct_ECCSIGNATUREBLOB sig);

    int SKF_SM2SignDataToDER(Struct_ECCSIGNATUREBLOB sig, ByteBuffer ders, IntByReference derlen);

    int SKF_SetSymmKey(Pointer hDev, byte[] pbKey, int ulAlgID, PointerByReference phKey);

    int SKF_UnlockDev(Pointer hDev);

    int SKF_VerifyPIN(Pointer hApplication, int ulPINType, String szPIN, IntByReference pulRetryCount);

    int SKF_WriteFile(Pointer zAppHandle, String lFileName, int lOffset, byte[] bBuffer, int lSize);

    /**
     * With a 4-byte NativeLong and JNA's default alignment the layout is: Version at 0, the four
     * text arrays from 2 to 193, HWVersion at 194, FirmwareVersion at 196, two padding bytes, the
     * six NativeLongs from 200, Reserved from 224, 288 bytes in all.
     */
    class Struct_DEVINFO extends com.sun.jna.Structure {
        /**
         * A Structure-typed field is laid out inline by JNA, so each Struct_Version takes two
         * bytes inside this struct rather than a pointer.
         */
        public SKFAPI.Struct_Version Version = new SKFAPI.Struct_Version();
        public byte[] Manufacturer = new byte[64];
        public byte[] Issuer = new byte[64];
        public byte[] Label = new byte[32];
        public byte[] SerialNumber = new byte[32];
        public SKFAPI.Struct_Version HWVersion = new SKFAPI.Struct_Version();
        public SKFAPI.Struct_Version FirmwareVersion = new SKFAPI.Struct_Version();
        /**
         * NativeLong is the size of a C long: 4 bytes on Windows and on 32-bit systems, 8 bytes on
         * 64-bit Linux and macOS, which moves every later offset.
         */
        public NativeLong AlgSymCap = new NativeLong(0L);
        public NativeLong AlgAsymCap = new NativeLong(0L);
        public NativeLong AlgHashCap = new NativeLong(0L);
        public NativeLong DevAuthAlgId = new NativeLong(0L);
        public NativeLong TotalSpace = new NativeLong(0L);
        public NativeLong FreeSpace = new NativeLong(0L);
        public byte[] Reserved = new byte[64];

        public Struct_DEVINFO() {
        }

        /**
         * JNA lays fields out strictly in this order and throws if the names do not match the
         * public fields, so a renamed or added field must be listed here too.
         */
        protected List<String> getFieldOrder() {
            return Arrays.asList("Version", "Manufacturer", "Issuer", "Label", "SerialNumber", "HWVersion", "FirmwareVersion", "AlgSymCap", "AlgAsymCap", "AlgHashCap", "DevAuthAlgId", "TotalSpace", "FreeSpace", "Reserved");
        }

        /**
         * ByReference is the pointer form and ByValue the copied form, used where a struct is a
         * field or argument that JNA must treat one way or the other.
         */
        public static class ByReference extends SKFAPI.Struct_DEVINFO implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_DEVINFO implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * Modulus and PublicExponent are fixed inline arrays; with a 4-byte NativeLong the struct is 4
     * + 4 + 256 + 4 = 268 bytes.
     */
    class Struct_RSAPUBLICKEYBLOB extends com.sun.jna.Structure {
        public NativeLong AlgID = new NativeLong(0L);
        public NativeLong BitLen = new NativeLong(0L);
        public byte[] Modulus = new byte[256];
        public byte[] PublicExponent = new byte[4];

        public Struct_RSAPUBLICKEYBLOB() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("AlgID", "BitLen", "Modulus", "PublicExponent");
        }

        public static class ByReference extends SKFAPI.Struct_RSAPUBLICKEYBLOB implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_RSAPUBLICKEYBLOB implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * The first four fields repeat Struct_RSAPUBLICKEYBLOB's layout; with a 4-byte NativeLong the
     * whole struct is 8 + 256 + 4 + 256 + 5 × 128 = 1164 bytes.
     */
    class Struct_RSAPRIVATEKEYBLOB extends com.sun.jna.Structure {
        public NativeLong AlgID = new NativeLong(0L);
        public NativeLong BitLen = new NativeLong(0L);
        public byte[] Modulus = new byte[256];
        public byte[] PublicExponent = new byte[4];
        public byte[] PrivateExponent = new byte[256];
        public byte[] Prime1 = new byte[128];
        public byte[] Prime2 = new byte[128];
        public byte[] Prime1Exponent = new byte[128];
        public byte[] Prime2Exponent = new byte[128];
        public byte[] Coefficient = new byte[128];

        public Struct_RSAPRIVATEKEYBLOB() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("AlgID", "BitLen", "Modulus", "PublicExponent", "PrivateExponent", "Prime1", "Prime2", "Prime1Exponent", "Prime2Exponent", "Coefficient");
        }

        public static class ByReference extends SKFAPI.Struct_RSAPRIVATEKEYBLOB implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_RSAPRIVATEKEYBLOB implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * BitLen is a Java int, 4 bytes on every platform unlike the NativeLong fields elsewhere, so
     * the struct is always 4 + 64 + 64 = 132 bytes.
     */
    class Struct_ECCPUBLICKEYBLOB extends com.sun.jna.Structure {
        public int BitLen = 0;
        public byte[] XCoordinate = new byte[512 / 8];
        public byte[] YCoordinate = new byte[512 / 8];

        public Struct_ECCPUBLICKEYBLOB() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("BitLen", "XCoordinate", "YCoordinate");
        }

        public static class ByReference extends SKFAPI.Struct_ECCPUBLICKEYBLOB implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_ECCPUBLICKEYBLOB implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * 4 + 64 = 68 bytes, with BitLen again a fixed 4-byte int.
     */
    class Struct_ECCPRIVATEKEYBLOB extends com.sun.jna.Structure {
        public int BitLen = 0;

        public byte[] PrivateKey = new byte[512 / 8];

        public Struct_ECCPRIVATEKEYBLOB() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("BitLen", "PrivateKey");
        }

        public static class ByReference extends SKFAPI.Struct_ECCPRIVATEKEYBLOB implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_ECCPRIVATEKEYBLOB implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * Offsets are XCoordinate 0, YCoordinate 64, Hash 128, CipherLen 160 and Cipher 164 to 419,
     * 420 bytes in all, the whole 256-byte Cipher array being reserved inline.
     */
    class Struct_ECCCIPHERBLOB extends com.sun.jna.Structure {
        public byte[] XCoordinate = new byte[64];
        public byte[] YCoordinate = new byte[64];
        public byte[] Hash = new byte[32];
        public int CipherLen = 0;
        public byte[] Cipher = new byte[256];

        public Struct_ECCCIPHERBLOB() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("XCoordinate", "YCoordinate", "Hash", "CipherLen", "Cipher");
        }

        public static class ByReference extends SKFAPI.Struct_ECCCIPHERBLOB implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_ECCCIPHERBLOB implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * r and s are 64 bytes each, 128 in all, the layout SKF_SM2DERToSignData fills and
     * SKF_SM2SignDataToDER reads.
     */
    class Struct_ECCSIGNATUREBLOB extends com.sun.jna.Structure {
        public byte[] r = new byte[64];
        public byte[] s = new byte[64];

        public Struct_ECCSIGNATUREBLOB() {
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("r", "s");
        }

        public static class ByReference extends Struct_ECCSIGNATUREBLOB implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends Struct_ECCSIGNATUREBLOB implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * PubKey and ECCCipherBlob are laid out inline; with a 4-byte NativeLong the size is 12 + 64 +
     * 132 + 420 = 628 bytes, and SKF_ImportECCKeyPair reads all of it through a pointer.
     */
    class Struct_ENVELOPEDKEYBLOB extends com.sun.jna.Structure {
        public NativeLong Version = new NativeLong(0L);
        public NativeLong ulSymmAlgID = new NativeLong(0L);
        public NativeLong ulBits = new NativeLong(0L);
        public byte[] cbEncryptedPriKey = new byte[64];
        public SKFAPI.Struct_ECCPUBLICKEYBLOB PubKey = new SKFAPI.Struct_ECCPUBLICKEYBLOB();
        public SKFAPI.Struct_ECCCIPHERBLOB ECCCipherBlob = new SKFAPI.Struct_ECCCIPHERBLOB();

        public Struct_ENVELOPEDKEYBLOB() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("Version", "ulSymmAlgID", "ulBits", "cbEncryptedPriKey", "PubKey", "ECCCipherBlob");
        }

        public static class ByReference extends SKFAPI.Struct_ENVELOPEDKEYBLOB implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_ENVELOPEDKEYBLOB implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * Unlike the other structs' NativeLong fields, IVLen, PaddingType and FeedBitLen are not
     * initialised here, so they are null until a caller sets them before SKF_EncryptInit or
     * SKF_DecryptInit.
     */
    class Struct_BLOCKCIPHERPARAM extends com.sun.jna.Structure {
        /**
         * A fixed 32-byte array; IVLen, not the array length, is the count passed to native code.
         */
        public byte[] IV = new byte[32];
        public NativeLong IVLen;
        public NativeLong PaddingType;
        public NativeLong FeedBitLen;

        public Struct_BLOCKCIPHERPARAM() {
        }

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("IV", "IVLen", "PaddingType", "FeedBitLen");
        }

        public static class ByReference extends Struct_BLOCKCIPHERPARAM implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends Struct_BLOCKCIPHERPARAM implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * FileName is a fixed 32-byte buffer that native code fills; Native.toString(byte[]) reads it
     * up to the first NUL.
     */
    class Struct_FILEATTRIBUTE extends com.sun.jna.Structure {
        public byte[] FileName = new byte[32];
        public NativeLong FileSize = new NativeLong(0L);
        public NativeLong ReadRights = new NativeLong(0L);
        public NativeLong WriteRights = new NativeLong(0L);

        public Struct_FILEATTRIBUTE() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("FileName", "FileSize", "ReadRights", "WriteRights");
        }

        public static class ByReference extends SKFAPI.Struct_FILEATTRIBUTE implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_FILEATTRIBUTE implements Structure.ByValue {
            public ByValue() {
            }
        }
    }

    /**
     * Two single bytes with no padding, 2 bytes in all, embedded inline in Struct_DEVINFO three
     * times.
     */
    class Struct_Version extends com.sun.jna.Structure {
        public byte major = 0;
        public byte minor = 0;

        public Struct_Version() {
        }

        protected List<String> getFieldOrder() {
            return Arrays.asList("major", "minor");
        }

        public static class ByReference extends SKFAPI.Struct_Version implements Structure.ByReference {
            public ByReference() {
            }
        }

        public static class ByValue extends SKFAPI.Struct_Version implements Structure.ByValue {
            public ByValue() {
            }
        }
    }




}
