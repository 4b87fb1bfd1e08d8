/*
 * Boots the Spring application and exposes a plain GET /check endpoint that returns "ok", so a
 * caller can confirm the server is answering requests.
 */
package cn.gallatec.xyyf;

import cn.gallatec.xyyf.configuration.WebApiConfig;
import cn.gallatec.xyyf.data.ProjectSimpleJpaRepository;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Scheduling is enabled and WebApiConfig is imported. Every Spring Data JPA repository gets
 * ProjectSimpleJpaRepository as its implementation base class instead of the default one.
 */
@SpringBootApplication
@RestController
@EnableScheduling
@Import(WebApiConfig.class)
@EnableJpaRepositories(repositoryBaseClass = ProjectSimpleJpaRepository.class)
public class XyyfApplication {

	public static void main(String[] args) {
		SpringApplication.run(XyyfApplication.class, args);
	}

	@GetMapping("/check")
	public String check() {
		return "ok";
	}
}
