/*
 * Turns one NewsDetailEnitity into a multi-line, human-readable description for display. The value
 * of getFirstTypeKey picks a branch, and each branch has its own set of fields and labels. A field
 * is added as a "label: value" line only when StringUtil.isEmpty does not report it as empty, and
 * the trailing newline is removed at the end. The class keeps no state, so the single static
 * method can be called from anywhere, in any order.
 */
package com.news.today.logic.business;

import com.framework.util.StringUtil;
import com.news.today.data.enitity.NewsDetailEnitity;

/**
 * 媒体数据相关信息.<br/>
 * 
 */
public class NewsDetailExplain {
	
	/**
	 * 获得相关信息.<br/>
	 */
	public static String getNewsExplainString(NewsDetailEnitity mEnitity){
		// Every append below ends with "\n", so the last character of a non-empty result is always
		// a newline, which the final trim relies on.
		StringBuffer explain=new StringBuffer();
		
		// A null mEnitity throws a NullPointerException here. Keys without a case fall to default
		// and yield an empty string.
		switch(mEnitity.getFirstTypeKey()){
		// Key 0 has the largest field set, and several of its fields hold numeric codes that are
		// turned into fixed wording instead of being printed raw.
		case 0:
			if(!StringUtil.isEmpty(mEnitity.getPrice())){
				explain.append("价格: "+mEnitity.getPrice()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPhone())){
				explain.append("电话: "+mEnitity.getPhone()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getSecondType())){
				explain.append("媒体类型: "+mEnitity.getSecondType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getExpressType())){
				explain.append("表现形式: "+mEnitity.getExpressType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAddress())){
				explain.append("所在地区: "+mEnitity.getAddress()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getMediaMaterial())){
				explain.append("媒体材质: "+mEnitity.getMediaMaterial()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPriceDesc())){
				explain.append("价格描述: "+mEnitity.getPriceDesc()+"\n");
			}
			// Each equals test is separate, but the codes are distinct, so at most one line is
			// added. A non-empty code other than "0", "1" or "2" adds nothing.
			if(!StringUtil.isEmpty(mEnitity.getMediaState())){
				if(mEnitity.getMediaState().equals("0")){
					explain.append("媒体状态: 待售\n");
				}
				if(mEnitity.getMediaState().equals("1")){
					explain.append("媒体状态: 已售\n");
				}
				if(mEnitity.getMediaState().equals("2")){
					explain.append("媒体状态: 预订\n");
				}
			}
			// Codes "0" to "4" map to five agency wordings. Any other value is dropped silently,
			// the same way as the media state.
			if(!StringUtil.isEmpty(mEnitity.getAdAgencyTyp())){
				if(mEnitity.getAdAgencyTyp().equals("0")){
					explain.append("广告代理方式: 自有媒体\n");
				}
				if(mEnitity.getAdAgencyTyp().equals("1")){
					explain.append("广告代理方式: 独家代理\n");
				}
				if(mEnitity.getAdAgencyTyp().equals("2")){
					explain.append("广告代理方式: 行业经理\n");
				}
				if(mEnitity.getAdAgencyTyp().equals("3")){
					explain.append("广告代理方式: 优质代理\n");
				}
				if(mEnitity.getAdAgencyTyp().equals("4")){
					explain.append("广告代理方式: 一般代理\n");
				}
			}
			if(!StringUtil.isEmpty(mEnitity.getLightType())){
				if(mEnitity.getLightType().equals("0")){
					explain.append("照明方式: 内照明\n");
				}
				if(mEnitity.getLightType().equals("1")){
					explain.append("照明方式: 外照明\n");
				}
				if(mEnitity.getLightType().equals("2")){
					explain.append("照明方式: 无照明\n");
				}
			}
			// The period line needs both the start and the end. If only one of them is set,
			// neither is shown.
			if(!StringUtil.isEmpty(mEnitity.getLightTime())&&!StringUtil.isEmpty(mEnitity.getLightTo())){
				explain.append("照明时间段: "+mEnitity.getLightTime()+" - "+mEnitity.getLightTo()+"\n");
			}
			// Codes "0" to "6" give the minimum cycle, from one day up to one year. For example,
			// "3" appends the one-month line and every other test fails.
			if(!StringUtil.isEmpty(mEnitity.getEndestCycle())){
				if(mEnitity.getEndestCycle().equals("0")){
					explain.append("最少投放周期: 一天\n");
				}
				if(mEnitity.getEndestCycle().equals("1")){
					explain.append("最少投放周期: 一周\n");
				}
				if(mEnitity.getEndestCycle().equals("2")){
					explain.append("最少投放周期: 一半月\n");
				}
				if(mEnitity.getEndestCycle().equals("3")){
					explain.append("最少投放周期: 一月\n");
				}
				if(mEnitity.getEndestCycle().equals("4")){
					explain.append("最少投放周期: 一季度\n");
				}
				if(mEnitity.getEndestCycle().equals("5")){
					explain.append("最少投放周期: 半年\n");
				}
				if(mEnitity.getEndestCycle().equals("6")){
					explain.append("最少投放周期: 一年\n");
				}
			}
			if(!StringUtil.isEmpty(mEnitity.getLeastPut())){
				explain.append("最少投放量: "+mEnitity.getLeastPut()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getEarlistDate())){
				explain.append("最早投放日: "+mEnitity.getEarlistDate()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPropEndDate())){
				explain.append("所有权到期日: "+mEnitity.getPropEndDate()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getEvaluateSteam())){
				explain.append("估计人流: "+mEnitity.getEvaluateSteam()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getEvaluateCars())){
				explain.append("估计车流: "+mEnitity.getEvaluateCars()+"\n");
			}
			break;
		// Unlike key 0, this branch and the branches for 12, 3 and 6 append the agency type
		// exactly as stored, with no code-to-text mapping.
		case 7:
			if(!StringUtil.isEmpty(mEnitity.getSecondType())){
				explain.append("类别: "+mEnitity.getSecondType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPhone())){
				explain.append("电话: "+mEnitity.getPhone()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAddress())){
				explain.append("地区"+mEnitity.getAddress()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPubCount())){
				explain.append("发行量: "+mEnitity.getPubCount()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPubCycle())){
				explain.append("发行周期: "+mEnitity.getPubCycle()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAdAgencyTyp())){
				explain.append("广告代理方式: "+mEnitity.getAdAgencyTyp()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getRejectType())){
				explain.append("行业限制: "+mEnitity.getRejectType()+"\n");
			}
			break;
		// Key 8 shows only the price description (labelled as a fee standard), the type, the phone
		// and the region.
		case 8:
			if(!StringUtil.isEmpty(mEnitity.getPriceDesc())){
				explain.append("收费标准: "+mEnitity.getPriceDesc()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getSecondType())){
				explain.append("策划类型: "+mEnitity.getSecondType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPhone())){
				explain.append("电话: "+mEnitity.getPhone()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAddress())){
				explain.append("所在地区"+mEnitity.getAddress()+"\n");
			}
			break;
		// Key 9 lists provider details such as brand, unit, installation, minimum order,
		// after-sales and service area. Two of its labels use a full-width colon.
		case 9:
			if(!StringUtil.isEmpty(mEnitity.getSecondType())){
				explain.append("类型: "+mEnitity.getSecondType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getBrand())){
				explain.append("服务商品牌: "+mEnitity.getBrand()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getUnit())){
				explain.append("计量单位: "+mEnitity.getUnit()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPackServce())){
				explain.append("安装描述: "+mEnitity.getPackServce()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getLeastCount())){
				explain.append("最小起订量: "+mEnitity.getLeastCount()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAfterServce())){
				explain.append("售后描述： "+mEnitity.getAfterServce()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getOverlapArea())){
				explain.append("服务区域： "+mEnitity.getOverlapArea()+"\n");
			}
			break;
		// Key 12 shares its field set with key 7 but uses the overlap area for coverage and adds
		// the installation description.
		case 12:
			if(!StringUtil.isEmpty(mEnitity.getPhone())){
				explain.append("电话: "+mEnitity.getPhone()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getSecondType())){
				explain.append("类别: "+mEnitity.getSecondType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getOverlapArea())){
				explain.append("覆盖地区: "+mEnitity.getOverlapArea()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPackServce())){
				explain.append("安装描述: "+mEnitity.getPackServce()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPubCount())){
				explain.append("发行量: "+mEnitity.getPubCount()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPubCycle())){
				explain.append("发行周期： "+mEnitity.getPubCycle()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAdAgencyTyp())){
				explain.append("广播代理方式： "+mEnitity.getAdAgencyTyp()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getRejectType())){
				explain.append("行业限制： "+mEnitity.getRejectType()+"\n");
			}
			break;
		// Key 3 is the only branch that shows the web URL.
		case 3:
			if(!StringUtil.isEmpty(mEnitity.getSecondType())){
				explain.append("类型: "+mEnitity.getSecondType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getWebUrl())){
				explain.append("网址: "+mEnitity.getWebUrl()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPhone())){
				explain.append("电话: "+mEnitity.getPhone()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAdFormat())){
				explain.append("广告形式: "+mEnitity.getAdFormat()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAdAgencyTyp())){
				explain.append("广告代理方式: "+mEnitity.getAdAgencyTyp()+"\n");
			}
			break;
		// Key 6 matches key 3 except that the price description takes the place of the web URL.
		case 6:
			if(!StringUtil.isEmpty(mEnitity.getSecondType())){
				explain.append("类型: "+mEnitity.getSecondType()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPriceDesc())){
				explain.append("价格描述: "+mEnitity.getPriceDesc()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getPhone())){
				explain.append("电话: "+mEnitity.getPhone()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAdFormat())){
				explain.append("广告形式: "+mEnitity.getAdFormat()+"\n");
			}
			if(!StringUtil.isEmpty(mEnitity.getAdAgencyTyp())){
				explain.append("广告代理方式: "+mEnitity.getAdAgencyTyp()+"\n");
			}
			break;
		// Unlisted keys add nothing, so the length check below sees 0 and an empty string is
		// returned.
		default:
			break;
			
		}
		
		//去掉最后面的换行
		int len=explain.length();
		// The guard prevents delete(-1, 0) on an empty buffer. For example, with only the phone
		// "123" present, "电话: 123\n" has 8 characters, and delete(7, 8) removes the newline.
		if(len>0){
			explain.delete(len-1, len);
		}
		
		// Lines are separated by "\n" with no terminator after the last one. Callers get "" rather
		// than null when nothing qualifies.
		return explain.toString();
	}
	
	

}
