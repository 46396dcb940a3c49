/*
 * Serves InfluxDB connection settings to static callers, preferring the Spring-bound
 * IpuInfluxdbYml and otherwise asking InfluxDBFactory for the named connection. Spring must create
 * this component and run init, which parks the instance in a static field; until then every static
 * getter takes the factory path. Each one-argument overload passes a null parameter map to its
 * two-argument form. The YAML source is chosen as a whole, not per attribute: once connName and
 * the gating URL are non-blank, the stored value is returned even if that attribute is blank, and
 * the connName argument is ignored.
 */
package com.ai.ipu.influxdb.util;

import com.ai.ipu.basic.log.ILogger;
import com.ai.ipu.basic.log.IpuLoggerFactory;
import com.ai.ipu.data.JMap;
import com.ai.ipu.influxdb.InfluxDBFactory;
import com.ai.ipu.influxdb.config.IpuInfluxdbYml;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.jsoup.helper.StringUtil;
import org.springframework.stereotype.Component;

@Component
public class IpuInfluxdbUtil {
    private static final transient ILogger LOGGER = IpuLoggerFactory.createLogger(IpuInfluxdbUtil.class);
    @Resource
    IpuInfluxdbYml ipuInfluxdbYml;

    /**
     * Process-wide handle to the Spring-managed instance; null until init executes, and if several
     * instances are initialized the last one wins.
     */
    private static IpuInfluxdbUtil ipuInfluxdbUtil;

    /**
     * Lets the config be set without field injection; the static getters still only see it through
     * the instance published in init.
     */
    public void setIpuInfluxdbYml(IpuInfluxdbYml ipuInfluxdbYml) {
        this.ipuInfluxdbYml = ipuInfluxdbYml;
    }

    @PostConstruct
    public void init(){
        // Publishing this from the @PostConstruct hook bridges Spring injection to the static API
        // used by callers that do not hold the bean.
        ipuInfluxdbUtil = this;
        ipuInfluxdbUtil.ipuInfluxdbYml = ipuInfluxdbYml;
    }

    /**
     * 获取配置的数据源名connName，未配置时返回"dev"
     *
     * @return 数据源名connName
     */
    public static String getConnName() {
        // Blank counts as unset: a connName of only spaces, the empty default from a missing
        // property, or a call made before init all take the fallback branch.
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getConnName();
        } else {
            return "dev";
        }
    }

    /**
     * 根据connName获取对应类型
     *
     * @param connName 数据源名称
     * @return
     */
    public static String getConnectType(String connName) throws Exception {
        // Passes null for the parameter map; the two-argument form decides between YAML and the
        // factory.
        return getConnectType(connName, null);
    }


    /**
     * 根据connName获取对应类型
     *
     * @param connName 数据源名称
     * @return
     */
    public static String getConnectType(String connName, JMap influxDBParam) throws Exception {
        // Both connName and urls must be non-blank in YAML; with connName "prod" but urls empty,
        // the method falls through to the factory using the caller's connName instead.
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            // The connName and influxDBParam arguments are ignored here, so every caller gets the
            // single YAML type whichever connection it asked for.
            return ipuInfluxdbUtil.ipuInfluxdbYml.getConnectType();
        }
        else {
            // Type lookup uses a dedicated factory method, while the other getters use the generic
            // attribute lookup keyed by name.
            return InfluxDBFactory.getInfluxDBConnectType(connName, influxDBParam);
        }
    }


    /**
     * 根据connName获取对应urls
     *
     * @param connName 数据源名称
     * @return
     */
    public static String getUrls(String connName) throws Exception {
        return getUrls(connName, null);
    }


    /**
     * 根据connName获取对应urls
     *
     * @param connName 数据源名称
     * @return
     */
    public static String getUrls(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getUrls();
        } else {
            // The key string must match the attribute names InfluxDBFactory keeps per connection;
            // the false second argument is shared with token, username, password, db and rp.
            return InfluxDBFactory.getInfluxDBConfigAttr("urls", false, connName, influxDBParam);
        }
    }

    /**
     * 根据connName获取对应token
     *
     * @param connName 数据源名称
     * @return
     */
    public static String getToken(String connName) throws Exception {
        return getToken(connName, null);
    }

    /**
     * 根据connName获取对应token
     *
     * @param connName 数据源名称
     * @return
     */
    public static String getToken(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            // Can return an empty token: the gate checks urls, not token, so YAML with urls set
            // but no v2.token yields the unset value without consulting the factory.
            return ipuInfluxdbUtil.ipuInfluxdbYml.getToken();
        } else {
            return InfluxDBFactory.getInfluxDBConfigAttr("token", false, connName, influxDBParam);
        }
    }

    /**
     * influx bucket
     * @param connName 数据源名
     * @return
     */
    public static String getBucket(String connName) throws Exception {
        return getBucket(connName, null);
    }

    /**
     * @param connName 数据源名
     * @param influxDBParam influxdb指定参数
     * @return
     */
    public static String getBucket(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getBucket();
        } else {
            // Bucket and org, unlike the other attributes, pass true as the factory's second
            // argument.
            return InfluxDBFactory.getInfluxDBConfigAttr("bucket", true, connName, influxDBParam);
        }
    }


    /**
     * Get org
     * @param connName 数据源名
     * @return
     */
    public static String getOrg(String connName) throws Exception {
        return getOrg(connName, null);
    }

    /**
     * @param connName 数据源名
     * @param influxDBParam influxDB指定参数
     * @return
     */
    public static String getOrg(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getOrg();
        } else {
            return InfluxDBFactory.getInfluxDBConfigAttr("org", true, connName, influxDBParam);
        }
    }


    /**
     * Get username
     * @param connName 数据源名
     * @return
     */
    public static String getUsername(String connName) throws Exception {
        return getUsername(connName, null);
    }

    /**
     * @param connName 数据源名
     * @param influxDBParam influxDB指定参数
     * @return
     */
    public static String getUsername(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getUsername();
        } else {
            return InfluxDBFactory.getInfluxDBConfigAttr("username", false, connName, influxDBParam);
        }
    }


    /**
     * Get password
     * @param connName 数据源名
     * @return
     */
    public static String getPassword(String connName) throws Exception {
        return getPassword(connName, null);
    }

    /**
     * @param connName 数据源名
     * @param influxDBParam influxDB指定参数
     * @return
     */
    public static String getPassword(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            // The same urls gate as the v2 attributes applies, so v1 credentials come from YAML
            // only when urls is set, not when username or password is.
            return ipuInfluxdbUtil.ipuInfluxdbYml.getPassword();
        } else {
            return InfluxDBFactory.getInfluxDBConfigAttr("password", false, connName, influxDBParam);
        }
    }


    /**
     * Get db
     * @param connName 数据源名
     * @return
     */
    public static String getDb(String connName) throws Exception {
        return getDb(connName, null);
    }

    /**
     * @param connName 数据源名
     * @param influxDBParam influxDB指定参数
     * @return
     */
    public static String getDb(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getDb();
        } else {
            return InfluxDBFactory.getInfluxDBConfigAttr("db", false, connName, influxDBParam);
        }
    }


    /**
     * Get rp
     * @param connName 数据源名
     * @return
     */
    public static String getRp(String connName) throws Exception {
        return getRp(connName, null);
    }

    /**
     * @param connName 数据源名
     * @param influxDBParam influxDB指定参数
     * @return
     */
    public static String getRp(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getUrls())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getRp();
        } else {
            return InfluxDBFactory.getInfluxDBConfigAttr("rp", false, connName, influxDBParam);
        }
    }

    /**
     * The no-argument form looks up a connection literally named "api" whenever YAML does not
     * supply the API settings.
     */
    public static String getApiUrl() throws Exception {
        return getApiUrl("api", null);
    }

    public static String getApiUrl(String connName, JMap influxDBParam) throws Exception {
        // The API getters gate on apiUrl instead of urls, so the API endpoint can come from YAML
        // while the database connection comes from the factory, or the reverse.
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getApiUrl())) {
            return ipuInfluxdbUtil.ipuInfluxdbYml.getApiUrl();
        } else {
            // Falls back to the connection's ordinary urls attribute, so the "api" connection
            // stores its endpoint under the same key as any database connection.
            return InfluxDBFactory.getInfluxDBConfigAttr("urls", false, connName, influxDBParam);
        }
    }

    public static String getApiToken() throws Exception {
        return getApiToken("api", null);
    }

    public static String getApiToken(String connName, JMap influxDBParam) throws Exception {
        if (ipuInfluxdbUtil != null && ipuInfluxdbUtil.ipuInfluxdbYml != null && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getConnName())
                && !StringUtil.isBlank(ipuInfluxdbUtil.ipuInfluxdbYml.getApiUrl())) {
            // Returned whenever apiUrl is set, even if apiToken is blank, because the gate never
            // checks the token itself.
            return ipuInfluxdbUtil.ipuInfluxdbYml.getApiToken();
        } else {
            // Reads the plain token attribute of the named connection, pairing with the urls
            // lookup in getApiUrl.
            return InfluxDBFactory.getInfluxDBConfigAttr("token", false, connName, influxDBParam);
        }
    }
}
