package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 自媒体资源评论
 */
public class PersonalResouceCommentEnitity extends BaseEnitity {

	private static final long serialVersionUID = -7284629190959790058L;

}
