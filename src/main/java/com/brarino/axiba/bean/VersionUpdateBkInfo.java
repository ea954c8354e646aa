/*
 * Serializable holder for an update check result: whether to update, whether the update is forced,
 * and the download link, all kept as strings.
 */
package com.brarino.axiba.bean;

import java.io.Serializable;

public class VersionUpdateBkInfo implements Serializable {

    public String force; // 是否强制升级
    public String isUpdate;// 是否升级
    public String link; // 升级链接

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
