/*
 * Spring service behind a merchant app's store screens: paged store search, store create and edit,
 * store detail, enable toggling, and store lists grouped by city or reduced to province and city
 * pairs. Each public method first resolves the caller with userService.getMyInfo and throws
 * IllegalAccessErrorException when no record comes back, then scopes its work to that record's
 * merchant id. Reads go through appStoreMapper and writes through agentStoreMapper. Methods acting
 * on one store first load it with agentStoreMapper and reject it unless its merchant id matches
 * the caller's. Province and city codes become names through CitiesDTO lookups.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.upload.service.UploadFileService;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.CitiesDTO;
import com.brivinia.merchant.VO.MerchantStoreCommon;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.store.DistrictDto;
import com.brivinia.merchant.VO.app.store.DistrictDtoVO;
import com.brivinia.merchant.VO.app.store.ResultDistrict;
import com.brivinia.merchant.VO.app.store.ResultStoreName;
import com.brivinia.merchant.VO.app.store.ResunltStoreInfo;
import com.brivinia.merchant.VO.app.store.StoreCheckCommon;
import com.brivinia.merchant.VO.app.store.StoreCreateCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchDto;
import com.brivinia.merchant.VO.app.store.StoreSearchDtoVO;
import com.brivinia.merchant.dao.AppStoreMapper;
import com.brivinia.merchant.service.AppStoreService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.StoreNumberExistsException;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.model.AgentStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AppStoreServiceImpl implements AppStoreService {
	
	private static final Logger log = LoggerFactory.getLogger(AppStoreServiceImpl.class);

	@Autowired
	private UserService userService;

	@Autowired
	private AppStoreMapper appStoreMapper;

	@Autowired
	private UploadFileService uploadFileService;
	
	@Autowired
    private AgentStoreMapper agentStoreMapper;
	
	//二维码URL
    @Value("${wxPay.commitUrl}")
    private String commitUrl;

	/**
	 * Null input and a null page are replaced with defaults so the mapper always receives a Page.
	 * The count query runs first and its total is stored on the page. When the total is zero the
	 * list query is skipped and the result holds only the page, with no store list set.
	 */
	@Override
	public StoreSearchDtoVO searchMyDetails(Long userId, StoreSearchCommon vo) throws Exception {
		List<StoreSearchDto> result = new ArrayList<StoreSearchDto>();
		StoreSearchDtoVO storeSearchDtoVO = new StoreSearchDtoVO();
		vo = vo == null ? new StoreSearchCommon() : vo;
		Page page = vo.getPage() == null ? new Page() : vo.getPage();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();
		// The page goes back onto vo so both mapper calls see the defaulted Page when the caller
		// sent none.
		vo.setPage(page);
		int totalcount = appStoreMapper.searchMyDetailsCount(vo, merchantId);
		page.setTotalCount(totalcount);
		storeSearchDtoVO.setPage(page);
		if (totalcount != 0) {
			storeSearchDtoVO.setStoreSearchDto(appStoreMapper.searchMyDetails(vo, merchantId));
			result = storeSearchDtoVO.getStoreSearchDto();
			for (int i = 0; i < result.size(); i++) {
				// Stored logo values are swapped for download URLs from uploadFileService; null or
				// empty logos are left as they are.
				if(result != null && result.get(i).getStoreLogo() != null && !"".equals(result.get(i).getStoreLogo())) {
					result.get(i).setStoreLogo(uploadFileService.getDownloadUrl(result.get(i).getStoreLogo()));
				}
				// A null phone becomes an empty string, so the app never gets null for this field.
				if(result != null && result.get(i).getMobilePhone() == null) result.get(i).setMobilePhone("");
			}
		}
		return storeSearchDtoVO;
	}

	@Override
	@Transactional
	public void storeCreate(Long userId, StoreCreateCommon vo) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon merchantStoreCommon = new MerchantStoreCommon();
		vo = vo == null ? new StoreCreateCommon() : vo;
		if (muc == null) throw new IllegalAccessErrorException();
		StoreCheckCommon storeCheckCommon = new StoreCheckCommon();
		storeCheckCommon.setStoreName(vo.getStoreName());
		storeCheckCommon.setMerchantId(muc.getMerchantId());
		storeCheckCommon.setStoreNo(vo.getStoreNo());
		List<StoreCheckCommon> StoreCheck = appStoreMapper.storeCheck(storeCheckCommon);
		if (StoreCheck.size() != 0) throw new OtherException("门店编码或门店名称已存在");
		merchantStoreCommon.setStoreLogo(vo.getStoreLogo());
		merchantStoreCommon.setPhone(vo.getMobilePhone());
		merchantStoreCommon.setStoreNo(vo.getStoreNo());
		merchantStoreCommon.setStoreName(vo.getStoreName());
		merchantStoreCommon.setEnable(vo.getEnable());
		merchantStoreCommon.setAddress(vo.getAddress());
		merchantStoreCommon.setProvince(vo.getProvince());
		merchantStoreCommon.setCity(vo.getCity());
		merchantStoreCommon.setGoodsDescription(vo.getGoodsDescription());
		merchantStoreCommon.setMerchantId(muc.getMerchantId());		
		// The insert carries the caller's merchant id but no id and no qrcode id; edit is the only
		// path here that sets a qrcode id.
		agentStoreMapper.insertSelective(merchantStoreCommon);
	}

	@Override
	@Transactional
	public void storeDdit(Long userId, StoreCreateCommon vo, Long id, Long qrcodeId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		MerchantStoreCommon merchantStoreCommon = new MerchantStoreCommon();
		vo = vo == null ? new StoreCreateCommon() : vo;
		if (muc == null) throw new IllegalAccessErrorException();
		if (id == null || "".equals(id)) throw new OtherException("门店ID不能为空");
		AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(id);
		if (agentStore == null || !muc.getMerchantId().equals(agentStore.getMerchantId())) throw new IllegalAccessErrorException();
		StoreCheckCommon storeCheckCommon = new StoreCheckCommon();
		storeCheckCommon.setStoreName(vo.getStoreName());
		storeCheckCommon.setMerchantId(muc.getMerchantId());
		storeCheckCommon.setStoreNo(vo.getStoreNo());
		// Unlike storeCreate, the check also carries the edited store's id, so the duplicate query
		// can tell that store apart from the merchant's other stores.
		storeCheckCommon.setStoreId(id);
		List<StoreCheckCommon> StoreCheck = appStoreMapper.storeCheck(storeCheckCommon);
		if (StoreCheck.size() != 0) throw new StoreNumberExistsException();
		merchantStoreCommon.setStoreLogo(vo.getStoreLogo());
		merchantStoreCommon.setPhone(vo.getMobilePhone());
		merchantStoreCommon.setStoreNo(vo.getStoreNo());
		merchantStoreCommon.setStoreName(vo.getStoreName());
		merchantStoreCommon.setEnable(vo.getEnable());
		merchantStoreCommon.setAddress(vo.getAddress());
		merchantStoreCommon.setProvince(vo.getProvince());
		merchantStoreCommon.setCity(vo.getCity());
		merchantStoreCommon.setGoodsDescription(vo.getGoodsDescription());
		// The id picks the row to update; merchantId is not set on the update object.
		merchantStoreCommon.setId(id);
		merchantStoreCommon.setQrcodeId(qrcodeId);
		agentStoreMapper.updateByPrimaryKeySelective(merchantStoreCommon);
	}

	/**
	 * The store id is validated before the user check, so a null id gives OtherException even for
	 * an unknown user. Ownership is checked through agentStoreMapper before appStoreMapper
	 * supplies the detail.
	 */
	@Override
	public ResunltStoreInfo storeInfo(Long userId, Long storeId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (storeId == null || "".equals(storeId)) throw new OtherException("门店ID不能为空");
		if (muc == null) throw new IllegalAccessErrorException();
		AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(storeId);
		if (agentStore == null || !muc.getMerchantId().equals(agentStore.getMerchantId())) throw new IllegalAccessErrorException();
		ResunltStoreInfo resunltStoreInfo = appStoreMapper.storeInfo(storeId);
		// The QR link is built only when a qrcode id is present and non-zero; for qrcode id 42 the
		// URL is commitUrl followed by "id=42". Otherwise qrcodeUrl stays as the mapper left it.
		if(resunltStoreInfo.getQrcodeId() != null && resunltStoreInfo.getQrcodeId() != 0) resunltStoreInfo.setQrcodeUrl(commitUrl+"id="+resunltStoreInfo.getQrcodeId());
		return resunltStoreInfo;
	}

	@Override
	@Transactional
	public void storeEditEnable(Long userId, Long storeId, Byte enable) throws Exception {
		if (storeId == null || "".equals(storeId)) throw new OtherException("门店ID不能为空");
		if (enable == null || "".equals(enable)) throw new OtherException("状态不能为空");
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) throw new IllegalAccessErrorException();
		AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(storeId);
		if (agentStore == null || !muc.getMerchantId().equals(agentStore.getMerchantId())) throw new IllegalAccessErrorException();
		MerchantStoreCommon merchantStoreCommon = new MerchantStoreCommon();
		merchantStoreCommon.setId(storeId);
		merchantStoreCommon.setEnable(enable);
		agentStoreMapper.updateByPrimaryKeySelective(merchantStoreCommon);
	}

	@Override
	public List<ResultStoreName> searchStoreName(Long userId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) throw new IllegalAccessErrorException();
		Long merchantId = muc.getMerchantId();
		return appStoreMapper.searchStoreName(merchantId);
	}
	
	@Override
	public JSONObject cityStoreName(Long userId, String storeName) throws Exception{
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if (muc == null) throw new IllegalAccessErrorException();
		Long merchantId = muc.getMerchantId();
		List<ResultStoreName> resultCityStoreNames = appStoreMapper.searchCityStoreName(storeName, merchantId);
		
		//1.返回给APP端的最终结果
		Map<String, List<Map<String,Object>>> resultMap=new LinkedHashMap<String,List<Map<String,Object>>>();
		//2.临时 cityMap，记录cityCode对应的城市名称
		Map<Integer,String> cityMap=new HashMap<Integer,String>();
		//从DB返回的原始结果
		for (ResultStoreName data : resultCityStoreNames) {
			if(!cityMap.containsKey(data.getCity())){
				//用Province去匹配所有的Cities
				List<CitiesDTO> cities = CitiesDTO.getCities(String.valueOf(data.getProvince()));
				for(CitiesDTO dto : cities){
					//用cityCode去匹配所有的City，并记录cityCode & cityName
					if(Integer.valueOf(dto.getValue()).equals(data.getCity())){
						cityMap.put(data.getCity(),dto.getName());
					}
				}
			}
			// An unmatched city code stops the loop rather than skipping the row: for rows in
			// cities A, X (unknown), C, only A's stores are returned and C is dropped.
			if(!cityMap.containsKey(data.getCity())){
				//城市编号找不到对应名称，说明存在数据问题，记录Log并停止处理后续门店
				log.error("数据错误，未找到对应城市名称的城市编号：{}",data.getCity() );
				break;
			}
			String cityName = cityMap.get(data.getCity());
			// A city's list is created and registered on its first store; later stores append to
			// the same list.
			List<Map<String, Object>> resultList = resultMap.get(cityName);
			if(resultList == null){
				resultList=new ArrayList<Map<String,Object>>();
				resultMap.put(cityName,resultList);
			}
			Map<String, Object> storeMap = new HashMap<String, Object>();
			storeMap.put("storeId",data.getStoreId());
			storeMap.put("storeName",data.getStoreName());
			storeMap.put("city",cityName);
			storeMap.put("mobilePhone",data.getMobilePhone());
			resultList.add(storeMap);
		}
		// The JSON is keyed by city name, each value a list of maps with storeId, storeName, city
		// and mobilePhone.
		return JSONObject.fromObject(resultMap);
	}

	@Override
	public DistrictDtoVO obtainDistrict(Long userId) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null) throw new IllegalAccessErrorException();
		
		List<ResultDistrict> resultDistricts = appStoreMapper.obtainDistrict(muc.getMerchantId());
		List<DistrictDto> districtDtos = new ArrayList<DistrictDto>();
		DistrictDtoVO districtDtoVO= new DistrictDtoVO();
		for (ResultDistrict resultDistrict : resultDistricts) {
			DistrictDto districtDto = new DistrictDto();
			//获取省份名称
			List<CitiesDTO> listProvince = CitiesDTO.getProvinces();
			for (CitiesDTO citiesDTO : listProvince) {
				if(citiesDTO.getValue().equals(String.valueOf(resultDistrict.getProvince()))){
					// The first matching province wins; with no match, provinceName stays unset.
					districtDto.setProvinceName(citiesDTO.getName());
					break;
				}
			}
			
			districtDto.setProvince(resultDistrict.getProvince());
			districtDto.setCity(resultDistrict.getCity());
			//获取市名称
			List<CitiesDTO> listCity = CitiesDTO.getCities(String.valueOf(resultDistrict.getProvince()));
			for (CitiesDTO citiesDTO : listCity) {
				if(citiesDTO.getValue().equals(String.valueOf(resultDistrict.getCity()))){
					// Cities are looked up within the row's province, and with no match cityName
					// stays unset while the codes are still copied.
					districtDto.setCityName(citiesDTO.getName());
					break;
				}
			}
			districtDtos.add(districtDto);
		}
		districtDtoVO.setDistrictDto(districtDtos);
		return districtDtoVO;
	}
}
