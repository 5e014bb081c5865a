/*
 * Validates the input for editing an existing store. It uses the same field rules as the add form,
 * plus an id that selects the store and an unvalidated qrcodeId. A Bean Validation validator
 * applies the annotations and resolves each braced message key from its bundle; the accessors only
 * store and return values.
 */
package com.brivinia.merchant.FORM;

import java.io.Serializable;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

public class UpdateMerchantStoreForm implements Serializable {
    /**
     * Null and negative ids both report id.null, while 0 passes the check.
     */
    @NotNull(message = "{id.null}")
    @Min(value = 0,message = "{id.null}")
    private Long id;
    /**
     * Must be non-null, 2 to 18 characters and free of single quotes; "A" fails on length and
     * "Bob's" fails on the pattern.
     */
    @NotNull(message = "{storeName.null}")
    @Size(min=2,max=18,message="{storeName.limit}")
    @Pattern(regexp="[^'']+$",message="{storeName.format}")
    private String storeName;
    @NotNull(message = "{storeNo.null}")
    @Size(min=1,max=10,message="{storeNo.limit}")
    private String storeNo;
    /**
     * There is no upper bound, and null and negative values share the enable.null message.
     */
    @NotNull(message = "{enable.null}")
    @Min(value = 0,message = "{enable.null}")
    private Byte enable;
    @NotNull(message = "{province.null}")
    @Min(value = 0,message = "{province.null}")
    private Integer province;
    @NotNull(message = "{city.null}")
    @Min(value = 0,message = "{city.null}")
    private Integer city;
    /**
     * An empty string passes; only null or more than 100 characters fail.
     */
    @NotNull(message = "{address.null}")
    @Size(min=0,max=100,message="{address.limit}")
    private String address;
    /**
     * storeLogo and qrcodeId have no constraints and may stay null.
     */
    private String storeLogo;
    private Long qrcodeId;
    /**
     * Only null is rejected; the phone format is not checked.
     */
    @NotNull(message = "{phone.null}")
    private String phone;
    /**
     * A null description passes because Size ignores null.
     */
    @Size(min=0,max=30,message="{goodsDescription.limit}")
    private String goodsDescription;

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public Long getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(Long qrcodeId) {
        this.qrcodeId = qrcodeId;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }
}
