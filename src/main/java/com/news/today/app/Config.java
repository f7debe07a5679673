/*
 * Collects the server request addresses as string constants, each built by appending an API path
 * to the one base address HTTP_URL, along with the default page size. Because every endpoint is a
 * compile-time constant expression, the compiler inlines its value into each calling class.
 * Changing HTTP_URL therefore only takes effect in callers that are recompiled, not just in this
 * class. Query parameters are appended by callers: TodayApplication adds phone and password to
 * USER_LOGIN.
 */
package com.news.today.app;

/**
 * Only static constants and no instance state, so the class is used purely as a namespace for
 * endpoint strings.
 */
public class Config {
	
	// 每页显示条数
	public static final int DEFAULT_PAGE_SIZE = 10;

	//http请求地址
	public static final String HTTP_URL = "http://203.0.113.10:9001";
	
	// 个人登录
	public static final String USER_LOGIN = HTTP_URL + "/api/auth/login";

	//第三方登录
	public static final String OTHER_LOGIN = HTTP_URL + "/api/auth/extLogin";
	// 注册
	public static final String REGISTER = HTTP_URL + "/api/auth/register";
	//注册时发送手机验证码
	public static final String REGISTER_GENCODE = HTTP_URL + "/api/auth/register/genCode";
	//修改登录密码，发送手机验证码
	public static final String PWD_GENCODE  = HTTP_URL + "/api/auth/pwd/genCode";

	/**
	 * Address for listing hot items.
	 */
	public static final String HOT_LIST  = HTTP_URL + "/api/hot/list";

	/**
	 * Address for listing adverts, under the same advert path as ADVERT_ADMSG below.
	 */
	public static final String ADVERT_LIST  = HTTP_URL + "/api/advert/list";

	/**
	 * Advert message address under the advert API path.
	 */
	public static final String ADVERT_ADMSG =HTTP_URL+"/api/advert/admsg";
    //获取个人用户信息
	public static final String USERINFO = HTTP_URL+"/api/user/info";
    //查询个人的关注列表
	public static final String FOCUSLIST = HTTP_URL + "/api/user/focusList";
	//点赞关注的个人
	public static final String USER_ZAN =HTTP_URL+"/api/user/zan";
	//个人用户主动关注
	public static final String USER_FOCUS=HTTP_URL + "/api/user/focus";
	//个人用户主动取消个人关注
	public static final String USER_CANCELFOCUS =HTTP_URL+"/api/user/cancelFocus";
	//个人用户取消对,资源或公司，团队,活动等的收藏
	public static final String USER_CANCEL =HTTP_URL+"/api/user/Cancel";
	//取消本人发布的资源外部的界面
	public static final String CANCELCOLL =HTTP_URL+"/api/resouce/cancelcoll";
	//查看首选活动
	public static final String ACTIVE_LIST= HTTP_URL+"/api/active/list";
	//用户收藏资源
	public static final String ADDCOLLECT =HTTP_URL+"/api/resouce/addcollect";
	//提交用户评论
	public static final String PERSONRESOUCE_COMMENT=HTTP_URL+"/api/personResouce/comment";
	//查看资源评论信息
	public static final String COMMENTLIST =HTTP_URL+"/api/personResouce/commontList";

	//查看公司资源及团队
	public static final String LISTCMPS =HTTP_URL+"/api/company/listCmps";
	//查看个人用户关注的资源
	public static final String LISTREQUEST =HTTP_URL+"/api/resouce/ListRequest";
	//查看个人用户资源收藏列表
	public static final String RESOUCE_LISTCOLL =HTTP_URL+"/api/resouce/listcoll";

	//查看首页信息
	public static final String RESOUCE_LIST =HTTP_URL+"/api/resouce/list";

    //查找创建标准外部安装
	public static final String RESOUCE_CRTOUTER =HTTP_URL+"/api/resouce/crtouter";
    //创建或修改文本消息
	public static final String RESOUCE_UPDOUTER =HTTP_URL+"/api/resouce/updouter";
	//上传资源
	public static final String RESOUCE_UPLOAD =HTTP_URL+"/api/resouce/upload";
	//查找安装文本类资源
	public static final String RESOUCE_PHONE =HTTP_URL+"/api/resouce/phone";
	//搜索资源，关键的的资源
	public static final String RESOUCE_SEARCH =HTTP_URL+"/api/resouce/search";
	//查看资源草稿资源列表
	public static final String RESOUCE_SUM =HTTP_URL+"/api/resouce/sum";
	//撤除用户自己资源，在外部调用
	public static final String RESOUCE_DELRES =HTTP_URL+"/api/resouce/delres";
	// 查询任务列表
	public static final String TASK_GENERTASK = HTTP_URL + "/api/task/generTask";
	// 获取新闻内容
	public static final String NEWS_DETAIL = HTTP_URL +"/api/resouce/detail";
	/**
	 * Order payment address, under the order path that DELORDER also uses.
	 */
	public static final String ORDER_PAY = HTTP_URL+"/api/order/pay";
	// 查询签到信息
	public static final String SGIN_SGIN = HTTP_URL + "/api/sgin/sgin";
	/**
	 * Resolves to the same path as SGIN_SGIN, so both constants reach one endpoint despite the
	 * different names.
	 */
	public static final String QUERY_PAY_STATUS = HTTP_URL + "/api/sgin/sgin";
	// 修改登录密码
	public static final String PWD_CHANGE = HTTP_URL+"/api/auth/pwd/change";
	//修改用户信息
	public static final String PROFILE_UPDATA = HTTP_URL+"/api/my/profile/update";
	//任务被接受
	public static final String ACCEPTANCE = HTTP_URL+"/api/task/acceptance";
	//任务被拒绝
	public static final String REJECTED = HTTP_URL+"/api/task/rejected";
	//任务完成
	public static final String COMPLETE = HTTP_URL+"/api/task/complete";
	//用户头像更改
	public static final String UPDATEAVATAR = HTTP_URL+"/api/my/profile/updateAvatar";
    //任务详情
	public static final String TASK_DETAIL = HTTP_URL+"/api/task/detail";
    //更新公司信息
	public static final String UPDATECMPDJ = HTTP_URL+"/api/my/profile/updateCmpDj";
	/**
	 * Company profile update address, a sibling of UPDATECMPDJ under the same profile path.
	 */
	public static final String UPDATECMPZZ = HTTP_URL+"/api/my/profile/updateCmpZz";
	/**
	 * Another company profile update address, under the same profile path as UPDATECMPDJ and
	 * UPDATECMPZZ.
	 */
	public static final String UPDATECMPDM = HTTP_URL+"/api/my/profile/updateCmpDm";
	//点赞点赞1评论2转发
	public static final String zanConst =HTTP_URL+"/api/resouce/zanConst";
	//获取点赞，转发等统计信息
	public static final String RECDLIST =HTTP_URL+"/api/resouce/recdlist";
	
	//添加活动或者个人需求信息
	public static final String PERSRESOU_CREATE=HTTP_URL+"/api/persResou/create";
	//取消活动或者个人需求信息
	public static final String PERSRESOU_CANCEL=HTTP_URL+"/api/persResou/cancel";
	
	/**
	 * Listing address under the persResou path, alongside the create, cancel, detail and zan
	 * addresses.
	 */
	public static final String PERSRESOU=HTTP_URL+"/api/persResou/listprice";
	
	/**
	 * Detail address for a single persResou record.
	 */
	public static final String PERSRESOU_DETAIL=HTTP_URL+"/api/persResou/detail";
	//给点赞
	public static final String PERSRESOU_ZAN= HTTP_URL+"/api/persResou/zan";
	
	//查看自己资源草稿信息，并且查看
	public static final String MAYBE_LIKE =HTTP_URL+"/api/resouce/perlist";
	//获取购物车的资源信息
	public static final String CARPRELIST = HTTP_URL+"/api/proCar/carPreList";
	//用户购买商品
	public static final String PROCAR_ADDPRE =HTTP_URL+"/api/proCar/addPre";
	//把在购物车的商品删除
	public static final String PROCAR_DELPRE =HTTP_URL+"/api/proCar/delPre";
	//查询我的订单
	public static final String MYORDER = HTTP_URL+"/api/orde/myOrder";
	//获取我发布方的发单信息
	public static final String MYRELEASEORDER = HTTP_URL+"/api/orde/myReleaseOrder";
	
	//我发单商户拒绝订单信息
	public static final String REFUSEORDER = HTTP_URL+"/api/orde/refuseOrder";
	
	//删除订单
	public static final String DELORDER = HTTP_URL+"/api/order/delOrder";
	
	//搜搜公司
	public static final String COMPANY_SEARCH = HTTP_URL + "/api/company/search";
	
	// 获取公司的详细信息
	public static final String COMPANY_CMPINFO = HTTP_URL + "/api/company/cmpinfo";
	
	// 获取公司的图文信息
	public static final String LISTCMPSRES = HTTP_URL + "/api/company/listCmpsRes";
	
	// 意见反馈
	public static final String FEEDBACK = HTTP_URL + "/api/feedback/add";
}
