/*
 * Holds the fields of an outdoor advertising listing and renders them as display text through
 * getExplain. The fields cover address, material, state, placement limits, dates and lighting
 * times. The getters and setters store values unchanged, and the four long fields hold times that
 * are only formatted when getExplain passes them to TimeUtil.getTime. getExplain starts from the
 * base class's text, adds one labelled line per filled field in a fixed order, and then trims the
 * final character. toString gives a separate bracketed dump of the fields and plays no part in
 * getExplain.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;
import com.framework.util.TimeUtil;

public class NewsOutDoorEnitity extends NewsBaseEnitity {

    /**
     * Fixed so that instances serialized earlier still deserialize after compatible changes to the
     * class. Changing this value makes those stored instances unreadable.
     */
    private static final long serialVersionUID = 4027714873978396186L;

    /*描述*/
    private String priceDesc;

    /* 地址*/
    private String address;

    /* 表现形式*/
    private String expressType;

    /* 媒体材质*/
    private String mediaMaterial;

    /* 规格*/
    private String mediaType;

    /* 媒体状态*/
    private String mediaState;

    /* 广告代理方式*/
    private String AdAgencyTyp;

    /* 照明方式*/
    private String lightType;

    /* 最小投放周期*/
    private String endestCycle;

    /*最小投放量*/
    private String leastPut;

    /* 最早投放日*/
    private long EarlistDate;

    /*所有权到期日*/
    private long propEndDate;

    /*估计人流*/
    private String evaluateSteam;

    /*估计车流*/
    private String evaluateCars;

    /*照明开始时间*/
    private long lightTime;

    /*照明结束时间*/
    private long lightTo;

    /**
     * getExplain treats any EarlistDate of 0 or below as unset and prints no line for it.
     */
    public long getEarlistDate() {
        return EarlistDate;
    }

    public void setEarlistDate(long earlistDate) {
        EarlistDate = earlistDate;
    }

    public long getPropEndDate() {
        return propEndDate;
    }

    public void setPropEndDate(long propEndDate) {
        this.propEndDate = propEndDate;
    }

    public long getLightTime() {
        return lightTime;
    }

    public void setLightTime(long lightTime) {
        this.lightTime = lightTime;
    }

    public long getLightTo() {
        return lightTo;
    }

    public void setLightTo(long lightTo) {
        this.lightTo = lightTo;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getMediaMaterial() {
        return mediaMaterial;
    }

    public void setMediaMaterial(String mediaMaterial) {
        this.mediaMaterial = mediaMaterial;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaState() {
        return mediaState;
    }

    public void setMediaState(String mediaState) {
        this.mediaState = mediaState;
    }

    public String getAdAgencyTyp() {
        return AdAgencyTyp;
    }

    public void setAdAgencyTyp(String adAgencyTyp) {
        AdAgencyTyp = adAgencyTyp;
    }

    public String getLightType() {
        return lightType;
    }

    public void setLightType(String lightType) {

        this.lightType = lightType;
    }

    public String getEndestCycle() {
        return endestCycle;
    }

    public void setEndestCycle(String endestCycle) {
        this.endestCycle = endestCycle;
    }

    public String getLeastPut() {
        return leastPut;
    }

    public void setLeastPut(String leastPut) {
        this.leastPut = leastPut;
    }

    public String getEvaluateSteam() {
        return evaluateSteam;
    }

    public void setEvaluateSteam(String evaluateSteam) {
        this.evaluateSteam = evaluateSteam;
    }

    public String getEvaluateCars() {
        return evaluateCars;
    }

    public void setEvaluateCars(String evaluateCars) {
        this.evaluateCars = evaluateCars;
    }

    /**
     * Lists the string fields and the two dates as raw values, with the dates shown as plain
     * numbers rather than formatted. The lighting times are not included.
     */
    @Override
    public String toString() {
        return "NewsOutDoorEnitity [priceDesc=" + priceDesc
                + ", address=" + address + ", expressType=" + expressType
                + ", mediaMaterial=" + mediaMaterial + ", mediaType="
                + mediaType + ", mediaState=" + mediaState
                + ", AdAgencyTyp=" + AdAgencyTyp
                + ", lightType=" + lightType + ", endestCycle="
                + endestCycle + ", leastPut=" + leastPut
                + ", EarlistDate=" + EarlistDate + ", propEndDate="
                + propEndDate + ", evaluateSteam=" + evaluateSteam
                + ", evaluateCars=" + evaluateCars + "]";
    }

    @Override
    public String getExplain() {
        // Follows the same pattern as the other listing types: base text first, then one "label:
        // value" line for each field that StringUtil.isEmpty does not flag, and finally the last
        // character trimmed.
        StringBuffer explain = new StringBuffer();
        explain.append(super.getExplain());
        if (!StringUtil.isEmpty(priceDesc)) {
            explain.append("价格描述: " + priceDesc + "\n");
        }
        if (!StringUtil.isEmpty(address)) {
            explain.append("详细地址: " + address + "\n");
        }
        if (!StringUtil.isEmpty(expressType)) {
            explain.append("表现形式: " + expressType + "\n");
        }
        if (!StringUtil.isEmpty(mediaMaterial)) {
            explain.append("媒体材质: " + mediaMaterial + "\n");
        }
        if (!StringUtil.isEmpty(mediaType)) {
            explain.append("规格: " + mediaType + "\n");
        }
        // mediaState is stored as a code string, and only 0, 1 and 2 are mapped, to for sale, sold
        // and reserved. Any other non-empty value adds no line at all; for example, a state of 3
        // produces nothing.
        if (!StringUtil.isEmpty(mediaState)) {
            if (mediaState.equals("0")) {
                explain.append("媒体状态: 待售" + "\n");
            }
            if (mediaState.equals("1")) {
                explain.append("媒体状态: 已售" + "\n");
            }
            if (mediaState.equals("2")) {
                explain.append("媒体状态: 预订" + "\n");
            }
        }
        if (!StringUtil.isEmpty(AdAgencyTyp)) {
            explain.append("广告代理方式:" + AdAgencyTyp + "\n");
        }
        if (!StringUtil.isEmpty(lightType)) {
            explain.append("照明方式:" + lightType + "\n");
        }
        if (!StringUtil.isEmpty(endestCycle)) {
            explain.append("最小投放周期: " + endestCycle + "\n");
        }
        if (!StringUtil.isEmpty(leastPut)) {
            explain.append("最小投放量: " + leastPut + "\n");
        }
        // Both dates are formatted by TimeUtil.getTime only when positive, so an unset field left
        // at its default of 0 is omitted.
        if (EarlistDate > 0) {
            explain.append("最早投放日: " + TimeUtil.getTime(EarlistDate) + "\n");
        }

        if (propEndDate > 0) {
            explain.append("所有权到期日: " + TimeUtil.getTime(propEndDate) + "\n");
        }

        // The lighting times are tested with != 0 rather than > 0, so any non-zero value,
        // including a negative one, is formatted and printed.
        if (lightTime != 0)
            explain.append("照明开始时间: " + TimeUtil.getTime(lightTime) + "\n");

        if (lightTo != 0)
            explain.append("照明结束时间: " + TimeUtil.getTime(lightTo) + "\n");
        if (!StringUtil.isEmpty(evaluateSteam)) {
            explain.append("估计人流: " + evaluateSteam + "\n");
        }
        if (!StringUtil.isEmpty(evaluateCars)) {
            explain.append("估计车流: " + evaluateCars + "\n");
        }
        // Removes the last character, which is the newline of the final appended line when any
        // line was added. The check keeps delete from getting a negative start on an empty buffer.
        int length = explain.length();
        if (length > 0) {
            explain.delete(length - 1, length);
        }
        return explain.toString();
    }

}
