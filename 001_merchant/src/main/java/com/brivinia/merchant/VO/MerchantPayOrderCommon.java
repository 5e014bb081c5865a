/*
 * Extends AgentPayOrderWithBLOBs into a view of one payment order. It adds display fields, refund
 * figures, current and earlier totals, and parallel chart lists. Status text and order type are
 * computed on each call from values inherited from the superclass, through the ORDER_STATUS
 * dictionary and PayType. Jackson omits null properties, so what a response shows depends on what
 * the caller filled; payAmount and refundAmount start at zero and the int counters at 0, so those
 * always appear.
 */
package com.brivinia.merchant.VO;

import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.query.model.PayType;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Jackson skips only getters that return null; primitive ints always appear, and payAmount and
 * refundAmount appear unless set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantPayOrderCommon extends AgentPayOrderWithBLOBs {
    /**
     * 状态类型
     */
    private Byte stateType;
    /**
     * 二维码的地址
     */
    private String QrcodeUrl;
    /**
     * presentTime and entTime are plain Dates, with no check on their order.
     */
    private Date presentTime;
    private Date entTime;
    /**
     * 聚合金额
     */
    private Integer aggregateMoney;
    /**
     * 退款标记
     */
    private int refundFlag;
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 订单状态名字
     */
    private String statusText;
    /**
	 * 门店id
	 */
    private Long storeId;
    /**
     * 订单商店的名字
     */
    private String storeName;
    /**
     *二维码id
     */
    private Long qrcodeId;
    /**
     * Primitive, so an unset count reads as 0 rather than null.
     */
    private int payNumber;
    /**
     * 实付金额
     */
    private BigDecimal payAmount = new BigDecimal(0);

    /*退款总金额*/
    private BigDecimal refundAmount = new BigDecimal(0);

    /*退款笔数*/
    private int refundNumber;
    /*当前时间*/
    private Date currentTime;
    /*----------------自定义属性*/
    /*金额总数*/
    private Double moneySum;
    /*交易笔数*/
    private Integer frequency;
    /*------历史记录*/
    /*金额总数*/
    private Double moneySumFormerly;
    /*交易笔数*/
    private Integer frequencyFormerly;
    /*本次--时间*/
    private Date initializeTime;
    /*真实姓名*/
    private String realname;
    /*------搜索时间*/
    private String payStartTime;
    /**
     * payStartTime and payEndTime are kept as strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    private String payEndTime;
    /*------二维码名字*/
    private String qrcodeName;
    /*--微信订单号----*/
    private String transactionId;
   /*左边日期集合*/
    private List<String> dateTime;
   /*右边相对应的金额集合*/
    private List<Double> sun;
    /*右边相对应的--笔数集合*/
    private List<Integer> number;
    /**
     * 子商户OPENID
     */
    private String merchantUserOpenid;
    /**
     * 备注
     */
    private String note;
    /**
     * 
     * 订单创建时间
     */
    private Date orderCreateTime;
    /**
     * The field name is capitalised, but the accessors expose it as tradeNo.
     */
    private String TradeNo;
    /**
     * 
     * 商户名字
     */
    private String merchantName;
    /**
     * These accessors sit above the field they use; in Java, member order does not affect this.
     */
    public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	/**
     * 
     * 付款渠道
     */
    private Integer payChannel;
    /**
     * 
     * 支付的时间
     */
    private Date CreateTime;
   /**
    * 异常信息
    */
    private String orderException;
    public String getOrderException() {
		return orderException;
	}

	public void setOrderException(String orderException) {
		this.orderException = orderException;
	}

    /**
     * Backed by the capitalised CreateTime field, which is separate from orderCreateTime.
     */
    public Date getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(Date createTime) {
		CreateTime = createTime;
	}

    public Long getStoreId() {
        return storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public Byte getStateType() {
		return stateType;
	}

	public void setStateType(Byte stateType) {
		this.stateType = stateType;
	}

	public Date getEntTime() {
		return entTime;
	}

	public void setEntTime(Date entTime) {
		this.entTime = entTime;
	}

	/**
	 * Backed by the capitalised QrcodeUrl field, which is exposed as qrcodeUrl.
	 */
	public String getQrcodeUrl() {
		return QrcodeUrl;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		QrcodeUrl = qrcodeUrl;
	}

	public String getMerchantUserOpenid() {
		return merchantUserOpenid;
	}

	public void setMerchantUserOpenid(String merchantUserOpenid) {
		this.merchantUserOpenid = merchantUserOpenid;
	}

	/**
	 * Entry i of sun and of number belongs to entry i of dateTime, but nothing here keeps the
	 * three lists the same length, so callers must fill them together.
	 */
	public List<String> getDateTime() {
		return dateTime;
	}

	public void setDateTime(List<String> dateTime) {
		this.dateTime = dateTime;
	}

	public List<Double> getSun() {
		return sun;
	}

	public void setSun(List<Double> sun) {
		this.sun = sun;
	}

	public List<Integer> getNumber() {
		return number;
	}

	public void setNumber(List<Integer> number) {
		this.number = number;
	}

	public Integer getAggregateMoney() {
        return aggregateMoney;
    }

    public void setAggregateMoney(Integer aggregateMoney) {
        this.aggregateMoney = aggregateMoney;
    }

    public Date getPresentTime() {
        return presentTime;
    }

    public void setPresentTime(Date presentTime) {
        this.presentTime = presentTime;
    }

    /**
     * The earlier-period totals are set independently of moneySum and frequency; nothing here
     * derives one pair from the other.
     */
    public Double getMoneySumFormerly() {
        return moneySumFormerly;
    }

    public void setMoneySumFormerly(Double moneySumFormerly) {
        this.moneySumFormerly = moneySumFormerly;
    }

    public Integer getFrequencyFormerly() {
        return frequencyFormerly;
    }

    public void setFrequencyFormerly(Integer frequencyFormerly) {
        this.frequencyFormerly = frequencyFormerly;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Date getInitializeTime() {
        return initializeTime;
    }

    public void setInitializeTime(Date initializeTime) {
        this.initializeTime = initializeTime;
    }

    public Double getMoneySum() {
        return moneySum;
    }

    public void setMoneySum(Double moneySum) {
        this.moneySum = moneySum;
    }

    public Date getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Ignores the statusText field and looks up Dictionary.ORDER_STATUS with the inherited
     * getStatus(), so the text always follows the current status.
     */
    public String getStatusText() {
        return Dictionary.ORDER_STATUS.get(this.getStatus());
    }

    /**
     * Stores the value, but getStatusText never reads it, so setting this has no visible effect.
     */
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
   
    public Long getQrcodeId() {
		return qrcodeId;
	}

	public void setQrcodeId(Long qrcodeId) {
		this.qrcodeId = qrcodeId;
	}
   
    /**
     * Ignores the orderType field and derives the name on each call: PayType.ofValue maps the
     * inherited getType() to a pay type, whose name is returned.
     */
    public String getOrderType(){
        return PayType.ofValue(this.getType()).getName();
    }
  
    /**
     * Stored only; getOrderType never returns this value.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Reads 0 when no refund flag was set.
     */
    public int getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(int refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(String payStartTime) {
        this.payStartTime = payStartTime;
    }

    public String getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }

   
    public String getQrcodeName() {
        return qrcodeName;
    }

    public void setQrcodeName(String qrcodeName) {
        this.qrcodeName = qrcodeName;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTradeNo() {
		return TradeNo;
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

    /**
     * Primitive count that reads 0 until set.
     */
    public int getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(int payNumber) {
        this.payNumber = payNumber;
    }

    /**
     * Starts at zero, so an order with no amount set serialises 0; the setter can still replace it
     * with null.
     */
    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Also starts at zero and can be replaced with null through the setter.
     */
    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    /**
     * Primitive count that reads 0 until set.
     */
    public int getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(int refundNumber) {
        this.refundNumber = refundNumber;
    }

    public Date getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(Date orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }
}
