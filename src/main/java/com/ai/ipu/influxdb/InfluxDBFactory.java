package com.ai.ipu.influxdb;

import com.ai.ipu.data.JMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Named InfluxDB connections. Each setting of a connection is read from influxdb.properties on the
 * classpath under the key connName.attr, unless the caller's influxDBParam gives it by attr alone.
 */
public class InfluxDBFactory {
    private static final Properties CONFIG = loadConfig();

    private static Properties loadConfig() {
        Properties config = new Properties();
        try (InputStream in = InfluxDBFactory.class.getClassLoader().getResourceAsStream("influxdb.properties")) {
            if (in != null) {
                config.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }

    /**
     * @param attr 属性名：urls, token, bucket, org, username, password, db, rp
     * @param nullable 为true时未配置返回null，否则抛出异常
     * @param connName 数据源名
     * @param influxDBParam influxdb指定参数，优先于配置文件
     */
    public static String getInfluxDBConfigAttr(String attr, boolean nullable, String connName, JMap influxDBParam) throws Exception {
        Object value = influxDBParam == null ? null : influxDBParam.get(attr);
        if (value == null) {
            value = CONFIG.getProperty(connName + "." + attr);
        }
        if (value == null && !nullable) {
            throw new Exception("InfluxDB connection " + connName + " has no " + attr + " configured");
        }
        return value == null ? null : value.toString();
    }

    /**
     * 根据connName获取连接类型，必须配置
     */
    public static String getInfluxDBConnectType(String connName, JMap influxDBParam) throws Exception {
        return getInfluxDBConfigAttr("type", false, connName, influxDBParam);
    }
}
