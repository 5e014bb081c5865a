/*
 * Lets a merchant user apply for payment products, and reads the merchant's channels and card
 * terminals. applyPay turns the user id into a merchant id through UserService and dispatches on
 * productId to one private method per product. Each of those methods rejects the request if the
 * merchant already has a matching sign-up row; otherwise it inserts a new row with starting status
 * values, and applyPay then records a merchant–channel link. selectPayChannel merges the full
 * channel list with the merchant's own channel rows. The two terminal queries read the merchant's
 * AgentSignLaCara row, post its mchId to an external terminal service over HTTP and map the JSON
 * reply into DTOs.
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSON;
import com.chuangjiangx.partner.platform.dao.InSignBestMerchantMapper;
import com.chuangjiangx.partner.platform.dao.InSignChinaumsMerchantMapper;
import com.chuangjiangx.partner.platform.dao.InSignLBFMerchantMapper;
import com.chuangjiangx.partner.platform.dao.InSignLklPolyMerchantMapper;
import com.chuangjiangx.partner.platform.dao.InSignMyBankMerchantMapper;
import com.chuangjiangx.partner.platform.model.InSignBestMerchant;
import com.chuangjiangx.partner.platform.model.InSignBestMerchantExample;
import com.chuangjiangx.partner.platform.model.InSignChinaumsMerchant;
import com.chuangjiangx.partner.platform.model.InSignChinaumsMerchantExample;
import com.chuangjiangx.partner.platform.model.InSignLBFMerchant;
import com.chuangjiangx.partner.platform.model.InSignLBFMerchantExample;
import com.chuangjiangx.partner.platform.model.InSignLklPolyMerchant;
import com.chuangjiangx.partner.platform.model.InSignLklPolyMerchantExample;
import com.chuangjiangx.partner.platform.model.InSignMyBankMerchant;
import com.chuangjiangx.partner.platform.model.InSignMyBankMerchantExample;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.apply.ApplyPayChannelDto;
import com.brivinia.merchant.VO.apply.ApplyTerminalDto;
import com.brivinia.merchant.VO.apply.ApplyTerminalListDto;
import com.brivinia.merchant.common.RandomDigital;
import com.brivinia.merchant.dao.ApplyPayMapper;
import com.brivinia.merchant.service.ApplyPayService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.partner.platform.dao.AgentAliPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentPayChannelMapper;
import com.brivinia.partner.platform.dao.AgentPayMerchantChannelMapper;
import com.brivinia.partner.platform.dao.AgentSignAliMerchantMapper;
import com.brivinia.partner.platform.dao.AgentSignLaCaraMapper;
import com.brivinia.partner.platform.dao.AgentSignWXMerchantMapper;
import com.brivinia.partner.platform.dao.AgentSignWXSubMchManageMapper;
import com.brivinia.partner.platform.dao.AgentSignXingYeAccountMapper;
import com.brivinia.partner.platform.dao.AgentSignXingYeMerchantDetailMapper;
import com.brivinia.partner.platform.dao.AgentSignXingYeMerchantMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentPayMerchantChannel;
import com.brivinia.partner.platform.model.AgentSignAliMerchant;
import com.brivinia.partner.platform.model.AgentSignAliMerchantCriteria;
import com.brivinia.partner.platform.model.AgentSignLaCara;
import com.brivinia.partner.platform.model.AgentSignWXMerchant;
import com.brivinia.partner.platform.model.AgentSignWXMerchantCriteria;
import com.brivinia.partner.platform.model.AgentSignWXSubMchManage;
import com.brivinia.partner.platform.model.AgentSignWXSubMchManageCriteria;
import com.brivinia.partner.platform.model.AgentSignXingYeAccount;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantDetail;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXPayMerchantWithBLOBs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * A singleton Spring bean whose only fields are injected mappers and one configuration value, so
 * concurrent calls share no per-request state held in the object.
 */
@Service
public class ApplyPayServiceImpl implements ApplyPayService {

    @Autowired
    private UserService userService;
    @Autowired
    private AgentSignAliMerchantMapper agentSignAliMerchantMapper;
    @Autowired
    private AgentSignWXMerchantMapper agentSignWXMerchantMapper;
    @Autowired
    private AgentSignWXSubMchManageMapper agentSignWXSubMchManageMapper;
    @Autowired
    private AgentSignLaCaraMapper agentSignLaCaraMapper;
    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;
    @Autowired
    private AgentAliPayMerchantMapper agentAliPayMerchantMapper;
    @Autowired
    private AgentPayMerchantChannelMapper agentPayMerchantChannelMapper;
    @Autowired
    private AgentPayChannelMapper agentPayChannelMapper;
    @Autowired
    private ApplyPayMapper applyPayMapper;
    @Autowired
    private AgentSignXingYeAccountMapper agentSignXingYeAccountMapper;
    @Autowired
    private AgentSignXingYeMerchantMapper agentSignXingYeMerchantMapper;
    @Autowired
    private AgentSignXingYeMerchantDetailMapper agentSignXingYeMerchantDetailMapper;
    @Autowired
    private InSignBestMerchantMapper inSignBestMerchantMapper;
    @Autowired
    private InSignLBFMerchantMapper inSignLBFMerchantMapper;
    @Autowired
    private InSignLklPolyMerchantMapper inSignLklPolyMerchantMapper;
    @Autowired
    private InSignMyBankMerchantMapper inSignMyBankMerchantMapper;
    @Autowired
    private InSignChinaumsMerchantMapper inSignChinaumsMerchantMapper;
    /**
     * Base address of the terminal service; selectTerminalList and selectTerminalInfo append their
     * own paths to it. The value after the colon applies when the property pos.terminal.url is not
     * configured.
     */
    @Value("${pos.terminal.url:http://203.0.113.10}")
    private String terminalUrl;

    /**
     * 申请支付
     * @param userId 商户用户id
     * @param productId 产品id
     */
    @Override
    @Transactional
    public void applyPay(Long userId, int productId) throws Exception {
        // Every public method starts with this lookup: a user id that UserService cannot resolve
        // ends the call with IllegalAccessErrorException before any database or HTTP work.
        MerchantUserCommon merchantUserCommon = userService.getMyInfo(userId);
        if (merchantUserCommon==null){
            throw new IllegalAccessErrorException();
        }
        // Every sign-up table is keyed by the merchant id, not the user id, so users that resolve
        // to the same merchant share rows, and a second apply for the same product is rejected as
        // a duplicate.
        Long merchantId = merchantUserCommon.getMerchantId();
        // Product numbers 12 and 15, and any other unlisted value, reach the default branch and
        // throw before anything is written. Each listed case either throws OtherException when the
        // merchant already applied, or inserts its rows and returns normally.
        switch (productId){
            case 1:
                wxServiceProviders(merchantId);
                break;
            case 2:
                wxMerchantIndependentContract(merchantId);
                break;
            case 3:
                wxSubMchManage(merchantId);
                break;
            case 4:
                aliServiceProviders(merchantId);
                break;
            case 5:
                aliMerchantIndependentContract(merchantId);
                break;
            case 6:
                lakala(merchantId);
                break;
            case 7:
                xyBank(merchantId);
                break;
            case 8:
                lakalaDirect(merchantId);
                break;
            case 9:
                xyBankDirect(merchantId);
                break;
            case 10:
                bestPay(merchantId);
                break;
            case 11:
                lbfPay(merchantId);
                break;
            case 13:
                lakalaPolyPay(merchantId);
                break;
            case 14:
                myBankPay(merchantId);
                break;
            case 16:
                chinaums(merchantId);
                break;
            default:
                throw new OtherException("唯一标识错误");
        }
        // Reached only when the product method returned without throwing. The channel row stores
        // payChannelId equal to productId with isSigned 1, so product numbers double as channel
        // ids. The product method's inserts and this one are made in one transaction.
        AgentPayMerchantChannel agentPayMerchantChannel = new AgentPayMerchantChannel();
        agentPayMerchantChannel.setIsSigned((byte)1);
        agentPayMerchantChannel.setMerchantId(merchantUserCommon.getMerchantId());
        agentPayMerchantChannel.setPayChannelId(productId);
        // No duplicate check is made for this channel row itself; a repeated apply for the same
        // product is stopped earlier by the product method's own check.
        agentPayMerchantChannelMapper.insertSelective(agentPayMerchantChannel);
    }

    /**
     * 查询支付通道
     * @param userId 商户用户id
     * @return 支付通道列表，及已开通状态
     */
    @Override
    public List<ApplyPayChannelDto> selectPayChannel(Long userId) throws Exception {
        MerchantUserCommon merchantUserCommon = userService.getMyInfo(userId);
        if (merchantUserCommon==null){
            throw new IllegalAccessErrorException();
        }
        // payChannelList holds every channel, while applyPayChannelDtos holds only the rows linked
        // to this merchant, each with its isSigned value.
        List<ApplyPayChannelDto> payChannelList = applyPayMapper.payChannelList();
        List<ApplyPayChannelDto> applyPayChannelDtos = applyPayMapper.selectPayChannel(merchantUserCommon.getMerchantId());
        // For each position in the full list, the inner loop scans the merchant's rows and
        // replaces the entry with a copy of any row whose id matches. Example: full ids [1, 4, 6]
        // with merchant rows [4] give a list whose second entry is the copied merchant row and
        // whose first and third entries are untouched. If two merchant rows share an id, the one
        // scanned last wins.
        for (int i = 0;i<payChannelList.size();i++){
            for (ApplyPayChannelDto applyPayChannelDto:applyPayChannelDtos){
                // A copy is built for every pair, matched or not; copyProperties copies every
                // property the two objects share, isSigned included.
                ApplyPayChannelDto payChannel = new ApplyPayChannelDto();
                BeanUtils.copyProperties(applyPayChannelDto,payChannel);
                if (payChannelList.get(i).getId().equals(applyPayChannelDto.getId())){
                    payChannel.setIsSigned(applyPayChannelDto.getIsSigned());
                    payChannelList.set(i,payChannel);
                }
            }
        }
        // This is the list object payChannelList returned, changed in place, in the order that
        // query produced.
        return payChannelList;
    }

    /**
     * 查询设备列表
     * @param userId 商户用户id
     * @param page 分页信息
     * @return 设备列表
     * @throws Exception
     */
    @Override
    public ApplyTerminalListDto selectTerminalList(Long userId,Page page) throws Exception {
        MerchantUserCommon merchantUserCommon = userService.getMyInfo(userId);
        if (merchantUserCommon==null){
            throw new IllegalAccessErrorException();
        }
        ApplyTerminalListDto applyTerminalListDto = new ApplyTerminalListDto();
        // A merchant with no AgentSignLaCara row gets back an empty DTO with page and terminal
        // list left unset, and no HTTP call is made.
        AgentSignLaCara agentSignLaCara = applyPayMapper.getSignLaCaraInfoByMerchantId(merchantUserCommon.getMerchantId());
        if (agentSignLaCara==null){
            return applyTerminalListDto;
        }
        // Because the body is a MultiValueMap, RestTemplate sends these fields form-encoded; the
        // dotted names page.pageNO and page.everyPageCount are sent literally as field names.
        MultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
        data.add("mchId",agentSignLaCara.getMchId());
        data.add("page.pageNO",page.getPageNO());
        data.add("page.everyPageCount",page.getEveryPageCount());
        RestTemplate restTemplate = new RestTemplate();
        // With RestTemplate's default error handler, a 4xx or 5xx reply raises a
        // RestClientException, which leaves this method since it declares throws Exception.
        String results = restTemplate.postForObject(terminalUrl + "/api/terminal/get/terminal/all",data,String.class);
        JSONObject jsonObject = JSONObject.fromObject(results);
        // json-lib's getBoolean throws JSONException if success is missing or not a boolean. When
        // it is false, the DTO is returned with nothing filled in.
        boolean success = jsonObject.getBoolean("success");
        if (success){
            // The reply is parsed again here. getString returns each nested value (data, then page
            // and terminalDtoList) as JSON text, which is parsed one level further down.
            JSONObject dataJson = JSONObject.fromObject(results);
            String dataInfoJson = dataJson.getString("data");
            JSONObject dataInfo = JSONObject.fromObject(dataInfoJson);
            String pageJson = dataInfo.getString("page");
            String terminalDtoListJson = dataInfo.getString("terminalDtoList");
           // The terminal array is bound with fastjson rather than json-lib, which maps the JSON
           // fields by name onto ApplyTerminalDto.
           List<ApplyTerminalDto> applyTerminalDtos = JSON.parseArray(terminalDtoListJson,ApplyTerminalDto.class);
            // The page returned is built from the service's reply, not from the page argument, so
            // totalCount, pageNO and everyPageCount reflect what the service actually served.
            Page resultPage = new Page();
            JSONObject pageInfo = JSONObject.fromObject(pageJson);
            resultPage.setTotalCount(pageInfo.getInt("totalCount"));
            resultPage.setPageNO(pageInfo.getInt("pageNO"));
            resultPage.setEveryPageCount(pageInfo.getInt("everyPageCount"));

            applyTerminalListDto.setPage(resultPage);
            applyTerminalListDto.setApplyTerminalDtos(applyTerminalDtos);
        }
        return applyTerminalListDto;
    }

    /**
     * 查询设备信息
     * @param terminalId 终端编号
     * @return 设备信息
     */
    @Override
    public ApplyTerminalDto selectTerminalInfo(Long userId,Integer terminalId) throws Exception {
        // A null terminalId ends the call with OtherException before the user lookup or any remote
        // call.
        if ("".equals(terminalId) || terminalId==null){
            throw new OtherException("设备id不能为空");
        }
        MerchantUserCommon merchantUserCommon = userService.getMyInfo(userId);
        if (merchantUserCommon==null){
            throw new IllegalAccessErrorException();
        }
        ApplyTerminalDto applyTerminalDto = new ApplyTerminalDto();
        // As in selectTerminalList, a merchant with no AgentSignLaCara row gets an empty DTO and
        // no request is sent.
        AgentSignLaCara agentSignLaCara = applyPayMapper.getSignLaCaraInfoByMerchantId(merchantUserCommon.getMerchantId());
        if (agentSignLaCara==null){
            return applyTerminalDto;
        }
        MultiValueMap<String, Object> data = new LinkedMultiValueMap<String, Object>();
        data.add("mchId",agentSignLaCara.getMchId());
        // The terminal id is sent as a form field next to the merchant's mchId.
        data.add("terminalId",terminalId);
        RestTemplate restTemplate = new RestTemplate();
        String results = restTemplate.postForObject(terminalUrl + "/api/terminal/get/terminal",data,String.class);
        JSONObject jsonObject = JSONObject.fromObject(results);
        boolean success = jsonObject.getBoolean("success");
        // Only id and number are copied from the returned terminalDto; any other field of
        // ApplyTerminalDto stays unset. A missing id or number key makes json-lib throw
        // JSONException.
        if (success){
            String datainfo = jsonObject.getString("data");
            JSONObject datainfoJson = JSONObject.fromObject(datainfo);
            String terminalDto = datainfoJson.getString("terminalDto");
            JSONObject info = JSONObject.fromObject(terminalDto);
            applyTerminalDto.setId(info.getLong("id"));
            applyTerminalDto.setNumber(info.getString("number"));
        }
        return applyTerminalDto;
    }

    //微信服务商
    @Transactional
    private void wxServiceProviders(Long merchantId) throws Exception {
        // Product 1. Any existing AgentWXPayMerchant row for this merchant blocks a new apply,
        // whatever that row's status; otherwise one row is inserted with verifyStatus 3 and both
        // timestamps set to the current time.
        AgentWXPayMerchantCriteria agentWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
        agentWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentWXPayMerchant> agentWXPayMerchants = agentWXPayMerchantMapper.selectByExample(agentWXPayMerchantCriteria);
        if (agentWXPayMerchants.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentWXPayMerchantWithBLOBs agentWXPayMerchantWithBLOBs = new AgentWXPayMerchantWithBLOBs();
        agentWXPayMerchantWithBLOBs.setMerchantId(merchantId);
        agentWXPayMerchantWithBLOBs.setVerifyStatus((byte)3);
        agentWXPayMerchantWithBLOBs.setUpdateTime(new Date());
        agentWXPayMerchantWithBLOBs.setCreateTime(new Date());
        agentWXPayMerchantMapper.insertSelective(agentWXPayMerchantWithBLOBs);
    }

    //微信商户自主签约
    @Transactional
    private void wxMerchantIndependentContract(Long merchantId) throws Exception {
        // Product 2. Same check-then-insert pattern on AgentSignWXMerchant. appId, appSecret and
        // certPassword are set to empty strings rather than left null, so insertSelective writes
        // those columns as well.
        AgentSignWXMerchantCriteria agentSignWXMerchantCriteria = new AgentSignWXMerchantCriteria();
        agentSignWXMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentSignWXMerchant> agentSignWXMerchants = agentSignWXMerchantMapper.selectByExample(agentSignWXMerchantCriteria);
        if (agentSignWXMerchants.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentSignWXMerchant agentSignWXMerchant = new AgentSignWXMerchant();
        agentSignWXMerchant.setAppId("");
        agentSignWXMerchant.setAppSecret("");
        agentSignWXMerchant.setCertPassword("");
        agentSignWXMerchant.setMerchantId(merchantId);
        agentSignWXMerchant.setStatus((byte)1);
        agentSignWXMerchantMapper.insertSelective(agentSignWXMerchant);
    }

    //微信特约商户
    @Transactional
    private void wxSubMchManage(Long merchantId) throws Exception {
        // Product 3. After the merchant duplicate check, the loop below picks a merchantRemark
        // that no existing row uses, and only then is the row inserted.
        AgentSignWXSubMchManageCriteria agentSignWXSubMchManageCriteria = new AgentSignWXSubMchManageCriteria();
        agentSignWXSubMchManageCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentSignWXSubMchManage> agentWXSubMchManages = agentSignWXSubMchManageMapper.selectByExample(agentSignWXSubMchManageCriteria);
        if (agentWXSubMchManages.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentSignWXSubMchManage agentSignWXSubMchManage = new AgentSignWXSubMchManage();
        agentSignWXSubMchManage.setStatus((byte)1);
        agentSignWXSubMchManage.setMerchantId(merchantId);
        agentSignWXSubMchManage.setWxStatus((byte)1);
        while (true){
               //判断获取的唯一标识是否重复，重复再重新获取一次
            String merchantRemark = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+ RandomDigital.randomOnlyNumber(10);
            AgentSignWXSubMchManageCriteria remarkCriteria = new AgentSignWXSubMchManageCriteria();
            remarkCriteria.createCriteria().andMerchantRemarkEqualTo(merchantRemark);
            List<AgentSignWXSubMchManage> list = agentSignWXSubMchManageMapper.selectByExample(remarkCriteria);
            if (list.size()==0){
                agentSignWXSubMchManage.setMerchantRemark(merchantRemark);
                break;
            }
        }
        agentSignWXSubMchManageMapper.insertSelective(agentSignWXSubMchManage);
    }

    //支付宝服务商
    @Transactional
    private void aliServiceProviders(Long merchantId) throws Exception {
        // Product 4. Duplicate check on AgentAliPayMerchant by merchant id, then an insert with
        // status 1.
        AgentAliPayMerchantCriteria agentAliPayMerchantCriteria = new AgentAliPayMerchantCriteria();
        agentAliPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentAliPayMerchant> agentAliPayMerchants = agentAliPayMerchantMapper.selectByExample(agentAliPayMerchantCriteria);
        if (agentAliPayMerchants.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentAliPayMerchant agentAliPayMerchant = new AgentAliPayMerchant();
        agentAliPayMerchant.setMerchantId(merchantId);
        agentAliPayMerchant.setStatus((byte)1);
        agentAliPayMerchantMapper.insertSelective(agentAliPayMerchant);
    }

    //支付宝商户自主签约
    @Transactional
    private void aliMerchantIndependentContract(Long merchantId) throws Exception {
        // Product 5. Duplicate check on AgentSignAliMerchant, then an insert with appId and
        // partnerId stored as empty strings, so those columns are written.
        AgentSignAliMerchantCriteria agentSignAliMerchantCriteria = new AgentSignAliMerchantCriteria();
        agentSignAliMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentSignAliMerchant> agentAliMerchantPayContracts = agentSignAliMerchantMapper.selectByExample(agentSignAliMerchantCriteria);
        if (agentAliMerchantPayContracts.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentSignAliMerchant agentSignAliMerchant = new AgentSignAliMerchant();
        agentSignAliMerchant.setStatus((byte)1);
        agentSignAliMerchant.setMerchantId(merchantId);
        agentSignAliMerchant.setAppId("");
        agentSignAliMerchant.setPartnerId("");
        agentSignAliMerchantMapper.insertSelective(agentSignAliMerchant);
    }

    //拉卡拉
    @Transactional
    private void lakala(Long merchantId) throws Exception {
        // Product 6. The lookup is given channel 6, the same id written into payChannelId below.
        // lakalaDirect uses the same query and table with 8, so the two products share
        // AgentSignLaCara and are told apart by payChannelId.
        List<AgentSignLaCara> agentSignLaCaras = applyPayMapper.checkLkalaRepeat(merchantId,6);
        if (agentSignLaCaras.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentSignLaCara agentSignLaCara = new AgentSignLaCara();
        agentSignLaCara.setStatus((byte)1);
        agentSignLaCara.setMerchantId(merchantId);
        agentSignLaCara.setPayChannelId(6);
        agentSignLaCara.setLaCaraStatus((byte)1);
        agentSignLaCara.setAgreementStatus((byte)1);
        agentSignLaCaraMapper.insertSelective(agentSignLaCara);
    }

    //兴业银行
    @Transactional
    private void xyBank(Long merchantId) throws Exception {
        // Product 7. All three lookups, each given channel 7, run before any insert. A match in
        // the detail, account or merchant query throws, so nothing is written unless all three
        // come back empty.
        List<AgentSignXingYeMerchantDetail> agentXingYeMerchantDetails = applyPayMapper.checkXYBankRepeat(merchantId,7);
        if (agentXingYeMerchantDetails.size()!=0){
            throw new OtherException("已提交申请");
        }
        List<AgentSignXingYeAccount> agentSignXingYeAccounts = applyPayMapper.checkXYBankAccountRepeat(merchantId,7);
        if (agentSignXingYeAccounts.size()!=0){
            throw new OtherException("已提交申请");
        }
        List<AgentSignXingYeMerchant> agentSignXingYeMerchants = applyPayMapper.checkXYBankMerchantRepeat(merchantId,7);
        if (agentSignXingYeMerchants.size()!=0){
            throw new OtherException("已提交申请");
        }
        // The detail, merchant and account rows are inserted in that order, each with the merchant
        // id, channel 7 and the current time as create time; the merchant row's name is stored as
        // an empty string.
        AgentSignXingYeMerchantDetail agentXingYeMerchantDetail = new AgentSignXingYeMerchantDetail();
        agentXingYeMerchantDetail.setCreateTime(new Date());
        agentXingYeMerchantDetail.setMerchantId(merchantId);
        agentXingYeMerchantDetail.setStatus((byte)1);
        agentXingYeMerchantDetail.setXyStatus((byte)1);
        agentXingYeMerchantDetail.setPayChannelId(7);
        agentSignXingYeMerchantDetailMapper.insertSelective(agentXingYeMerchantDetail);

        AgentSignXingYeMerchant agentXingYeMerchant = new AgentSignXingYeMerchant();
        agentXingYeMerchant.setName("");
        agentXingYeMerchant.setCreateTime(new Date());
        agentXingYeMerchant.setMerchantId(merchantId);
        agentXingYeMerchant.setPayChannelId(7);
        agentSignXingYeMerchantMapper.insertSelective(agentXingYeMerchant);

        AgentSignXingYeAccount agentXingYeAccount = new AgentSignXingYeAccount();
        agentXingYeAccount.setCreateTime(new Date());
        agentXingYeAccount.setMerchantId(merchantId);
        agentXingYeAccount.setPayChannelId(7);

        agentSignXingYeAccountMapper.insertSelective(agentXingYeAccount);
    }

    //拉卡拉直连
    @Transactional
    private void lakalaDirect(Long merchantId) throws Exception {
        // Product 8. Same as lakala, except that channel 8 is used both in the lookup and on the
        // inserted row.
        List<AgentSignLaCara> agentSignLaCaras = applyPayMapper.checkLkalaRepeat(merchantId,8);
        if (agentSignLaCaras.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentSignLaCara agentSignLaCara = new AgentSignLaCara();
        agentSignLaCara.setStatus((byte)1);
        agentSignLaCara.setMerchantId(merchantId);
        agentSignLaCara.setPayChannelId(8);
        agentSignLaCara.setLaCaraStatus((byte)1);
        agentSignLaCara.setAgreementStatus((byte)1);
        agentSignLaCaraMapper.insertSelective(agentSignLaCara);
    }

    //兴业银行直连
    @Transactional
    private void xyBankDirect(Long merchantId) throws Exception {
        // Product 9. The same three lookups and three inserts as xyBank, with channel 9 wherever
        // that method uses 7.
        List<AgentSignXingYeMerchantDetail> agentXingYeMerchantDetails = applyPayMapper.checkXYBankRepeat(merchantId,9);
        if (agentXingYeMerchantDetails.size()!=0){
            throw new OtherException("已提交申请");
        }
        List<AgentSignXingYeAccount> agentSignXingYeAccounts = applyPayMapper.checkXYBankAccountRepeat(merchantId,9);
        if (agentSignXingYeAccounts.size()!=0){
            throw new OtherException("已提交申请");
        }
        List<AgentSignXingYeMerchant> agentSignXingYeMerchants = applyPayMapper.checkXYBankMerchantRepeat(merchantId,9);
        if (agentSignXingYeMerchants.size()!=0){
            throw new OtherException("已提交申请");
        }
        AgentSignXingYeMerchantDetail agentXingYeMerchantDetail = new AgentSignXingYeMerchantDetail();
        agentXingYeMerchantDetail.setCreateTime(new Date());
        agentXingYeMerchantDetail.setMerchantId(merchantId);
        agentXingYeMerchantDetail.setStatus((byte)1);
        agentXingYeMerchantDetail.setXyStatus((byte)1);
        agentXingYeMerchantDetail.setPayChannelId(9);
        agentSignXingYeMerchantDetailMapper.insertSelective(agentXingYeMerchantDetail);

        AgentSignXingYeMerchant agentXingYeMerchant = new AgentSignXingYeMerchant();
        agentXingYeMerchant.setName("");
        agentXingYeMerchant.setCreateTime(new Date());
        agentXingYeMerchant.setMerchantId(merchantId);
        agentXingYeMerchant.setPayChannelId(9);
        agentSignXingYeMerchantMapper.insertSelective(agentXingYeMerchant);

        AgentSignXingYeAccount agentXingYeAccount = new AgentSignXingYeAccount();
        agentXingYeAccount.setCreateTime(new Date());
        agentXingYeAccount.setMerchantId(merchantId);
        agentXingYeAccount.setPayChannelId(9);

        agentSignXingYeAccountMapper.insertSelective(agentXingYeAccount);
    }

    //翼支付
    private void bestPay(Long merchantId) {
        // Product 10. Duplicate check and insert on InSignBestMerchant by merchant id, with int
        // status and verifyStatus both set to 1 and both timestamps set to now. This method has no
        // throws clause, so the OtherException it throws is unchecked; the same holds for lbfPay,
        // lakalaPolyPay and myBankPay.
        InSignBestMerchantExample inSignBestMerchantExample = new InSignBestMerchantExample();
        inSignBestMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InSignBestMerchant>  inSignBestMerchants = inSignBestMerchantMapper.selectByExample(inSignBestMerchantExample);
        if (inSignBestMerchants.size()!=0){
            throw new OtherException("已提交申请");
        }
        InSignBestMerchant  inSignBestMerchant = new InSignBestMerchant();
        inSignBestMerchant.setMerchantId(merchantId);
        inSignBestMerchant.setStatus(1);
        inSignBestMerchant.setVerifyStatus(1);
        inSignBestMerchant.setCreateTime(new Date());
        inSignBestMerchant.setUpdateTime(new Date());
        inSignBestMerchantMapper.insertSelective(inSignBestMerchant);
    }

    //LBF支付
    private void lbfPay(Long merchantId) {
        // Product 11. Same pattern on InSignLBFMerchant; the new row also records payChannelId 11
        // and signStatus 1, plus both timestamps.
        InSignLBFMerchantExample inSignLBFMerchantExample = new InSignLBFMerchantExample();
        inSignLBFMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InSignLBFMerchant>  inSignLBFMerchants = inSignLBFMerchantMapper.selectByExample(inSignLBFMerchantExample);
        if (inSignLBFMerchants.size()!=0){
            throw new OtherException("已提交申请");
        }
        InSignLBFMerchant inSignLBFMerchant = new InSignLBFMerchant();
        inSignLBFMerchant.setMerchantId(merchantId);
        inSignLBFMerchant.setSignStatus((byte) 1);
        inSignLBFMerchant.setPayChannelId(11);
        inSignLBFMerchant.setCreateTime(new Date());
        inSignLBFMerchant.setUpdateTime(new Date());
        inSignLBFMerchantMapper.insertSelective(inSignLBFMerchant);
    }

    /**
     * 申请拉卡拉聚合接口
     * @param merchantId
     */
    private void lakalaPolyPay(Long merchantId){
        // Product 13. Only merchantId and signStatus 1 are set, so insertSelective leaves every
        // other column to whatever the database supplies.
        InSignLklPolyMerchantExample example = new InSignLklPolyMerchantExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InSignLklPolyMerchant> lklPolyMerchantList = inSignLklPolyMerchantMapper.selectByExample(example);
        if (lklPolyMerchantList.size() != 0){
            throw new OtherException("已提交申请");
        }
        InSignLklPolyMerchant signLklPolyMerchant = new InSignLklPolyMerchant();
        signLklPolyMerchant.setMerchantId(merchantId);
        signLklPolyMerchant.setSignStatus((byte) 1);
        inSignLklPolyMerchantMapper.insertSelective(signLklPolyMerchant);
    }

    /**
     * 申请网商银行聚合接口
     * @param merchantId
     */
    private void myBankPay(Long merchantId) {
        // Product 14. Same shape as lakalaPolyPay, applied to InSignMyBankMerchant: a duplicate
        // check by merchant id, then an insert with only merchantId and signStatus 1 set.
        InSignMyBankMerchantExample example = new InSignMyBankMerchantExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InSignMyBankMerchant> inSignMyBankMerchants = inSignMyBankMerchantMapper.selectByExample(example);
        if (inSignMyBankMerchants.size() != 0){
            throw new OtherException("已提交申请");
        }
        InSignMyBankMerchant inSignMyBankMerchant = new InSignMyBankMerchant();
        inSignMyBankMerchant.setMerchantId(merchantId);
        inSignMyBankMerchant.setSignStatus((byte) 1);
        inSignMyBankMerchantMapper.insertSelective(inSignMyBankMerchant);
    }

    /**
     * 申请银联支付（银商）
     * @param merchantId
     */
    @Transactional
    private void chinaums(Long merchantId) throws Exception {
        // Product 16. Duplicate check on InSignChinaumsMerchant by merchant id, then an insert
        // with payChannelId 16, status 1 and both timestamps set to the current time.
        InSignChinaumsMerchantExample example = new InSignChinaumsMerchantExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InSignChinaumsMerchant> inSignChinaumsMerchants = inSignChinaumsMerchantMapper.selectByExample(example);
        if (inSignChinaumsMerchants.size() != 0){
            throw new OtherException("已提交申请");
        }
        InSignChinaumsMerchant inSignChinaumsMerchant = new InSignChinaumsMerchant();
        inSignChinaumsMerchant.setPayChannelId(16);
        inSignChinaumsMerchant.setMerchantId(merchantId);
        inSignChinaumsMerchant.setStatus((byte) 1);
        inSignChinaumsMerchant.setCreateTime(new Date());
        inSignChinaumsMerchant.setUpdateTime(new Date());
        inSignChinaumsMerchantMapper.insertSelective(inSignChinaumsMerchant);
    }

}
