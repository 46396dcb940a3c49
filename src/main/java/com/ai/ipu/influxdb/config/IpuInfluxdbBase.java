/*
 * Binds the ipu.influxdb.* properties into protected fields that subclasses can read directly and
 * exposes them through plain getters. Every placeholder ends with a colon and no default, so a
 * missing property becomes an empty string rather than stopping startup.
 */
package com.ai.ipu.influxdb.config;

import com.ai.ipu.basic.doc.NonJavaDoc;

import org.springframework.beans.factory.annotation.Value;

/**
 * influxdb配置基类
 */
@NonJavaDoc
public class IpuInfluxdbBase {
	@Value("${ipu.influxdb.connName:}")
	protected String connName; // 数据库连接名称

	@Value("${ipu.influxdb.type:}")
	protected String connectType;

	@Value("${ipu.influxdb.urls:}")
	protected String urls;

	/**
	 * Token, org and bucket come from the v2 prefix while username, password, db and rp come from
	 * v1; any of them may be left empty.
	 */
	@Value("${ipu.influxdb.v2.token:}")
	protected String token;

	@Value("${ipu.influxdb.v2.org:}")
	protected String org;

	@Value("${ipu.influxdb.v2.bucket:}")
	protected String bucket;

	@Value("${ipu.influxdb.v1.username:}")
	protected String username;

	@Value("${ipu.influxdb.v1.password:}")
	protected String password;

	@Value("${ipu.influxdb.v1.db:}")
	protected String db;

	@Value("${ipu.influxdb.v1.rp:}")
	protected String rp;

	/**
	 * The api pair is bound separately from urls and token, and IpuInfluxdbUtil's API getters test
	 * apiUrl rather than urls.
	 */
	@Value("${ipu.influxdb.api.url:}")
	protected String apiUrl;

	@Value("${ipu.influxdb.api.token:}")
	protected String apiToken;

	public String getConnName() {
		return connName;
	}

	public String getConnectType() {
		return connectType;
	}

	public String getUrls() {
		return urls;
	}

	public String getToken() {
		return token;
	}

	public String getOrg() {
		return org;
	}

	public String getBucket() {
		return bucket;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getDb() {
		return db;
	}

	public String getRp() {
		return rp;
	}

	public String getApiUrl(){
		return this.apiUrl;
	}

	public String getApiToken(){
		return this.apiToken;
	}

}
