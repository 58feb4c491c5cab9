// Stand-in for the maker's JSON class (com.jd.framework.json.JDJSONObject): fastjson's JSONObject, whose
// inherited static parse(String) gives the Map that callers read.
package com.jd.framework.json;

import com.alibaba.fastjson.JSONObject;

public class JDJSONObject extends JSONObject {
}
