-- Tables of the service layer, created at every start (spring.sql.init.mode=always).
CREATE TABLE IF NOT EXISTS agent_customer_advice (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  merchant_user_id BIGINT,
  title VARCHAR(255),
  content TEXT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
