// Stand-in for the AR resource SDK's model entry (see ArSdkManager): name, logo url, model file url
// (content), type (0 a 3D prop, 1 a gesture) and, once downloaded, the local path.
package com.jd.arbusiness.bean;

public class ModelsInfo {
    public String name;
    public String logo;
    public String content;
    public int type;
    public String localPath;
}
