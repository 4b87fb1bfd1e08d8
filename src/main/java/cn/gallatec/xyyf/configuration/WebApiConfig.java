/*
 * Exposes one RestTemplate built with its default settings as a Spring bean, so any component can
 * have it injected.
 */
package cn.gallatec.xyyf.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

/**
 * web 接口配置
 */
@Configuration
public class WebApiConfig {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
