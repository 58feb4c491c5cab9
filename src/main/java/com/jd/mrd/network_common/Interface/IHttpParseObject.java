/*
 * The parsed result comes back as a plain Object, so callers cast it themselves.
 */
package com.jd.mrd.network_common.Interface;

/**
 * Caller's own parser for a response text, used instead of the JSON parsing.
 */
public interface IHttpParseObject {

    Object parseObject(String result);
}
