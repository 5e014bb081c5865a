-- Tables of the service layer, created at every start (spring.sql.init.mode=always).
CREATE TABLE IF NOT EXISTS agent_customer_advice (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_user_id BIGINT,
  title VARCHAR(255),
  content TEXT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
-- Pay channel applications (ApplyPayServiceImpl) and Alipay authorisation (AliPayApplyServiceImpl).
CREATE TABLE IF NOT EXISTS agent_pay_channel (
  id INT PRIMARY KEY,
  name VARCHAR(64)
);
INSERT IGNORE INTO agent_pay_channel (id, name) VALUES (1, '微信服务商'), (2, '微信商户自主签约'), (3, '微信特约商户'),
  (4, '支付宝服务商'), (5, '支付宝商户自主签约'), (6, '拉卡拉'), (7, '兴业银行'), (8, '拉卡拉直连'), (9, '兴业银行直连'),
  (10, '翼支付'), (11, 'LBF支付'), (13, '拉卡拉聚合支付'), (14, '网商银行聚合支付'), (16, '银联支付（银商）');
CREATE TABLE IF NOT EXISTS agent_pay_merchant_channel (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  pay_channel_id INT,
  is_signed TINYINT
);
CREATE TABLE IF NOT EXISTS agent_sign_wx_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  status TINYINT,
  app_id VARCHAR(64),
  app_secret VARCHAR(128),
  cert_password VARCHAR(128)
);
CREATE TABLE IF NOT EXISTS agent_sign_wx_sub_mch_manage (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  status TINYINT,
  wx_status TINYINT,
  merchant_remark VARCHAR(32)
);
CREATE TABLE IF NOT EXISTS agent_sign_ali_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  status TINYINT,
  app_id VARCHAR(64),
  partner_id VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS agent_sign_la_cara (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  pay_channel_id INT,
  status TINYINT,
  la_cara_status TINYINT,
  agreement_status TINYINT,
  mch_id VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS agent_sign_xing_ye_merchant_detail (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  pay_channel_id INT,
  status TINYINT,
  xy_status TINYINT,
  create_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_sign_xing_ye_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  pay_channel_id INT,
  name VARCHAR(128),
  create_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_sign_xing_ye_account (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  pay_channel_id INT,
  create_time DATETIME
);
CREATE TABLE IF NOT EXISTS in_sign_best_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  status INT,
  verify_status INT,
  create_time DATETIME,
  update_time DATETIME
);
CREATE TABLE IF NOT EXISTS in_sign_lbf_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  sign_status TINYINT,
  pay_channel_id INT,
  create_time DATETIME,
  update_time DATETIME
);
CREATE TABLE IF NOT EXISTS in_sign_lkl_poly_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  sign_status TINYINT
);
CREATE TABLE IF NOT EXISTS in_sign_my_bank_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  sign_status TINYINT
);
CREATE TABLE IF NOT EXISTS in_sign_chinaums_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  pay_channel_id INT,
  status TINYINT,
  create_time DATETIME,
  update_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_ali_refresh_token (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  refresh_token VARCHAR(128),
  expires_time DATETIME
);
