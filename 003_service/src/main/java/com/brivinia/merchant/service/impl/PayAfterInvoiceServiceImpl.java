/*
 * Obtains an invoice QR code from an external invoice API after an order is paid, and tracks each
 * request by serial number. getInvoiceQrCodeUrl validates the configured API domain, gets an
 * unused serial from crateSerialNo, and sends a request carrying order amount, pay time, merchant
 * number, serial and nonce through a DefaultClient keyed with the app secret. Only on a successful
 * response does it record the order/serial pair with status 0 and copy the QR URL into the result.
 * updateStatus later marks the record with that serial as status 1.
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivinia.merchant.common.RandomDigital;
import com.brivinia.merchant.service.exception.OtherException;
import com.chuangjiangx.partner.platform.dao.InOrderInvoiceMapper;
import com.chuangjiangx.partner.platform.model.InOrderInvoice;
import com.chuangjiangx.partner.platform.model.InOrderInvoiceExample;
import com.chuangjiangx.payment.application.result.OrderPayResult;
import com.chuangjiangx.signsdk.DefaultClient;
import com.chuangjiangx.signsdk.request.invoice.CreateInvoiceQrCodeRequest;
import com.chuangjiangx.signsdk.response.invoice.CreateInvoiceQrCodeRespose;
import com.brivinia.merchant.common.StartConfigUtils;
import com.brivinia.merchant.common.VlidateDomainUtils;
import com.brivinia.merchant.service.PayAfterInvoiceService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PayAfterInvoiceServiceImpl implements PayAfterInvoiceService{

    private static final Logger log = LoggerFactory.getLogger(PayAfterInvoiceServiceImpl.class);

    /**
     * Injected through the constructor, along with the configuration holder below.
     */
    private final InOrderInvoiceMapper inOrderInvoiceMapper;

    private final StartConfigUtils startConfigUtils;

    @Autowired
    public PayAfterInvoiceServiceImpl(
            InOrderInvoiceMapper inOrderInvoiceMapper,
            StartConfigUtils startConfigUtils){

        this.inOrderInvoiceMapper = inOrderInvoiceMapper;
        this.startConfigUtils = startConfigUtils;
    }

    @Override
    public OrderPayResult getInvoiceQrCodeUrl(OrderPayResult result) throws Exception {
        // Domain validation runs before a serial is generated or any request is sent.
        VlidateDomainUtils.vliDateDomain(startConfigUtils.invoiceApi);
        String serialNo = crateSerialNo();
        CreateInvoiceQrCodeRequest createInvoiceQrCodeRequest = new CreateInvoiceQrCodeRequest();
        createInvoiceQrCodeRequest.setAppid(startConfigUtils.appId);
        // The callback address the invoice service is given is clientApi + "/invoice/callBack".
        createInvoiceQrCodeRequest.setCallBackUrl(startConfigUtils.clientApi + "/invoice/callBack");
        createInvoiceQrCodeRequest.setStoreId(result.getStoreId());
        createInvoiceQrCodeRequest.setAmount(result.getOrderAmount().toString());
        // Pay time is sent as "yyyy-MM-dd HH:mm:ss" text, and the amount as its toString form.
        createInvoiceQrCodeRequest.setPayTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(result.getPayTime()));
        createInvoiceQrCodeRequest.setMerchantNum(result.getMerchantNum());
        createInvoiceQrCodeRequest.setSerialNo(serialNo);
        // A 32-character nonce from RandomDigital.randomOnlyNumber.
        createInvoiceQrCodeRequest.setNonceStr(RandomDigital.randomOnlyNumber(32));
        log.info("创建发票二维码----->请求参数："+JSON.toJSONString(createInvoiceQrCodeRequest));
        // A new client is built on every call from the configured API base and app secret.
        DefaultClient defaultClient = new DefaultClient(startConfigUtils.invoiceApi,startConfigUtils.appSecret);
        CreateInvoiceQrCodeRespose createInvoiceQrCodeRespose = defaultClient.execute(createInvoiceQrCodeRequest);
        log.info("创建发票二维码<-----响应结果："+JSON.toJSONString(createInvoiceQrCodeRespose));
        // A null response or a failed response inserts nothing and leaves qrcodeUrl as it was; the
        // result is returned either way.
        if(Objects.nonNull(createInvoiceQrCodeRespose) && createInvoiceQrCodeRespose.getSuccess()){
            // The record is inserted before the URL is set. If the order number is already
            // recorded, OtherException propagates and the URL is never set.
            insert(result.getOrderNumber(),serialNo);
            result.setQrcodeUrl(createInvoiceQrCodeRespose.getQrcodeUrl());
        }
        return result;
    }

    /**
     * Refuses a second record for the same order number. Otherwise it stores the order number and
     * serial with status 0 and the current time as invoiceTime.
     */
    public void insert(String orderNumber,String serialNo) {
        InOrderInvoiceExample inOrderInvoiceExample = new InOrderInvoiceExample();
        inOrderInvoiceExample.createCriteria().andOrderNumberEqualTo(orderNumber);
        List<InOrderInvoice> inOrderInvoiceList =  inOrderInvoiceMapper.selectByExample(inOrderInvoiceExample);
        if(inOrderInvoiceList.size()>0){
            throw new OtherException("订单号不能重复",orderNumber);
        }
        InOrderInvoice inOrderInvoice = new InOrderInvoice();
        inOrderInvoice.setOrderNumber(orderNumber);
        inOrderInvoice.setSerialNo(serialNo);
        inOrderInvoice.setInvoiceStatus((byte)0);
        inOrderInvoice.setInvoiceTime(new Date());
        inOrderInvoiceMapper.insert(inOrderInvoice);

    }

    @Override
    public void updateStatus(String serialNo)  {
        InOrderInvoice inOrderInvoice = new InOrderInvoice();
        inOrderInvoice.setInvoiceStatus((byte)1);
        inOrderInvoice.setUpdateTime(new Date());
        InOrderInvoiceExample inOrderInvoiceExample = new InOrderInvoiceExample();
        inOrderInvoiceExample.createCriteria().andSerialNoEqualTo(serialNo);
        inOrderInvoiceMapper.updateByExampleSelective(inOrderInvoice,inOrderInvoiceExample);


    }

    /**
     * A serial is a 14-digit yyyyMMddHHmmss timestamp followed by
     * RandomDigital.randomNumberAll(30). A new one is drawn until no stored record already has it.
     */
    public String crateSerialNo() {
        String serialNo = null;
        InOrderInvoice inOrderInvoice = null;
        do {
            // Reset on each pass so the loop ends unless this pass's serial is found in the table.
            inOrderInvoice = null;
            try {
                StringBuffer stringBuffer = new StringBuffer(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomNumberAll(30));
                serialNo = stringBuffer.toString();
                InOrderInvoiceExample inOrderInvoiceExample = new InOrderInvoiceExample();
                inOrderInvoiceExample.createCriteria().andSerialNoEqualTo(serialNo);
                List<InOrderInvoice> inOrderInvoiceList = inOrderInvoiceMapper.selectByExample(inOrderInvoiceExample);
                if (inOrderInvoiceList.size() > 0) {
                    inOrderInvoice = inOrderInvoiceList.get(0);
                }
            } catch (Exception e) {
                // Exceptions from the lookup are rethrown unchanged, so the loop stops at the
                // first failure.
                throw e;
            }
        } while (inOrderInvoice != null);

        return serialNo;
    }
}
