/*
 * Lets a merchant user search, create, edit and view the stores of their own merchant, list the
 * users of those stores, and set a store's shop id. Every public method first resolves the caller
 * with userService.getMyInfo(userId) and uses that merchant id to scope its queries and writes.
 * Reads go through merchantStoreCommonMapper, and store writes go through agentStoreMapper. The
 * edit paths call checkStoreOfMerchant before writing, so a store id that belongs to another
 * merchant is rejected. The list methods count rows first and fetch a page only when the count is
 * non-zero.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.upload.service.UploadFileService;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.FORM.AddMerchantStoreForm;
import com.brivinia.merchant.FORM.UpdateMerchantStoreForm;
import com.brivinia.merchant.VO.MerchantStoreCommon;
import com.brivinia.merchant.VO.MerchantStoreCommonVO;
import com.brivinia.merchant.VO.MerchantStoreUserCommon;
import com.brivinia.merchant.VO.MerchantStoreUserCommonVO;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.dao.MerchantStoreCommonMapper;
import com.brivinia.merchant.dao.MerchantUserCommonMaper;
import com.brivinia.merchant.service.MerchantStoreCommonService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.StoreNameExistsException;
import com.brivinia.merchant.service.exception.StoreNoExistsException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.model.AgentStore;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MerchantStoreCommonServiceImpl implements MerchantStoreCommonService {

	/**
	 * Used for the read side: search and count, the single-store lookup, and the onlyCheck
	 * uniqueness query used before create and edit.
	 */
	@Autowired
	private MerchantStoreCommonMapper merchantStoreCommonMapper;
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private AgentStoreMapper agentStoreMapper;
	
	@Autowired
	private MerchantUserCommonMaper merchantUserCommonMaper;
	
	@Autowired
	private AgentMerchantUserMapper agentMerchantUserMapper;
	
	@Autowired
	private AgentMerchantMapper agentMerchantMapper;
	
	@Autowired
	private UploadFileService uploadFileService;
	
	/**
	 * Base of the store QR code link; storeInfo appends "id=" and the store's qrcodeId to it.
	 */
	@Value("${wxPay.commitUrl}")
    private String commitUrl;
	
	/**
	 * Any null vo, page or filter is replaced with an empty one. The filter's merchantId is always
	 * overwritten with the caller's, so a search never reaches another merchant's stores.
	 */
	@Override
	public MerchantStoreCommonVO storeSearch(Long userId,MerchantStoreCommonVO vo)
			throws Exception {
		MerchantStoreCommonVO result = new MerchantStoreCommonVO();
		// The defaults are written back into the passed vo, so a caller holding that object sees
		// the added page and filter.
		vo = vo == null? new MerchantStoreCommonVO():vo;
		Page page = vo.getPage() == null ? new Page():vo.getPage();
		MerchantStoreCommon msc = vo.getMerchantStoreCommon() == null? 
				new MerchantStoreCommon():vo.getMerchantStoreCommon();
		MerchantUserCommon muc = userService.getMyInfo(userId); 
		vo.setPage(page);
		msc.setMerchantId(muc.getMerchantId());
		vo.setMerchantStoreCommon(msc);
		// The same Page object goes to the mapper and into the result, so the total count travels
		// with the paging values the mapper read.
		int totalcount = merchantStoreCommonMapper.storeSearchCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		// With a zero count the list query is skipped and this method never sets
		// merchantStoreCommons on the result.
		if(totalcount == 0){
			//无数据,不报错.但返回data为空
		}else{
			result.setMerchantStoreCommons(merchantStoreCommonMapper.storeSearch(vo));
		}
		return result;
	}

	/**
	 * 商户创建门店
	 * @param userId
	 * @param addMerchantStoreForm
	 * @throws Exception
	 */
	@Override
	@Transactional
	public void storeCreate(Long userId, AddMerchantStoreForm addMerchantStoreForm)
			throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon msc = new MerchantStoreCommon();
		msc.setStoreName(addMerchantStoreForm.getStoreName());
		msc.setStoreNo(addMerchantStoreForm.getStoreNo());
		msc.setEnable(addMerchantStoreForm.getEnable());
		msc.setProvince(addMerchantStoreForm.getProvince());
		msc.setCity(addMerchantStoreForm.getCity());
		msc.setAddress(addMerchantStoreForm.getAddress());
		msc.setGoodsDescription(addMerchantStoreForm.getGoodsDescription());
		// The merchant id comes from the logged-in user, not from the form.
		msc.setMerchantId(muc.getMerchantId());
		msc.setStoreLogo(addMerchantStoreForm.getStoreLogo());

		msc.setPhone(addMerchantStoreForm.getPhone());
		
		MerchantStoreCommonVO vo = new MerchantStoreCommonVO();
		vo.setMerchantStoreCommon(msc);
		// Looks for a conflicting store using the filled record as the filter. Any returned row
		// aborts the create with StoreNoExistsException before anything is inserted.
		List<MerchantStoreCommon> mscs = merchantStoreCommonMapper.onlyCheck(vo);
		if(mscs.size() != 0){
			throw new StoreNoExistsException();
		}
		// The insert is selective, so form fields left null are not written.
		agentStoreMapper.insertSelective(msc);
	}
	
	/**
	 * 商户编辑门店
	 * @param userId
	 * @param updateMerchantStoreForm
	 * @throws Exception
	 */
	@Override
	@Transactional
	public void storeEdit(Long userId, UpdateMerchantStoreForm updateMerchantStoreForm)
			throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon msc = new MerchantStoreCommon();
		msc.setId(updateMerchantStoreForm.getId());
		msc.setStoreNo(updateMerchantStoreForm.getStoreNo());
		msc.setStoreName(updateMerchantStoreForm.getStoreName());
		msc.setEnable(updateMerchantStoreForm.getEnable());
		msc.setAddress(updateMerchantStoreForm.getAddress());
		msc.setProvince(updateMerchantStoreForm.getProvince());
		msc.setCity(updateMerchantStoreForm.getCity());
		msc.setGoodsDescription(updateMerchantStoreForm.getGoodsDescription());
		msc.setStoreLogo(updateMerchantStoreForm.getStoreLogo());

		msc.setPhone(updateMerchantStoreForm.getPhone());
		msc.setQrcodeId(updateMerchantStoreForm.getQrcodeId());
		msc.setMerchantId(muc.getMerchantId());
		// Ownership is checked before the uniqueness query. A null id, or a store of another
		// merchant, throws IllegalAccessErrorException.
		checkStoreOfMerchant(updateMerchantStoreForm.getId(), muc.getMerchantId());
		MerchantStoreCommonVO vo = new MerchantStoreCommonVO();
		vo.setMerchantStoreCommon(msc);
		// Any row returned for the edited values rejects the edit with StoreNameExistsException,
		// and the row is left untouched.
		List<MerchantStoreCommon> mscs = merchantStoreCommonMapper.onlyCheck(vo);
		if(mscs.size() != 0){
			throw new StoreNameExistsException();
		}
		// The selective update by primary key changes only the fields the form supplied; null
		// fields keep their stored values.
		agentStoreMapper.updateByPrimaryKeySelective(msc);
	}

	/**
	 * 查询商户的某个门店
	 * @param userId
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@Override
	public MerchantStoreCommon storeInfo(Long userId,Long id) throws Exception {
		// The VO only carries the id and merchantId filter to the mapper and back.
		MerchantStoreCommonVO result = new MerchantStoreCommonVO();
		MerchantUserCommon muc = userService.getMyInfo(userId); 
		MerchantStoreCommon query = new MerchantStoreCommon();
		query.setId(id);
		query.setMerchantId(muc.getMerchantId());
		result.setMerchantStoreCommon(query);
		// The lookup is filtered by both id and merchantId, so another merchant's store returns
		// null and is reported as IllegalAccessErrorException.
		MerchantStoreCommon msc = merchantStoreCommonMapper.storeInfo(result);
		if(msc == null)
			throw new IllegalAccessErrorException();
		//判断是否有生成二维码
		if(msc.getQrcodeId() == null || msc.getQrcodeId().longValue() == 0 || msc.getQrcodeId().longValue() == -1){
			msc.setQrcodeURL("");
		} else {
			msc.setQrcodeURL(commitUrl+"id="+msc.getQrcodeId());
		}

		// A null or empty logo stays as an empty string. Otherwise the stored logo value is
		// replaced by the download URL that uploadFileService returns for it.
		if(msc == null || msc.getStoreLogo() == null || "".equals(msc.getStoreLogo())) {
			msc.setStoreLogo("");
		} else {
			msc.setStoreLogo(uploadFileService.getDownloadUrl(msc.getStoreLogo()));
		}
		result.setMerchantStoreCommon(msc);
		return result.getMerchantStoreCommon();
	}

	/**
	 * 门店用户用于查看本店相关用户
	 * @param userId
	 * @param vo
	 * @return
	 * @throws Exception
	 */
	@Override
	public MerchantStoreUserCommonVO storeUserInfo(Long userId,
			MerchantStoreUserCommonVO vo) throws Exception {
		// Follows the same pattern as storeSearch: defaults are filled into the passed vo,
		// merchantId is forced to the caller's, and the count is taken before the page fetch.
		MerchantStoreUserCommonVO result = new MerchantStoreUserCommonVO();
		vo = vo == null? new MerchantStoreUserCommonVO() : vo;
		Page page = vo.getPage() == null? new Page() : vo.getPage();
		MerchantStoreUserCommon msuc = vo.getMerchantStoreUserCommon() == null? 
				new MerchantStoreUserCommon() : vo.getMerchantStoreUserCommon();
		MerchantUserCommon muc = userService.getMyInfo(userId); 
		vo.setPage(page);
		msuc.setMerchantId(muc.getMerchantId());
		vo.setMerchantStoreUserCommon(msuc);
		int totalCount = merchantUserCommonMaper.storeUserInfoCount(vo);
		page.setTotalCount(totalCount);
		result.setPage(page);
		// With a zero count the list query is skipped and merchantStoreUserCommons stays unset.
		if(totalCount == 0){
			//无数据,不报错.但返回data为空
		}else{
			List<MerchantStoreUserCommon> msucs = merchantUserCommonMaper.storeUserInfo(vo);
			result.setMerchantStoreUserCommons(msucs);
		}
		return result;
	}

	@Override
	public void storeEditShopId(Long userId, Long storeId, String shopId)
			throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId); 
		// Unlike the other methods, this one rejects a null user record explicitly before using
		// it.
		if(muc == null)
			throw new IllegalAccessErrorException();
		checkStoreOfMerchant(storeId, muc.getMerchantId());
		// Only id and shopId are set, so the selective update changes the shop id and nothing else
		// on the store.
		AgentStore agentStore = new AgentStore();
		agentStore.setId(storeId);
		agentStore.setShopId(shopId);
		agentStoreMapper.updateByPrimaryKeySelective(agentStore);
	}

	/**
	 * Throws IllegalAccessErrorException unless the store exists under the given merchant. Null
	 * ids are rejected by short-circuit before the mapper is queried.
	 */
	private void checkStoreOfMerchant(Long storeId, Long merchantId) throws Exception {
		MerchantStoreCommon query = new MerchantStoreCommon();
		query.setId(storeId);
		query.setMerchantId(merchantId);
		MerchantStoreCommonVO queryVo = new MerchantStoreCommonVO();
		queryVo.setMerchantStoreCommon(query);
		if(storeId == null || merchantId == null || merchantStoreCommonMapper.storeInfo(queryVo) == null){
			throw new IllegalAccessErrorException();
		}
	}
}
