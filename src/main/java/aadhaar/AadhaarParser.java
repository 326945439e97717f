/*
 * Turns a scanned identity QR string into one AadhaarData record and hands it to a callback. parse
 * chooses a path from the first four characters. The XML forms go to parseXml, which reads element
 * attributes. Any other input is read as a decimal number, converted by BigInteger into bytes,
 * gunzipped and walked by parseSecureQr. That path reads 0xFF-delimited fields from the front and
 * a signature, optional 32-byte blocks and the photo bytes from the back. The photo is written to
 * a temp file, and the directory for that file comes from the static context set by getInstance.
 */
package aadhaar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.gemalto.jp2.JP2Decoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AadhaarParser {


  /**
   * Static and shared by every parser. It is assigned only by the first getInstance call that
   * finds it null, and is then used for XmlParser and the temp image directory.
   */
  public static Context context;

  /**
   * ISO-8859-1 maps each byte to exactly one char from 0 to 255, so field bytes become strings
   * one-to-one without decoding errors.
   */
  private final Charset charset;
  private String fieldBuffer[];

  private boolean parseOk;
  private boolean isXml;
  private boolean isPrintLetter;

  /**
   * One record per parser, reused across parse calls. Fields set by an earlier scan remain unless
   * the next scan overwrites them.
   */
  private AadhaarData data;
  public Callback callback=null;

  public AadhaarParser() {
    this.charset=Charset.forName("ISO-8859-1");
    fieldBuffer=new String[18];
    parseOk=true;
    isPrintLetter = false;
    data=new AadhaarData();
  }


  /**
   * Reads the GZIP stream in 1024-byte chunks into memory. It returns null on any IOException,
   * such as input that is not GZIP data, and parse treats null or an empty result as a failed
   * scan.
   */
  private byte[] gunzip(final byte[] compressed){


    ByteArrayOutputStream os = new ByteArrayOutputStream();

    try {

      final ByteArrayInputStream in = new ByteArrayInputStream(compressed);
      final GZIPInputStream bis = new GZIPInputStream(in);
      final byte[] buffer = new byte[1024];
      int len;
      while((len = bis.read(buffer)) != -1){
        os.write(buffer, 0, len);
      }
      os.close();
      bis.close();

    } catch (IOException e) {

      e.printStackTrace();
      return null;

    }

    return os.toByteArray();
  }



  /**
   * Copies bytes from index up to, but not including, the next byte equal to -1 (0xFF), or up to
   * the end of the array. For example, with bytes 'A','B',0xFF at positions 5 to 7, a call at
   * index 5 returns (8, "AB"). A negative index copies nothing.
   */
  private Pair<Integer,String> readField(final byte[] data,int index){
    AuditLogger.writeLog("Pair-   start:" + index, "----------","","");
    final ByteArrayOutputStream result = new ByteArrayOutputStream();
    while (index >= 0 && index < data.length && data[index] != -1){
      result.write(data[index]);
      index++;
    }
    try {
      result.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // The pre-increment steps past the delimiter so the returned index is where the next field
    // starts. At the end of the array it becomes length + 1, so any later call returns an empty
    // string.
    return new Pair<Integer,String>(++index,new String(result.toByteArray(),charset));
  }

  /**
   * Here start is the position of the last wanted byte, and the range runs backwards from it. With
   * length 1000, start 999 and size 32, the bytes taken are 968 to 999. An out-of-range request
   * yields "".
   */
  private String extractString(final byte[] data,int start,int size){
    final ByteArrayOutputStream result = new ByteArrayOutputStream();

    start=start-size+1;
    if (!inRange(data, start, size)) {
      return "";
    }
    try {
      result.write(data,start,size);
      result.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return new String(result.toByteArray(),charset);
  }

  private static boolean inRange(final byte[] data, int start, int size){
    // The check is written as size <= length - start instead of start + size <= length, so a large
    // size cannot overflow int and slip through.
    return start >= 0 && size >= 0 && size <= data.length - start;
  }

  /**
   * Works like extractString but returns the raw bytes. An out-of-range request gives an empty
   * array.
   */
  private byte[] extractBytes(final byte[] data,int start,int size){
    final ByteArrayOutputStream result = new ByteArrayOutputStream();

    start=start-size+1;
    if (!inRange(data, start, size)) {
      return new byte[0];
    }
    try {
      result.write(data,start,size);
      result.close();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return result.toByteArray();
  }

  /**
   * Stores the context only the first time. Each call still returns a new parser with its own
   * empty record.
   */
  public static AadhaarParser getInstance(Context context)
  {
    if(AadhaarParser.context == null)
      AadhaarParser.context = context;
    return new AadhaarParser();
  }

  /**
   * Returns a file named "<imageTpe>_temp.jpeg" under a fixed subfolder of the external media
   * directory. It returns null if the folder cannot be created, or if an exception is thrown
   * before the file is built.
   */
  private File createTempImageFile(Context context, String imageTpe)
  {

    File mediaStorageDir;
    File mediaFile = null;
    try
    {
      mediaStorageDir = new File(new MediaDirFinder().getExternalMediaDir(AadhaarParser.context), "KYC_Onboard/images/ABC");
      if (!mediaStorageDir.exists())
      {
        if (!mediaStorageDir.mkdirs())
        {
          Log.e("MyCameraApp", "failed to create directory");
          return null;
        }
      }
      mediaFile = new File(mediaStorageDir, imageTpe + "_" + "temp.jpeg");
    }
    catch (Exception e)
    {
      Log.e("ERROR", e.toString());
      e.printStackTrace();
    }
    return mediaFile;
  }




  /**
   * Accepts anything Double.parseDouble can read, including signs, decimals and exponents. Callers
   * also require length 1, which limits a match to a single digit from 0 to 9.
   */
  public static boolean isNumeric(String str)
  {
    try
    {
      double d = Double.parseDouble(str);
    }
    catch(NumberFormatException nfe)
    {
      return false;
    }
    return true;
  }


  /**
   * Expects the gunzipped secure-QR bytes. The last 256 bytes are the signature; the fields start
   * at index 2 and are delimited by 0xFF; raw[0] is the format flag. The bytes between the last
   * field and the trailing blocks are the photo.
   */
  private  void parseSecureQr(final byte[] raw)
  {
    final int dataLen=raw.length;
    int end=dataLen-1;
    AuditLogger.writeLog("end:" + end, "----------","","");

    String degit_sig=Base64.encodeToString(extractBytes(raw,end,256), Base64.DEFAULT);
    data.setDigitalSign(degit_sig);
    // From here, end marks the last byte before the signature. With 1000 bytes, the signature
    // covers 744 to 999 and end is 743.
    end=dataLen-257;
    AuditLogger.writeLog("end:" + end, "----------","","");

    // Pair structure  first    second
    //                 index / value

    Pair<Integer,String> part= readField(raw,2);
    data.setUid(part.second);
    part= readField(raw,part.first);
    // a single digit here is a version marker that shifts the following fields
    final String secondField = part.second;
    data.setName(secondField);
    // When the second field is a single digit, the record uses the versioned layout. The first two
    // fields are then replaced by the next two (uid, then name), and one extra field, altInfo,
    // follows village.
    if(isNumeric(secondField) && secondField.length() == 1)
    {
      part= readField(raw,part.first);
      data.setUid(part.second);

      part= readField(raw,part.first);
      data.setName(part.second);
    }

    // The remaining fields are read in a fixed order: dob, gender, careOf, district, landmark,
    // house, location, pincode, postOffice, state, street, subDistrict, village.
    part= readField(raw,part.first);
    data.setDob(part.second);
    part= readField(raw,part.first);
    data.setGender(part.second);
    part= readField(raw,part.first);
    data.setCareOf(part.second);
    part= readField(raw,part.first);
    data.setDistrict(part.second);
    part= readField(raw,part.first);
    data.setLandmark(part.second);
    part= readField(raw,part.first);
    data.setHouse(part.second);
    part= readField(raw,part.first);
    data.setLocation(part.second);
    part= readField(raw,part.first);
    data.setPincode(part.second);
    part= readField(raw,part.first);
    data.setPostOffice(part.second);
    part= readField(raw,part.first);
    data.setState(part.second);
    part= readField(raw,part.first);
    data.setStreet(part.second);
    part= readField(raw,part.first);
    data.setSubDistrict(part.second);
    part= readField(raw,part.first);
    data.setVillage(part.second);

    if(isNumeric(secondField) && secondField.length() == 1)
    {
      part= readField(raw,part.first);
      data.setAltInfo(part.second);
    }

    // The flag starts as the character in raw[0]. If the stored name is a single digit, that digit
    // replaces it.
    char flag = new String(
        new byte[] {
            raw[0]
        }
    ,charset).charAt(0);


    if(isNumeric(data.getName()) && data.getName().length() == 1)
    {
      flag = data.getName().charAt(0);
    }
    AuditLogger.writeLog("flag:" + raw[0], "-----------------","caseChar",""+flag);
    // The cases are '1', '2' and '3'. For '1' and '2', the 32 bytes before the signature become
    // photoHash or altInfo in hex, and end moves 32 bytes back. For '3', those 32 bytes become
    // altInfo as text, the next 32 bytes back become photoHash, and end moves 64 bytes back. For
    // any other flag, end stays just before the signature.
    switch(flag){
      case 49:{
        final String hash=HexUtils.toHex(extractBytes(raw,end,32));
        data.setPhotoHash(hash);
        end=dataLen - 289;
        break;
      }
      case 50:{
        final String hash=HexUtils.toHex(extractBytes(raw,end,32));
        data.setAltInfo(hash);
        end=dataLen - 289;
        break;
      }
      case 51:{
        data.setAltInfo(extractString(raw,end,32));
        end=dataLen - 289;
        final String hash=HexUtils.toHex(extractBytes(raw,end,32));
        data.setPhotoHash(hash);
        end=dataLen - 32 - 289;
        break;
      }
    }

    // The photo runs from the byte after the last field through end. For example, if part.first is
    // 300 and end is 711, that is 412 bytes. A negative size fails inRange and gives an empty
    // photo.
    String photo=Base64.encodeToString(extractBytes(raw,end,end-part.first+1), Base64.DEFAULT);
    data.setPhoto(photo);

    try
    {
      // Decodes the Base64 text back to the same bytes and writes them over any earlier temp file.
      // A null file causes an exception that the catch block swallows, and then no image is
      // written.
      byte[] decodedString = Base64.decode(data.getPhoto(), Base64.DEFAULT);

      File file = createTempImageFile(context,"AADHAAR_PHOTO");

      if(file.exists())
      {
        file.delete();
      }
      FileOutputStream fos = new FileOutputStream(file);

      fos.write(decodedString);
      fos.close();

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Once the bytes are written to the file, the Base64 text is dropped, so getPhoto returns ""
    // afterwards.
    data.setPhoto("");

  }

  private void parseXml(final byte[] rawData,final String res){
    AuditLogger.writeLog("AadhaarParserShared", "parseXMLToObject","","\n");

    try {

      String resNew = "";
      final XmlParser xmlParser=new XmlParser(context);
      if(res.contains("xml"))
      {
        // indexOf(">", 1) finds the end of the "<?xml ...?>" declaration, and parsing starts just
        // after it. If there is no '>', indexOf returns -1 and the whole string is kept.
        resNew=res.substring(res.indexOf(">",1)+1);
        Document doc= xmlParser.parse(resNew);
        NodeList nodeList=doc.getElementsByTagName("PrintLetterBarcodeData");
        int nodeLength = nodeList.getLength();
        // Every matching element writes into the same record, so with several elements the last
        // one wins.
        for (int i=0;i<nodeLength;i++) {
          Element element = (Element) nodeList.item(i);

          final String uid = element.getAttribute("uid").trim();
          final String name = element.getAttribute("name").trim();
          final String gender = element.getAttribute("gender").trim();
          final String loc = element.getAttribute("loc").trim();
          final String co = element.getAttribute("co").trim();       // careof
          final String house = element.getAttribute("house").trim();
          final String street = element.getAttribute("street").trim();
          final String vtc = element.getAttribute("vtc").trim();
          final String po = element.getAttribute("po").trim();
          final String dist = element.getAttribute("dist").trim();
          final String subdist = element.getAttribute("subdist").trim();
          final String state = element.getAttribute("state").trim();
          final String pc = element.getAttribute("pc").trim();
          final String dob = element.getAttribute("dob").trim();

          String genderNew = gender;
          // Only "MALE" and "FEMALE", in any case, are shortened to M and F. Other values are
          // stored unchanged.
          if(gender != null && gender.equalsIgnoreCase("MALE"))
          {
            genderNew = "M";
          }

          if(gender !=null && gender.equalsIgnoreCase("FEMALE"))
          {
            genderNew = "F";
          }

          String careOf = co;
          // A careOf attribute holding the literal text "null" is stored as an empty string.
          if(co.equalsIgnoreCase("null"))
          {
            careOf = "";
          }

          data.setUid(uid);
          data.setName(name);
          data.setGender(genderNew);
          data.setLocation(loc);
          data.setAddress(loc);
          data.setCareOf(careOf);
          data.setHouse(house);
          data.setStreet(street);
          data.setVillage(vtc);
          data.setPostOffice(po);
          data.setDistrict(dist);
          data.setSubDistrict(subdist);
          data.setState(state);
          data.setPincode(pc);
          data.setDob(dob);
        }
      }
      else
      {
        if(res.contains("QPDB") || res.contains("QDB"))
        {
          Document doc=xmlParser.parse(res);
          NodeList nodeList=doc.getElementsByTagName("QPDB");
          // A tag containing "QPDB" is preferred. Otherwise the elements come from the "QDB" tag,
          // which has no photo attribute.
          if(res.contains("QPDB"))
            nodeList=doc.getElementsByTagName("QPDB");
          else if(res.contains("QDB"))
            nodeList=doc.getElementsByTagName("QDB");
          int nodeLength = nodeList.getLength();
          for (int i=0;i<nodeLength;i++) {
            Element element = (Element) nodeList.item(i);

            final String uid = element.getAttribute("u").trim();
            final String name = element.getAttribute("n").trim();
            final String gender = element.getAttribute("g").trim();
            final String dob = element.getAttribute("d").trim();
            final String addressList = element.getAttribute("a").trim();
            if(res.contains("QPDB"))
            {
              // The i attribute is Base64 JPEG 2000 data decoded by JP2Decoder. If decoding fails,
              // the bitmap keeps its previous value, and the photo text is cleared either way.
              final String photo = element.getAttribute("i");
              data.setPhoto(photo);
              try
              {
                byte[] decodedString = Base64.decode(data.getPhoto(), Base64.DEFAULT);
                Bitmap photoBitmap = new JP2Decoder(decodedString).decode();
                data.setPhotoBitmap(photoBitmap);
              }
              catch (Exception ex) {
                ex.printStackTrace();
              }
              data.setPhoto("");

            }
            // The a attribute is split on commas into house, street, location, village, district,
            // state and pincode. Any count other than seven leaves every field untouched,
            // including uid and name.
            String[] arrayList = addressList.split(",");
            if(arrayList.length == 7) {
              data.setUid(uid);
              data.setName(name);
              data.setGender(gender);
              data.setLocation(arrayList[2]);
              data.setAddress(addressList);
              data.setHouse(arrayList[0]);
              data.setStreet(arrayList[1]);
              data.setVillage(arrayList[3]);
              data.setDistrict(arrayList[4]);
              data.setState(arrayList[5]);
              data.setPincode(arrayList[6]);
              data.setDob(dob);

            }
          }
        }
      }
    }catch (Exception ex) {
      // Any failure is logged and swallowed. Fields already set stay in the record, and the
      // callback still runs afterwards.
      ex.printStackTrace();
      AuditLogger.writeLog("AadhaarParserShared", "parseXMLToObject", "IOException", ex.toString() + "\n");
    }
  }

  /**
   * Dispatches on the format flag and logs the signature and uid. It calls the callback only when
   * isPrintLetter is false.
   */
  private void showScannedResult(final byte[] rawData,final String res,final boolean isXML){

    AuditLogger.writeLog("AadhaarParserShared", "showScannedResult", "isXML ", isXML + "\n");
    this.isXml = isXML;
    if(isXML)
      parseXml(rawData,res);
    else
      parseSecureQr(rawData);


    AuditLogger.writeLog("AadhaarParserShared", "showScannedResult", "digiSign",data.getDigitalSign());
    AuditLogger.writeLog("AadhaarParserShared", "showScannedResult", "UID",data.getUid());
    if(!isPrintLetter) {
      notifyCallback(rawData);
    }
  }

  /**
   * Delivers the shared record. The byte argument is not read, and callback must be non-null here
   * or the call throws.
   */
  private void notifyCallback(final byte[] data) {
    callback.onResult(this.data);
  }

  /**
   * Stores the callback and then sorts the input by its first four characters. Input shorter than
   * four characters is compared whole, so it matches no XML prefix and goes down the numeric path.
   */
  public void parse(final String input,  Callback cb) {
    this.callback = cb;
    Log.e("parse string", ": " + input);
    this.parseOk = true;
    byte[] bytes = input.getBytes();

    String res = new String(bytes, Charset.forName("UTF-8"));
    AuditLogger.writeLog("AadhaarParserShared", "parse", "res", res+"\n");
    String xmlHeader = res.length() >= 4 ? res.substring(0, 4) : res;
    Log.e("parse", "onPreviewFrame: res "+res );
    Log.e("parse", "onPreviewFrame: xmlHeader "+xmlHeader );
    AuditLogger.writeLog("AadhaarParserShared", "parse", "xmlHeader", xmlHeader+"\n");
    boolean isXML = true;

    // "<QPD" and "<QDB" mean the short XML form. "<?xm" together with PrintLetterBarcodeData means
    // the full XML form. Anything else is taken as the decimal text of the secure QR.
    if (!xmlHeader.equals("<QPD") && !xmlHeader.equals("<QDB"))
    {
      if(xmlHeader.equals("<?xm") && input.contains("PrintLetterBarcodeData"))
      {
        AuditLogger.writeLog("AadhaarParserShared", "parse", "PrintLetterBarcodeData contains", "true   \n");
        isPrintLetter = false;
      }
      else {
        isXML = false;

        try {
          // The decimal digits become a big-endian two's-complement byte array. Non-digit input
          // throws NumberFormatException, which marks the scan failed.
          BigInteger bigInteger = new BigInteger(res);


          bytes = bigInteger.toByteArray();
          // This second conversion is used only for the debug log line below.
          String biBig = new BigInteger(res).toString();

          Log.d("DATA", biBig + " " + biBig.length());

          Log.d("Size", bytes.length + " " + res.length());
          bytes = gunzip(bytes);

          // A failed or empty gunzip marks the scan failed.
          if (bytes == null || bytes.length == 0) this.parseOk = false;

        } catch (NumberFormatException nfe) {

          this.parseOk=false;
        }
      }
    }
    else
    {
      AuditLogger.writeLog("AadhaarParserShared", "parse", "QPD,QDB equals", "true   \n");
    }
    // On failure nothing is parsed and the callback is never called.
    if (parseOk) {
      showScannedResult(bytes, input, isXML);
    }
  }


}
