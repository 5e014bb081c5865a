/*
 * Manages a merchant's payment QR codes for app users: listing names, paged search, create, edit,
 * single lookup and enable status. Every public method first resolves the caller through
 * userService.getMyInfo and throws IllegalAccessErrorException when no record comes back. The work
 * is then scoped to the caller's merchant id. The store-prefixed and clerk variants also force the
 * caller's own store id in place of one from the request. Writes go to an AgentQrcode row and,
 * when a style or logo is given, to an AgentQrcodeTemplate row keyed by that code's id. The
 * private check methods throw OtherException on any store, staff or ownership mismatch.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.qrcode.CheckQrcode;
import com.brivinia.merchant.VO.app.qrcode.QrcodeCreateCommon;
import com.brivinia.merchant.VO.app.qrcode.QrcodeSearchCommon;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodInfo;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodeSearchVO;
import com.brivinia.merchant.VO.app.qrcode.SearchQrcodeNameDto;
import com.brivinia.merchant.VO.app.qrcode.SearchQrcodeNameDtoVO;
import com.brivinia.merchant.VO.app.store.ResultStoreName;
import com.brivinia.merchant.VO.app.storeUser.ResultUserRealname;
import com.brivinia.merchant.dao.AppQrcodeMapper;
import com.brivinia.merchant.dao.AppStoreMapper;
import com.brivinia.merchant.dao.AppStoreUserMapper;
import com.brivinia.merchant.service.AppQrcodeService;
import com.brivinia.merchant.service.AppStoreUserService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.QrcodeAlreadyExistsException;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.dao.AgentQrcodeTemplateMapper;
import com.brivinia.partner.platform.model.AgentQrcode;
import com.brivinia.partner.platform.model.AgentQrcodeTemplate;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AppQrcodeServiceImpl implements AppQrcodeService {

    /**
     * Used only by checkStore to list the stores that belong to a merchant.
     */
    @Autowired
    private AppStoreMapper appStoreMapper;

    @Autowired
    private UserService userService;

    /**
     * Read side for QR codes: name lists, paged search and count, duplicate-name checks, template
     * lookup and single-record info.
     */
    @Autowired
    private AppQrcodeMapper appQrcodeMapper;

    /**
     * Write side for AgentQrcode rows (insert, update by id) and the primary-key read used by
     * checkQrcodeMerchant.
     */
    @Autowired
    private AgentQrcodeMapper agentQrcodemapper;

    /**
     * Used only by storeSearchUserRealname, which delegates staff lookup to this service.
     */
    @Autowired
    private AppStoreUserService appStoreUserService;

    /**
     * Used by checkStoreUserId to list the staff of a store within a merchant.
     */
    @Autowired
    private AppStoreUserMapper appStoreUserMapper;

    /**
     * Inserts and updates the optional appearance row that links to a QR code by its id.
     */
    @Autowired
    private AgentQrcodeTemplateMapper agentQrcodeTemplateMapper;

    /**
     * Lists QR code names for one store after confirming the store belongs to the caller's
     * merchant.
     */
    @Override
    public SearchQrcodeNameDtoVO qrcodeName(Long userId, Long storeId) throws BaseException {
        SearchQrcodeNameDtoVO searchQrcodeNameDtoVO = new SearchQrcodeNameDtoVO();
        if (storeId == null || "".equals(storeId)) {
            throw new OtherException("门店ID不能为空");
        }
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // The ownership check has to run before the query, because qrcodeName below is called with
        // the store id alone and no merchant id.
        this.checkStore(muc, storeId);
        List<SearchQrcodeNameDto> searchQrcodeNameDtos = appQrcodeMapper.qrcodeName(storeId);
        searchQrcodeNameDtoVO.setSearchQrcodeNameDto(searchQrcodeNameDtos);
        return searchQrcodeNameDtoVO;
    }

    /**
     * 二维码页面
     */
    @Override
    public ResultQrcodeSearchVO searchQrcode(Long userId, QrcodeSearchCommon vo) throws BaseException {
        ResultQrcodeSearchVO resultQrcodeSearchVO = new ResultQrcodeSearchVO();
        // A null request or page is replaced by a default object, so the mapper calls and setPage
        // below never receive null.
        vo = vo == null ? new QrcodeSearchCommon() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();

        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        Long merchantId = muc.getMerchantId();
        // The defaulted page is stored back on the request so the count and row queries both see
        // the same page object.
        vo.setPage(page);
        // The count and the row query get the same request and merchant id, so the total matches
        // the filter used for the rows.
        int totalcount = appQrcodeMapper.searchQrcodeCount(vo, merchantId);
        page.setTotalCount(totalcount);
        resultQrcodeSearchVO.setPage(page);
        // With zero matches, the page carrying totalCount 0 is returned and the row query is
        // skipped.
        if (totalcount == 0) {
            return resultQrcodeSearchVO;
        }

        resultQrcodeSearchVO.setResultQrcodeSearches(appQrcodeMapper.searchQrcode(vo, merchantId));

        return resultQrcodeSearchVO;
    }

    /**
     * 创建二维码
     */
    @Override
    @Transactional
    public void createQrcode(Long userId, QrcodeCreateCommon vo) throws BaseException {
        // A null request becomes an empty one, so it falls through to the store check below and
        // fails with the store-required message.
        vo = vo == null ? new QrcodeCreateCommon() : vo;
        CheckQrcode checkQrcode = new CheckQrcode();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if (vo.getStoreId() == null) {
            throw new OtherException("门店不能为空");
        }
        // The store must be one of the caller merchant's stores before anything is written.
        this.checkStore(muc, vo.getStoreId());
        // A staff member is optional; when given, that person must be listed under the chosen
        // store and merchant.
        if (vo.getStoreUserId() != null) {
            this.checkStoreUserId(muc.getMerchantId(), vo.getStoreId(), vo.getStoreUserId());
        }
        checkQrcode.setName(vo.getQrcodeName());
        checkQrcode.setStoreId(vo.getStoreId());
        // Any existing code with the same name in this store rejects the create, so names are
        // unique per store.
        List<CheckQrcode> checkQrcodes = appQrcodeMapper.checkQrcode(checkQrcode);
        if (checkQrcodes.size() > 0) {
            throw new QrcodeAlreadyExistsException();
        }
        // A null amount skips all three amount checks; a negative amount is rejected here.
        if (vo.getAmount() != null && vo.getAmount().compareTo(BigDecimal.ZERO) == -1) {
            throw new OtherException("二维码金额必须大于0");
        }
        // Amounts above the 99999.99 bound are rejected; for example 100000 compares greater and
        // throws.
        if (vo.getAmount() != null && vo.getAmount().compareTo(new BigDecimal(99999.99)) == 1) {
            throw new OtherException("二维码金额不能大于99999.99");
        }
        // scale() counts digits after the point: 12.30 has scale 2 and passes, 12.345 has scale 3
        // and throws.
        if (vo.getAmount() != null && vo.getAmount().scale() > 2) {
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        AgentQrcode agentQrcode = new AgentQrcode();
        agentQrcode.setMerchantId(muc.getMerchantId());
        agentQrcode.setDetail(vo.getDetail());
        agentQrcode.setName(vo.getQrcodeName());
        agentQrcode.setAmount(vo.getAmount());
        agentQrcode.setStoreId(vo.getStoreId());
        // New codes start with status 0; other status values are written only by editQrcode,
        // storeEditQrcode or qrcodeStatus.
        agentQrcode.setStatus((byte) 0);
        agentQrcode.setStoreUserId(vo.getStoreUserId());
        // The template row below reads agentQrcode.getId(), so it depends on this insert filling
        // in the generated key on the object.
        agentQrcodemapper.insertSelective(agentQrcode);
        //判断外观二选一
        if (vo.getTemplateStyle() == null && vo.getLogoUrl() == null) {
            return;
        }
        AgentQrcodeTemplate agentQrcodeTemplate = new AgentQrcodeTemplate();
        agentQrcodeTemplate.setTemplateStyle(vo.getTemplateStyle());
        agentQrcodeTemplate.setLogoUrl(vo.getLogoUrl());
        agentQrcodeTemplate.setQrcodeId(agentQrcode.getId());
        agentQrcodeTemplateMapper.insertSelective(agentQrcodeTemplate);
    }

    /**
     * 编辑二维码
     */
    @Override
    @Transactional
    public void editQrcode(Long userId, QrcodeCreateCommon vo) throws BaseException {
        vo = vo == null ? new QrcodeCreateCommon() : vo;
        CheckQrcode checkQrcode = new CheckQrcode();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // Edits need the id of an existing code; the remaining fields are optional.
        if (vo.getId() == null) {
            throw new OtherException("二维码id不能为空");
        }
        if (vo.getAmount() != null && vo.getAmount().compareTo(BigDecimal.ZERO) == -1) {
            throw new OtherException("二维码金额必须大于0");
        }
        if (vo.getAmount() != null && vo.getAmount().compareTo(new BigDecimal(99999.99)) == 1) {
            throw new OtherException("二维码金额不能大于99999.99");
        }
        if (vo.getAmount() != null && vo.getAmount().scale() > 2) {
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        // Store is optional on edit and is checked against the merchant's stores only when
        // supplied.
        if (vo.getStoreId() != null) {
            this.checkStore(muc, vo.getStoreId());
        }
        // A staff member without a store is rejected, since checkStoreUserId needs a store to look
        // the person up in.
        if (vo.getStoreId() == null && vo.getStoreUserId() != null) {
            throw new OtherException("请选择门店");
        }
        if (vo.getStoreUserId() != null) {
            this.checkStoreUserId(muc.getMerchantId(), vo.getStoreId(), vo.getStoreUserId());
        }
        // Loads the existing code and confirms it belongs to the caller's merchant; its stored
        // store id is used when the request has none.
        AgentQrcode aq = this.checkQrcodeMerchant(muc.getMerchantId(), vo.getId());
        checkQrcode.setName(vo.getQrcodeName());
        // Example: a request without store id for a code stored under store 7 runs the
        // duplicate-name check within store 7.
        checkQrcode.setStoreId(vo.getStoreId() == null ? aq.getStoreId() : vo.getStoreId());
        // The duplicate query gets the code's own id along with the name and store.
        checkQrcode.setId(vo.getId());
        List<CheckQrcode> checkQrcodes = appQrcodeMapper.checkQrcode(checkQrcode);
        if (checkQrcodes.size() > 0) {
            throw new QrcodeAlreadyExistsException();
        }

        AgentQrcode agentQrcode = new AgentQrcode();
        agentQrcode.setId(vo.getId());
        agentQrcode.setDetail(vo.getDetail());
        agentQrcode.setName(vo.getQrcodeName());
        agentQrcode.setAmount(vo.getAmount());
        agentQrcode.setStoreId(vo.getStoreId());
        agentQrcode.setStoreUserId(vo.getStoreUserId());
        // The enable value from the request becomes the status, so an edit can also switch the
        // code on or off.
        agentQrcode.setStatus(vo.getEnable());
        agentQrcodemapper.updateByPrimaryKeySelective(agentQrcode);

        // With neither style nor logo given, any existing template row is left as it is.
        if (vo.getTemplateStyle() == null && vo.getLogoUrl() == null) {
            return;
        }
        AgentQrcodeTemplate qrcodeTemplate = new AgentQrcodeTemplate();
        // Looks up the existing template for this code; none means a new row is inserted,
        // otherwise that row is updated by its id.
        qrcodeTemplate = appQrcodeMapper.checkQrcodeStyle(agentQrcode.getId());
        AgentQrcodeTemplate agentQrcodeTemplate = new AgentQrcodeTemplate();
        if (qrcodeTemplate == null) {
            agentQrcodeTemplate.setTemplateStyle(vo.getTemplateStyle());
            agentQrcodeTemplate.setLogoUrl(vo.getLogoUrl());
            agentQrcodeTemplate.setQrcodeId(agentQrcode.getId());
            agentQrcodeTemplateMapper.insertSelective(agentQrcodeTemplate);
        } else {
            agentQrcodeTemplate.setTemplateStyle(vo.getTemplateStyle());
            agentQrcodeTemplate.setId(qrcodeTemplate.getId());
            agentQrcodeTemplate.setLogoUrl(vo.getLogoUrl());
            agentQrcodeTemplateMapper.updateByPrimaryKeySelective(agentQrcodeTemplate);
        }

    }

    /**
     * 查询单条二维码信息
     */
    @Override
    public ResultQrcodInfo infoQrcode(Long userId, Long id) throws BaseException {
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if (id == null || "".equals(id)) {
            throw new OtherException("二维码id不能为空");
        }
        Long merchantId = muc.getMerchantId();
        // The lookup takes the caller's merchant id as well, and a null result is reported as the
        // code not existing.
        ResultQrcodInfo resultQrcodInfo = appQrcodeMapper.infoQrcode(id, merchantId);
        if (resultQrcodInfo == null) {
            throw new OtherException("二维码不存在");
        }
        return resultQrcodInfo;
    }

    /**
     * 更新二维码状态
     */
    @Override
    @Transactional
    public void qrcodeStatus(Long userId, Long qrcodeId, Byte enable) throws BaseException {
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // Both the code id and the new status are required before the ownership check.
        if (qrcodeId == null || "".equals(qrcodeId)) {
            throw new OtherException("二维码id不能为空");
        }
        if (enable == null || "".equals(enable)) {
            throw new OtherException("二维码状态不能为空");
        }
        // Called only to verify ownership; it throws for a missing code or one from another
        // merchant, and its return value is not used here.
        this.checkQrcodeMerchant(muc.getMerchantId(), qrcodeId);
        AgentQrcode agentQrcode = new AgentQrcode();
        agentQrcode.setId(qrcodeId);
        // The enable byte is written as the status exactly as given; no range check is made here.
        agentQrcode.setStatus(enable);
        agentQrcodemapper.updateByPrimaryKeySelective(agentQrcode);
    }

    /**
     * 查询员工通过门店
     */
    @Override
    public List<ResultUserRealname> storeSearchUserRealname(Long userId) throws BaseException {
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // Delegates with the caller's own store id rather than one from the request.
        return appStoreUserService.searchUserRealname(userId, muc.getStoreId());

    }

    /**
     * 二维码管理页面
     */
    @Override
    public ResultQrcodeSearchVO storeSearchQrcode(Long userId, QrcodeSearchCommon vo) throws BaseException {
        ResultQrcodeSearchVO resultQrcodeSearchVO = new ResultQrcodeSearchVO();
        vo = vo == null ? new QrcodeSearchCommon() : vo;
        Page page = vo.getPage() == null ? new Page() : vo.getPage();

        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        Long merchantId = muc.getMerchantId();
        // Any store id in the request is overwritten with the caller's own, so this page lists
        // only the caller's store.
        vo.setStoreId(muc.getStoreId());
        // A caller with no store on their record is refused rather than being shown the whole
        // merchant.
        if (vo.getStoreId() == null) {
            throw new IllegalAccessErrorException();
        }
        vo.setPage(page);
        int totalcount = appQrcodeMapper.searchQrcodeCount(vo, merchantId);
        page.setTotalCount(totalcount);
        resultQrcodeSearchVO.setPage(page);
        if (totalcount == 0) {
            return resultQrcodeSearchVO;
        }

        resultQrcodeSearchVO.setResultQrcodeSearches(appQrcodeMapper.searchQrcode(vo, merchantId));

        return resultQrcodeSearchVO;

    }

    /**
     * 创建二维码
     */
    @Override
    @Transactional
    public void storeCreateQrcode(Long userId, QrcodeCreateCommon vo) throws BaseException {
        vo = vo == null ? new QrcodeCreateCommon() : vo;
        CheckQrcode checkQrcode = new CheckQrcode();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        // The store comes from the caller's record, so checkStore is not called in this path.
        if (vo.getAmount() != null && vo.getAmount().compareTo(BigDecimal.ZERO) == -1) {
            throw new OtherException("二维码金额必须大于0");
        }
        if (vo.getAmount() != null && vo.getAmount().compareTo(new BigDecimal(99999.99)) == 1) {
            throw new OtherException("二维码金额不能大于99999.99");
        }
        if (vo.getAmount() != null && vo.getAmount().scale() > 2) {
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        if (vo.getStoreUserId() != null) {
            // checkStoreUserId throws if the caller has no store id, so choosing staff requires a
            // store-bound caller.
            this.checkStoreUserId(muc.getMerchantId(), muc.getStoreId(), vo.getStoreUserId());
        }
        checkQrcode.setName(vo.getQrcodeName());
        // Names are checked for duplicates within the caller's own store.
        checkQrcode.setStoreId(muc.getStoreId());
        List<CheckQrcode> checkQrcodes = appQrcodeMapper.checkQrcode(checkQrcode);
        if (checkQrcodes.size() > 0) {
            throw new QrcodeAlreadyExistsException();
        }
        AgentQrcode agentQrcode = new AgentQrcode();
        agentQrcode.setMerchantId(muc.getMerchantId());
        agentQrcode.setDetail(vo.getDetail());
        agentQrcode.setName(vo.getQrcodeName());
        agentQrcode.setAmount(vo.getAmount());
        // The new code is always placed in the caller's store, whatever the request carries.
        agentQrcode.setStoreId(muc.getStoreId());
        agentQrcode.setStatus((byte) 0);
        agentQrcode.setStoreUserId(vo.getStoreUserId());
        agentQrcodemapper.insertSelective(agentQrcode);
        //判断外观二选一
        if (vo.getTemplateStyle() == null && vo.getLogoUrl() == null) {
            return;
        }
        AgentQrcodeTemplate agentQrcodeTemplate = new AgentQrcodeTemplate();
        agentQrcodeTemplate.setTemplateStyle(vo.getTemplateStyle());
        agentQrcodeTemplate.setLogoUrl(vo.getLogoUrl());
        agentQrcodeTemplate.setQrcodeId(agentQrcode.getId());
        agentQrcodeTemplateMapper.insertSelective(agentQrcodeTemplate);
    }

    /**
     * 编辑二维码
     */
    @Override
    @Transactional
    public void storeEditQrcode(Long userId,QrcodeCreateCommon vo) throws BaseException {
        vo = vo == null ? new QrcodeCreateCommon() : vo;
        CheckQrcode checkQrcode = new CheckQrcode();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if (vo.getAmount() != null && vo.getAmount().compareTo(BigDecimal.ZERO) == -1) {
            throw new OtherException("二维码金额必须大于0");
        }
        if (vo.getAmount() != null && vo.getAmount().compareTo(new BigDecimal(99999.99)) == 1) {
            throw new OtherException("二维码金额不能大于99999.99");
        }
        if (vo.getAmount() != null && vo.getAmount().scale() > 2) {
            throw new ArgumentFormatWrongException("小数点后两位小数!");
        }
        if (vo.getStoreUserId() != null) {
            this.checkStoreUserId(muc.getMerchantId(), muc.getStoreId(), vo.getStoreUserId());
        }
        // A null id makes checkQrcodeMerchant throw the not-found error without querying.
        AgentQrcode aq = this.checkQrcodeMerchant(muc.getMerchantId(), vo.getId());
        // Beyond merchant ownership, the code must sit in the caller's own store; otherwise it is
        // reported as missing.
        if (muc.getStoreId() == null || !muc.getStoreId().equals(aq.getStoreId())) {
            throw new OtherException("二维码不存在");
        }
        checkQrcode.setName(vo.getQrcodeName());
        checkQrcode.setStoreId(muc.getStoreId());
        checkQrcode.setId(vo.getId());
        List<CheckQrcode> checkQrcodes = appQrcodeMapper.checkQrcode(checkQrcode);
        if (checkQrcodes.size() > 0) {
            throw new QrcodeAlreadyExistsException();
        }
        // No store id is set on this update object, so this path never asks to move the code to
        // another store.
        AgentQrcode agentQrcode = new AgentQrcode();
        agentQrcode.setId(vo.getId());
        agentQrcode.setDetail(vo.getDetail());
        agentQrcode.setName(vo.getQrcodeName());
        agentQrcode.setAmount(vo.getAmount());
        agentQrcode.setStoreUserId(vo.getStoreUserId());
        agentQrcode.setStatus(vo.getEnable());
        agentQrcodemapper.updateByPrimaryKeySelective(agentQrcode);
        if (vo.getTemplateStyle() == null && vo.getLogoUrl() == null) {
            return;
        }
        AgentQrcodeTemplate qrcodeTemplate = new AgentQrcodeTemplate();
        qrcodeTemplate = appQrcodeMapper.checkQrcodeStyle(agentQrcode.getId());
        AgentQrcodeTemplate agentQrcodeTemplate = new AgentQrcodeTemplate();
        // As in editQrcode, a missing template row is inserted and an existing one is updated by
        // its id.
        if (qrcodeTemplate == null) {
            agentQrcodeTemplate.setTemplateStyle(vo.getTemplateStyle());
            agentQrcodeTemplate.setLogoUrl(vo.getLogoUrl());
            agentQrcodeTemplate.setQrcodeId(agentQrcode.getId());
            agentQrcodeTemplateMapper.insertSelective(agentQrcodeTemplate);
        } else {
            agentQrcodeTemplate.setId(qrcodeTemplate.getId());
            agentQrcodeTemplate.setTemplateStyle(vo.getTemplateStyle());
            agentQrcodeTemplate.setLogoUrl(vo.getLogoUrl());
            agentQrcodeTemplateMapper.updateByPrimaryKeySelective(agentQrcodeTemplate);
        }


    }

	@Override
	public SearchQrcodeNameDtoVO clientQrcodeName(Long userId, Long storeId) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        SearchQrcodeNameDtoVO searchQrcodeNameDtoVO = new SearchQrcodeNameDtoVO();
        // Unlike qrcodeName, the store id here is neither required nor checked with checkStore;
        // the caller's merchant id is passed with it to the query.
        List<SearchQrcodeNameDto> searchQrcodeNameDtos = appQrcodeMapper.clientQrcodeName(storeId,muc.getMerchantId());
        searchQrcodeNameDtoVO.setSearchQrcodeNameDto(searchQrcodeNameDtos);
        return searchQrcodeNameDtoVO;
	}

	/**
     * 客户端管理界面二维码名
     */
	@Override
	public SearchQrcodeNameDtoVO storeClientQrcodeName(Long userId) throws BaseException {
		MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        SearchQrcodeNameDtoVO searchQrcodeNameDtoVO = new SearchQrcodeNameDtoVO();
        // Uses the caller's own store id, which may be null for a caller without one.
        Long storeId = muc.getStoreId();
        List<SearchQrcodeNameDto> searchQrcodeNameDtos = appQrcodeMapper.clientQrcodeName(storeId,muc.getMerchantId());
        searchQrcodeNameDtoVO.setSearchQrcodeNameDto(searchQrcodeNameDtos);
        return searchQrcodeNameDtoVO;
        
	}
	
	/**
     * 客户端管理界面二维码名
     */
    @Override
    public SearchQrcodeNameDtoVO clerkClientQrcodeName(Long userId) throws BaseException {
    	
    	MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        SearchQrcodeNameDtoVO searchQrcodeNameDtoVO = new SearchQrcodeNameDtoVO();
        // Same query as storeClientQrcodeName, using the caller's own store id.
        Long storeId = muc.getStoreId();
        List<SearchQrcodeNameDto> searchQrcodeNameDtos = appQrcodeMapper.clientQrcodeName(storeId,muc.getMerchantId());
        searchQrcodeNameDtoVO.setSearchQrcodeNameDto(searchQrcodeNameDtos);
        return searchQrcodeNameDtoVO;
    	
    }


    /**
     * 验证门店信息是否有误
     */
    private void checkStore(MerchantUserCommon merchantUserCommon, Long storeId) throws BaseException {
        if (storeId == null) {
            throw new OtherException("门店ID不能为空");
        }
        Long merchantId = merchantUserCommon.getMerchantId();

        // Scans every store of the merchant and returns on the first equal id; for stores 3 and 5,
        // storeId 5 passes and storeId 4 throws. An empty list always throws.
        List<ResultStoreName> resultStoreNames = appStoreMapper.searchStoreName(merchantId);
        for (ResultStoreName resultStoreName : resultStoreNames) {
            if (resultStoreName.getStoreId().equals(storeId)) {
                return;
            }
        }
        throw new OtherException("门店有误");
    }

    /**
     * 验证二维码是否属于该商户
     */
    private AgentQrcode checkQrcodeMerchant(Long merchantId, Long qrcodeId) throws BaseException {
        // A null id short-circuits to null, so the method throws without reading the table.
        AgentQrcode agentQrcode = qrcodeId == null ? null : agentQrcodemapper.selectByPrimaryKey(qrcodeId);
        // A record with no merchant id, or with a different one, is treated the same as a missing
        // record.
        if (agentQrcode == null || agentQrcode.getMerchantId() == null
                || !agentQrcode.getMerchantId().equals(merchantId)) {
            throw new OtherException("二维码不存在");
        }
        return agentQrcode;
    }

    /**
     * 验证员工信息是否有误
     */
    private void checkStoreUserId(Long merchantId, Long storeId, Long storeUserId) throws BaseException {
        if (merchantId == null) {
            throw new OtherException("商户ID不能为空");
        }
        if (storeId == null) {
            throw new OtherException("门店ID不能为空");
        }
        if (storeUserId == null) {
            throw new OtherException("员工ID不能为空");
        }
        // Lists the staff of the given store and merchant, then returns on the first matching
        // staff id; for staff 10 and 12, id 12 passes and 11 throws.
        List<ResultUserRealname> resultUserRealnames = appStoreUserMapper.searchUserRealname(storeId, merchantId);
        for (ResultUserRealname resultUserRealname : resultUserRealnames) {
            if (resultUserRealname.getStoreUserId().equals(storeUserId)) {
                return;
            }
        }
        throw new OtherException("员工有误");
    }

    
    
}
