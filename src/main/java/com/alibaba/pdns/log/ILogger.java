package com.alibaba.pdns.log;

/**
 * A sink for the SDK's log lines; HttpDnsLog sends each line to every registered logger.
 */
public interface ILogger {
    void log(String msg);
}
