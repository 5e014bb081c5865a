/*
 * Manages store staff accounts on behalf of a logged-in merchant user. Every public method first
 * turns the caller's userId into a MerchantUserCommon through userService.getMyInfo and throws
 * IllegalAccessErrorException when none is found; it then checks that the target staff member or
 * store falls inside the caller's scope. Each staff member spans three linked rows: a store-user
 * row, a platform merchant-user row holding the login name, the MD5 password and a unique 32-digit
 * openid, and a role link row. They are written in that order because each later row needs the id
 * of the earlier one. Methods whose names start with "store" work within the caller's own store
 * id, while the others work across the caller's merchant.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.store.StoreSearchDto;
import com.brivinia.merchant.VO.app.storeUser.EditStoreUserPasswordCommon;
import com.brivinia.merchant.VO.app.storeUser.ResultUserRealname;
import com.brivinia.merchant.VO.app.storeUser.ResultUserSearch;
import com.brivinia.merchant.VO.app.storeUser.ResultUserSearchVO;
import com.brivinia.merchant.VO.app.storeUser.ResultUserStoreUserInfo;
import com.brivinia.merchant.VO.app.storeUser.UserSearchCommon;
import com.brivinia.merchant.VO.app.storeUser.UserSearchCreateCommon;
import com.brivinia.merchant.common.RandomDigital;
import com.brivinia.merchant.common.RegularCheck;
import com.brivinia.merchant.dao.AgentMerchantUserCommonMapper;
import com.brivinia.merchant.dao.AppStoreUserMapper;
import com.brivinia.merchant.service.AppStoreUserService;
import com.brivinia.merchant.service.exception.DataErrorException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.PasswordFormatErrorException;
import com.brivinia.merchant.service.exception.UserNameUnqualifiedException;
import com.brivinia.merchant.service.exception.UsernameExistsException;
import com.brivinia.partner.platform.dao.AgentMerchantUserHasMerchantRoleMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleKey;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AppStoreUserServiceImpl implements AppStoreUserService{
	
	/**
	 * Only the openid retry loops in the create methods write to this logger.
	 */
	private static final Logger log = LoggerFactory.getLogger(AppStoreUserServiceImpl.class);

	/**
	 * Resolves a caller's userId to the merchant id and store id that scope every operation here.
	 */
	@Autowired
	private UserService userService;
	
	/**
	 * Used only by the create methods, to count existing rows that already hold a generated
	 * openid.
	 */
	@Autowired
	private AgentMerchantUserCommonMapper agentMerchantUserCommonMapper;
	
	/**
	 * Custom queries: paged staff search and count, username clashes, and the lookup from a
	 * store-user id to its platform user id.
	 */
	@Autowired
	private AppStoreUserMapper appStoreUserMapper;
	
	@Autowired
	private AgentStoreUserMapper agentStoreUserMapper;
	
	@Autowired
	private AgentStoreMapper agentStoreMapper;
	
	@Autowired
	private AgentMerchantUserMapper agentMerchantUserMapper;
	
	@Autowired
	private AgentMerchantUserHasMerchantRoleMapper agentMerchantUserHasMerchantRoleMapper;
	
	/**
	 * Merchant-wide paged staff search: it runs a count query first and fetches the page of rows
	 * only when the count is non-zero.
	 */
	@Override
	public ResultUserSearchVO searchStoreUser(Long userId, UserSearchCommon vo) throws BaseException{
	    new StoreSearchDto();
		ResultUserSearchVO resultUserSearchVO = new ResultUserSearchVO();
		// A null request becomes an empty criteria object and a missing page becomes a default
		// Page, so the mapper calls below never receive null.
		vo = (vo == null) ? new UserSearchCommon() : vo;
		Page page = (vo.getPage() == null) ? new Page() : vo.getPage();

		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();

		// Sets the page back on the criteria so the count and list queries read the same paging
		// object that is returned to the caller.
		vo.setPage(page);
		
		/*查询总数*/
		int totalcount = appStoreUserMapper.searchStoreUserCount(vo,merchantId);
		
		/*提交分页*/
		page.setTotalCount(totalcount);
		// The page carries the total count even when it is zero, so callers can still render empty
		// pagination.
		resultUserSearchVO.setPage(page);
		
		/*提交查询结果*/
		if (totalcount != 0){
			// Skipped when the count is 0, which saves a query; the result list is then left at
			// whatever ResultUserSearchVO holds by default.
			resultUserSearchVO.setResultUserSearches(appStoreUserMapper.searchStoreUser(vo,merchantId));
		}
		
		return resultUserSearchVO;
	}

	/**
	 * Creates a staff member in a store chosen by the caller, which must belong to the caller's
	 * merchant; all three inserts run in one transaction.
	 */
	@Transactional
	@Override
	public void createStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException{
		// With a null request the empty object fails the password check just below.
		vo = (vo == null) ? new UserSearchCreateCommon() : vo;
		/*密码不符合标准*/
		if (!RegularCheck.checkStringStandard(vo.getPassword())) {
			throw new PasswordFormatErrorException();
		}
		/*用户名不符合标准*/		
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		/*门店ID为空*/		
		if (vo.getStoreId() == null || "".equals(vo.getStoreId())) {
			// The store id is required here, unlike storeCreateStoreUser, which takes the caller's
			// own store.
			throw new OtherException("门店ID不能为空");
		}
		
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}

		/*门店是否属于商户*/
		AgentStore store = agentStoreMapper.selectByPrimaryKey(vo.getStoreId());
		// Rejects both an unknown store id and a store owned by a different merchant with the same
		// message.
		if (store == null || !muc.getMerchantId().equals(store.getMerchantId())) {
			throw new OtherException("门店有误");
		}
		
		/*用户名是否已经存在*/
		List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),null);
		// A null exclusion id is passed, so any existing user holding the name blocks creation.
		if (checkUsername.size() != 0) {
			throw new UsernameExistsException();
		}
		
		// The role is resolved before any insert, so an invalid type fails without writing
		// anything.
		AgentMerchantUserHasMerchantRoleKey muhmr = new AgentMerchantUserHasMerchantRoleKey();
		/*验证用户职位*/
		if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_MANGER.equals(vo.getType())) {
			/*管理员*/
			muhmr.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_MANGER);
		} else if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_USER.equals(vo.getType())) {
			/*普通用户*/
			muhmr.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_USER);
		} else {
			// Any type other than the manager or ordinary-user dictionary value is rejected.
			throw new OtherException("请选择正确的职位");
		}
		
		// The store-user row is inserted first; its id is read back after insertion to link the
		// platform user row.
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setMerchantId(muc.getMerchantId());
		agentStoreUser.setMobilePhone(vo.getMobilePhone());
		agentStoreUser.setRealname(vo.getRealname());
		agentStoreUser.setSex(vo.getSex());
		agentStoreUser.setEnable(vo.getEnable());
		agentStoreUser.setType(vo.getType());
		agentStoreUser.setStoreId(vo.getStoreId());
		agentStoreUser.setPortrait(vo.getPortrait());
		agentStoreUserMapper.insertSelective(agentStoreUser);
		
		/*保存到平台用户表*/
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setUsername(vo.getUsername());
		// Stores the 32-character hex MD5 digest of the password, never the plain text.
		agentMerchantUser.setPassword(DigestUtils.md5Hex(vo.getPassword()));
		agentMerchantUser.setStoreUserId(agentStoreUser.getId());
		agentMerchantUser.setMerchantId(muc.getMerchantId());
		// New accounts start with a username edit count of zero.
		agentMerchantUser.setEditUsernameCount(0);
		agentMerchantUser.setEnable(vo.getEnable());
		// The openid is a 32-digit random number string.
		int randomNum = 32;
        String randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
        // Keeps regenerating while checkOpenId reports an existing match, so the saved openid is
        // unique at check time; the loop has no retry limit.
        while (agentMerchantUserCommonMapper.checkOpenId(randomOpenid) != 0) {
            /*有重复情况,再次生成*/
            randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
            log.info("openid有重复,再次生成");
        }
        agentMerchantUser.setOpenid(randomOpenid);
		agentMerchantUserMapper.insertSelective(agentMerchantUser);
		
		// The role link needs the platform user id from the insert above, which is why it is
		// written last.
		muhmr.setMerchantUserId(agentMerchantUser.getId());
		agentMerchantUserHasMerchantRoleMapper.insertSelective(muhmr);
		
	}

	/**
	 * Updates a merchant staff member's profile, login name, enable flag and role in one
	 * transaction; the password is left alone here.
	 */
	@Transactional
	@Override
	public void editStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException{
		// A null request becomes an empty object and then fails the id check below.
		vo = (vo == null) ? new UserSearchCreateCommon() : vo;
		/*ID为空*/		
		if (vo.getId() == null || "".equals(vo.getId())) {
			throw new OtherException("员工ID不能为空");
		}
		
		AgentMerchantUserHasMerchantRoleKey agentMerchantUserHasMerchantRoleKey = new AgentMerchantUserHasMerchantRoleKey();
		/*验证用户职位*/
		if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_MANGER.equals(vo.getType())) {
			/*管理员*/
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_MANGER);
		} else if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_USER.equals(vo.getType())) {
			/*普通用户*/
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_USER);
		} else {
			// The role type is checked before the caller is even resolved, so a bad type fails
			// fast.
			throw new OtherException("请选择正确的职位");
		}
		
		/*用户名不符合标准*/		
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		
		/*员工是否属于商户*/
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo.getId());
		/*员工是否属于商户*/
		if (storeUser == null) {
			throw new OtherException("该员工不存在");
		}
		// Ownership is judged by merchant id, so any store of the caller's merchant qualifies.
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		
		/*门店是否属于商户*/
		if (vo.getStoreId() != null) {
			// A store id is optional; when it is absent, the selective update below leaves the
			// staff member's current store unchanged.
			AgentStore store = agentStoreMapper.selectByPrimaryKey(vo.getStoreId());
			if (store == null || !muc.getMerchantId().equals(store.getMerchantId())) {
				throw new OtherException("门店有误");
			}
		}
		
		/*用户名是否已经存在*/
		List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),vo.getId());
		// Unlike creation, the staff member's own id is passed along with the name.
		if (checkUsername.size() != 0) {
			throw new UsernameExistsException();
		}
		
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setId(vo.getId());
		agentStoreUser.setMobilePhone(vo.getMobilePhone());
		agentStoreUser.setRealname(vo.getRealname());
		agentStoreUser.setStoreId(vo.getStoreId());;
		agentStoreUser.setSex(vo.getSex());
		agentStoreUser.setEnable(vo.getEnable());
		agentStoreUser.setType(vo.getType());
		agentStoreUser.setPortrait(vo.getPortrait());
		// The selective update writes only non-null fields, so omitted profile fields keep their
		// stored values.
		agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
		
		/*根据店员id查询平台用户Id*/
		Long merchantUserId = appStoreUserMapper.getmerchantUserIdByStoreUserId(agentStoreUser.getId());
		
		/*保存到平台用户表*/
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setUsername(vo.getUsername());
		// The platform row is found through the store-user id, because the request carries only
		// the store-user id.
		agentMerchantUser.setId(merchantUserId);
		agentMerchantUser.setEnable(vo.getEnable());
		// Only the username and enable flag are updated on the platform row; the password and
		// openid stay as they are.
		agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
		
		/*保存子角色*/
		AgentMerchantUserHasMerchantRoleCriteria criteria = new AgentMerchantUserHasMerchantRoleCriteria();
		// Matches every role link row of this platform user, so each one gets the new role id.
		criteria.createCriteria().andMerchantUserIdEqualTo(agentMerchantUser.getId());
		agentMerchantUserHasMerchantRoleMapper.updateByExampleSelective(agentMerchantUserHasMerchantRoleKey, criteria);
		
	}
	
	/**
	 * Replaces a merchant staff member's password after checking the member belongs to the
	 * caller's merchant; it makes a single update and has no transaction annotation.
	 */
	@Override
	public void editStoreUserPassword(Long userId, EditStoreUserPasswordCommon vo) throws BaseException{
		vo = (vo == null) ? new EditStoreUserPasswordCommon() : vo;
		
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		
		/*ID为空*/		
		if (vo.getId() == null || "".equals(vo.getId())) {
			throw new OtherException("员工ID不能为空");
		}
		/*密码不符合标准*/
		if (!RegularCheck.checkStringStandard(vo.getPassword())) {
			throw new PasswordFormatErrorException();
		}
		
		/*员工是否属于商户*/
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo.getId());
		if (storeUser == null) {
			throw new OtherException("该员工不存在");
		}
		// Same merchant-level ownership rule as editStoreUser.
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		
		/*根据员工ID查找商户用户ID*/
		AgentMerchantUserCriteria agentMerchantUserCriteria = new AgentMerchantUserCriteria();
		// Finds the platform user by its storeUserId link column instead of the custom id lookup
		// used by the edit methods.
		agentMerchantUserCriteria.createCriteria().andStoreUserIdEqualTo(vo.getId());
		List<AgentMerchantUser> agentMerchantUsers = agentMerchantUserMapper.selectByExample(agentMerchantUserCriteria);
		/*根据员工ID查找商户用户ID的数据异常*/
		if (agentMerchantUsers == null || agentMerchantUsers.size() != 1) {
			// Exactly one linked platform user is required; zero or several matches are treated as
			// corrupt data.
			throw new DataErrorException();
		}
		
		// A fresh object carrying only the id and password makes the selective update change
		// nothing else.
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setId(agentMerchantUsers.get(0).getId());
		agentMerchantUser.setPassword(DigestUtils.md5Hex(vo.getPassword()));
		agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
	}

	/**
	 * Returns one staff member's details after the same existence and merchant ownership checks;
	 * the details come from a separate query.
	 */
	@Override
	public ResultUserStoreUserInfo storeUserInfo(Long userId, Long id) throws BaseException{
		/*ID为空*/		
		if (id == null || "".equals(id)) {
			throw new OtherException("员工ID不能为空");
		}
		
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		
		/*员工是否属于商户*/
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(id);
		if (storeUser == null) {
			throw new OtherException("员工不存在");
		}
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		
		ResultUserStoreUserInfo resultUserStoreUserInfo = appStoreUserMapper.storeUserInfo(id);
		if (resultUserStoreUserInfo == null) {
			// The detail query can still return nothing after the ownership check, for example if
			// its joins find no rows, and that is reported as a missing staff member.
			throw new OtherException("员工不存在");
		}
		return resultUserStoreUserInfo;
	}

	/**
	 * Sets the enable flag on both the store-user row and its platform user row in one
	 * transaction, so the two stay in step.
	 */
	@Transactional
	@Override
	public void storeUserStatus(Long userId, Long storeUserId,Byte enable) throws BaseException{
		/*ID为空*/		
		if (storeUserId == null || "".equals(storeUserId)) {
			throw new OtherException("员工ID不能为空");
		}
		
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		
		/*员工是否属于商户*/
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
		if (storeUser == null) {
			throw new OtherException("该员工不存在");
		}
		if (!muc.getMerchantId().equals(storeUser.getMerchantId())) {
			throw new OtherException("该员工不属于您");
		}
		
		/*保存到店员用户表*/
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setId(storeUserId);
		// The enable value is passed through unchecked; a null value makes both selective updates
		// change nothing.
		agentStoreUser.setEnable(enable);
		agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
		
		/*根据店员id查询平台用户Id*/
		Long merchantUserId = appStoreUserMapper.getmerchantUserIdByStoreUserId(agentStoreUser.getId());
		
		/*保存到平台用户表*/
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setEnable(enable);
		// The platform row id comes from the store-user id lookup, as in the edit methods.
		agentMerchantUser.setId(merchantUserId);
		agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
	}

	/**
	 * Store-scoped version of searchStoreUser: it gives the same count-then-list flow, but results
	 * are limited to the caller's own store.
	 */
	@Override
	public ResultUserSearchVO storeSearchStoreUser(Long userId, UserSearchCommon vo) throws BaseException{
	    new StoreSearchDto();
		ResultUserSearchVO resultUserSearchVO = new ResultUserSearchVO();
		vo = (vo == null) ? new UserSearchCommon() : vo;
		Page page = (vo.getPage() == null) ? new Page() : vo.getPage();

		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();
		
		// Overwrites any store id sent in the request with the caller's own store, so callers
		// cannot search other stores this way.
		vo.setStoreId(muc.getStoreId());
		vo.setPage(page);
		
		/*查询总数*/
		int totalcount = appStoreUserMapper.searchStoreUserCount(vo,merchantId);
		
		/*提交分页*/
		page.setTotalCount(totalcount);
		resultUserSearchVO.setPage(page);
		
		/*提交查询结果*/
		if (totalcount != 0){
			// As in searchStoreUser, the list query runs only when the count is non-zero.
			resultUserSearchVO.setResultUserSearches(appStoreUserMapper.searchStoreUser(vo,merchantId));
		}
		
		return resultUserSearchVO;
	}

	/**
	 * Lists staff names for a given store, limited to the caller's merchant; the caller is
	 * resolved before the store id is validated.
	 */
	@Override
	public List<ResultUserRealname> searchUserRealname(Long userId, Long storeId) throws BaseException{
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		
		if (storeId == null || "".equals(storeId)) {
			throw new OtherException("门店ID不能为空");
		}
		
		Long merchantId = muc.getMerchantId();
		// The merchant id is passed with the store id, so a store of another merchant should yield
		// no names.
		return appStoreUserMapper.searchUserRealname(storeId, merchantId);
	}

	
	/**
	 * Same three-row creation as createStoreUser, but the staff member is always placed in the
	 * caller's own store, so no store id or store ownership check is needed.
	 */
	@Transactional
	@Override
	public void storeCreateStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException{
	    
		vo = (vo == null) ? new UserSearchCreateCommon() : vo;
		/*密码不符合标准*/
		if (!RegularCheck.checkStringStandard(vo.getPassword())) {
			throw new PasswordFormatErrorException();
		}
		/*用户名不符合标准*/		
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}

		
		/*用户名是否已经存在*/
		List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),null);
		// A null exclusion id is passed, as in createStoreUser, so any existing holder of the name
		// blocks creation.
		if (checkUsername.size() != 0) {
			throw new UsernameExistsException();
		}
		
		AgentMerchantUserHasMerchantRoleKey muhmr = new AgentMerchantUserHasMerchantRoleKey();
		/*验证用户职位*/
		if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_MANGER.equals(vo.getType())) {
			/*管理员*/
			muhmr.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_MANGER);
		} else if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_USER.equals(vo.getType())) {
			/*普通用户*/
			muhmr.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_USER);
		} else {
			throw new OtherException("请选择正确的职位");
		}
		
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setMerchantId(muc.getMerchantId());
		agentStoreUser.setMobilePhone(vo.getMobilePhone());
		agentStoreUser.setRealname(vo.getRealname());
		agentStoreUser.setSex(vo.getSex());
		agentStoreUser.setEnable(vo.getEnable());
		agentStoreUser.setType(vo.getType());
		// The store comes from the caller's profile; any store id in the request is ignored.
		agentStoreUser.setStoreId(muc.getStoreId());
		agentStoreUser.setPortrait(vo.getPortrait());
		// Its id, read back after this insert, links the platform user row below.
		agentStoreUserMapper.insertSelective(agentStoreUser);
		
		/*保存到平台用户表*/
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setUsername(vo.getUsername());
		// Same unsalted MD5 hex storage as createStoreUser.
		agentMerchantUser.setPassword(DigestUtils.md5Hex(vo.getPassword()));
		agentMerchantUser.setStoreUserId(agentStoreUser.getId());
		agentMerchantUser.setMerchantId(muc.getMerchantId());
		agentMerchantUser.setEditUsernameCount(0);
		agentMerchantUser.setEnable(vo.getEnable());
		int randomNum = 32;
        String randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
        // Same unbounded uniqueness retry as in createStoreUser.
        while (agentMerchantUserCommonMapper.checkOpenId(randomOpenid) != 0) {
            /*有重复情况,再次生成*/
            randomOpenid = RandomDigital.randomOnlyNumber(randomNum);
            log.info("openid有重复,再次生成");
        }
        agentMerchantUser.setOpenid(randomOpenid);
		agentMerchantUserMapper.insertSelective(agentMerchantUser);
		
		muhmr.setMerchantUserId(agentMerchantUser.getId());
		// Written last because it needs the platform user id produced by the insert above.
		agentMerchantUserHasMerchantRoleMapper.insertSelective(muhmr);
	
	}

	/**
	 * Store-scoped edit: the staff member must sit in the caller's store, and the store itself is
	 * never changed.
	 */
	@Transactional
	@Override
	public void storeEditStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException{
		vo = (vo == null) ? new UserSearchCreateCommon() : vo;
		/*ID为空*/		
		if (vo.getId() == null || "".equals(vo.getId())) {
			throw new OtherException("员工ID不能为空");
		}
		
		/*用户名不符合标准*/		
		if (!RegularCheck.checkStringStandard(vo.getUsername())) {
			throw new UserNameUnqualifiedException();
		}
		
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		
		/*员工是否属于商户*/
		AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo.getId());
		/*员工是否属于商户*/
		if (storeUser == null) {
			throw new OtherException("该员工不存在");
		}
		// Ownership here is by store id, not merchant id, so staff in sibling stores of the same
		// merchant are refused.
		if (!muc.getStoreId().equals(storeUser.getStoreId())) {
			throw new OtherException("该员工不属于您");
		}
		
		/*用户名是否已经存在*/
		List<ResultUserSearch> checkUsername = appStoreUserMapper.checkUsername(vo.getUsername(),vo.getId());
		// The staff member's own id is passed with the name, as in editStoreUser.
		if (checkUsername.size() != 0) {
			throw new UsernameExistsException();
		}
		
		// Unlike editStoreUser, the role type is checked after ownership and the username clash,
		// so those errors are reported first.
		AgentMerchantUserHasMerchantRoleKey agentMerchantUserHasMerchantRoleKey = new AgentMerchantUserHasMerchantRoleKey();
		/*验证用户职位*/
		if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_MANGER.equals(vo.getType())) {
			/*管理员*/
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_MANGER);
		} else if (com.chuangjiangx.domain.payment.model.Dictionary.TYPE_USER.equals(vo.getType())) {
			/*普通用户*/
			agentMerchantUserHasMerchantRoleKey.setMerchantRoleId(com.chuangjiangx.domain.payment.model.Dictionary.ROLE_CODE_USER);
		} else {
			throw new OtherException("请选择正确的职位");
		}
		
		// No store id is set, so the selective update keeps the staff member in their current
		// store.
		AgentStoreUser agentStoreUser = new AgentStoreUser();
		agentStoreUser.setId(vo.getId());
		agentStoreUser.setMobilePhone(vo.getMobilePhone());
		agentStoreUser.setRealname(vo.getRealname());
		agentStoreUser.setSex(vo.getSex());
		agentStoreUser.setEnable(vo.getEnable());
		agentStoreUser.setType(vo.getType());
		agentStoreUser.setPortrait(vo.getPortrait());
		// Null profile fields in the request leave the stored values untouched.
		agentStoreUserMapper.updateByPrimaryKeySelective(agentStoreUser);
		
		/*根据店员id查询平台用户Id*/
		Long merchantUserId = appStoreUserMapper.getmerchantUserIdByStoreUserId(agentStoreUser.getId());
		
		/*保存到平台用户表*/
		AgentMerchantUser agentMerchantUser = new AgentMerchantUser();
		agentMerchantUser.setUsername(vo.getUsername());
		agentMerchantUser.setId(merchantUserId);
		agentMerchantUser.setEnable(vo.getEnable());
		// Updates only the username and enable flag on the linked platform row.
		agentMerchantUserMapper.updateByPrimaryKeySelective(agentMerchantUser);
		
		/*保存子角色*/
		AgentMerchantUserHasMerchantRoleCriteria criteria = new AgentMerchantUserHasMerchantRoleCriteria();
		criteria.createCriteria().andMerchantUserIdEqualTo(agentMerchantUser.getId());
		// Writes the new role id to every role link row of this platform user.
		agentMerchantUserHasMerchantRoleMapper.updateByExampleSelective(agentMerchantUserHasMerchantRoleKey, criteria);
	
	}
	
}
