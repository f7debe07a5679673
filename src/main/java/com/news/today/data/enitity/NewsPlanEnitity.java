/*
 * Holds the price and coverage fields of a planned-event listing. getExplain renders them as the
 * base class's text followed by one line for each non-empty value.
 */
package com.news.today.data.enitity;

import com.framework.util.StringUtil;

public class NewsPlanEnitity extends NewsBaseEnitity {

    /**
     * 策划活动
     */
    private static final long serialVersionUID = 7274229968666018637L;

    /*收费标准*/
    private String priceDesc;

    /*收费标准说明*/
    private String priceStandard;

    /*覆盖地区*/
    private String overlapArea;

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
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

    /**
     * Reports priceStandard and overlapArea only; priceDesc appears in getExplain instead.
     */
    @Override
    public String toString() {
        return "NewsPlanEnitity [priceStandard=" + priceStandard
                + ", overlapArea=" + overlapArea + "]";
    }

    @Override
    public String getExplain() {
        // priceDesc is printed under the 收费标准 label, and priceStandard is not printed here. For
        // example, overlapArea set to 上海 with priceDesc empty gives the base text plus 覆盖地区: 上海,
        // with the trailing newline trimmed below.
        StringBuffer explain = new StringBuffer();
        explain.append(super.getExplain());
        if (!StringUtil.isEmpty(priceDesc)) {
            explain.append("收费标准: " + priceDesc + "\n");
        }
        if (!StringUtil.isEmpty(overlapArea)) {
            explain.append("覆盖地区: " + overlapArea + "\n");
        }
        int length = explain.length();
        if (length > 0) {
            explain.delete(length - 1, length);
        }
        return explain.toString();
    }
}
