/*
 * Gson-filled activity entity that declares no fields of its own.
 */
package com.news.today.data.enitity;

import com.framework.base.BaseEnitity;

/**
 * 活动
 */
public class ActiveEnitity extends BaseEnitity {

	private static final long serialVersionUID = -8688327145489400312L;

}
