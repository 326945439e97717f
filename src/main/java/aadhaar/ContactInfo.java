/*
 * Holds a contact's name, address, email, mobile and code. The fields are package-visible, and
 * address has a setter but no getter, so outside the package it can be written but not read.
 */
package aadhaar;

public class ContactInfo {

      String name;
      String address ;
      String email ;
      String mobile;
      String code;

    public String getName() {
        return name;
    }
    public String getEmail() {
        return email;
    }
    public String getCode() {
        return code;
    }
    public String getMobile() {
        return mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setAddress(String address) {
       this.address = address;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
