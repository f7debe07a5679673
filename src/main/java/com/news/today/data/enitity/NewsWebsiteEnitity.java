/*
 * Holds the fields of a website advertising listing: URL, price, ad format, agency mode and
 * description. getExplain renders them after the base class's text, one labelled line per
 * non-empty field.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

/**
 * 网站开发
 *
 */
public class NewsWebsiteEnitity extends NewsBaseEnitity {

    /**
     * Kept fixed so that serialized instances of this class stay readable after compatible
     * changes.
     */
    private static final long serialVersionUID = 7697365277242537132L;
    /* 网站地址 */
    private String webUrl;

    /*收费标准*/
    private String priceStandard;

    /* 广告形式 */
    private String adFormat;

    /* 广告代理方式 */
    private String AdAgencyTyp;

    /*网站描述*/
    private String des;

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getPriceStandard() {
        return priceStandard;
    }

    public void setPriceStandard(String priceStandard) {
        this.priceStandard = priceStandard;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public String getAdAgencyTyp() {
        return AdAgencyTyp;
    }

    public void setAdAgencyTyp(String adAgencyTyp) {
        AdAgencyTyp = adAgencyTyp;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    @Override
    public String toString() {
        return "NewsWebsiteEnitity [webUrl=" + webUrl
                + ", priceStandard=" + priceStandard + ", adFormat="
                + adFormat + ", AdAgencyTyp=" + AdAgencyTyp + ", des="
                + des + "]";
    }

    @Override
    public String getExplain() {
        // Unlike the TV listing, AdAgencyTyp is printed as stored, without mapping codes to
        // labels. For example, with only des set to 门户, the result is the base text plus 网站描述: 门户.
        StringBuffer explain = new StringBuffer();
        explain.append(super.getExplain());
        if (!StringUtil.isEmpty(webUrl)) {
            explain.append("网址: " + webUrl + "\n");
        }
        if (!StringUtil.isEmpty(priceStandard)) {
            explain.append("收费标准: " + priceStandard + "\n");
        }
        if (!StringUtil.isEmpty(adFormat)) {
            explain.append("广告形式: " + adFormat + "\n");
        }
        if (!StringUtil.isEmpty(AdAgencyTyp)) {
            explain.append("广告代理方式: " + AdAgencyTyp + "\n");
        }
        if (!StringUtil.isEmpty(des)) {
            explain.append("网站描述: " + des + "\n");
        }
        // Removes the final character, which is the newline after the last appended line when one
        // was added. The step is skipped for an empty buffer.
        int length = explain.length();
        if (length > 0) {
            explain.delete(length - 1, length);
        }
        return explain.toString();
    }
}
