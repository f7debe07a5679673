/*
 * Holds the fields of a television advertising listing and renders them as display text via
 * getExplain. The fields cover column, price, coverage, ad format, agency mode and industry
 * limits. The getters and setters keep the raw strings. getExplain is where AdAgencyTyp, stored as
 * a numeric code, is turned into a readable label.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

/**
 * 电视
 *
 */
public class NewsTvEnitity extends NewsBaseEnitity {

    /**
     * 电视
     */
    private static final long serialVersionUID = -858880341714731480L;

    /* 栏目名 */
    private String columnNam;

    /* 收费标准 */
    private String priceStandard;

    /* 覆盖地区 */
    private String overlapArea;

    /* 广告形式 */
    private String adFormat;

    /* 广告代理方式 */
    private String AdAgencyTyp;

    /* 行业限制 */
    private String rejectType;

    public String getColumnNam() {
        return columnNam;
    }

    public void setColumnNam(String columnNam) {
        this.columnNam = columnNam;
    }

    public String getPriceStandard() {
        return priceStandard;
    }

    public void setPriceStandard(String priceStandard) {
        this.priceStandard = priceStandard;
    }

    public String getOverlapArea() {
        return overlapArea;
    }

    public void setOverlapArea(String overlapArea) {
        this.overlapArea = overlapArea;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    /**
     * Returns the raw code string, not the label that getExplain shows.
     */
    public String getAdAgencyTyp() {
        return AdAgencyTyp;
    }

    public void setAdAgencyTyp(String adAgencyTyp) {
        AdAgencyTyp = adAgencyTyp;
    }

    public String getRejectType() {
        return rejectType;
    }

    public void setRejectType(String rejectType) {
        this.rejectType = rejectType;
    }

    @Override
    public String toString() {
        return "NewsTvEnitity [columnNam=" + columnNam
                + ", priceStandard=" + priceStandard + ", overlapArea="
                + overlapArea + ", adFormat=" + adFormat
                + ", AdAgencyTyp=" + AdAgencyTyp + ", rejectType="
                + rejectType + "]";
    }

    @Override
    public String getExplain() {
        // Builds the base text plus one "label: value" line for each field that StringUtil.isEmpty
        // does not flag, then trims the final character.
        StringBuffer explain = new StringBuffer();
        explain.append(super.getExplain());
        if (!StringUtil.isEmpty(columnNam)) {
            explain.append("栏目: " + columnNam + "\n");
        }
        if (!StringUtil.isEmpty(priceStandard)) {
            explain.append("收费标准: " + priceStandard + "\n");
        }
        if (!StringUtil.isEmpty(overlapArea)) {
            explain.append("覆盖区域: " + overlapArea + "\n");
        }
        if (!StringUtil.isEmpty(adFormat)) {
            explain.append("广告形式: " + adFormat + "\n");
        }
        // AdAgencyTyp is matched against the codes 0 to 4, which map to own media, exclusive
        // agent, industry manager, premium agent and general agent. A value outside these codes,
        // such as 5 or a text label, is non-empty yet adds no line. Separate ifs work here because
        // a string equals at most one code.
        if (!StringUtil.isEmpty(AdAgencyTyp)) {
            if (AdAgencyTyp.equals("0")) {
                explain.append("广告代理方式: 自有媒体" + "\n");
            }
            if (AdAgencyTyp.equals("1")) {
                explain.append("广告代理方式: 独家代理" + "\n");
            }
            if (AdAgencyTyp.equals("2")) {
                explain.append("广告代理方式: 行业经理" + "\n");
            }
            if (AdAgencyTyp.equals("3")) {
                explain.append("广告代理方式: 优质代理" + "\n");
            }
            if (AdAgencyTyp.equals("4")) {
                explain.append("广告代理方式: 一般代理" + "\n");
            }
        }
        if (!StringUtil.isEmpty(rejectType)) {
            explain.append("行业限制: " + rejectType + "\n");
        }
        // Drops the last character, which is the newline of the last line added when any line was
        // added. The length check avoids a negative start on an empty buffer.
        int length = explain.length();
        if (length > 0) {
            explain.delete(length - 1, length);
        }
        return explain.toString();
    }

}
