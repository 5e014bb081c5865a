/*
 * Serves a merchant's order pages: paged order searches, one order's detail with its
 * payment-channel record and refunds, a lookup of one order before a refund, and GBK
 * comma-separated exports written to a stream the caller passes in. Each entry point first
 * resolves the calling user, through UserService or a user mapper, and writes that user's merchant
 * id, store id or both into the query object. This replaces whatever the caller put there, and the
 * object then goes to a mapper. The paged searches share one pattern: they default a null VO, page
 * and DTO, run a count, store the count in the page, and fetch rows only when the count is
 * non-zero. Both export methods close their writers and the caller's stream before returning,
 * whether they succeed or fail.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.partner.platform.dao.InOrderRefundMapper;
import com.chuangjiangx.partner.platform.model.InOrderRefund;
import com.chuangjiangx.partner.platform.model.InOrderRefundExample;
import com.chuangjiangx.payment.query.order.dal.mapper.AgentMerchantApplicationCommonMapper;
import com.chuangjiangx.payment.query.order.dto.MerchantApplicationCommon;
import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.MerchantCountOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;
import com.brivinia.merchant.VO.MerchantStoreUserCommon;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.common.DateUtils;
import com.brivinia.merchant.dao.MerchantOrderOverviewMapper;
import com.brivinia.merchant.dao.MerchantPayOrderCommonMapper;
import com.brivinia.merchant.dao.MerchantPayOrderMapper;
import com.brivinia.merchant.dao.MerchantUserCommonMaper;
import com.brivinia.merchant.dao.MerchantWXPayOrderCommonMapper;
import com.brivinia.merchant.service.MerchantOrderCommonService;
import com.brivinia.merchant.service.exception.ComponentException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Holds no per-request state in fields; each call works on locals and on the VO it is passed,
 * which it mutates and, in the search methods, leaves carrying the filled-in page and DTO.
 */
@Service
public class MerchantOrderCommonServiceImpl extends ServiceSupport implements MerchantOrderCommonService {

    /**
     * Only getOrderDetailByOrderNumber uses this mapper and merchantUserCommonMaper below.
     */
    @Autowired
    private MerchantPayOrderMapper merchantPayOrderMapper;
    @Autowired
    private MerchantUserCommonMaper merchantUserCommonMaper;
    /**
     * Backs the merchant-wide search, detail and export, and supplies the summary totals in
     * orderSearch, businessExport and orderOverviewSearchAllaa.
     */
    @Autowired
    private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;  //商户后台总共用dao
    /**
     * Maps a user id to its merchant id, store id and merchant name; every method except
     * getOrderDetailByOrderNumber scopes its query with the result.
     */
    @Autowired
    private UserService userService;
    @Autowired
    private AgentMerchantApplicationCommonMapper agentMerchantApplicationCommonMapper;
    @Autowired
    private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
    /**
     * Backs the store-scoped overview and manage queries and the per-store export.
     */
    @Autowired
    private MerchantOrderOverviewMapper merchantOrderOverviewMapper;  //商户订单dao
    @Autowired
    private InOrderRefundMapper inOrderRefundMapper;
    /**
     * Returns one page of the caller's merchant orders plus merchant-wide totals; the merchant id
     * from the user's profile replaces any the client put in the DTO.
     */
    @Override
    public MerchantPayOrderCommonVO orderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();

        MerchantPayOrderCommon msuc  = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setMerchantId(muc.getMerchantId());
        vo.setPage(page);
        vo.setDto(msuc);
        // The same Page object already sits in vo, so the total set just below is visible to the
        // list query that follows the count.
        int totalcount = merchantPayOrderCommonMapper.orderSearchCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        // With zero matches the list query is skipped and the result's list is never set, while
        // the totals below are still queried.
        if(totalcount != 0) {
            result.setList(merchantPayOrderCommonMapper.orderSearch(vo));
        }
        result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommonForMerchant(vo));
        return result;
    }

    /**
     * Loads one order by id and, when it belongs to the caller's merchant, attaches its channel
     * record and its refund rows.
     */
    @Override
    public MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception {
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        MerchantUserCommon myInfo = userService.getMyInfo(userId);
        MerchantPayOrderCommon dto = merchantPayOrderCommonMapper.getOrderById(id);
        // A missing order and an order of another merchant both end in the same
        // IllegalAccessErrorException at the bottom, so callers cannot tell the two cases apart.
        if(dto != null && dto.getMerchantId().equals(myInfo.getMerchantId())) {
            // Type 0 reads a WX pay record and copies its transaction id; type 1 reads an
            // AgentAlipayOrder and uses its trade number as the transaction id; any other type
            // attaches neither and keeps the DTO's own transaction id.
            if(dto.getType().equals((byte)0)) {
                MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(id);
                // The record is attached even when null; only the transaction id copy depends on
                // it being present.
                result.setWxPayOrderCommon(wxPayOrder);
                if(wxPayOrder != null) {
                    dto.setTransactionId(wxPayOrder.getTransactionId());
                }
            }else if(dto.getType().equals((byte)1)){
                AgentAlipayOrder alipayOrder = merchantWXPayOrderCommonMapper.getAlipayOrderByOrderId(id);
                result.setAlipayOrder(alipayOrder);
                if(alipayOrder != null) {
                    dto.setTransactionId(alipayOrder.getTradeNo());
                }
            }
            // The name comes from the caller's profile, which matches the order's merchant once
            // the check above has passed.
            dto.setMerchantName(myInfo.getMerchantName());
            InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
            // Matches on order id alone, so every refund recorded for the order is returned
            // together.
            inOrderRefundExample.createCriteria().andOrderIdEqualTo(id);
            List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
            result.setRefundOrderList(inOrderRefunds);
            result.setDto(dto);
            return result;
        }
        throw new IllegalAccessErrorException();
    }

    /**
     * Writes the caller's merchant orders as GBK comma-separated text: an optional summary line, a
     * header row and one row per order, each ending in a carriage return. The stream is closed
     * before returning, so the caller must not write to it afterwards.
     */
    @Override
    public void businessExport(Long userId, OutputStream out, MerchantPayOrderCommonVO vo) {
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
            MerchantPayOrderCommon dto = vo.getDto() == null ?new MerchantPayOrderCommon() : vo.getDto();
            MerchantUserCommon myInfo = userService.getMyInfo(userId);
            dto.setMerchantId(myInfo.getMerchantId());     //读取商户信息
            vo.setDto(dto);
            List<MerchantApplicationCommon> merchantApplicationCommons = agentMerchantApplicationCommonMapper.merchantApplicationStatus(myInfo.getMerchantId());    //判断商户状态
            boolean check = false;
            // check becomes true as soon as any application record has status 2; with no records
            // it stays false and the third-party order number column is left out of both header
            // and rows.
            for(MerchantApplicationCommon merchantApplicationCommon:merchantApplicationCommons){     //任一申请状态为2时输出第三方订单号列
                if(merchantApplicationCommon.getStatus().equals((byte)2)){
                    check = true;
                    break;
                }else{
                    continue;
                }
            }
            // Rows and totals are read from the same vo, so both carry the merchant scope set
            // above.
            List<MerchantPayOrderCommon> list = merchantPayOrderCommonMapper.orderBusiness(vo);
            MerchantCountOrderCommon common = merchantPayOrderCommonMapper.getMerchantCountOrderCommonForMerchant(vo);
            // Nothing reaches out until both queries return; if one throws, the finally block
            // still closes the stream, which is then left with no content.
            osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);
            // Written only when the totals query returns a row, so the header is the second line
            // in that case and the first otherwise.
            if(common != null){
                bw.append("订单总数:").append(common.getTotalOrderCount()).append(",").append("订单总额:").append(common.getTotalAmount()).append("\r");
            }

            // The two headers differ only by the 第三方订单号 column, giving 13 columns when check holds
            // and 12 otherwise; the rows below follow the same choice.
            if(check){  //含第三方订单号列

                bw.append("序号").append(",").append("订单号").append(",").append("门店名称").append(",")
                        .append("收银员").append(",").append("二维码名称").append(",").append("订单金额")
                        .append(",").append("支付方式").append(",").append("支付时间").append(",").append("退单时间").append(",")
                        .append("状态").append(",").append("附加数据").append(",").append("第三方订单号")
                        .append(",").append("订单备注").append("\r");
            }else{      //不含第三方订单号列
                bw.append("序号").append(",").append("订单号").append(",").append("门店名称").append(",")
                        .append("收银员").append(",").append("二维码名称").append(",").append("订单金额")
                        .append(",").append("支付方式").append(",").append("支付时间").append(",").append("退单时间").append(",")
                        .append("状态").append(",").append("附加数据")
                        .append(",").append("订单备注").append("\r");
            }
            if(list != null && !list.isEmpty()) {
                // Rows are numbered from 1 (i + 1), in the order the mapper returned them.
                for(int i = 0; i < list.size(); i++) {
                    MerchantPayOrderCommon  data = list.get(i);
                    String payTime = null;
                    if(data.getPayTime() != null) {
                        // Pay and refund times use the year-month-day hour:minute:second pattern;
                        // a null time becomes an empty cell.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        payTime = sf.format(data.getPayTime());
                    }
                    String refTime = null;
                    if(data.getRefundTime() != null) {
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        refTime = sf.format(data.getRefundTime());
                    }

                    // In both layouts the order number, attach, third-party number and note cells
                    // begin with a tab, and null text fields become empty cells. A status code
                    // missing from Dictionary.ORDER_STATUS yields null, which Writer.append writes
                    // as the text "null".
                    if(check){
                        //有第三方单号
                        bw.append(String.valueOf(i+1)).append(",").append("\t").append(data.getOrderNumber()).append(",")
                                .append(data.getStoreName()==null?"":data.getStoreName())
                                .append(",").append(data.getRealname()==null?"":data.getRealname()).append(",")
                                .append(data.getQrcodeName()==null?"":data.getQrcodeName()).append(",")
                                .append(data.getOrderAmount().toString()).append(",")
                                .append(data.getOrderType()).append(",")
                                .append(payTime==null?"":payTime).append(",")
                                .append(refTime==null?"":refTime).append(",")
                                .append(Dictionary.ORDER_STATUS.get(data.getStatus())).append(",\t")
                                .append(data.getAttach()==null?"":data.getAttach()).append(",\t")
                                .append(data.getOutTradeNo()==null?"":data.getOutTradeNo()).append(",\t")
                                .append(data.getNote()==null?"":data.getNote())
                                .append("\r");
                    }else{
                        //没有第三方单号
                        bw.append(String.valueOf(i+1)).append(",").append("\t").append(data.getOrderNumber()).append(",")
                                .append(data.getStoreName()==null?"":data.getStoreName())
                                .append(",").append(data.getRealname()==null?"":data.getRealname()).append(",")
                                .append(data.getQrcodeName()==null?"":data.getQrcodeName()).append(",")
                                .append(data.getOrderAmount().toString()).append(",")
                                .append(data.getOrderType()).append(",")
                                .append(payTime==null?"":payTime).append(",")
                                .append(refTime==null?"":refTime).append(",")
                                .append(Dictionary.ORDER_STATUS.get(data.getStatus())).append(",\t")
                                .append(data.getAttach()==null?"":data.getAttach()).append(",\t")
                                .append(data.getNote()==null?"":data.getNote())
                                .append("\r");
                    }
                }
            }
        } catch(Exception e) {
            // Exceptions are printed and passed on to the caller. Whatever was already buffered is
            // still flushed when the writer is closed below.
            e.printStackTrace();
            // The method declares no checked exceptions, so OtherException must be unchecked;
            // runtime exceptions pass through unchanged and any other becomes
            // OtherException("导出失败").
            throw e instanceof RuntimeException ? (RuntimeException) e : new OtherException("导出失败");
        } finally {
            // Closing bw flushes the buffered rows through osw into out and closes both; the later
            // closes repeat that, which Closeable allows. A close failure is only printed, so it
            // never replaces an exception already in flight.
            if(bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 按订单号查询
     * @param merchantUserId:当前商户用户id
     * @param orderNumber:订单号
     */
    @Override
    public MerchantPayOrderCommon getOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception {
        // Only null and the empty string are rejected here; a whitespace-only number goes on to
        // the lookup.
        if(null == orderNumber || orderNumber.equals("")){
            throw new OtherException("订单号不能为空");
        }
        MerchantPayOrderCommon merchantPayOrderCommon = merchantPayOrderMapper.getOrderDetailByOrderNumber(orderNumber);
        if(null == merchantPayOrderCommon){
            throw new OtherException("订单不存在");
        }
        //判断是否可退款，实际收款金额为0时不可退款
        if((merchantPayOrderCommon.getOrderAmount().subtract(merchantPayOrderCommon.getRefundAmount())).doubleValue() == 0){
            // Reached when order amount minus refunded amount is zero, e.g. 100.00 refunded 100.00
            // gives 0 and is rejected, while 100.00 refunded 30.00 leaves 70.00 and continues.
            throw new OtherException("该订单不能退款");
        }
        // Merchant ownership is resolved through merchantUserCommonMaper here rather than
        // userService, and only after the existence and refund checks above.
        MerchantStoreUserCommon merchantStoreUserCommon = merchantUserCommonMaper.getMerchantIdOrStoreIdByMerchantUserId(merchantUserId);
        //判断订单与当前用户是否一个商户下的
        if(!merchantPayOrderCommon.getMerchantId().equals(merchantStoreUserCommon.getMerchantId())){
            // Raised without a message when the order belongs to another merchant.
            throw new ComponentException();
        }
        return merchantPayOrderCommon;
    }

    /**
     *   订单中心列表查询
     */

    @Override
    public MerchantPayOrderCommonVO orderOverviewForStoreIdSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
        // Scopes the list to both the merchant and the store of the user, with no summary totals.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc  = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setMerchantId(muc.getMerchantId());
        msuc.setStoreId(muc.getStoreId());
        // The pay time range is always reset to the current month, overwriting any start or end
        // the caller sent.
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderOverviewForStoreIdCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if(totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderOverviewForStoreId(vo));
        }
        return result;
    }



    /**
     *   订单中心按门店查询
     */

    @Override
    public MerchantPayOrderCommonVO orderOverviewSearchAllaa(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
        // Lists the merchant's orders filtered by a store chosen by the caller, and adds merchant
        // totals.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc  = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setMerchantId(muc.getMerchantId());
        // A null store id becomes 0L so the mappers always receive a value; a store id the caller
        // supplied is kept as is.
        msuc.setStoreId(msuc.getStoreId() == null ? 0L : msuc.getStoreId().longValue());
        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderOverviewForStoreIdCountAll(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if(totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderOverviewForStoreIdAll(vo));
        }
        // Uses getMerchantCountOrderCommon rather than the ForMerchant variant used by
        // orderSearch, over the same vo.
        result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommon(vo));
        return result;
    }

    /**
     * 个人详情
     */
    @Override
    public MerchantPayOrderCommonVO getOrderStoreManageForStoreUserId(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
        // Takes only the store id from the user's profile; the merchant id stays whatever the
        // caller's DTO held.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc  = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setStoreId(muc.getStoreId());
        // As in the other store views, the range is forced to the current month.
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());
        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderStoreManageForStoreUserIdCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if(totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderStoreManageForStoreUserId(vo));
        }
        return result;
    }

    /**
     * 二维码详情
     */
    @Override
    public MerchantPayOrderCommonVO getOrderStoreManageForQRcodeId(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
        // Same shape as the personal detail view: store from the profile, current month forced,
        // list only when the count is non-zero, no totals.
        MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
        vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantPayOrderCommon msuc  = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        msuc.setStoreId(muc.getStoreId());
        msuc.setPayStartTime(DateUtils.getCurrentMonthStartTimeToString());
        msuc.setPayEndTime(DateUtils.getCurrentMonthEndTimeToString());

        vo.setPage(page);
        vo.setDto(msuc);
        int totalcount = merchantOrderOverviewMapper.getOrderStoreManageForQRcodeIdCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);
        if(totalcount != 0) {
            result.setList(merchantOrderOverviewMapper.getOrderStoreManageForQRcodeId(vo));
        }
        return result;
    }

    @Override
    public void businessExportOrderList(Long userId, OutputStream out, MerchantPayOrderCommonVO vo) {
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
            MerchantPayOrderCommon dto = vo.getDto() == null ?new MerchantPayOrderCommon() : vo.getDto();
            // Defaults a null store id to 0L, as orderOverviewSearchAllaa does, before the
            // merchant id from the profile is applied.
            dto.setStoreId(dto.getStoreId() == null ? 0L : dto.getStoreId().longValue());
            MerchantUserCommon myInfo = userService.getMyInfo(userId);
            dto.setMerchantId(myInfo.getMerchantId());     //读取商户信息
            vo.setDto(dto);
            // Per-store rows and their summary come from the same vo, so both share the store and
            // merchant scope set above.
            List<MerchantPayOrderCommon> list = merchantOrderOverviewMapper.daochuStoreListData(vo);   //读取门店信息
            MerchantCountOrderCommon common = merchantOrderOverviewMapper.daochuStoreData(vo);    //读取门店汇总数据
            osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);
            if(common != null){
                // The summary line appears only when daochuStoreData returns a row, ahead of the
                // five-column header.
                bw.append("订单总数:").append(common.getTotalOrderCount()).append(",").append("订单总额:").append(common.getTotalAmount()).append("\r");
            }
            bw.append("序号").append(",").append("门店名称").append(",").append("收款笔数").append(",")
                    .append("收款金额（/ ￥）").append(",").append("退款金额（/ ￥）").append("\r");

            if(list != null && !list.isEmpty()) {
                for(int i = 0; i < list.size(); i++) {
                    MerchantPayOrderCommon  data = list.get(i);
                    // A row with no store name is labelled 商户帐号; pay count goes through
                    // String.valueOf, and both amounts are written with toString. Each row ends
                    // with a comma before the carriage return.
                    bw.append(String.valueOf(i+1)).append(",").append("\t")
                            .append(data.getStoreName()==null?"商户帐号":data.getStoreName())
                            .append(",").append(String.valueOf(data.getPayNumber())).append(",")
                            .append(data.getPayAmount().toString()).append(",")
                            .append(data.getRefundAmount().toString()).append(",")
                            .append("\r");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Same rethrow rule as businessExport: runtime exceptions pass through and others
            // become OtherException("导出失败").
            throw e instanceof RuntimeException ? (RuntimeException) e : new OtherException("导出失败");
        } finally {
            // As in businessExport, closing bw flushes and closes the whole chain down to the
            // caller's stream; close failures are only printed.
            if(bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
