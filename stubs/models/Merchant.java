// Stand-in for the payment SDK's model models.Merchant: the merchant a dynamic QR pays, as the SDK's
// server names it in its reply.
package models;

public class Merchant
{
    private String merchantName = "";
    private String mmsMerchantID = "";
    private String vpa = "";

    public String getMerchantName() { return merchantName; }
    public void setMerchantName(String merchantName) { this.merchantName = merchantName; }
    public String getMmsMerchantID() { return mmsMerchantID; }
    public void setMmsMerchantID(String mmsMerchantID) { this.mmsMerchantID = mmsMerchantID; }
    public String getVpa() { return vpa; }
    public void setVpa(String vpa) { this.vpa = vpa; }
}
