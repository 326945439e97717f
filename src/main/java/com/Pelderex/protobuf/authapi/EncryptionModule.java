/*
 * Builds an encrypted authentication payload from a base64 biometric record. The record is wrapped
 * in a Pid structure, as XML text in FormUidaixml or as a protobuf message in FormBioTag. The
 * serialized bytes are hashed, the hash and the payload are encrypted with a freshly generated AES
 * session key, and that key is encrypted with the RSA public key read from caller-supplied X.509
 * certificate bytes. generateSessionKey must run before any encryption step, because it fills
 * aesSecretkey and RSApublicKey. Outputs are kept in fields and read back through getPidData,
 * getHmacData and getEncSessionId, while crypto exceptions are turned into int status codes.
 */
package com.Pelderex.protobuf.authapi;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * One instance keeps only the latest run's outputs in fields. Each Form call overwrites byPidxml,
 * hmac and the stored encrypted strings, so results must be read before the next call.
 */
public class EncryptionModule {

    /**
     * Status codes. Callers should compare against LS_SUCCESS, since any other value names the
     * step that failed.
     */
    public static final int LS_SUCCESS = 0;
    public static final int LS_FAILED = -1;
    public static final int FORM_DATA_FAILED = 200;
    public static final int AES_KEY_GENERATION_FAILED = 201;
    public static final int RSA_KEY_GENERATION_FAILED = 202;
    public static final int RSA_PUBLIC_KEY_CONVERSION_FAILED = 203;
    public static final int RSA_PUBLIC_KEY_EMPTY = 204;
    public static final int RSA_ENCRYPTION_FAILED = 205;
    public static final int CHECK_FMR_FAILED = 206;
    public static final int AES_ENCRYPT_FAILED=215;
    public static final int SHA_HASHING_FAILED=216;
    public static final int CERTIFIED_NOT_FOUND= 217 ;
    public static final int CERT_NOT_FOUND= 218;
    public static final int BASE64_ENCODE_FAILED=214;
    public static final int AES_SESSION_KEY_EMPTY=222;


    public static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TAG = "FormFeatureDataModule";

    /**
     * Raw bytes of the X.509 certificate whose public key wraps the session key. Only FormBioTag
     * sets it, and only generateSessionKey reads it.
     */
    private byte[] uidaicert=null;
    private byte[] fpTemplate;
    /**
     * The serialized Pid payload, either XML text bytes or protobuf bytes depending on which Form
     * method ran last. Hashing and AES encryption both work from this same array.
     */
    private byte[] byPidxml =null;
    private byte[] hmac =null;
    private int isoTemplateSize;
    private String iUserID;
    private String ifingerId;
    private String FeatureEncryptedTemplate;
    private String appSessionID;
    private String timeStamp;
    private String strHmacData = null;
    private String strPidData;
    private String strSessionID;
    private String strTerminalId;
    private String strEncUidaiSessionkey;
    private String strCertificateExpireDate;
    private String strTimeStamp;
    /**
     * Status shared by generateSessionKey and FormUidaixml. FormBioTag declares its own local iret
     * that shadows this field.
     */
    int iret=-1;

    /**
     * Filled by generateSessionKey from the certificate. This field, not uidaiPublickey, is what
     * the Form methods pass to RSA encryption.
     */
    PublicKey RSApublicKey;
    PrivateKey RSAprivateKey;
    private  Context mContext;
    SecretKey sessionkey;
    /**
     * AESEncrypt takes no key argument, so the key it uses lives inside this object. That is why
     * generateSessionKey must run on this same instance just before encrypting.
     */
    LSAes objLSAes = new LSAes();
    private SecretKey aesSecretkey;
    LSSHA objLSSHA=null;
    LSRsa objRsa = new LSRsa();

    private String strEncHmac = null;
    String strencPidXML = null;
    private String strEncSessionKey = null;
    private PublicKey uidaiPublickey ;
    /**
     * Only stored and returned by setCertificate and getCertificate. generateSessionKey reads
     * uidaicert instead.
     */
    private InputStream uidaicertificate = null;

    public EncryptionModule(Context objContext)
    {
        mContext=objContext;
    }

    /**
     * Decodes the base64 text and checks its first three bytes. It returns 0 (FMR) only when they
     * are the ASCII letters F, M, R, and 1 (FIR) otherwise. Input that decodes to fewer than three
     * bytes makes the indexing throw ArrayIndexOutOfBoundsException.
     */
    public int checkFMR(String strBiotag)
    {
        byte[] byfden = android.util.Base64.decode(strBiotag, android.util.Base64.DEFAULT);

        if(byfden[0]=='F' && byfden[1]=='M' && byfden[2]=='R') {
            // **** FMR
            return 0;
        }
            else {
            //***** FIR
            return 1;
        }
    }

    /**
     * Builds one Bio protobuf entry. Its content is the bytes returned by Base64.DecryptFunc for
     * the tag, its type comes from checkFMR on the original text, and its position is always
     * UNKNOWN.
     */
    public Auth.Bio.Builder formBio(String strBiotag)
    {
        byte[] byEncBiotag = Base64.DecryptFunc(strBiotag);

        iret = checkFMR(strBiotag);

        Auth.Bio.Builder uBiotag = Auth.Bio.newBuilder();
        if ((iret = checkFMR(strBiotag)) == 0) {

            System.out.print("\n **** FMR is finger minutae record****************\n");
            uBiotag.setType(Auth.BioType.FMR);
        } else {
            System.out.print("\n **** FIR is finger Image record***************\n");
            uBiotag.setType(Auth.BioType.FIR);
        }
        uBiotag.setPosh(Auth.Position.UNKNOWN);

        // ByteString.copyFrom copies the array, so later changes to byEncBiotag do not reach the
        // message.
        uBiotag.setContent(ByteString.copyFrom(byEncBiotag));

        return uBiotag;
    }

    /**
     * Builds the Pid as XML text, then runs the same hash, encrypt and wrap steps as FormBioTag.
     * iBiotype and inumfailedAttempts are not read. With null header, extra tag and trailer, the
     * text is <Pid ts="…" ver="1.0"><Bios><Bio type ="FMR"
     * posh="RIGHT_INDEX">tag</Bio></Bios></Pid>. generateSessionKey reads uidaicert, which this
     * method never sets, so the certificate bytes must come from an earlier FormBioTag call on the
     * same instance.
     */
    public int FormUidaixml(String strBiotag, int iBiotype, int inumfailedAttempts, String strHeader, String strExtratag, String strTrailer){

        try {
            System.out.print("\n inside FormBioTag");
            objLSSHA=new LSSHA();
            StringBuffer strPidXml = new StringBuffer();

            strPidXml.append("<Pid ts=\"");
            strPidXml.append(GetUTCdatetimeAsString());
            strPidXml.append("\" ver=\"");
            // Appending the double 1.0 writes the text 1.0.
            strPidXml.append(1.0);
            strPidXml.append("\">");

            if (strHeader != null)
            {
                strPidXml.append(strHeader);
            }
            if (strExtratag != null)
            {
                strPidXml.append(strExtratag);
            }
            strPidXml.append("<Bios>");
            strPidXml.append("<Bio type =\"");
                // The raw base64 tag is placed inside Bio as is, not decoded. posh is fixed to
                // RIGHT_INDEX whatever the record type.
                if ((iret = checkFMR(strBiotag)) == 0) {
                    strPidXml.append("FMR\" posh=\"");
                } else {
                    strPidXml.append("FIR\" posh=\"");
                }
                strPidXml.append("RIGHT_INDEX");
            strPidXml.append("\">");
                strPidXml.append(strBiotag);
            strPidXml.append("</Bio>");
            strPidXml.append("</Bios>");

            if (strTrailer!=null)
            {
                strPidXml.append(strTrailer);
            }
            strPidXml.append("</Pid>");
            // getBytes() with no argument uses the platform default charset.
            byPidxml = strPidXml.toString().getBytes();
            System.out.print("\n before generateSessionKey");

            // Must come before hashing and encryption. It creates the AES key inside objLSAes and
            // loads RSApublicKey, and both are used by the next steps.
            int iKeyRet = generateSessionKey();
            if (iKeyRet != LS_SUCCESS)
                return iKeyRet;



               // The hash is taken over the plain payload bytes and then AES-encrypted with the
               // same session key as the payload.
               hmac = objLSSHA.Hashing(byPidxml);
               System.out.print("\n After Hash");
               strEncHmac = objLSAes.AESEncrypt(hmac);
               System.out.print("\n After AES");

               strencPidXML = objLSAes.AESEncrypt(byPidxml);
            System.out.print("\n After PIDXML");
               // formUidaiEncryptedSessionKey returns null on any caught crypto exception, and
               // that null maps to RSA_ENCRYPTION_FAILED here.
               strEncSessionKey = formUidaiEncryptedSessionKey(aesSecretkey, RSApublicKey);
            if (strEncSessionKey == null)
                return RSA_ENCRYPTION_FAILED;
            System.out.print("\n After formUidaiEncryptedSessionKey");
            // Outputs are stored only after all steps succeed. On any failure return, the getters
            // still give the previous run's values.
            setPidData(strencPidXML);
            setHmacData(strEncHmac);
            setEncSessionId(strEncSessionKey);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return LS_FAILED;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return LS_FAILED;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return LS_FAILED;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return LS_FAILED;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return LS_FAILED;
        }
        System.out.println("bio tag" + strencPidXML);
        return LS_SUCCESS;
    }
    /**
     * Protobuf variant. It adds the main Bio and, when strFailedBiotag is non-null, a second Bio.
     * It then sets ts to strTimestamp and ver to "1.0", serializes the Pid and encrypts it as
     * FormUidaixml does. iBiotype, inumfailedAttempts, strEncryptedData, strExtratag and strHeader
     * are not read.
     */
    public int FormBioTag( String strBiotag, int iBiotype, String strFailedBiotag, int inumfailedAttempts, String strEncryptedData, String strExtratag, String strHeader, byte[] byCertificate,String strTimestamp )
    {
        // This local iret shadows the field. The catch blocks set it to LS_FAILED and fall through
        // to the single return at the end.
        int iret=LS_SUCCESS;
        try {
            // Must be stored before generateSessionKey below, which builds the certificate stream
            // from this array.
            uidaicert = byCertificate;
            Auth.Bios.Builder uBios = Auth.Bios.newBuilder();
            uBios.addBio(formBio(strBiotag));
            if (strFailedBiotag != null) {
                System.out.print("\n *******failedData******************\n");
                uBios.addBio(formBio(strFailedBiotag));
            }
            System.out.print("\n ****beforebiosTag*****************\n");
            Auth.Pid.Builder Pid = Auth.Pid.newBuilder();
            System.out.print("\n **** Pid build successfully*****************\n");
            System.out.print("\n **** After version****************\n");
            Pid.setTs(strTimestamp);
            Pid.setVer("1.0");
            System.out.print("\n **** After Timestamp****************\n");
            Pid.setBios(uBios);
            System.out.print("\n **** After biostag****************\n");
            // The serialized protobuf bytes become the payload that is hashed and encrypted.
            byPidxml = Pid.build().toByteArray();
            System.out.print("\n **** After toByteArray****************\n");
            System.out.print("\n **** biosTag toString formed*****************\n");
            objLSSHA=new LSSHA();
            // Kept for getTimeStamp. FormUidaixml generates its own timestamp and does not store
            // it.
            setTimeStamp(strTimestamp);
            System.out.print("\n before generateSessionKey");
            iret = generateSessionKey();
            if (iret != LS_SUCCESS)
                return iret;



            hmac = objLSSHA.Hashing(byPidxml);
            System.out.print("\n After Hash");
            strEncHmac = objLSAes.AESEncrypt(hmac);
            System.out.print("\n After AES");

            strencPidXML = objLSAes.AESEncrypt(byPidxml);
            System.out.print("\n After PIDXML");
            strEncSessionKey = formUidaiEncryptedSessionKey(aesSecretkey, RSApublicKey);
            if (strEncSessionKey == null)
                return RSA_ENCRYPTION_FAILED;
            System.out.print("\n After formUidaiEncryptedSessionKey");
            setPidData(strencPidXML);
            setHmacData(strEncHmac);
            setEncSessionId(strEncSessionKey);


        } catch (InvalidKeyException e) {
            e.printStackTrace();
            iret = LS_FAILED;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            iret = LS_FAILED;
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            iret = LS_FAILED;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            iret = LS_FAILED;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            iret = LS_FAILED;
        }
        System.out.println("bio tag" + strencPidXML);
        return iret;
    }

    /**
     * Returns the wrapped key string produced by objRsa, or null when one of the listed crypto
     * exceptions is thrown. Callers treat null as RSA_ENCRYPTION_FAILED.
     */
    public String  formUidaiEncryptedSessionKey(SecretKey sessionKey, PublicKey uidaiPublicKey)
    {
        String strUidaiEncryptedSessionKey=null;
        try {
            strUidaiEncryptedSessionKey = objRsa.RSAEncrypt(sessionKey, uidaiPublicKey);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        System.out.println("the encrypted key value is"+strUidaiEncryptedSessionKey);
        return strUidaiEncryptedSessionKey;
    }

    /**
     * Works in two stages. First it asks objLSAes for a new AES key, then it parses uidaicert as
     * an X.509 certificate to get RSApublicKey and record its expiry. If the key stage returns any
     * non-zero code, the method returns AES_KEY_GENERATION_FAILED whatever that code was. If
     * certificate parsing throws, RSApublicKey stays null and the result is RSA_PUBLIC_KEY_EMPTY.
     */
    public int generateSessionKey()
    {
        iret = AES_KEY_GENERATION_FAILED;

        try {
            iret = objLSAes.generateSessionKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if(iret == LS_SUCCESS)
        {
            // The new key is read back from objLSAes. The same key is later wrapped with RSA, so
            // both sides use matching key material.
            aesSecretkey = objLSAes.getBySessionKey();
            if(aesSecretkey==null)
                return  AES_SESSION_KEY_EMPTY ;
            // Preset so that an exit before the certificate is parsed reports a certificate-side
            // code rather than success.
            iret = RSA_PUBLIC_KEY_EMPTY;
            InputStream fileInputStream = null ;
            try {
                Log.d("before load certificate","Before Load certificate ");
                Log.d("After fileInputStream load certificate","Before Load certificate ");

                // Wraps the stored certificate bytes in a stream for CertificateFactory.
                fileInputStream = new ByteArrayInputStream(uidaicert);
            }
            catch (Exception e)
            {
                Log.d("Exception Encryption Module",e.getMessage());
            }
            if (fileInputStream == null)
                return CERT_NOT_FOUND;
            try {
                fileInputStream.available();
                iret = RSA_PUBLIC_KEY_CONVERSION_FAILED;
                final CertificateFactory cf;

                try {
                    RSApublicKey = null;
                    cf = CertificateFactory.getInstance("X.509");
                    // If parsing fails, RSApublicKey stays null, because it is cleared above,
                    // so the non-null check below then fails.
                    final X509Certificate cert = (X509Certificate) cf.generateCertificate(fileInputStream);
                    RSApublicKey = cert.getPublicKey();
                    Date E_Date = cert.getNotAfter();
                    System.out.print("\n Expire Date \n");
                    // This first store uses Date.toString in the local zone and is overwritten a
                    // few lines later.
                    setCertificateExpireDate(E_Date.toString());
                    // The pattern yyyyMMdd gives eight digits, year then month then day, and the
                    // UTC zone set on the next line makes the result independent of the device
                    // zone.
                    SimpleDateFormat UTCFormat = new SimpleDateFormat("yyyyMMdd");
                    UTCFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String ExpireUTCTime = UTCFormat.format(E_Date);
                    System.out.print(ExpireUTCTime);
                    // The expiry date is stored again in compact UTC form
                    setCertificateExpireDate(ExpireUTCTime);

                } catch (CertificateException e) {
                    e.printStackTrace();
                }

                // Success depends only on a key being present. The notAfter date is recorded but
                // not compared with the current time.
                if(RSApublicKey!=null)
                {
                    iret=LS_SUCCESS;
                }
                else
                {
                    iret = RSA_PUBLIC_KEY_EMPTY;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            return iret;
        }
        // Reached when the AES stage did not return LS_SUCCESS, including when it threw
        // NoSuchAlgorithmException.
        return AES_KEY_GENERATION_FAILED;
    }

    public InputStream getCertificate() {
        return uidaicertificate;
    }

    public String getFeatureEncryptedTemplate() {
        return FeatureEncryptedTemplate;
    }

    public String getFingerId() {
        return ifingerId;
    }

    public int getISOTempalteSize() {
        return isoTemplateSize;
    }

    public byte[] getISOTemplate() {
        return fpTemplate;
    }

    public String getSessionId() {
        return appSessionID;
    }

    /**
     * Milliseconds since boot, not counting deep sleep. The value is only useful for measuring
     * intervals.
     */
    public long getTickCount()
    {
        return SystemClock.uptimeMillis();
    }

    /**
     * Returns only what setUidaiPublickKey stored. generateSessionKey does not update this field.
     */
    public PublicKey getUidaiPublickKey() {
        return uidaiPublickey;
    }

    public String getUserID() {
        return iUserID;
    }

    public String GetUTCdatetimeAsString()
    {
        SimpleDateFormat UTCformat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat UTCTimeformat = new SimpleDateFormat("HH:mm:ss");
        // Both formatters are pinned to UTC, so the result does not depend on the device time
        // zone.
        UTCformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        UTCTimeformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        System.out.println();
        // The result has the shape yyyy-MM-ddTHH:mm:ss in UTC. Date and time come from one
        // Date instance.
        Date now = new Date();
        return UTCformat.format(now) + "T" + UTCTimeformat.format(now);
    }

    public void setCertificate(InputStream pCertificate) {
        uidaicertificate = pCertificate;
    }

    public void setCertificateExpireDate(String pstrCertificateExpiredate) {
        strCertificateExpireDate = pstrCertificateExpiredate;
    }

    public String getCertificateExpireDate() { return strCertificateExpireDate; }

    public void setFeatureEncryptedTemplate(String pstrFeatureEncrypredTemplate) {
        FeatureEncryptedTemplate = pstrFeatureEncrypredTemplate;
    }

    public void setFingerId(String iFingerId) {
        ifingerId = iFingerId;
    }

    public void setISOTempalteSize(int piSOTempalteSize) {
        isoTemplateSize = piSOTempalteSize;
    }

    public void setISOTemplate(byte[] pBySOTemplate) {
        fpTemplate = pBySOTemplate;
    }

    public  void setHmacData( String strdata )
    {
        strHmacData = strdata;
    }

    public void setTimeStamp(String ptimestamp){strTimeStamp = ptimestamp;}
    public  String getTimeStamp(){return strTimeStamp;}
    public String getHmacData() {
        return strHmacData;
    }
    public  String getPidData(){return strPidData;}
    public  void setPidData( String strPidXml ){strPidData = strPidXml;}
    public  void setEncSessionId( String strEncSessionId ){strSessionID = strEncSessionId;}
    public  String getEncSessionId(){return strSessionID;}
    public  void setTerminalId( String strterminalId ){strTerminalId = strterminalId;}
    public  String getTerminalId(){return strTerminalId;}
    public  void setUidaiPublickKey(PublicKey pUidaiPubickKey){uidaiPublickey = pUidaiPubickKey;}

    public void setUserID(String piUserID) {
        iUserID = piUserID;
    }
    // Reads the bytes as big-endian UTF-16 code units
    public static String bytesToStringUTFCustom(byte[] bytes) {
        // Integer division drops an odd trailing byte. For example, the bytes 0x00 0x41 0x00 give
        // the single char 'A'.
        char[] chars = new char[bytes.length / 2];
        for (int i = 0; i < chars.length; i++) {
            byte b1 = bytes[i * 2];
            byte b2 = bytes[i * 2 + 1];
            // Masking with 0xFF keeps each byte in 0 to 255 before combining. For example, 0x00
            // and 0xE9 give 233, the char é, instead of a negative sum.
            chars[i] = (char) (((b1 & 0xFF) << 8) + (b2 & 0xFF));
        }
        return new String(chars);
    }
}
