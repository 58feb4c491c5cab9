/*
 * Static fastjson wrappers. parseObject passes the TypeReference's full generic type, so
 * parameterised targets such as List<Foo> keep their element type.
 */
package com.jd.mrd.network_common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

public class MyJSONUtil {

    /**
     * Parses the text into the referenced type; throws fastjson's JSONException on bad text.
     */
    public static Object parseObject(String text, TypeReference typeReference) {
        return JSON.parseObject(text, typeReference.getType());
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
