/*
 * Manages a merchant store's QR code records on behalf of a logged-in user. Each public method
 * resolves the caller through userService.getMyInfo and uses that user's merchant id and store id
 * either to scope queries or to check that a requested record belongs to that store. Reads and
 * duplicate checks go through merchantQrcodeCommonMapper, while inserts and updates go through the
 * AgentQrcodeMapper field. Listings attach a link text built from the configured wxPay.commitUrl.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.FORM.AddQRCodeManagerForm;
import com.brivinia.merchant.FORM.UpdateQRCodeManagerForm;
import com.brivinia.merchant.VO.MerchantQrcodeCommon;
import com.brivinia.merchant.VO.MerchantQrcodeCommonVO;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.dao.MerchantQrcodeCommonMapper;
import com.brivinia.merchant.service.ManagerQrcodeCommonService;
import com.brivinia.merchant.service.exception.QrcodeAlreadyExistsException;
import com.brivinia.merchant.service.exception.QrcodeNotExistsException;
import com.brivinia.merchant.service.exception.StoreInfoErrorException;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ManagerQrcodeCommonServiceImpl implements ManagerQrcodeCommonService {

    @Autowired
    private MerchantQrcodeCommonMapper merchantQrcodeCommonMapper;

    @Autowired
    private AgentQrcodeMapper merchantQrcodeMapper;

    @Autowired
    private UserService userService;

    @Value(value = "${wxPay.commitUrl}")
    private String commitUrl;

    @Override
    public MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception {
        // The caller's vo, its page and its filter get defaults when null and are then changed in
        // place; the filter's merchant id and store id are always replaced by the caller's,
        // whatever the request held.
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        try {
            vo = vo == null ? new MerchantQrcodeCommonVO() : vo;
            Page page = vo.getPage() == null ? new Page() : vo.getPage();
            MerchantQrcodeCommon mqc = vo.getMerchantQrcodeCommon() == null ? new MerchantQrcodeCommon() : vo.getMerchantQrcodeCommon();
            //验证当前商户
            MerchantUserCommon muc = userService.getMyInfo(userId);
            vo.setPage(page);
            mqc.setMerchantId(muc.getMerchantId());
            mqc.setStoreId(muc.getStoreId());
            vo.setMerchantQrcodeCommon(mqc);
            // The count runs first and gives the page its total; the list query is skipped when
            // the count is 0, leaving an empty list.
            int totalcount = merchantQrcodeCommonMapper.managerSearchCount(vo);
            page.setTotalCount(totalcount);
            result.setPage(page);
            List<MerchantQrcodeCommon> mq = new ArrayList<>();
            if (totalcount != 0) {
                mq = merchantQrcodeCommonMapper.managerSearch(vo);
            }
            for (MerchantQrcodeCommon common : mq) {
                // Each row's text is commitUrl followed by "id=" and the row id, e.g. id 42 gives
                // commitUrl + "id=42".
                common.setText(commitUrl + "id=" + common.getId());
            }
            result.setMerchantQrcodeCommons(mq);
            return result;
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure.
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    @Transactional
    public void add(Long userId, AddQRCodeManagerForm addQRCodeManagerForm) throws Exception {
        //验证当前商户
        MerchantUserCommon muc = userService.getMyInfo(userId);
        // The new record takes merchant and store from the caller, not from the form, and both its
        // creation and update times are set to now.
        MerchantQrcodeCommon vo = new MerchantQrcodeCommon();
        vo.setName(addQRCodeManagerForm.getName());
        vo.setAmount(addQRCodeManagerForm.getAmount());
        vo.setDetail(addQRCodeManagerForm.getDetail());
        vo.setMerchantId(muc.getMerchantId());
        vo.setStoreId(muc.getStoreId());
        vo.setCreateTime(new Date());
        vo.setUpdateTime(new Date());
        vo.setStoreId(muc.getStoreId());
        vo.setMerchantId(muc.getMerchantId());
        vo.setStoreUserId(addQRCodeManagerForm.getStoreUserId());
        // A named store user must appear among the users that managerAllUsers returns for this
        // merchant and store, or StoreInfoErrorException is raised; a null storeUserId skips the
        // check.
        if (vo.getStoreUserId() != null) {
            MerchantQrcodeCommonVO staff = new MerchantQrcodeCommonVO();
            staff.setMerchantQrcodeCommon(vo);
            if (merchantQrcodeCommonMapper.managerAllUsers(staff).stream().noneMatch(u -> vo.getStoreUserId().equals(u.getStoreUserId()))) {
                throw new StoreInfoErrorException();
            }
        }
        //防重复添加
        List<MerchantQrcodeCommon> check = merchantQrcodeCommonMapper.check(vo);
        // Any row that check returns for the filled-in record counts as a duplicate, and the
        // insert below is never reached.
        if (check.size() != 0) {
            //二维码已经存在
            throw new QrcodeAlreadyExistsException();
        }
        merchantQrcodeMapper.insertSelective(vo);
    }


    @Override
    @Transactional
    public void edit(Long userId, UpdateQRCodeManagerForm updateQRCodeManagerForm) throws Exception {
        //防重复添加
        MerchantQrcodeCommon mq = new MerchantQrcodeCommon();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        // The record must be found and must match the caller's merchant and store; a missing
        // record and one from another store both report QrcodeNotExistsException.
        MerchantQrcodeCommon existing = merchantQrcodeCommonMapper.info(updateQRCodeManagerForm.getId());
        if (existing == null || !belongsTo(existing, muc)) {
            //二维码不存在
            throw new QrcodeNotExistsException();
        }
        // The update object carries only the form's id, name, detail and amount, the update time,
        // and the caller's merchant and store; the duplicate check runs on these values before the
        // update by primary key.
        mq.setUpdateTime(new Date());
        mq.setId(updateQRCodeManagerForm.getId());
        mq.setName(updateQRCodeManagerForm.getName());
        mq.setDetail(updateQRCodeManagerForm.getDetail());
        mq.setAmount(updateQRCodeManagerForm.getAmount());
        mq.setStoreId(muc.getStoreId());
        mq.setMerchantId(muc.getMerchantId());
        List<MerchantQrcodeCommon> check = merchantQrcodeCommonMapper.check(mq);
        if (check.size() != 0) {
            //二维码已经存在
            throw new QrcodeAlreadyExistsException();
        }
        merchantQrcodeMapper.updateByPrimaryKeySelective(mq);
    }

    @Override
    public MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception {
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        //验证当前商户
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
        // Only a record that is found and belongs to another merchant or store is rejected; the
        // returned data comes from a separate managerInfo query on the same id.
        if (mqc != null && !belongsTo(mqc, muc)) {
            //二维码不存在
            throw new QrcodeNotExistsException();
        }
        result.setMerchantQrcodeCommon(merchantQrcodeCommonMapper.managerInfo(id));
        return result;
    }

    private static boolean belongsTo(MerchantQrcodeCommon mqc, MerchantUserCommon muc) {
        // Both ids on the record must be non-null and equal to the caller's, so a record with a
        // null merchant or store id never matches.
        return mqc.getMerchantId() != null && mqc.getMerchantId().equals(muc.getMerchantId())
                && mqc.getStoreId() != null && mqc.getStoreId().equals(muc.getStoreId());
    }

    @Override
    public void disable(Long userId, Long id) throws Exception {
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();
        // A null id is rejected before any user lookup or query.
        if (id == null) {
            throw new QrcodeNotExistsException();
        }
        //验证当前商户
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
        // The record must exist and share the caller's merchant id and store id.
        if (mqc == null || !mqc.getMerchantId().equals(muc.getMerchantId()) || !mqc.getStoreId().equals(muc.getStoreId())) {
            //二维码不存在
            throw new QrcodeNotExistsException();
        }
        // The update object carries only the id and status 1; enable writes status 0 the same way.
        result.setId(id);
        result.setStatus((byte) 1);
        merchantQrcodeMapper.updateByPrimaryKeySelective(result);
    }

    @Override
    public void enable(Long userId, Long id) throws Exception {
        MerchantQrcodeCommon result = new MerchantQrcodeCommon();
        if (id == null) {
            throw new QrcodeNotExistsException();
        }
        //验证当前商户
        MerchantUserCommon muc = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = merchantQrcodeCommonMapper.info(id);
        if (mqc == null || !mqc.getMerchantId().equals(muc.getMerchantId()) || !mqc.getStoreId().equals(muc.getStoreId())) {
            //二维码不存在
            throw new QrcodeNotExistsException();
        }
        // Mirrors disable: only the id and status 0 are set before the update by primary key.
        result.setId(id);
        result.setStatus((byte) 0);
        merchantQrcodeMapper.updateByPrimaryKeySelective(result);
    }

    @Override
    public MerchantQrcodeCommonVO managerQrcodeName(Long userId) throws Exception {
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        //验证当前商户
        MerchantUserCommon user = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
        // Both name queries receive the same filter, which holds only the caller's merchant and
        // store ids.
        mqc.setMerchantId(user.getMerchantId());
        mqc.setStoreId(user.getStoreId());
        vo.setMerchantQrcodeCommon(mqc);
        result.setMerchantQrcodeName(merchantQrcodeCommonMapper.managerQrcodeName(vo));
        result.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.managerQrcodeRealname(vo));
        return result;
    }

    @Override
    public MerchantQrcodeCommonVO managerAllUsers(Long userId) throws Exception {
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        MerchantQrcodeCommonVO result = new MerchantQrcodeCommonVO();
        //验证当前商户
        MerchantUserCommon user = userService.getMyInfo(userId);
        MerchantQrcodeCommon mqc = new MerchantQrcodeCommon();
        mqc.setMerchantId(user.getMerchantId());
        mqc.setStoreId(user.getStoreId());
        vo.setMerchantQrcodeCommon(mqc);
        // The user list for this merchant and store is placed in the realname slot of the result;
        // add runs the same managerAllUsers query to validate a store user id.
        result.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.managerAllUsers(vo));
        return result;
    }
}
