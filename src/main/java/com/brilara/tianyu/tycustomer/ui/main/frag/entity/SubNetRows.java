/*
 * Plain data holder for one sub-network row, pairing an id and a SubNetInfo with a list of
 * SubNetServiceInfos through getters and setters.
 */
package com.brilara.tianyu.tycustomer.ui.main.frag.entity;

import java.util.ArrayList;

public class SubNetRows {
    String id;
    SubNetInfo info;
    /**
     * Stored as given by the setter and null until set, so callers must check before iterating.
     */
    ArrayList<SubNetServiceInfos> serviceInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SubNetInfo getInfo() {
        return info;
    }

    public void setInfo(SubNetInfo info) {
        this.info = info;
    }

    public ArrayList<SubNetServiceInfos> getServiceInfos() {
        return serviceInfos;
    }

    public void setServiceInfos(ArrayList<SubNetServiceInfos> serviceInfos) {
        this.serviceInfos = serviceInfos;
    }
}
