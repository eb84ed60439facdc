/*
 * Starts the Spring Boot service, scanning components under com.quavirel.invite and registering
 * MyBatis mappers from any dao package beneath it, with scheduled tasks, servlet component
 * scanning and Swagger 2 switched on.
 */
package com.quavirel.invite;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@EnableSwagger2
@EnableScheduling
@ServletComponentScan
@MapperScan("com.quavirel.invite.**.dao")
@SpringBootApplication(scanBasePackages="com.quavirel.invite")
public class InviteApplication {

    public static void main(String[] args) {
        SpringApplication.run(InviteApplication.class, args);
    }

}
