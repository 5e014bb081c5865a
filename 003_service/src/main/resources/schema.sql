-- Tables of the service layer, created at every start (spring.sql.init.mode=always).
CREATE TABLE IF NOT EXISTS agent_customer_advice (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_user_id BIGINT,
  title VARCHAR(255),
  content TEXT
);
CREATE TABLE IF NOT EXISTS agent_operation_log (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  account_name VARCHAR(64),
  status TINYINT,
  flag TINYINT,
  channel TINYINT,
  ip VARCHAR(64),
  oper_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_version_recode (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  version VARCHAR(32),
  content VARCHAR(1024),
  download_url VARCHAR(255),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS agent_pay_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_number VARCHAR(64),
  out_trade_no VARCHAR(64),
  merchant_id BIGINT,
  merchant_user_id BIGINT,
  store_id BIGINT,
  store_user_id BIGINT,
  qrcode_id BIGINT NOT NULL DEFAULT 0,
  order_amount DECIMAL(12,2),
  discountable_amount DECIMAL(12,2),
  real_pay_amount DECIMAL(12,2),
  paid_in_amount DECIMAL(12,2),
  discount_amount DECIMAL(12,2),
  refund_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  attach VARCHAR(255),
  pay_way TINYINT,
  type TINYINT,
  channel TINYINT,
  status TINYINT,
  order_body VARCHAR(255),
  order_detail TEXT,
  note VARCHAR(255),
  create_time DATETIME,
  pay_time DATETIME,
  refund_time DATETIME,
  KEY idx_agent_pay_order_number (order_number),
  KEY idx_agent_pay_order_merchant (merchant_id, create_time)
);
CREATE TABLE IF NOT EXISTS agent_wx_pay_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT,
  wx_isv_id BIGINT,
  type TINYINT,
  prorata DOUBLE,
  sub_prorata DOUBLE,
  prorata_limit DOUBLE,
  transaction_id VARCHAR(64),
  return_msg VARCHAR(255),
  openid VARCHAR(128),
  is_subscribe VARCHAR(8),
  bank_type VARCHAR(32),
  fee_type VARCHAR(16),
  sub_openid VARCHAR(128),
  sub_is_subscribe VARCHAR(8),
  coupon_fee DECIMAL(12,2),
  cash_fee DECIMAL(12,2),
  KEY idx_agent_wx_pay_order_order (order_id)
);
CREATE TABLE IF NOT EXISTS agent_alipay_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT,
  prorata DOUBLE,
  sub_prorata DOUBLE,
  prorata_limit DOUBLE,
  trade_no VARCHAR(64),
  store_name VARCHAR(255),
  buyer_logon_id VARCHAR(128),
  buyer_user_id VARCHAR(64),
  buyer_pay_amount DECIMAL(12,2),
  invoice_amount DECIMAL(12,2),
  point_amount DECIMAL(12,2),
  receipt_amount DECIMAL(12,2),
  total_amount DECIMAL(12,2),
  discount_goods_detail TEXT,
  fund_bill_list TEXT,
  KEY idx_agent_alipay_order_order (order_id)
);
CREATE TABLE IF NOT EXISTS agent_refund_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  refund_order_number VARCHAR(64),
  out_refund_no VARCHAR(64),
  pay_order_id BIGINT,
  merchant_id BIGINT,
  merchant_user_id BIGINT,
  store_id BIGINT,
  refund_amount DECIMAL(12,2),
  type TINYINT,
  status TINYINT,
  refund_time DATETIME,
  KEY idx_agent_refund_order_number (refund_order_number)
);
CREATE TABLE IF NOT EXISTS in_order_refund (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT,
  refund_number VARCHAR(64),
  refund_amount DECIMAL(12,2),
  status TINYINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  KEY idx_in_order_refund_order (order_id)
);
CREATE TABLE IF NOT EXISTS agent_reward_setting (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  reward_percent DOUBLE
);
CREATE TABLE IF NOT EXISTS agent_reward_fixation (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  fixation_fee DECIMAL(12,2)
);
CREATE TABLE IF NOT EXISTS agent_reward_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_number VARCHAR(64),
  merchant_id BIGINT,
  store_id BIGINT,
  store_user_id BIGINT,
  order_amount DECIMAL(12,2),
  refund_amount DECIMAL(12,2) NOT NULL DEFAULT 0,
  reward_percent DOUBLE,
  type TINYINT,
  status TINYINT,
  create_time DATETIME,
  pay_time DATETIME,
  refund_time DATETIME,
  KEY idx_agent_reward_order_number (order_number),
  KEY idx_agent_reward_order_merchant (merchant_id, create_time)
);
CREATE TABLE IF NOT EXISTS agent_wx_reward_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  reward_order_id BIGINT,
  type TINYINT,
  transaction_id VARCHAR(64),
  return_msg VARCHAR(255),
  openid VARCHAR(128),
  is_subscribe VARCHAR(8),
  bank_type VARCHAR(32),
  fee_type VARCHAR(16),
  sub_openid VARCHAR(128),
  sub_is_subscribe VARCHAR(8),
  coupon_fee DECIMAL(12,2),
  cash_fee DECIMAL(12,2),
  KEY idx_agent_wx_reward_order_order (reward_order_id)
);
CREATE TABLE IF NOT EXISTS agent_ali_reward_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  reward_order_id BIGINT,
  trade_no VARCHAR(64),
  store_name VARCHAR(255),
  buyer_logon_id VARCHAR(128),
  buyer_user_id VARCHAR(64),
  buyer_pay_amount DECIMAL(12,2),
  invoice_amount DECIMAL(12,2),
  point_amount DECIMAL(12,2),
  receipt_amount DECIMAL(12,2),
  total_amount DECIMAL(12,2),
  discount_goods_detail TEXT,
  fund_bill_list TEXT,
  KEY idx_agent_ali_reward_order_order (reward_order_id)
);
CREATE TABLE IF NOT EXISTS agent_wx_pay_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  wx_isv_id BIGINT,
  verify_status TINYINT,
  create_time DATETIME,
  update_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_ali_pay_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  ali_isv_id BIGINT,
  status TINYINT,
  pay_status TINYINT,
  shop_id VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS agent_merchant_application (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  app_id VARCHAR(64),
  app_secret VARCHAR(128),
  app_key VARCHAR(128),
  status TINYINT
);
CREATE TABLE IF NOT EXISTS agent (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  prorata DOUBLE,
  ali_prorata DOUBLE
);
CREATE TABLE IF NOT EXISTS agent_merchant (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  contact VARCHAR(64),
  mobile_phone VARCHAR(32),
  logo_url VARCHAR(512),
  goods_description VARCHAR(255),
  sub_mch_id VARCHAR(64),
  app_auth_token VARCHAR(128),
  prorara_limit DOUBLE NOT NULL DEFAULT -1,
  ali_prorara_limit DOUBLE NOT NULL DEFAULT -1
);
CREATE TABLE IF NOT EXISTS agent_merchant_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  store_user_id BIGINT,
  username VARCHAR(64),
  password VARCHAR(64),
  refund_password VARCHAR(64),
  openid VARCHAR(64),
  edit_username_count INT DEFAULT 0,
  enable TINYINT DEFAULT 1,
  KEY idx_agent_merchant_user_store_user (store_user_id)
);
CREATE TABLE IF NOT EXISTS agent_store (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  store_name VARCHAR(128),
  store_no VARCHAR(64),
  enable TINYINT DEFAULT 1,
  province INT,
  city INT,
  address VARCHAR(255),
  goods_description VARCHAR(255),
  store_logo VARCHAR(512),
  phone VARCHAR(32),
  qrcode_id BIGINT,
  shop_id VARCHAR(64),
  KEY idx_agent_store_merchant (merchant_id)
);
CREATE TABLE IF NOT EXISTS agent_store_user (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  store_id BIGINT,
  realname VARCHAR(64),
  mobile_phone VARCHAR(32),
  sex TINYINT,
  enable TINYINT DEFAULT 1,
  type TINYINT,
  portrait VARCHAR(512),
  KEY idx_agent_store_user_store (store_id)
);
CREATE TABLE IF NOT EXISTS agent_qrcode (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  store_id BIGINT,
  store_user_id BIGINT,
  name VARCHAR(128),
  detail VARCHAR(255),
  amount DECIMAL(12,2),
  status TINYINT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  update_time DATETIME,
  KEY idx_agent_qrcode_store (store_id)
);
CREATE TABLE IF NOT EXISTS agent_order_pay (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  store_id BIGINT,
  order_number VARCHAR(64),
  amount DECIMAL(12,2),
  status TINYINT DEFAULT 0,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
ALTER TABLE agent_merchant ADD COLUMN IF NOT EXISTS agent_id BIGINT;
CREATE TABLE IF NOT EXISTS agent_wx_refund_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  refund_order_id BIGINT,
  refund_id VARCHAR(64),
  refund_channel VARCHAR(32),
  cash_refund_fee_type VARCHAR(16),
  cash_refund_fee DECIMAL(12,2),
  coupon_refund_fee DECIMAL(12,2)
);
CREATE TABLE IF NOT EXISTS agent_ali_refund_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  refund_order_id BIGINT,
  trade_no VARCHAR(64),
  buyer_logon_id VARCHAR(128),
  buyer_user_id VARCHAR(64),
  fund_change VARCHAR(8),
  refund_detail_item_list TEXT,
  store_name VARCHAR(255),
  send_back_fee DECIMAL(12,2)
);
CREATE TABLE IF NOT EXISTS agent_wx_pay_goods_tag (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  goods_tag VARCHAR(64),
  start_time DATETIME,
  end_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_wx_isv (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  app_id VARCHAR(64),
  app_secret VARCHAR(128),
  app_key VARCHAR(128),
  this_prorata DOUBLE,
  new_prorata DOUBLE,
  effect_time DATETIME,
  cert_local_path VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS in_ali_isv (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  appid VARCHAR(64),
  ali_key TEXT,
  public_key TEXT,
  sign_type VARCHAR(16),
  pid VARCHAR(64),
  this_prorata DOUBLE,
  new_prorata DOUBLE,
  effect_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_merchant_user_has_merchant_role (
  merchant_user_id BIGINT NOT NULL,
  merchant_role_id BIGINT NOT NULL,
  PRIMARY KEY (merchant_user_id, merchant_role_id)
);
CREATE TABLE IF NOT EXISTS agent_trade_notice (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  store_id BIGINT,
  store_user_id BIGINT,
  order_number VARCHAR(64),
  trade_amount DECIMAL(12,2),
  trade_type VARCHAR(4),
  trade_time DATETIME,
  KEY idx_agent_trade_notice_merchant (merchant_id)
);
CREATE TABLE IF NOT EXISTS agent_system_notice (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR(255),
  content TEXT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS agent_qrcode_template (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  qrcode_id BIGINT,
  template_style TINYINT,
  logo_url VARCHAR(512),
  KEY idx_agent_qrcode_template_qrcode (qrcode_id)
);
CREATE TABLE IF NOT EXISTS agent_reward_refund_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  reward_order_id BIGINT,
  merchant_id BIGINT,
  store_id BIGINT,
  merchant_user_id BIGINT,
  refund_order_number VARCHAR(32),
  refund_amount DECIMAL(12,2),
  type TINYINT,
  status TINYINT,
  refund_time DATETIME
);
CREATE TABLE IF NOT EXISTS agent_wx_reward_refund0rder (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  reward_refund_order_id BIGINT,
  refund_id VARCHAR(64),
  refund_channel VARCHAR(32),
  cash_refund_fee_type VARCHAR(16),
  cash_refund_fee DECIMAL(12,2),
  coupon_refund_fee DECIMAL(12,2)
);
CREATE TABLE IF NOT EXISTS agent_ali_reward_refund_order (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  reward_refund_order_id BIGINT,
  trade_no VARCHAR(64),
  buyer_logon_id VARCHAR(100),
  buyer_user_id VARCHAR(32),
  fund_change VARCHAR(8),
  refund_detail_item_list TEXT,
  store_name VARCHAR(100),
  send_back_fee DECIMAL(12,2)
);
CREATE TABLE IF NOT EXISTS agent_product_audit (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  product_id BIGINT,
  status TINYINT
);
CREATE TABLE IF NOT EXISTS agent_wx_public_user_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  authorizer_access_token VARCHAR(255),
  state VARCHAR(8),
  user_name VARCHAR(64)
);
CREATE TABLE IF NOT EXISTS agent_discount_card (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  discount_number VARCHAR(64),
  code_type TINYINT,
  default_detail VARCHAR(1024),
  gift VARCHAR(1024),
  discount INT,
  least_cost INT,
  reduce_cost INT,
  deal_detail VARCHAR(1024),
  quantity INT,
  total_quantity INT,
  get_limit INT,
  logo_url VARCHAR(255),
  base_code_type VARCHAR(32),
  brand_name VARCHAR(64),
  title VARCHAR(64),
  color VARCHAR(16),
  notice VARCHAR(255),
  description TEXT,
  date_info TEXT,
  begin_timestamp DATETIME,
  end_timestamp DATETIME,
  time_limit TEXT,
  business_service TEXT,
  can_use_with_other_discount TINYINT,
  can_share TINYINT,
  can_give_friend TINYINT,
  service_phone VARCHAR(32),
  status TINYINT,
  custom_url VARCHAR(255),
  custom_url_name VARCHAR(32),
  custom_url_sub_title VARCHAR(32),
  public_name_id VARCHAR(64),
  qrcode_url VARCHAR(255),
  is_delete VARCHAR(2),
  received_quantity INT NOT NULL DEFAULT 0,
  used_quantity INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS agent_decrypt_discount_card (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  discount_card_id BIGINT,
  discount_number VARCHAR(64),
  status VARCHAR(16),
  note VARCHAR(255),
  description TEXT,
  merchant_id BIGINT,
  store_id BIGINT,
  store_user_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS agent_card_shelves (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_id BIGINT,
  discount_card_id VARCHAR(1024)
);
CREATE TABLE IF NOT EXISTS agent_wx_public_tags (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  public_user_id BIGINT,
  name VARCHAR(64),
  wx_tag_id VARCHAR(32),
  count INT,
  is_delete VARCHAR(2)
);
CREATE TABLE IF NOT EXISTS agent_wx_public_fans (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  public_user_id BIGINT,
  openid VARCHAR(64),
  is_delete VARCHAR(2),
  nickname VARCHAR(128),
  sex INT,
  city VARCHAR(64),
  province VARCHAR(64),
  country VARCHAR(64),
  language VARCHAR(32),
  headimgurl VARCHAR(255),
  subscribe_time INT,
  remark VARCHAR(64),
  unionid VARCHAR(64),
  groupid INT
);
CREATE TABLE IF NOT EXISTS agent_wx_public_fans_tags_relation (
  public_user_id BIGINT,
  wx_public_fans_id BIGINT,
  wx_public_tag_id BIGINT
);
-- Pay channel applications (ApplyPayServiceImpl) and Alipay authorisation (AliPayApplyServiceImpl).
ALTER TABLE agent_merchant ADD COLUMN IF NOT EXISTS ali_user_id VARCHAR(32);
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
CREATE TABLE IF NOT EXISTS agent_order_return_back (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_id BIGINT,
  return_url VARCHAR(512),
  KEY idx_agent_order_return_back_order (order_id)
);
CREATE TABLE IF NOT EXISTS agent_access_token (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  app_id VARCHAR(64),
  code VARCHAR(128),
  code_expire_time DATETIME,
  openid VARCHAR(128),
  access_token VARCHAR(128),
  access_token_expire_time DATETIME,
  KEY idx_agent_access_token_code (code)
);
CREATE TABLE IF NOT EXISTS in_order_invoice (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  order_number VARCHAR(64),
  serial_no VARCHAR(64),
  invoice_status TINYINT,
  invoice_time DATETIME,
  update_time DATETIME,
  KEY idx_in_order_invoice_order (order_number),
  KEY idx_in_order_invoice_serial (serial_no)
);
