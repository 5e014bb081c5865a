/*
 * Maintenance jobs over payment data. updateProRata promotes each WeChat and Alipay ISV's pending
 * rate once its effect time has passed, persists it, and refills the shared Dictionary.WXIsv and
 * Dictionary.AliIsv maps, downloading WeChat certificates from Aliyun OSS into a local directory
 * along the way. aliRefreshErrRepair walks a fixed date range day by day, refreshing and saving
 * each Alipay order the mapper returns for that day. refundProcessingCheck refreshes orders whose
 * refunds are still in process and were created within fifteen days. The last two both load,
 * refresh and update orders through PayOrderRepository.
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSON;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.GetObjectRequest;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.payment.orderpay.model.PayOrderId;
import com.chuangjiangx.domain.payment.service.pay.payment.model.payorder.OrderRefund;
import com.chuangjiangx.domain.payment.service.pay.payment.model.payorder.PayOrder;
import com.chuangjiangx.domain.payment.service.pay.payment.model.payorder.PayOrderRepository;
import com.chuangjiangx.partner.platform.dao.InAliIsvMapper;
import com.chuangjiangx.partner.platform.dao.InOrderRefundMapper;
import com.chuangjiangx.partner.platform.model.InAliIsv;
import com.chuangjiangx.partner.platform.model.InAliIsvExample;
import com.chuangjiangx.partner.platform.model.InOrderRefund;
import com.chuangjiangx.partner.platform.model.InOrderRefundExample;
import com.brivinia.merchant.common.DateUtils;
import com.brivinia.merchant.dao.MerchantPayOrderCommonMapper;
import com.brivinia.merchant.service.SampleService;
import com.brivinia.partner.platform.dao.AgentWXIsvMapper;
import com.brivinia.partner.platform.model.AgentWXIsv;
import com.brivinia.partner.platform.model.AgentWXIsvCriteria;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class SampleServiceImpl implements SampleService {

	private static final Logger log = LoggerFactory.getLogger(SampleServiceImpl.class);

	@Value("${aliyun.accesskey.id}")
	private String accessKeyId;

	@Value("${aliyun.accesskey.secret}")
	private String accessKeySecret;
	
	@Value("${aliyun.oss.endpoint}")
	private String ossEndPoint;

	@Value("${aliyun.oss.bucket}")
	private String ossBucket;
	
	/**
	 * Reads the same property as ossEndPoint; this field is the one the OSS client is built with.
	 */
	@Value("${aliyun.oss.endpoint}")
	private String ossDownloadUrl;
	
	/**
	 * Parent directory for downloaded certificates; only its last path segment is created when
	 * missing, because mkdir does not create parents.
	 */
	@Value("${wxPay.localPath}")
	private String localPath;
	
	@Autowired
	private AgentWXIsvMapper merchantWXIsvMapper;
	@Autowired
	private InAliIsvMapper inAliIsvMapper;
	@Autowired
	private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;

	@Autowired
	private PayOrderRepository payOrderRepository;

	@Autowired
	private InOrderRefundMapper inOrderRefundMapper;

	@Override
	public void updateProRata() {
		// Every ISV row needs a non-null effect time; once now reaches it, the new rate replaces
		// the current one and the row is saved, and before that the current rate is kept.
		List<AgentWXIsv> merchantWXIsvs = merchantWXIsvMapper.selectByExample(new AgentWXIsvCriteria());
		for(AgentWXIsv isv:merchantWXIsvs) {
			if(new Date().getTime()>=isv.getEffectTime().getTime()) {
				isv.setThisProrata(isv.getNewProrata());
				merchantWXIsvMapper.updateByPrimaryKey(isv);
			}
			// The dictionary entry copies matching properties from the row, then takes the current
			// rate as its prorata.
			MerchantWXIsvCommon common = new MerchantWXIsvCommon();
			BeanUtils.copyProperties(isv, common);
			common.setProrata(isv.getThisProrata());
			//微信证书下载到本地路径
			String filePath = "";
			try {
				File file = new File(localPath);
				if (!file.exists() && !file.isDirectory()) {
					file.mkdir();
				}
				// The certificate's OSS key is also its file name under localPath, so localPath
				// "/c" and key "k.p12" give "/c" + separator + "k.p12".
				filePath = localPath + File.separator + isv.getCertLocalPath();
				file = new File(filePath);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// A new client is made for each ISV and shut down in finally, even when the
				// download throws.
				OSSClient ossClient = new OSSClient(ossDownloadUrl, accessKeyId, accessKeySecret); // 创建OSSClient实例。
				try {
					ossClient.getObject(new GetObjectRequest(ossBucket, isv.getCertLocalPath()), file);
				} finally {
					ossClient.shutdown();
				}
				// Only a downloaded certificate's path goes into the dictionary entry.
				common.setLocalPath(filePath);
			} catch (Exception e) {
				log.error("微信证书下载失败：" + isv.getCertLocalPath(), e);
			}
			// put replaces an entry with the same id; this method never removes entries whose rows
			// no longer exist.
			Dictionary.WXIsv.put(isv.getId(), common);
		}
		log.info("Dictionary.WXIsv size="+Dictionary.WXIsv.size()+"---Dictionary.WXIsv toString="+Dictionary.WXIsv.toString());

		// Alipay ISVs follow the same rate rule but need no certificate download.
		List<InAliIsv> aliIsvs = inAliIsvMapper.selectByExample(new InAliIsvExample());
		for(InAliIsv isv:aliIsvs) {
			if(new Date().getTime()>=isv.getEffectTime().getTime()) {
				isv.setThisProrata(isv.getNewProrata());
				inAliIsvMapper.updateByPrimaryKey(isv);
			}
			AgentAliIsvCommon common = new AgentAliIsvCommon();
			BeanUtils.copyProperties(isv, common);
			common.setProrata(isv.getThisProrata());
			Dictionary.AliIsv.put(isv.getId(), common);
		}
		log.info("Dictionary.AliIsv size="+Dictionary.AliIsv.size()+"---Dictionary.AliIsv toString="+Dictionary.AliIsv.toString());
	}


	/**
	 * The window comes from two fixed date strings; once the end of today is later than the end
	 * date, the method returns without doing anything.
	 */
	@Override
	public void aliRefreshErrRepair() {
		log.info("查询支付宝刷新错误订单");
		String startDate="2017-09-10";
		String endDate="2017-12-01";
		Date now=new Date();
		Date startTime=null;
		try {
			if (DateUtils.getEndTime(now).getTime() > DateUtils.parseDate(endDate, "yyyy-MM-dd").getTime()) {
				return;
			}
			startTime = DateUtils.parseDate(startDate,"yyyy-MM-dd");
		}catch (Exception e){
			e.printStackTrace();
			return;
		}
		// on failure, go on from the day after the one that failed
		while (true) {
			try {
				// Days are processed up to and including the end date: each pass bounds startTime
				// to one day with getStartTime and getEndTime, refreshes and saves every order id
				// returned, then steps forward one day.
				while(startTime.getTime() <= DateUtils.parseDate(endDate,"yyyy-MM-dd").getTime()){
					startTime = DateUtils.getStartTime(startTime);
					Date endTime = DateUtils.getEndTime(startTime);
					List<Long> ids = merchantPayOrderCommonMapper.aliRefreshErrRepair(startTime, endTime);
					for (int i = 0; i < ids.size(); i++) {
						log.info("查询出错误数据"+ ids.size() +"条");
						PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(ids.get(i)));
						log.info("支付宝刷新错误修复数据："+ JSON.toJSONString(payOrder));
						payOrder.refresh();
						payOrderRepository.update(payOrder);
					}
					startTime = DateUtils.dateOperation(1, "day", startTime);
				}
			}catch (Exception e){
				e.printStackTrace();
				// If the failing day was the last one, this step moves startTime past the end
				// date, so the inner loop exits at once and the method logs and returns.
				startTime = DateUtils.dateOperation(1, "day", startTime);
				continue;
			}
			log.info("支付宝刷新错误订单修复结束");
			return;
		}
	}

	@Override
	public void refundProcessingCheck() {
		Date now=new Date();
		// Only refunds created in the last fifteen days and still in PROCESS status are checked
		// again; older ones are left as they are.
		Date startDate = DateUtils.dateOperation(-15, "day", now);
		InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
		inOrderRefundExample.createCriteria().andStatusEqualTo((byte)OrderRefund.Status.PROCESS.getCode()).andCreateTimeBetween(startDate, now);
		List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
		for (InOrderRefund inOrderRefund : inOrderRefunds) {
			try {
				Long orderId = inOrderRefund.getOrderId();
				PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(orderId));
				// A missing order becomes a BaseException, so it is logged like a refresh failure
				// and the loop moves on to the next refund; exceptions of other types are not
				// caught and end the loop.
				if(payOrder == null){
					throw new BaseException("080000","订单信息有误");
				}
				payOrder.refresh();
				payOrderRepository.update(payOrder);
			} catch (BaseException e) {
				log.info("定时刷新退款中订单异常："+e.getMessage());
			}
		}
	}

}
