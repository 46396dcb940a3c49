package com.ai.ipu.influxdb.config;

import org.springframework.stereotype.Component;

/**
 * 应用yml中ipu.influxdb.*配置，getter均继承自IpuInfluxdbBase
 */
@Component
public class IpuInfluxdbYml extends IpuInfluxdbBase {
}
