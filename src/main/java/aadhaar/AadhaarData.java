/*
 * Holds the fields decoded from an identity QR code (personal details, address parts, photo,
 * signature and hashes) so they can be filled through setters and sent between Android components
 * as a Parcelable. Every String field starts as an empty string. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, because a Parcel stores values by
 * position and not by name.
 */
package aadhaar;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class AadhaarData implements Parcelable {

  /**
   * A freshly built object returns "" rather than null from these fields. After unparceling, each
   * field holds whatever readString returned, which is null if null was written.
   */
  private String referenceId = "";
  private String name = "";
  private String uid = "";
  private String gender = "";
  private String dob = "";
  private String altInfo = "";
  private String photo = "";
  private String digitalSign = "";
  private String address = "";
  private String photoHash = "";
  private String extraInfo = "";
  /**
   * Stays null until a parser sets it. It is carried through the parcel with writeParcelable,
   * which also accepts null.
   */
  private Bitmap photoBitmap = null;


  /**
   * Crosses the parcel as a single byte: 1 for true, 0 for false.
   */
  private boolean isValid = false;
  /**
   * The address parts are package-private, so code in the same package can read or assign them
   * without the accessors. They are filled one by one from parsed fields.
   */
  String careOf = "";
  String house = "";
  String street = "";
  String location = "";
  String landmark = "";
  String village = "";
  String postOffice = "";
  String district = "";
  String subDistrict = "";
  String state = "";
  String pincode = "";


  /**
   * Builds an empty record with every string set to "" and no bitmap, ready for a parser to fill
   * through the setters.
   */
  public AadhaarData() {
  }

  public void setPincode(String pincode) {
    this.pincode = pincode;
  }

  public void setAltInfo(String altInfo) {
    this.altInfo = altInfo;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPostOffice(String postOffice) {
    this.postOffice = postOffice;
  }

  public void setCareOf(String careOf) {
    this.careOf = careOf;
  }

  public void setState(String state) {
    this.state = state;
  }

  public void setStreet(String street) {
    this.street = street;
  }

  public void setSubDistrict(String subDistrict) {
    this.subDistrict = subDistrict;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setVillage(String village) {
    this.village = village;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getDigitalSign()
  {
    return this.digitalSign;
  }
  public String getDob()
  {
    return this.dob;
  }
  public String getGender()
  {
    return this.gender;
  }
  public String getHouse()
  {
    return this.house;
  }
  public String getPhoto()
  {
    return this.photo;
  }
  public String getLandmark()
  {
    return this.landmark;
  }

  public String getLocation()
  {
    return this.location;
  }
  public String getName()
  {
    return this.name;
  }

  public String getPincode()
  {
    return this.pincode;
  }
  public String getPostOffice()
  {
    return this.postOffice;
  }
  public String getCareOf()
  {
    return this.careOf;
  }
  public String getState()
  {
    return this.state;
  }
  public String getStreet()
  {
    return this.street;
  }
  public String getSubDistrict()
  {
    return this.subDistrict;
  }
  public String getUid()
  {
    return this.uid;
  }
  public String getVillage()
  {
    return this.village;
  }
  public String getDistrict()
  {
    return this.district;
  }
  public Bitmap getPhotoBitmap()
  {
    return this.photoBitmap;
  }



  /**
   * Returning 0 declares that the parcel holds no file descriptors or other special objects.
   */
  @Override
  public int describeContents() {
    return 0;
  }


  /**
   * Parcelable needs this CREATOR to rebuild objects. createFromParcel hands the parcel to the
   * protected constructor, and newArray only allocates a typed array of the requested size.
   */
  public static final Creator<AadhaarData> CREATOR = new Creator<AadhaarData>() {
    @Override
    public AadhaarData createFromParcel(Parcel in) {
      return new AadhaarData(in);
    }

    @Override
    public AadhaarData[] newArray(int size) {
      return new AadhaarData[size];
    }
  };

  public void setAddress(String address) {
    this.address = address;
  }

  public void setDigitalSign(String digitalSign) {
    this.digitalSign = digitalSign;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public void setDob(String dob) {
    this.dob = dob;
  }

  public void setPhotoHash(String photoHash) {
    this.photoHash = photoHash;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setHouse(String house) {
    this.house = house;
  }

  public void setPhoto(String photo) {
    this.photo = photo;
  }
  public void setPhotoBitmap(Bitmap photoBitmap) {
    this.photoBitmap = photoBitmap;
  }

  public void setLandmark(String landmark) {
    this.landmark = landmark;
  }

  /**
   * This write order defines the parcel layout. name comes first and pincode last, with the bitmap
   * and the validity byte in the middle. referenceId is not written, so it comes back as "" on the
   * receiving side.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(uid);
    dest.writeString(gender);
    dest.writeString(dob);
    dest.writeString(altInfo);
    dest.writeString(photo);
    dest.writeString(digitalSign);
    dest.writeString(address);
    dest.writeString(photoHash);
    dest.writeString(extraInfo);
    dest.writeParcelable(photoBitmap, flags);

    // The boolean is stored as one byte, and the constructor turns any nonzero byte back into
    // true.
    dest.writeByte((byte) (isValid ? 1 : 0));
    dest.writeString(careOf);
    dest.writeString(house);
    dest.writeString(street);
    dest.writeString(location);
    dest.writeString(landmark);
    dest.writeString(village);
    dest.writeString(postOffice);
    dest.writeString(district);
    dest.writeString(subDistrict);
    dest.writeString(state);
    dest.writeString(pincode);
  }


  /**
   * Reads the fields back in exactly the order writeToParcel wrote them. A field added to one
   * method must go at the same position in the other, or every later value shifts into the wrong
   * field.
   */
  protected AadhaarData(Parcel in) {
    name = in.readString();
    uid = in.readString();
    gender = in.readString();
    dob = in.readString();
    altInfo = in.readString();
    photo = in.readString();
    digitalSign = in.readString();
    address = in.readString();
    photoHash = in.readString();
    extraInfo = in.readString();
    // Passes the Bitmap class loader so the parcel can instantiate the bitmap it finds at this
    // position.
    photoBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    isValid = in.readByte() != 0;
    careOf = in.readString();
    house = in.readString();
    street = in.readString();
    location = in.readString();
    landmark = in.readString();
    village = in.readString();
    postOffice = in.readString();
    district = in.readString();
    subDistrict = in.readString();
    state = in.readString();
    pincode = in.readString();
  }
}
