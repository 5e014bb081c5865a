package com.brivinia.merchant;

import com.brivinia.merchant.service.SampleService;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.config.PropertiesFactoryBean;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;

/**
 * Starts the service layer: the Spring context over com.brivinia and com.chuangjiangx, the MyBatis mappers and the
 * configProperties bean read by #{configProperties['...']}; then loads the pay service providers into Dictionary.
 */
@SpringBootApplication(scanBasePackages = {"com.brivinia", "com.chuangjiangx"})
@MapperScan({"com.brivinia.merchant.dao", "com.brivinia.partner.platform.dao", "com.chuangjiangx.partner.platform.dao",
        "com.chuangjiangx.payment.query.order.dal.mapper"})
public class MerchantApplication {

    @Bean
    public PropertiesFactoryBean configProperties() {
        PropertiesFactoryBean bean = new PropertiesFactoryBean();
        bean.setLocation(new ClassPathResource("config.properties"));
        // Read as UTF-8 so non-ASCII values survive; Properties otherwise loads a stream as
        // ISO-8859-1.
        bean.setFileEncoding("UTF-8");
        return bean;
    }

    public static void main(String[] args) {
        ConfigurableApplicationContext context = SpringApplication.run(MerchantApplication.class, args);
        // Runs once, on the main thread, after the context has fully started, so every bean it
        // needs already exists.
        context.getBean(SampleService.class).updateProRata();
    }
}
