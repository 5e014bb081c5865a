/*
 * Handles account upkeep for a merchant app user: changing or force-resetting the password, and
 * reading or editing profile details at merchant level or store-user level. Each write first
 * checks its input and throws OtherException with a message before any storage call. It then sends
 * a fresh object holding only the id and the new values to a selective update. Passwords are
 * stored and compared as MD5 hex digests. In searchMyDetails, whether the merchant-user row has a
 * storeUserId decides between the merchant and store-user paths.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.app.user.MainEditMyDetailsCommon;
import com.brivinia.merchant.VO.app.user.MainFrceDeitPasswordCommon;
import com.brivinia.merchant.VO.app.user.ResultMainSearchMyDetails;
import com.brivinia.merchant.VO.app.user.UserEditPassword;
import com.brivinia.merchant.common.RegularCheck;
import com.brivinia.merchant.dao.AppUserMapper;
import com.brivinia.merchant.service.AppUserService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.UsernameExistsException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentUser;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppUserServiceImpl implements AppUserService {

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    @Autowired
    private UserService userService;

    @Autowired
    private AgentMerchantMapper agentMerchantMapper;

    @Autowired
    private AppUserMapper appUserMapper;

    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;


    @Override
    public void editPassword(Long userId, UserEditPassword vo) throws Exception {
        String wornPassword = vo.getWornPassword();
        String newPassword = vo.getNewPassword();
        String verifyPassword = vo.getVerifyPassword();
        if (null == wornPassword || "".equals(wornPassword)) {
            throw new OtherException("原密码不能为空");
        }
        if (null == newPassword || "".equals(newPassword)) {
            throw new OtherException("新密码不能为空");
        }
        if (null == verifyPassword || "".equals(verifyPassword)) {
            throw new OtherException("确认密码不能为空");
        }

        if (!RegularCheck.checkStringStandard(newPassword)) {
            throw new OtherException("新密码必须是6-16位字母+数字组合!");
        }
        if (!RegularCheck.checkStringStandard(verifyPassword)) {
            throw new OtherException("确认密码必须是6-16位字母+数字组合!");
        }
        if (!newPassword.equals(verifyPassword)) {
            throw new OtherException("新密码与确认密码不相等");
        }

        // The stored password must be an MD5 hex string, since the plain old password is hashed
        // with md5Hex and compared to it as text.
        AgentMerchantUser storedUser = agentMerchantUserMapper.selectByPrimaryKey(userId);
        if (!storedUser.getPassword().equals(DigestUtils.md5Hex(wornPassword))) {
            throw new OtherException("原密码不正确");
        }

        // A new object carrying only the id and the new hash is given to the selective update, so
        // other columns on the row are not set from this object.
        AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
        agentMerchantUser.setId(userId);
        agentMerchantUser.setPassword(DigestUtils.md5Hex(newPassword));
        agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
    }

    @Override
    public ResultMainSearchMyDetails searchMyDetails(Long userId) throws Exception {
        ResultMainSearchMyDetails resultMainSearchMyDetails = new ResultMainSearchMyDetails();
        AgentMerchantUser agentMerchantUser = agentMerchantUserMapper.selectByPrimaryKey(userId);
        if (agentMerchantUser == null) {
            throw new IllegalAccessErrorException();
        }

        if (agentMerchantUser.getStoreUserId() == null) {
            resultMainSearchMyDetails = appUserMapper.searchMyDetails(agentMerchantUser.getMerchantId());
            resultMainSearchMyDetails.setType((byte) 0);
        } else {
            resultMainSearchMyDetails = appUserMapper.storeSearchMyDetails(agentMerchantUser.getStoreUserId());
        }
        return resultMainSearchMyDetails;
    }

    @Override
    public void editMyDetails(Long userId, MainEditMyDetailsCommon vo) throws Exception {
        vo = vo == null ? new MainEditMyDetailsCommon() : vo;
        MerchantUserCommon muc = userService.getMyInfo(userId);

        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if ("".equals(vo.getMobilePhone())) {
            throw new OtherException("手机号码不能为空");
        }
        if ("".equals(vo.getRealname())) {
            throw new OtherException("姓名不能为空");
        }
        if ("".equals(vo.getPortrait())) {
            throw new OtherException("头像不能为空");
        }
        AgentMerchant agentMerchant = new AgentMerchant();
        agentMerchant.setId(muc.getMerchantId());
        agentMerchant.setMobilePhone(vo.getMobilePhone());
        agentMerchant.setContact(vo.getRealname());
        agentMerchant.setLogoUrl(vo.getPortrait());
        agentMerchantMapper.updateByPrimaryKeySelective(agentMerchant);
    }

    @Override
    public void storeEditMyDetails(Long userId, MainEditMyDetailsCommon vo) throws Exception {
        vo = vo == null ? new MainEditMyDetailsCommon() : vo;
        MerchantUserCommon muc = userService.getMyInfo(userId);

        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if ("".equals(vo.getMobilePhone())) {
            throw new OtherException("手机号码不能为空");
        }
        if ("".equals(vo.getRealname())) {
            throw new OtherException("姓名不能为空");
        }
        if ("".equals(vo.getPortrait())) {
            throw new OtherException("头像不能为空");
        }
        if ("".equals(vo.getSex())) {
            throw new OtherException("性别不能为空");
        }
        AgentStoreUser agentStoreUser = new AgentStoreUser();
        agentStoreUser.setId(muc.getStoreUserId());
        agentStoreUser.setMobilePhone(vo.getMobilePhone());
        agentStoreUser.setRealname(vo.getRealname());
        agentStoreUser.setPortrait(vo.getPortrait());
        agentStoreUser.setSex(vo.getSex());
        agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
    }

    @Override
    public void forceEditPassword(Long userId, MainFrceDeitPasswordCommon vo) throws BaseException {
        MerchantUserCommon muc = userService.getMyInfo(userId);
        if (muc == null) {
            throw new IllegalAccessErrorException();
        }
        if (!RegularCheck.checkStringStandard(vo.getNewPassword())) {
            throw new OtherException("新密码必须是6-16位字母+数字组合!");
        }
        if (!RegularCheck.checkStringStandard(vo.getVerifyPassword())) {
            throw new OtherException("确认密码必须是6-16位字母+数字组合!");
        }
        if (!vo.getNewPassword().equals(vo.getVerifyPassword())) {
            throw new OtherException("新密码与确认密码不相等");
        }
        if (!RegularCheck.checkStringStandard(vo.getName())) {
            throw new OtherException("用户名必须是6-16位数字或者字母组成");
        }

        // Any row that checkMerchantUsername returns for this user id and name stops the change
        // with UsernameExistsException.
        List<AgentUser> list = appUserMapper.checkMerchantUsername(userId, vo.getName());
        if (list.size() != 0) {
            throw new UsernameExistsException();
        }

        AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
        agentMerchantUser.setId(userId);
        agentMerchantUser.setUsername(vo.getName());
        agentMerchantUser.setPassword(DigestUtils.md5Hex(vo.getNewPassword()));
        // Writing the new username also resets editUsernameCount to 0.
        agentMerchantUser.setEditUsernameCount(0);
        agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
    }
}
