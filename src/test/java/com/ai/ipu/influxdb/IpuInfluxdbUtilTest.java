package com.ai.ipu.influxdb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ai.ipu.data.JMap;
import com.ai.ipu.influxdb.config.IpuInfluxdbYml;
import com.ai.ipu.influxdb.util.IpuInfluxdbUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.ComponentScan;

class IpuInfluxdbUtilTest {
    /**
     * Gives the runner a configuration that picks up the library's beans, including
     * ipuInfluxdbYml.
     */
    @ComponentScan("com.ai.ipu.influxdb")
    static class Scan {
    }

    /** Starts a context that scans the library with the given settings, then runs the check. */
    private static void withYml(Executable check, String... properties) {
        new ApplicationContextRunner().withUserConfiguration(Scan.class).withPropertyValues(properties)
                .run(context -> {
                    // Fails early if the scan missed the yml bean, instead of letting the getters
                    // run without it.
                    assertTrue(context.containsBean("ipuInfluxdbYml"));
                    check.execute();
                });
    }

    /**
     * Builds a one-entry map keyed by the attribute name, which is the key InfluxDBFactory looks
     * up in influxDBParam.
     */
    private static JMap param(String attr, String value) {
        JMap param = new JMap();
        param.put(attr, value);
        return param;
    }

    @Test
    void springWiringBindsYmlAndHandsItToStaticGetters() {
        withYml(() -> assertEquals("local", IpuInfluxdbUtil.getConnName()), "ipu.influxdb.connName=local");
        // A second context with no properties gives urls as an empty string and connName as dev,
        // so the local value from the previous context does not carry over.
        new ApplicationContextRunner().withUserConfiguration(Scan.class).run(context -> {
            assertEquals("", context.getBean(IpuInfluxdbYml.class).getUrls());
            assertEquals("dev", IpuInfluxdbUtil.getConnName());
        });
    }

    @Test
    void ymlSettingsWinOverConnectionAndParam() {
        withYml(() -> {
            JMap param = param("urls", "http://param:8086");
            // Even the unknown connection nosuch yields v1, because connName and urls are both set
            // here.
            assertEquals("v1", IpuInfluxdbUtil.getConnectType("nosuch", param));
            // The yml urls is returned even though the param map also supplies urls.
            assertEquals("http://yml:8086", IpuInfluxdbUtil.getUrls("dev", param));
            assertEquals("t", IpuInfluxdbUtil.getToken("dev"));
            assertEquals("b", IpuInfluxdbUtil.getBucket("dev"));
            assertEquals("o", IpuInfluxdbUtil.getOrg("dev"));
            assertEquals("u", IpuInfluxdbUtil.getUsername("dev"));
            assertEquals("p", IpuInfluxdbUtil.getPassword("dev"));
            assertEquals("d", IpuInfluxdbUtil.getDb("dev"));
            assertEquals("r", IpuInfluxdbUtil.getRp("dev"));
        }, "ipu.influxdb.connName=local", "ipu.influxdb.type=v1", "ipu.influxdb.urls=http://yml:8086",
                "ipu.influxdb.v2.token=t", "ipu.influxdb.v2.bucket=b", "ipu.influxdb.v2.org=o",
                "ipu.influxdb.v1.username=u", "ipu.influxdb.v1.password=p", "ipu.influxdb.v1.db=d", "ipu.influxdb.v1.rp=r");
    }

    @Test
    void namedConnectionsAreReadThroughTheFactoryWithParamWinning() {
        withYml(() -> {
            assertEquals("v2", IpuInfluxdbUtil.getConnectType("dev"));
            assertEquals("http://localhost:8086", IpuInfluxdbUtil.getUrls("dev"));
            assertEquals("my-token", IpuInfluxdbUtil.getToken("dev", param("token", "my-token")));
        });
    }

    @Test
    void ymlGateNeedsBothConnNameAndUrls() {
        // Without urls the yml values are skipped and the dev connection is read; the next call
        // shows the same when connName is missing.
        withYml(() -> assertEquals("http://localhost:8086", IpuInfluxdbUtil.getUrls("dev")),
                "ipu.influxdb.connName=local", "ipu.influxdb.type=v1");
        withYml(() -> assertEquals("v2", IpuInfluxdbUtil.getConnectType("dev")),
                "ipu.influxdb.urls=http://yml:8086", "ipu.influxdb.type=v1");
    }

    @Test
    void apiSettingsComeFromYmlApiKeysElseApiConnection() {
        withYml(() -> {
            // The api.* keys apply even though urls is not set, while getUrls still reads the dev
            // connection.
            assertEquals("http://api:8086", IpuInfluxdbUtil.getApiUrl());
            assertEquals("at", IpuInfluxdbUtil.getApiToken());
            assertEquals("http://localhost:8086", IpuInfluxdbUtil.getUrls("dev"));
        }, "ipu.influxdb.connName=local", "ipu.influxdb.api.url=http://api:8086", "ipu.influxdb.api.token=at");
        withYml(() -> {
            // Without api.* keys, the yml urls and v2.token are not used for these two getters.
            assertEquals("http://localhost:8086", IpuInfluxdbUtil.getApiUrl());
            assertEquals("api-token", IpuInfluxdbUtil.getApiToken());
            assertEquals("dev-token", IpuInfluxdbUtil.getApiToken("dev", null));
        }, "ipu.influxdb.connName=local", "ipu.influxdb.urls=http://yml:8086", "ipu.influxdb.v2.token=t");
    }

    @Test
    void missingSettingsGiveNullForBucketAndOrgElseNameConnectionAndAttr() {
        withYml(() -> {
            // Bucket and org are optional and come back null; other missing settings throw with a
            // message naming both the connection and the attribute.
            assertNull(IpuInfluxdbUtil.getBucket("api"));
            assertNull(IpuInfluxdbUtil.getOrg("api"));
            Exception missing = assertThrows(Exception.class, () -> IpuInfluxdbUtil.getUsername("api"));
            assertTrue(missing.getMessage().contains("api") && missing.getMessage().contains("username"));
            Exception unknown = assertThrows(Exception.class, () -> IpuInfluxdbUtil.getConnectType("nosuch"));
            assertTrue(unknown.getMessage().contains("nosuch") && unknown.getMessage().contains("type"));
        });
    }
}
