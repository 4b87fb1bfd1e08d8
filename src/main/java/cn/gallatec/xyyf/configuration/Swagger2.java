/*
 * Registers a springfox Swagger 2 Docket that describes the REST API, and adds a component scan of
 * the controller package.
 */
package cn.gallatec.xyyf.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.context.request.async.DeferredResult;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * Swagger2的配置
 *
 */
@Configuration
@EnableSwagger2
@ComponentScan("cn.gallatec.xyyf.controller")
public class Swagger2 {

    /**
     *
     * 该方法相当于定义一个注册类(注意@Bean注解)
     */
    @Bean
    public Docket apiDocket(){
        // DeferredResult<T> is documented as T, and default response messages are suppressed.
        // select().build() with no selector keeps the defaults, which take in every handler and
        // path. Paths are documented under the base "/".
        return new Docket(DocumentationType.SWAGGER_2)
                //增加DeferredResult的支持
                .genericModelSubstitutes(DeferredResult.class)
                .useDefaultResponseMessages(false)
                .forCodeGeneration(false)
                .pathMapping("/") // base，最终调用接口后会和paths拼接在一起
                .select()
                .build().apiInfo(apiInfo());
    }

    /**
     * 接口文档的基本信息
     */
    private ApiInfo apiInfo(){
        // Sets the title, description, contact and version shown in the generated documentation.
        return new ApiInfoBuilder()
                .title("义方小学堂移动端")
                .description("义方小学堂移动端接口文档")
                .contact(new Contact("devteam", "127.0.0.1:8020", "dev@mail.example"))
                .version("1.0.0")
                .build();
    }
}
