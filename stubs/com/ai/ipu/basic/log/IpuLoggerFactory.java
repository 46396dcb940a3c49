// Stand-in for the ipu framework's logger factory: createLogger is the only member the library calls.
package com.ai.ipu.basic.log;

public class IpuLoggerFactory {
    public static ILogger createLogger(Class<?> clazz) {
        return new ILogger() {
        };
    }
}
