/*
 * Builds the option lists for range filters: five price lists and five count lists, one pair per
 * channel suffix (QQ, WeiBo, WeiCircleoffriends, Public, WeiXin). Each method returns a new
 * ArrayList, so a caller may sort or edit it without affecting what other callers get. Every list
 * starts with a 不限 entry that runs from 0 to the same fourth argument as the list's last,
 * open-ended entry. Each entry's second argument equals its position in the list. From index 2 on,
 * each entry's third argument equals the previous entry's fourth, so the bands follow one another
 * with shared endpoints and no gaps.
 */
package com.framework.util;

import com.news.today.data.enitity.FilterPersonalTypeEnitity;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {
	/**
	 * Ten entries: the catch-all, eight bands 20 to 70 wide up to 250, then one open band.
	 * PriceWeiXin builds an identical list, but the two are not linked, so editing one leaves the
	 * other unchanged.
	 */
	public static List<FilterPersonalTypeEnitity> PriceQQ(){
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		// Index 0 spans 0 to 100000000, which covers every band below it. For example, a value of
		// 60 lies inside both this entry and the 50-80 entry at index 3.
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,100000000));
		mDataList.add(new FilterPersonalTypeEnitity("20元以下", 1,0,20));
		// The numbers repeat the label, so 20-50 gives 20 and 50. Because 20 is also the fourth
		// argument of the entry above, a value of exactly 20 sits on the edge of both bands, and
		// which one it matches depends on how the caller compares.
		mDataList.add(new FilterPersonalTypeEnitity("20-50", 2,20,50));
		mDataList.add(new FilterPersonalTypeEnitity("50-80", 3,50,80));
		mDataList.add(new FilterPersonalTypeEnitity("80-100", 4,80,100));
		mDataList.add(new FilterPersonalTypeEnitity("100-120", 5,100,120));
		mDataList.add(new FilterPersonalTypeEnitity("120-150", 6,120,150));
		mDataList.add(new FilterPersonalTypeEnitity("150-180", 7,150,180));
		mDataList.add(new FilterPersonalTypeEnitity("180-250", 8,180,250));
		// Open top band from 250, ending at the same 100000000 that index 0 uses.
		mDataList.add(new FilterPersonalTypeEnitity("250以上", 9,250,100000000));
		return mDataList;
		
	}
	/**
	 * Sixteen entries whose bands widen from 20 to 50000 wide. PricePublic builds the identical
	 * list separately.
	 */
	public static List<FilterPersonalTypeEnitity> PriceWeiBo(){
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,100000000));
		mDataList.add(new FilterPersonalTypeEnitity("20元以下", 1,0,20));
		mDataList.add(new FilterPersonalTypeEnitity("20-50", 2,20,50));
		mDataList.add(new FilterPersonalTypeEnitity("50-100", 3,50,100));
		mDataList.add(new FilterPersonalTypeEnitity("100-200", 4,100,200));
		mDataList.add(new FilterPersonalTypeEnitity("200-500", 5,200,500));
		mDataList.add(new FilterPersonalTypeEnitity("500-1000", 6,500,1000));
		mDataList.add(new FilterPersonalTypeEnitity("1000-2000", 7,1000,2000));
		// Labels with 万 count in units of 10000 while the arguments stay plain, so 2000-1万 gives
		// 2000 and 10000, and 7-10万 below gives 70000 and 100000.
		mDataList.add(new FilterPersonalTypeEnitity("2000-1万", 8,2000,10000));
		mDataList.add(new FilterPersonalTypeEnitity("1-3万", 9,10000,30000));
		mDataList.add(new FilterPersonalTypeEnitity("3-5万", 10,30000,50000));
		mDataList.add(new FilterPersonalTypeEnitity("5-7万", 11,50000,70000));
		mDataList.add(new FilterPersonalTypeEnitity("7-10万", 12,70000,100000));
		mDataList.add(new FilterPersonalTypeEnitity("10-15万", 13,100000,150000));
		mDataList.add(new FilterPersonalTypeEnitity("15-20万", 14,150000,200000));
		// Last band runs from 200000 to 100000000, the same end as index 0.
		mDataList.add(new FilterPersonalTypeEnitity("20以上万", 15,200000,100000000));
		return mDataList;
		
	}
	/**
	 * Twenty entries. Indexes 0 to 8 match PriceQQ. Where PriceQQ has one open band from 250, this
	 * list continues with 250-500 and then the wider bands that PriceWeiBo uses from 500 on. It
	 * ends with the same open band from 200000.
	 */
	public static List<FilterPersonalTypeEnitity> PriceWeiCircleoffriends(){
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,100000000));
		mDataList.add(new FilterPersonalTypeEnitity("20元以下", 1,0,20));
		mDataList.add(new FilterPersonalTypeEnitity("20-50", 2,20,50));
		mDataList.add(new FilterPersonalTypeEnitity("50-80", 3,50,80));
		mDataList.add(new FilterPersonalTypeEnitity("80-100", 4,80,100));
		mDataList.add(new FilterPersonalTypeEnitity("100-120", 5,100,120));
		mDataList.add(new FilterPersonalTypeEnitity("120-150", 6,120,150));
		mDataList.add(new FilterPersonalTypeEnitity("150-180", 7,150,180));
		mDataList.add(new FilterPersonalTypeEnitity("180-250", 8,180,250));
		// Splits PriceQQ's open 250 band at 500 so the following bands can join the wider scale
		// that starts at 500-1000.
		mDataList.add(new FilterPersonalTypeEnitity("250-500", 9,250,500));
		mDataList.add(new FilterPersonalTypeEnitity("500-1000", 10,500,1000));
		mDataList.add(new FilterPersonalTypeEnitity("1000-2000", 11,1000,2000));
		mDataList.add(new FilterPersonalTypeEnitity("2000-1万", 12,2000,10000));
		mDataList.add(new FilterPersonalTypeEnitity("1-3万", 13,10000,30000));
		mDataList.add(new FilterPersonalTypeEnitity("3-5万", 14,30000,50000));
		mDataList.add(new FilterPersonalTypeEnitity("5-7万", 15,50000,70000));
		mDataList.add(new FilterPersonalTypeEnitity("7-10万", 16,70000,100000));
		mDataList.add(new FilterPersonalTypeEnitity("10-15万", 17,100000,150000));
		mDataList.add(new FilterPersonalTypeEnitity("15-20万", 18,150000,200000));
		mDataList.add(new FilterPersonalTypeEnitity("20以上万", 19,200000,100000000));
		return mDataList;
		
	}
	/**
	 * Same sixteen labels and numbers as PriceWeiBo, built as a separate list.
	 */
	public static List<FilterPersonalTypeEnitity> PricePublic(){
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,100000000));
		mDataList.add(new FilterPersonalTypeEnitity("20元以下", 1,0,20));
		mDataList.add(new FilterPersonalTypeEnitity("20-50", 2,20,50));
		mDataList.add(new FilterPersonalTypeEnitity("50-100", 3,50,100));
		mDataList.add(new FilterPersonalTypeEnitity("100-200", 4,100,200));
		mDataList.add(new FilterPersonalTypeEnitity("200-500", 5,200,500));
		mDataList.add(new FilterPersonalTypeEnitity("500-1000", 6,500,1000));
		mDataList.add(new FilterPersonalTypeEnitity("1000-2000", 7,1000,2000));
		mDataList.add(new FilterPersonalTypeEnitity("2000-1万", 8,2000,10000));
		mDataList.add(new FilterPersonalTypeEnitity("1-3万", 9,10000,30000));
		mDataList.add(new FilterPersonalTypeEnitity("3-5万", 10,30000,50000));
		mDataList.add(new FilterPersonalTypeEnitity("5-7万", 11,50000,70000));
		mDataList.add(new FilterPersonalTypeEnitity("7-10万", 12,70000,100000));
		mDataList.add(new FilterPersonalTypeEnitity("10-15万", 13,100000,150000));
		mDataList.add(new FilterPersonalTypeEnitity("15-20万", 14,150000,200000));
		mDataList.add(new FilterPersonalTypeEnitity("20以上万", 15,200000,100000000));
		return mDataList;
		
	}
	/**
	 * Same ten entries as PriceQQ, built as a separate list.
	 */
	public static List<FilterPersonalTypeEnitity> PriceWeiXin(){
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,100000000));
		mDataList.add(new FilterPersonalTypeEnitity("20元以下", 1,0,20));
		mDataList.add(new FilterPersonalTypeEnitity("20-50", 2,20,50));
		mDataList.add(new FilterPersonalTypeEnitity("50-80", 3,50,80));
		mDataList.add(new FilterPersonalTypeEnitity("80-100", 4,80,100));
		mDataList.add(new FilterPersonalTypeEnitity("100-120", 5,100,120));
		mDataList.add(new FilterPersonalTypeEnitity("120-150", 6,120,150));
		mDataList.add(new FilterPersonalTypeEnitity("150-180", 7,150,180));
		mDataList.add(new FilterPersonalTypeEnitity("180-250", 8,180,250));
		mDataList.add(new FilterPersonalTypeEnitity("250以上", 9,250,100000000));
		return mDataList;
		
	}
	/**
	 * Nine count entries with bands up to 2500, then 2500以上. Both the catch-all and the open band
	 * end at 10000000, not the 1000000000 used by the WeiBo, Public and WeiCircleoffriends count
	 * lists.
	 */
	public static List<FilterPersonalTypeEnitity> PeopleQQ(){
		List<FilterPersonalTypeEnitity> mDataList2 = new ArrayList<FilterPersonalTypeEnitity>();
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		// Index 0 spans 0 to 10000000, so it covers every band below. For example, 400 lies in
		// both this entry and 300-500 at index 3.
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,10000000));
		mDataList.add(new FilterPersonalTypeEnitity("150人以下", 1,0,150));
		mDataList.add(new FilterPersonalTypeEnitity("150-300", 2,150,300));
		mDataList.add(new FilterPersonalTypeEnitity("300-500", 3,300,500));
		mDataList.add(new FilterPersonalTypeEnitity("500-800", 4,500,800));
		mDataList.add(new FilterPersonalTypeEnitity("800-1000", 5,800,1000));
		mDataList.add(new FilterPersonalTypeEnitity("1000-1500", 6,1000,1500));
		mDataList.add(new FilterPersonalTypeEnitity("1500-2500", 7,1500,2500));
		// Open band from 2500. Its end, 10000000, matches index 0, so the catch-all still covers
		// it.
		mDataList.add(new FilterPersonalTypeEnitity("2500以上", 8,2500,10000000));
		
		return mDataList;
		
	}
	/**
	 * Eleven entries from under 10000 up to 10000000 and above. Both the catch-all and the open
	 * band end at 1000000000. PeoplePublic builds the identical list.
	 */
	public static List<FilterPersonalTypeEnitity> PeopleWeiBo(){
		List<FilterPersonalTypeEnitity> mDataList2 = new ArrayList<FilterPersonalTypeEnitity>();
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,1000000000));
		mDataList.add(new FilterPersonalTypeEnitity("1万以下", 1,0,10000));
		mDataList.add(new FilterPersonalTypeEnitity("1-5万", 2,10000,50000));
		mDataList.add(new FilterPersonalTypeEnitity("5-10万", 3,50000,100000));
		mDataList.add(new FilterPersonalTypeEnitity("10-20万", 4,100000,200000));
		// Band widths are uneven: 20-80万 spans 200000 to 800000, six times the width of the 10-20万
		// band above it.
		mDataList.add(new FilterPersonalTypeEnitity("20-80万", 5,200000,800000));
		mDataList.add(new FilterPersonalTypeEnitity("80-120万", 6,800000,1200000));
		mDataList.add(new FilterPersonalTypeEnitity("120-200万", 7,1200000,2000000));
		mDataList.add(new FilterPersonalTypeEnitity("200-500万", 8,2000000,5000000));
		mDataList.add(new FilterPersonalTypeEnitity("500-1000万", 9,5000000,10000000));
		mDataList.add(new FilterPersonalTypeEnitity("1000万以上", 10,10000000,1000000000));
		return mDataList;
		
	}
	
	/**
	 * Eighteen entries. Indexes 1 to 7 match PeopleQQ's bands. Then 2500-1万 replaces PeopleQQ's
	 * open 2500 band, and larger bands follow up to 1000万以上. Index 0 and the last band end at
	 * 1000000000, as in PeopleWeiBo, not at PeopleQQ's 10000000.
	 */
	public static List<FilterPersonalTypeEnitity> PeopleWeiCircleoffriends(){
		List<FilterPersonalTypeEnitity> mDataList2 = new ArrayList<FilterPersonalTypeEnitity>();
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,1000000000));
		mDataList.add(new FilterPersonalTypeEnitity("150人以下", 1,0,150));
		mDataList.add(new FilterPersonalTypeEnitity("150-300", 2,150,300));
		mDataList.add(new FilterPersonalTypeEnitity("300-500", 3,300,500));
		mDataList.add(new FilterPersonalTypeEnitity("500-800", 4,500,800));
		mDataList.add(new FilterPersonalTypeEnitity("800-1000", 5,800,1000));
		mDataList.add(new FilterPersonalTypeEnitity("1000-1500", 6,1000,1500));
		mDataList.add(new FilterPersonalTypeEnitity("1500-2500", 7,1500,2500));
		mDataList.add(new FilterPersonalTypeEnitity("2500-1万", 8,2500,10000));
		// 1-10万 gives 10000 to 100000 as one band, where PeopleWeiBo splits the same span into
		// 1-5万 and 5-10万.
		mDataList.add(new FilterPersonalTypeEnitity("1-10万", 9,10000,100000));
		mDataList.add(new FilterPersonalTypeEnitity("10-20万", 10,100000,200000));
		mDataList.add(new FilterPersonalTypeEnitity("20-50万", 11,200000,500000));
		mDataList.add(new FilterPersonalTypeEnitity("50-100万", 12,500000,1000000));
		mDataList.add(new FilterPersonalTypeEnitity("100-150万", 13,1000000,1500000));
		mDataList.add(new FilterPersonalTypeEnitity("150-300万", 14,1500000,3000000));
		mDataList.add(new FilterPersonalTypeEnitity("300-500万", 15,3000000,5000000));
		mDataList.add(new FilterPersonalTypeEnitity("500-1000万", 16,5000000,10000000));
		mDataList.add(new FilterPersonalTypeEnitity("1000万以上", 17,10000000,1000000000));
		return mDataList;
		
	}
	/**
	 * Same eleven entries as PeopleWeiBo, built as a separate list.
	 */
	public static List<FilterPersonalTypeEnitity> PeoplePublic(){
		List<FilterPersonalTypeEnitity> mDataList2 = new ArrayList<FilterPersonalTypeEnitity>();
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,1000000000));
		mDataList.add(new FilterPersonalTypeEnitity("1万以下", 1,0,10000));
		mDataList.add(new FilterPersonalTypeEnitity("1-5万", 2,10000,50000));
		mDataList.add(new FilterPersonalTypeEnitity("5-10万", 3,50000,100000));
		mDataList.add(new FilterPersonalTypeEnitity("10-20万", 4,100000,200000));
		mDataList.add(new FilterPersonalTypeEnitity("20-80万", 5,200000,800000));
		mDataList.add(new FilterPersonalTypeEnitity("80-120万", 6,800000,1200000));
		mDataList.add(new FilterPersonalTypeEnitity("120-200万", 7,1200000,2000000));
		mDataList.add(new FilterPersonalTypeEnitity("200-500万", 8,2000000,5000000));
		mDataList.add(new FilterPersonalTypeEnitity("500-1000万", 9,5000000,10000000));
		mDataList.add(new FilterPersonalTypeEnitity("1000万以上", 10,10000000,1000000000));
		return mDataList;
		
	}
	/**
	 * Same nine entries as PeopleQQ, including the 10000000 end shared by index 0 and the open
	 * band.
	 */
	public static List<FilterPersonalTypeEnitity> PeopleWeiXin(){
		List<FilterPersonalTypeEnitity> mDataList2 = new ArrayList<FilterPersonalTypeEnitity>();
		List<FilterPersonalTypeEnitity> mDataList = new ArrayList<FilterPersonalTypeEnitity>();
		mDataList.add(new FilterPersonalTypeEnitity("不限", 0,0,10000000));
		mDataList.add(new FilterPersonalTypeEnitity("150人以下", 1,0,150));
		mDataList.add(new FilterPersonalTypeEnitity("150-300", 2,150,300));
		mDataList.add(new FilterPersonalTypeEnitity("300-500", 3,300,500));
		mDataList.add(new FilterPersonalTypeEnitity("500-800", 4,500,800));
		mDataList.add(new FilterPersonalTypeEnitity("800-1000", 5,800,1000));
		mDataList.add(new FilterPersonalTypeEnitity("1000-1500", 6,1000,1500));
		mDataList.add(new FilterPersonalTypeEnitity("1500-2500", 7,1500,2500));
		mDataList.add(new FilterPersonalTypeEnitity("2500以上", 8,2500,10000000));
		return mDataList;
		
	}
}
