/*
 * Keeps a merchant's WeChat official account tags and followers in step between the WeChat API and
 * local tables of tags, fans and fan-tag relations. The API is reached through WXPublicInterface
 * with the account's authorizer access token. Tag edits and tag assignment read the account row
 * first, call WeChat, and only then write locally, so a remote call that throws leaves the tables
 * untouched. Rows are soft-deleted: isDelete "1" marks a live tag or fan and "0" an invalidated
 * one. synchronizeFromWX rebuilds the local copy by invalidating everything for the account,
 * re-upserting tags by name and subscribed fans by openid, and recreating their relations.
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSON;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.wx_public.WxPublicFansFromWxInfo;
import com.brivinia.merchant.VO.wx_public.WxPublicFansInfo;
import com.brivinia.merchant.VO.wx_public.WxPublicFansSearchInfo;
import com.brivinia.merchant.dao.AgentWxPublicCommonMapper;
import com.brivinia.merchant.sal.WXPublicInterface;
import com.brivinia.merchant.service.WXPublicFansService;
import com.brivinia.partner.platform.dao.AgentWXPublicFansMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicFansTagsRelationMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicTagsMapper;
import com.brivinia.partner.platform.dao.AgentWXPublicUserInfoMapper;
import com.brivinia.partner.platform.model.AgentWXPublicFans;
import com.brivinia.partner.platform.model.AgentWXPublicFansCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelationCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.model.AgentWXPublicTagsCriteria;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WXPublicFansServiceImpl implements WXPublicFansService{

    private static final Logger log = LoggerFactory.getLogger(WXPublicFansServiceImpl.class);

    @Autowired
    private AgentWXPublicTagsMapper agentWXPublicTagsMapper;
    /**
     * Client for the WeChat tag and follower endpoints; every call here passes the authorizer
     * access token read from the account row.
     */
    @Autowired
    private WXPublicInterface wxPublicInterface;
    @Autowired
    private AgentWXPublicUserInfoMapper agentWXPublicUserInfoMapper;
    /**
     * Provides the hand-written queries used here: fan counting and paging, and deletion of
     * fan-tag relations by fan and tag or for a whole account.
     */
    @Autowired
    private AgentWxPublicCommonMapper agentWxPublicCommonMapper;
    @Autowired
    private AgentWXPublicFansMapper agentWXPublicFansMapper;
    @Autowired
    private AgentWXPublicFansTagsRelationMapper agentWXPublicFansTagsRelationMapper;


    /**
     * 公众号标签管理
     */
    @Override
    public Map<String, Object> wxPublicTags(Long merchantId, Long publicUserId) throws BaseException{
        Map<String, Object> map = new HashMap<>();

        //根据公众号id获取标签信息
        AgentWXPublicTagsCriteria criteria = new AgentWXPublicTagsCriteria();
        // Only tags still marked live with isDelete "1" are listed and counted.
        criteria.createCriteria().andPublicUserIdEqualTo(publicUserId).andIsDeleteEqualTo("1");
        List<AgentWXPublicTags> tags = agentWXPublicTagsMapper.selectByExample(criteria);

        //统计每一个标签下的用户数量
        WxPublicFansSearchInfo info=new WxPublicFansSearchInfo();
        // One search object is reused for every count, with only its tag id changed between
        // queries.
        info.setPublicUserId(publicUserId);
        for(AgentWXPublicTags wxPublicTags : tags){
            info.setPublicTagId(wxPublicTags.getId());
            // Each tag's count is written into the returned entity only; nothing is saved back to
            // the table.
            wxPublicTags.setCount(agentWxPublicCommonMapper.countWxPublicQueryFans(info));
        }
        //统计总的用户数量
        info.setPublicTagId(null);

        // The total is counted after the loop, once the tag id left over from the last tag has
        // been cleared on the shared search object.
        map.put("tags", tags);
        map.put("totalUser", agentWxPublicCommonMapper.countWxPublicQueryFans(info));
        return map;
    }

    //公众号标签管理--创建标签
    @Override
    public void wxPublicCreateTags(String tagName, Long publicUserId, Long merchantId) throws Exception{
        //获取公众号授权信息
        AgentWXPublicUserInfo userInfo = agentWXPublicUserInfoMapper.selectByPrimaryKey(publicUserId);
        // A missing account row aborts before any WeChat call, since the access token comes from
        // it.
        if(userInfo == null) throw new BaseException("00002","公众号信息异常");

        //微信创建标签
        AgentWXPublicTags agentWXPublicTags = wxPublicInterface.createTag(userInfo.getAuthorizerAccessToken(),tagName);
        //依据微信返回的标签id与本系统中的公众号信息对应
        agentWXPublicTags.setPublicUserId(publicUserId);
        agentWXPublicTags.setName(tagName);
        // Marking the row live makes wxPublicTags list it.
        agentWXPublicTags.setIsDelete("1");
        //标签刚创建，数量为0，不用调用微信查询接口
        agentWXPublicTags.setCount(0);
        // The row is inserted only after WeChat created the tag; if createTag throws, nothing is
        // written.
        agentWXPublicTagsMapper.insertSelective(agentWXPublicTags);
    }
    //公众号标签管理--修改标签
    @Override
    public void wxPublicModifyTags(String tagName, Long publicTagId, Long publicUserId, Long merchantId)throws Exception{
        //获取公众号授权信息
        AgentWXPublicUserInfo userInfo = agentWXPublicUserInfoMapper.selectByPrimaryKey(publicUserId);
        if(userInfo == null) throw new BaseException("00002","公众号信息异常");
        //根据标签id获取标签信息
        AgentWXPublicTags tags = agentWXPublicTagsMapper.selectByPrimaryKey(publicTagId);
        // The tag is found by local id, but WeChat is addressed below by its stored wxTagId.
        if(tags == null) throw new BaseException("00002","系统异常");
        tags.setName(tagName);
        // The rename on WeChat comes before the local update, so a failed remote call leaves the
        // stored name unchanged; setName above only changed the in-memory entity.
        wxPublicInterface.modifyTag(tags.getWxTagId(),userInfo.getAuthorizerAccessToken(),tagName);
        agentWXPublicTagsMapper.updateByPrimaryKeySelective(tags);
    }
    //公众号标签管理--删除标签
    @Override
    public void wxPublicDeleteTags(Long publicTagId, Long publicUserId)throws Exception{
        //获取公众号授权信息
        AgentWXPublicUserInfo userInfo = agentWXPublicUserInfoMapper.selectByPrimaryKey(publicUserId);
        if(userInfo == null) throw new BaseException("00002","公众号信息异常");
        //根据标签id获取标签信息
        AgentWXPublicTags tags = agentWXPublicTagsMapper.selectByPrimaryKey(publicTagId);
        if(tags == null) throw new BaseException("00002","系统异常");
        wxPublicInterface.deleteTag(tags.getWxTagId(),userInfo.getAuthorizerAccessToken());
        // Deletion is soft: the row stays with isDelete "0", and fan-tag relation rows pointing at
        // it are not touched here.
        tags.setIsDelete("0");
        agentWXPublicTagsMapper.updateByPrimaryKeySelective(tags);
    }


    //查询用户列表
    @Override
    public Map<String, Object> wxPublicQueryFans(WxPublicFansSearchInfo wxPublicFansSearchInfo) throws BaseException {
        // A missing page is replaced by a default Page and attached to the search object so the
        // listing query receives it.
        Page page = wxPublicFansSearchInfo.getPage() == null ? new Page() : wxPublicFansSearchInfo.getPage();
        wxPublicFansSearchInfo.setPage(page);
        // The total goes onto the same Page object that is returned, so the caller gets the count
        // and the rows together, both filtered by the same criteria.
        page.setTotalCount(agentWxPublicCommonMapper.countWxPublicQueryFans(wxPublicFansSearchInfo));
        List<WxPublicFansInfo> wxPublicFansInfos = agentWxPublicCommonMapper.wxPublicQueryFans(wxPublicFansSearchInfo);

        Map<String, Object> result = new HashMap<>();
        result.put("wxPublicFansInfos", wxPublicFansInfos);
        result.put("page", page);
        return result;
    }

    /*
    *给用户添加标签或取消标签
    * flag为1时是添加标签，为0是取消标签
    * 每个公众号旗下的用户只能打三个标签
    * 公众号下用户与标签的关系统一保存到FansTagsRelation表中
    * */
    @Override
    public void setTag(List<Long> publicFansId, List<Long> publicTagId, Long publicUserId ,byte flag) throws Exception{
        //查询当前用户所拥有的标签个数
        if(flag==1){
            // Before any remote call, each fan's requested tags are merged with the tags already
            // related to it, and more than three distinct ids rejects the whole request. For a fan
            // holding tags 5 and 7, requesting [7, 9] gives {5, 7, 9} and passes, while [9, 11]
            // gives four and throws.
            for(Long fansId : publicFansId) {
                AgentWXPublicFansTagsRelationCriteria criteria = new AgentWXPublicFansTagsRelationCriteria();
                criteria.createCriteria().andPublicUserIdEqualTo(publicUserId).andWxPublicFansIdEqualTo(fansId);
                List<AgentWXPublicFansTagsRelation> relations = agentWXPublicFansTagsRelationMapper.selectByExample(criteria);
                Set<Long> tagIds = new HashSet<>(publicTagId);
                // Every relation row of the fan counts, whatever the related tag's isDelete state.
                for (AgentWXPublicFansTagsRelation relation : relations) {
                    tagIds.add(relation.getWxPublicTagId());
                }
                if (tagIds.size() > 3) {
                    throw new BaseException("00002", "最多只能选择三个标签");
                }
            }
        }
        //获取公众号授权信息
        AgentWXPublicUserInfo userInfo = agentWXPublicUserInfoMapper.selectByPrimaryKey(publicUserId);
        if(userInfo == null) throw new BaseException("00002","公众号信息异常");

        // Fans are loaded one by one, so openIdList keeps the order of publicFansId.
        List<AgentWXPublicFans> publicFans=new ArrayList<AgentWXPublicFans>();
        //取粉丝的openid
        for(Long id : publicFansId) {
            AgentWXPublicFans agentWXPublicFans = agentWXPublicFansMapper.selectByPrimaryKey(id);
            publicFans.add(agentWXPublicFans);
        }
        List<String>openIdList=new ArrayList<>();
        for(AgentWXPublicFans fans : publicFans){
            openIdList.add(fans.getOpenid());
        }
        // Tags are applied one at a time: WeChat is called once per tag with all openIds, then the
        // local rows follow. If a later tag id is missing, the earlier tags are already applied in
        // both places.
        for(Long tagid:publicTagId) {
            //获取标签信息
            AgentWXPublicTags publicTags = agentWXPublicTagsMapper.selectByPrimaryKey(tagid);
            if (publicTags == null) throw new BaseException("00002", "标签信息异常");

            wxPublicInterface.setTag(userInfo.getAuthorizerAccessToken(),openIdList,publicTags.getWxTagId(),flag);

            // One relation object is reused for every fan of this tag, with only the fan id
            // changing per insert.
            AgentWXPublicFansTagsRelation fansTagsRelation = new AgentWXPublicFansTagsRelation();
            if (flag == 1) {
                fansTagsRelation.setWxPublicTagId(tagid);
                //这里的标签管理部分 只是单纯的给标签下面加人
                for (Long fansId : publicFansId) {
                    fansTagsRelation.setWxPublicFansId(fansId);
                    fansTagsRelation.setPublicUserId(publicUserId);
                    //要保证用户与标签的关系是唯一的
                    AgentWXPublicFansTagsRelationCriteria criteria = new AgentWXPublicFansTagsRelationCriteria();
                    criteria.createCriteria().andPublicUserIdEqualTo(publicUserId)
                            .andWxPublicFansIdEqualTo(fansId).andWxPublicTagIdEqualTo(tagid);
                    List<AgentWXPublicFansTagsRelation> relations = agentWXPublicFansTagsRelationMapper.selectByExample(criteria);
                    // The lookup on account, fan and tag keeps one relation row per pair, so
                    // re-adding a tag the fan already holds inserts nothing.
                    if (relations == null || relations.size() == 0) {
                        agentWXPublicFansTagsRelationMapper.insertSelective(fansTagsRelation);
                    }
                }
            }
            // Removal deletes the relation rows fan by fan; for a flag other than 1 or 0 the
            // WeChat call is still made but no local row changes.
            if (flag == 0) {
                for (Long fansId : publicFansId) {
                    agentWxPublicCommonMapper.deleteTagsFansRelation(fansId, tagid, publicUserId);
                }
            }
        }
    }


    /*
    * 从微信同步用户信息
    * 将用户与标签的关系存放在中间表中，并不添加到微信中
    * */
    @Override
    public void synchronizeFromWX(Long publicUserId, Long merchantId)throws Exception {
        //获取公众号授权信息
        AgentWXPublicUserInfo userInfo = agentWXPublicUserInfoMapper.selectByPrimaryKey(publicUserId);
        if(userInfo == null) throw new BaseException("00002","公众号信息异常");

        //标签的创建和修改，在这里完成
        String tagsFromWX = wxPublicInterface.getTagsFromWX(userInfo.getAuthorizerAccessToken());
        //将获得的json字符串转化成Map
        Map map = JSON.parseObject(tagsFromWX, Map.class);
        //先对该公众号下的标签做一个无效处理
        AgentWXPublicTags wxPublicTags = new AgentWXPublicTags();
        wxPublicTags.setIsDelete("0");
        AgentWXPublicTagsCriteria tagsCriteria = new AgentWXPublicTagsCriteria();
        tagsCriteria.createCriteria().andPublicUserIdEqualTo(publicUserId);
        // The selective update sets only isDelete to "0" on every tag of the account; tags WeChat
        // still returns are revived below, and the rest stay invalidated.
        agentWXPublicTagsMapper.updateByExampleSelective(wxPublicTags, tagsCriteria);
        // If WeChat returns no tags list, all local tags of the account stay invalidated.
        if (map.get("tags") != null && map.get("tags") != "") {
            List<Map> tagsList = JSON.parseArray(map.get("tags").toString(), Map.class);
            for (Map insertTagMap : tagsList) {
                AgentWXPublicTags agentWXPublicTags = new AgentWXPublicTags();
                // A missing name or count falls back to an empty string or 0, but a missing id
                // aborts the sync after the invalidation above has already run.
                agentWXPublicTags.setName((insertTagMap.get("name") == null ? "" : insertTagMap.get("name")).toString());
                agentWXPublicTags.setCount(Integer.valueOf((insertTagMap.get("count") == null ? 0 : insertTagMap.get("count")).toString()));
                if (insertTagMap.get("id") == null) throw new BaseException("00002", "标签初始化异常");
                agentWXPublicTags.setWxTagId(insertTagMap.get("id").toString());
                agentWXPublicTags.setPublicUserId(publicUserId);
                agentWXPublicTags.setIsDelete("1");
                AgentWXPublicTagsCriteria agentWXPublicTagsCriteria = new AgentWXPublicTagsCriteria();
                // Tags are matched by name within the account, and a match is updated in place
                // with the current WeChat id and count. A tag renamed on WeChat therefore gets a
                // new row, while the row under its old name stays invalidated.
                agentWXPublicTagsCriteria.createCriteria().andNameEqualTo(agentWXPublicTags.getName()).andPublicUserIdEqualTo(publicUserId);
                List<AgentWXPublicTags> tagss = agentWXPublicTagsMapper.selectByExample(agentWXPublicTagsCriteria);
                if (tagss != null && tagss.size() > 0) {
                    agentWXPublicTags.setId(tagss.get(0).getId());
                    agentWXPublicTagsMapper.updateByPrimaryKeySelective(agentWXPublicTags);
                } else {
                    agentWXPublicTagsMapper.insertSelective(agentWXPublicTags);
                }
            }
        }

        //用户表的数据处理，先做一个无效处理，然后从微信上获取数据并存入表中
        List<String> openIdList = wxPublicInterface.getFansOpenIdList(userInfo.getAuthorizerAccessToken());
        //获取完成之后再对该公众号下的用户做无效处理
        AgentWXPublicFans agentWXPublicFans = new WxPublicFansInfo();
        agentWXPublicFans.setIsDelete("0");
        AgentWXPublicFansCriteria criteria = new AgentWXPublicFansCriteria();
        criteria.createCriteria().andPublicUserIdEqualTo(publicUserId);
        // As with tags, every fan of the account is set to "0" first, and only subscribed fans
        // returned by WeChat are set back to "1".
        agentWXPublicFansMapper.updateByExampleSelective(agentWXPublicFans, criteria);

        List<WxPublicFansFromWxInfo> userFromWxInfo = wxPublicInterface.getFansDetail(userInfo.getAuthorizerAccessToken(), openIdList);
        //删除该公众号下用户与标签的关联数据
        agentWxPublicCommonMapper.deleteByPublicUserId(publicUserId);
        for (WxPublicFansFromWxInfo wxInfo : userFromWxInfo) {
            AgentWXPublicFans wxPublicFans = new WxPublicFansInfo();
            // Entries whose subscribe flag is not 1 are skipped and stay invalidated.
            if (wxInfo.getSubscribe() == 1) {
                //先看是否已经存在openid相同的条目，存在的话就覆盖掉
                AgentWXPublicFansCriteria fansCriteria = new AgentWXPublicFansCriteria();
                fansCriteria.createCriteria().andPublicUserIdEqualTo(publicUserId).andOpenidEqualTo(wxInfo.getOpenid());
                List<AgentWXPublicFans> publicFanses = agentWXPublicFansMapper.selectByExample(fansCriteria);
                wxPublicFans.setIsDelete("1");
                wxPublicFans.setPublicUserId(publicUserId);
                wxPublicFans.setCountry(wxInfo.getCountry());
                wxPublicFans.setCity(wxInfo.getCity());
                wxPublicFans.setGroupid(wxInfo.getGroupid());
                wxPublicFans.setHeadimgurl(wxInfo.getHeadimgurl());
                wxPublicFans.setLanguage(wxInfo.getLanguage());
                wxPublicFans.setNickname(wxInfo.getNickname());
                wxPublicFans.setSex(wxInfo.getSex());
                wxPublicFans.setSubscribeTime(wxInfo.getSubscribe_time());
                wxPublicFans.setProvince(wxInfo.getProvince());
                wxPublicFans.setRemark(wxInfo.getRemark());
                wxPublicFans.setUnionid(wxInfo.getUnionid());
                wxPublicFans.setOpenid(wxInfo.getOpenid());
                try{
                    // An existing row with the same openid in this account is updated under its
                    // own id, so repeated syncs do not duplicate fans.
                    if (publicFanses != null && publicFanses.size() > 0) {
                        wxPublicFans.setId(publicFanses.get(0).getId());
                        agentWXPublicFansMapper.updateByPrimaryKeySelective(wxPublicFans);
                    } else {
                        agentWXPublicFansMapper.insertSelective(wxPublicFans);
                    }
                }catch (Exception e){
                    // A failing upsert is logged with the fan's data and that fan's tag relations
                    // are skipped, while the rest of the sync continues.
                    log.info("同步粉丝异常数据："+ JSON.toJSONString(wxPublicFans));
                    e.printStackTrace();
                    continue;
                }

                // All relations of the account were deleted above, so each WeChat tag id of the
                // fan is resolved to a live local tag of this account and inserted afresh. Ids
                // with no live tag are ignored.
                for (String wxTagsId : wxInfo.getTagid_list()) {
                    AgentWXPublicFansTagsRelation relation = new AgentWXPublicFansTagsRelation();
                    AgentWXPublicTagsCriteria wxPublicTagsCriteria = new AgentWXPublicTagsCriteria();
                    wxPublicTagsCriteria.createCriteria().andIsDeleteEqualTo("1").andWxTagIdEqualTo(wxTagsId).andPublicUserIdEqualTo(publicUserId);
                    List<AgentWXPublicTags> wxPublicTagses = agentWXPublicTagsMapper.selectByExample(wxPublicTagsCriteria);
                    if (wxPublicTagses != null && wxPublicTagses.size() > 0) {
                        // The fan id comes from the entity after the upsert: on update it is the
                        // matched row's id, and otherwise it is whatever the insert left on it.
                        relation.setWxPublicFansId(wxPublicFans.getId());
                        relation.setWxPublicTagId(wxPublicTagses.get(0).getId());
                        relation.setPublicUserId(publicUserId);
                        agentWXPublicFansTagsRelationMapper.insertSelective(relation);
                    }
                }
            }
        }
    }

    //根据公众号id和用户id获取标签列表
    @Override
    public List<AgentWXPublicFansTagsRelation> getTagsOfUser(Long publicFansId ,Long publicUserId){
        // Returns the relation rows, not the tags themselves, for one fan within one account.
        AgentWXPublicFansTagsRelationCriteria criteria = new AgentWXPublicFansTagsRelationCriteria();
        criteria.createCriteria().andPublicUserIdEqualTo(publicUserId).andWxPublicFansIdEqualTo(publicFansId);
        return agentWXPublicFansTagsRelationMapper.selectByExample(criteria);
    }
}
