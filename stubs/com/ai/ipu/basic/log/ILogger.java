// Stand-in for the ipu framework's logger type; the library only creates one and calls none of its members.
package com.ai.ipu.basic.log;

public interface ILogger {
}
