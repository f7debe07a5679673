/*
 * Turns JSON response strings into entity objects or lists of them, using org.json to reach the
 * payload and Gson to map each JSON object onto an entity class. Each list parser starts from an
 * empty list and returns it still empty when content is empty, is not valid JSON, or lacks the
 * expected array. Each single-object parser returns null in those cases. Some payloads sit
 * directly under "data" as an object or array, and others sit as an array under "data" then
 * "list". parseUser also writes the session id into AppDataCache as a side effect, and getInstance
 * hands out one shared instance.
 */
package com.news.today.logic.business;

import com.framework.util.StringUtil;
import com.google.gson.Gson;
import com.news.today.data.cache.AppDataCache;
import com.news.today.data.enitity.ActiveEnitity;
import com.news.today.data.enitity.BroadCastEnitity;
import com.news.today.data.enitity.CompanyDetailEnitity;
import com.news.today.data.enitity.CompanyEnitity;
import com.news.today.data.enitity.HotSearchEnitity;
import com.news.today.data.enitity.MaybeLikeEnitity;
import com.news.today.data.enitity.MyProCarEnitity;
import com.news.today.data.enitity.MyResourcesEnitity;
import com.news.today.data.enitity.MySendOrderEnitity;
import com.news.today.data.enitity.NewsAppEnitity;
import com.news.today.data.enitity.NewsBaseEnitity;
import com.news.today.data.enitity.NewsBroadcastEnitity;
import com.news.today.data.enitity.NewsDeviceEnitity;
import com.news.today.data.enitity.NewsEnitity;
import com.news.today.data.enitity.NewsLEDEnitity;
import com.news.today.data.enitity.NewsMagezineEnitity;
import com.news.today.data.enitity.NewsMakeEnitity;
import com.news.today.data.enitity.NewsMaterialEnitity;
import com.news.today.data.enitity.NewsMediaEnitity;
import com.news.today.data.enitity.NewsOutDoorEnitity;
import com.news.today.data.enitity.NewsPaperEnitity;
import com.news.today.data.enitity.NewsPlanEnitity;
import com.news.today.data.enitity.NewsTvEnitity;
import com.news.today.data.enitity.NewsWebsiteEnitity;
import com.news.today.data.enitity.OrderDetailEnitity;
import com.news.today.data.enitity.OrderEnitity;
import com.news.today.data.enitity.PersonalPageItemDetailEnitity;
import com.news.today.data.enitity.PersonalPageItemEnitity;
import com.news.today.data.enitity.PersonalResouceCommentEnitity;
import com.news.today.data.enitity.RecdlistEnitity;
import com.news.today.data.enitity.RequirEnitity;
import com.news.today.data.enitity.ResouceSumEnitity;
import com.news.today.data.enitity.UserEnitity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http返回数据解析器
 *
 */
public class HttpParseHelper {
	/**
	 * Lazily created single instance. The class holds no other state, so no parser call depends on
	 * an earlier one.
	 */
	private static HttpParseHelper sHttpParseHelper;

	/**
	 * synchronized, so two threads calling at once cannot each create an instance; later calls get
	 * the same object.
	 */
	public static synchronized HttpParseHelper getInstance() {
		if (sHttpParseHelper == null) {
			sHttpParseHelper = new HttpParseHelper();
		}
		return sHttpParseHelper;
	}

	/**
	 * Expects {"data":{"sessionId":...,"user":{...}}}. Returns null for empty content or for any
	 * failure while parsing.
	 */
	public UserEnitity parseUser(String content) {
		UserEnitity userItem = null;
		if (StringUtil.isEmpty(content)) {
			return userItem;
		}
		try {
			JSONObject jsonObject = new JSONObject(content);
			JSONObject dataObject = jsonObject.optJSONObject("data");
			// If "data" is missing, dataObject is null and this call throws, which the catch-all
			// below turns into a null result. An absent sessionId is read as an empty string by
			// optString.
			String sessionId=dataObject.optString("sessionId");
			// The session id is cached before "user" is read. It is therefore stored even when
			// "user" is missing and the method returns null.
			AppDataCache.getInstance().setSessionId(sessionId);
			JSONObject listObject = dataObject.optJSONObject("user");
			Gson gson = new Gson();
			userItem = gson.fromJson(listObject.toString(), UserEnitity.class);

		} catch (Exception e) {
		}
		// Any exception, including a Gson mapping error, ends here with userItem still null. The
		// other parsers catch only JSONException.
		return userItem;
	}

	public List<NewsEnitity> parseNewsList(String content) {
		List<NewsEnitity> list = new ArrayList<NewsEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);
				// A missing "data" object gives an empty list, like a missing "list".
				JSONObject data=jsonObject.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("list");
				// A new Gson is built on each call. Gson mapping errors are runtime exceptions, so
				// in the parsers that catch only JSONException they reach the caller.
				Gson gson = new Gson();
				if (array != null) {
					// Each array element must be a JSON object. For any other element,
					// optJSONObject returns null and the toString call throws a
					// NullPointerException, which the JSONException catch does not handle.
					for (int i = 0; i < array.length(); i++) {
						NewsEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								NewsEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			// Only the JSONObject constructor throws JSONException here, because the opt getters
			// do not. So this path always returns an empty list.
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Here "data" itself is the array, with no "list" wrapper. parseAdvertAdmsg reads the same
	 * entity type from a single "data" object.
	 */
	public List<BroadCastEnitity> parseBroadCastList(String content) {
		List<BroadCastEnitity> list = new ArrayList<BroadCastEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONArray array = jsonObject.optJSONArray("data");
				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						BroadCastEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								BroadCastEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * firstTypeKey picks the entity class for "data": keys 0 to 12 map to the classes below and
	 * key 20 maps to RequirEnitity. Any other key keeps the NewsDeviceEnitity parsed first. For
	 * example, key 3 maps "data" twice, first as NewsDeviceEnitity and then as NewsWebsiteEnitity,
	 * and returns the second.
	 */
	public NewsBaseEnitity parseNewsDetail(String content,int firstTypeKey) {
		NewsBaseEnitity result = null;
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				Gson gson = new Gson();
				if (data != null) {
					// Default mapping, replaced by whichever branch below matches. Key 10 and any
					// unmatched key both end up as NewsDeviceEnitity.
					result = gson.fromJson(data.toString(), NewsDeviceEnitity.class);
					// These ifs are not chained with else, but a key equals at most one constant,
					// so at most one replacement happens.
					if(firstTypeKey==0) {
						result = gson.fromJson(data.toString(), NewsOutDoorEnitity.class);
					}if(firstTypeKey==1) {
						result = gson.fromJson(data.toString(), NewsLEDEnitity.class);
					}if(firstTypeKey==2) {
						result = gson.fromJson(data.toString(), NewsTvEnitity.class);
					}if(firstTypeKey==3) {
						result = gson.fromJson(data.toString(), NewsWebsiteEnitity.class);
					}if(firstTypeKey==4) {
						result = gson.fromJson(data.toString(), NewsBroadcastEnitity.class);
					}if(firstTypeKey==5) {
						result = gson.fromJson(data.toString(), NewsMediaEnitity.class);
					}if(firstTypeKey==6) {
						result = gson.fromJson(data.toString(), NewsAppEnitity.class);
					}if(firstTypeKey==7) {
						result = gson.fromJson(data.toString(), NewsMagezineEnitity.class);
					}if(firstTypeKey==8) {
						result = gson.fromJson(data.toString(), NewsPlanEnitity.class);
					}if(firstTypeKey==9) {
						result = gson.fromJson(data.toString(), NewsMakeEnitity.class);
					}if(firstTypeKey==10) {
						result = gson.fromJson(data.toString(), NewsDeviceEnitity.class);
					}if(firstTypeKey==11) {
						result = gson.fromJson(data.toString(), NewsMaterialEnitity.class);
					}if(firstTypeKey==12) {
						result = gson.fromJson(data.toString(), NewsPaperEnitity.class);
					}if(firstTypeKey==20) {
						result = gson.fromJson(data.toString(), RequirEnitity.class);
					}


				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null when content is empty, is not JSON, or has no "data" object.
		return result;
	}


	/**
	 * Reads the array at "data" then "list". If either is absent, or "data" is not an object, the
	 * list stays empty.
	 */
	public List<OrderEnitity> parseOrderEnititys(String content) {
		List<OrderEnitity> list = new ArrayList<OrderEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("list");

				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						OrderEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								OrderEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Same shape as parseOrderEnititys, with each element mapped to MySendOrderEnitity.
	 */
	public List<MySendOrderEnitity> parseMySendOrderEnitityList(String content) {
		List<MySendOrderEnitity> list = new ArrayList<MySendOrderEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("list");

				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						MySendOrderEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								MySendOrderEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps the whole "data" object onto OrderDetailEnitity. Returns null if content is empty, is
	 * not JSON, or has no "data" object.
	 */
	public OrderDetailEnitity parseOrderDetail(String content) {
		OrderDetailEnitity result = null;
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				Gson gson = new Gson();
				if (data != null) {
					result = gson.fromJson(data.toString(), OrderDetailEnitity.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * A missing "data" object gives an empty list. Shape {"data":{"list":[...]}}.
	 */
	public List<MyResourcesEnitity> parseResourcesEnitity(String content) {
		List<MyResourcesEnitity> list = new ArrayList<MyResourcesEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				// optJSONObject also returns null when "data" is present but is not an object, so
				// that case gives an empty list as well.
				JSONObject jsonObj = new JSONObject(content).optJSONObject("data");
				JSONArray array = jsonObj == null ? null : jsonObj.optJSONArray("list");
				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						MyResourcesEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								MyResourcesEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * "data" is the array itself here. If "data" is an object, optJSONArray returns null and the
	 * list stays empty.
	 */
	public List<RecdlistEnitity> parseRecdlistEnitity(String content) {
		List<RecdlistEnitity> list = new ArrayList<RecdlistEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONArray array = new JSONObject(content).optJSONArray("data");
				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						RecdlistEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								RecdlistEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads "data" as one BroadCastEnitity, while parseBroadCastList reads "data" as an array of
	 * them. A response whose "data" is an array makes optJSONObject return null, so this method
	 * then returns null.
	 */
	public BroadCastEnitity parseAdvertAdmsg(String content) {
		BroadCastEnitity result = null;
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				Gson gson = new Gson();
				if (data != null) {
					result = gson.fromJson(data.toString(), BroadCastEnitity.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads {"data":{"list":[...]}}. Items share CompanyEnitity with parseFocusEnitityList, which
	 * reads a bare "data" data instead.
	 */
	public List<CompanyEnitity> parseCompanyEnitityList(String content) {
		List<CompanyEnitity> list = new ArrayList<CompanyEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				// "data" must be an object holding "list". Any other shape leaves the list empty.
				JSONArray array = data == null ? null : data.optJSONArray("list");

				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						CompanyEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								CompanyEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads "data" then "list", mapping each element to ActiveEnitity. A missing level gives an
	 * empty list.
	 */
	public List<ActiveEnitity> parseActiveEnitityList(String content) {
		List<ActiveEnitity> list = new ArrayList<ActiveEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("list");

				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						ActiveEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								ActiveEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Items are CompanyEnitity, as in parseCompanyEnitityList, but here the array is "data"
	 * itself. An object-valued "data" yields an empty list.
	 */
	public List<CompanyEnitity> parseFocusEnitityList(String content) {
		List<CompanyEnitity> list = new ArrayList<CompanyEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONArray array = new JSONObject(content).optJSONArray("data");
				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						CompanyEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								CompanyEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads "data" then "list" into PersonalPageItemEnitity items. The detail for one item comes
	 * from parsePersResouEnitity.
	 */
	public List<PersonalPageItemEnitity> parsePersonalPageItemEnitityList(String content) {
		List<PersonalPageItemEnitity> list = new ArrayList<PersonalPageItemEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("list");

				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						PersonalPageItemEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								PersonalPageItemEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Items map to PersonalResouceCommentEnitity, not to the detail entity the name suggests. The
	 * array sits under "data" then "list".
	 */
	public List<PersonalResouceCommentEnitity> parsePersonalPageItemDetailList(String content) {
		List<PersonalResouceCommentEnitity> list = new ArrayList<PersonalResouceCommentEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("list");

				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						PersonalResouceCommentEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								PersonalResouceCommentEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Maps the whole "data" object onto PersonalPageItemDetailEnitity. Null when content is empty,
	 * is not JSON, or has no "data" object.
	 */
	public PersonalPageItemDetailEnitity parsePersResouEnitity(String content) {
		PersonalPageItemDetailEnitity result = null;
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				Gson gson = new Gson();
				if (data != null) {
					result = gson.fromJson(data.toString(), PersonalPageItemDetailEnitity.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads "data" then "list" into MyProCarEnitity items. An absent level or a non-object "data"
	 * yields an empty list.
	 */
	public List<MyProCarEnitity> parseMyProCarEnitityList(String content) {
		List<MyProCarEnitity> list = new ArrayList<MyProCarEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				JSONArray array = data == null ? null : data.optJSONArray("list");
				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						MyProCarEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								MyProCarEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}


	/**
	 * Maps "data" as a single object onto CompanyDetailEnitity, in contrast with the list parsers
	 * that return CompanyEnitity items.
	 */
	public CompanyDetailEnitity parseCompanyDetailEnitity(String content) {
		CompanyDetailEnitity result = null;
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				Gson gson = new Gson();
				if (data != null) {
					result = gson.fromJson(data.toString(), CompanyDetailEnitity.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Maps "data" as a single object onto ResouceSumEnitity. Null on empty content, invalid JSON
	 * or missing "data".
	 */
	public ResouceSumEnitity parseResouceSumEnitity(String content) {
		ResouceSumEnitity result = null;
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONObject jsonObject = new JSONObject(content);

				JSONObject data = jsonObject.optJSONObject("data");
				Gson gson = new Gson();
				if (data != null) {
					result = gson.fromJson(data.toString(), ResouceSumEnitity.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * "data" is a bare data here, and an absent one gives an empty list.
	 */
	public List<HotSearchEnitity> parseHotSearchEnitityList(String content) {
		List<HotSearchEnitity> list = new ArrayList<HotSearchEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				// If "data" holds an object rather than an array, optJSONArray returns null, so
				// that shape also ends with an empty list.
				JSONArray array = new JSONObject(content).optJSONArray("data");
				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						HotSearchEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								HotSearchEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * "data" is read directly as the array, as in parseHotSearchEnitityList, with each element
	 * mapped to MaybeLikeEnitity.
	 */
	public List<MaybeLikeEnitity> parseMaybeLikeEnitityList(String content) {
		List<MaybeLikeEnitity> list = new ArrayList<MaybeLikeEnitity>();
		try {
			if (!StringUtil.isEmpty(content)) {
				JSONArray array = new JSONObject(content).optJSONArray("data");
				Gson gson = new Gson();
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						MaybeLikeEnitity enitity = gson.fromJson(array.optJSONObject(i).toString(),
								MaybeLikeEnitity.class);
						list.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	

}
