/*
 * Starts a Spring Boot context so the scanned library beans bind the ipu.influxdb.* settings,
 * closes it, then calls the static IpuInfluxdbUtil getters for the resolved connection name and
 * prints each value or error message; those getters run after the context is already closed.
 */
package com.ai.ipu.example;

import com.ai.ipu.influxdb.util.IpuInfluxdbUtil;

import java.util.concurrent.Callable;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;

/**
 * Example application: reads ipu.influxdb.* from example.yml and --ipu.influxdb.…= arguments, then
 * prints every setting that IpuInfluxdbUtil resolves for its connection name.
 */
@SpringBootApplication(scanBasePackages = "com.ai.ipu.influxdb")
public class InfluxdbExample {
    public static void main(String[] args) {
        // With spring.config.name=example, Boot reads example.yml instead of application.yml, and
        // the command-line args passed to run override it.
        new SpringApplicationBuilder(InfluxdbExample.class).properties("spring.config.name=example").run(args).close();
        String connName = IpuInfluxdbUtil.getConnName();
        System.out.println("connName: " + connName);
        print("connectType", () -> IpuInfluxdbUtil.getConnectType(connName));
        print("urls", () -> IpuInfluxdbUtil.getUrls(connName));
        print("token", () -> IpuInfluxdbUtil.getToken(connName));
        print("bucket", () -> IpuInfluxdbUtil.getBucket(connName));
        print("org", () -> IpuInfluxdbUtil.getOrg(connName));
        print("username", () -> IpuInfluxdbUtil.getUsername(connName));
        print("password", () -> IpuInfluxdbUtil.getPassword(connName));
        print("db", () -> IpuInfluxdbUtil.getDb(connName));
        print("rp", () -> IpuInfluxdbUtil.getRp(connName));
        // These two getters take no connection name, so they fit Callable as method references.
        print("apiUrl", IpuInfluxdbUtil::getApiUrl);
        print("apiToken", IpuInfluxdbUtil::getApiToken);
    }

    /**
     * Catching every Exception lets a required setting that is missing print its message while the
     * settings after it still print.
     */
    private static void print(String name, Callable<String> getter) {
        try {
            System.out.println(name + ": " + getter.call());
        } catch (Exception e) {
            System.out.println(name + ": " + e.getMessage());
        }
    }
}
