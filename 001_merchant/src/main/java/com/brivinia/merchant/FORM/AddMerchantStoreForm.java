/*
 * Validates the input for creating a merchant store. A Bean Validation validator reads the
 * annotations on each field, and each failure reports the braced message key, which the validator
 * resolves from its message bundle. The accessors store values unchanged, so the rules apply only
 * when validation is run on the object.
 */
package com.brivinia.merchant.FORM;

import java.io.Serializable;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class AddMerchantStoreForm implements Serializable {
    /**
     * Must be non-null and 2 to 18 characters long. The pattern allows one or more characters with
     * no single quote anywhere, because the doubled quote inside the class is the same character
     * twice; for example, "Tom's" fails with storeName.format.
     */
    @NotNull(message = "{storeName.null}")
    @Size(min=2,max=18,message="{storeName.limit}")
    @Pattern(regexp="[^'']+$",message="{storeName.format}")
    private String storeName;
    @NotNull(message = "{storeNo.null}")
    @Size(min=1,max=10,message="{storeNo.limit}")
    private String storeNo;
    /**
     * Null and negative values both report enable.null, and there is no upper bound, so 0 to 127
     * all pass.
     */
    @NotNull(message = "{enable.null}")
    @Min(value = 0,message = "{enable.null}")
    private Byte enable;
    /**
     * Province and city only need to be present and not negative, so 0 passes.
     */
    @NotNull(message = "{province.null}")
    @Min(value = 0,message = "{province.null}")
    private Integer province;
    @NotNull(message = "{city.null}")
    @Min(value = 0,message = "{city.null}")
    private Integer city;
    /**
     * The minimum of 0 lets an empty string through; only null or more than 100 characters fail.
     */
    @NotNull(message = "{address.null}")
    @Size(min=0,max=100,message="{address.limit}")
    private String address;
    private String storeLogo;
    /**
     * Only null is rejected, so an empty or badly formed number passes.
     */
    @NotNull(message = "{phone.null}")
    private String phone;
    /**
     * Size ignores null, so a missing description passes; otherwise it may have at most 30
     * characters.
     */
    @Size(min=0,max=30,message="{goodsDescription.limit}")
    private String goodsDescription;

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public Byte getEnable() {
        return enable;
    }

    public void setEnable(Byte enable) {
        this.enable = enable;
    }

    public Integer getProvince() {
        return province;
    }

    public void setProvince(Integer province) {
        this.province = province;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }
}
